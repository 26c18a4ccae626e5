package com.renmebex.gstrestobillwise;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The paired Bluetooth printer: MainActivity writes each print to the first bonded device's RFCOMM
 * socket on a thread of its own (ESC @, the text, three line feeds), then closes the socket.
 */
final class TestPrinter {
    private TestPrinter() {
    }

    /**
     * Pairs one printer with Bluetooth on and returns the socket its next print goes through (the
     * shadow device hands out one socket until reset, and a print leaves it closed).
     */
    static BluetoothSocket pair() throws IOException {
        ShadowBluetoothDevice.reset();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /** The text of one whole print on that socket, ESC @ first, once the print thread wrote it (10 s at most). */
    static String printed(BluetoothSocket socket) throws Exception {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 10000;
        // A text print is whole at its three line feeds.
        while (!out.toString().endsWith("\n\n\n") && System.currentTimeMillis() < end) {
            if (out.size() > 0 || sink.available() > 0) {
                // Blocking reads once the thread writes: the pipe wakes a writer waiting for room only then.
                byte[] buffer = new byte[4096];
                out.write(buffer, 0, sink.read(buffer));
            } else {
                Thread.sleep(10);
            }
        }
        return out.toString();
    }
}

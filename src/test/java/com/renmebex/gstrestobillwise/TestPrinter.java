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
 * socket on a thread of its own (ESC @, the text or a GS v 0 raster image, three line feeds), then
 * closes the socket.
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

    /** The text of the print on that socket, ESC @ first. */
    static String printed(BluetoothSocket socket) throws Exception {
        return new String(read(socket));
    }

    /** The bytes of one whole print on that socket, once the print thread wrote them (10 s at most). */
    static byte[] read(BluetoothSocket socket) throws Exception {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 10000;
        while (!whole(out.toByteArray()) && System.currentTimeMillis() < end) {
            if (out.size() > 0 || sink.available() > 0) {
                // Blocking reads once the thread writes: the pipe wakes a writer waiting for room only then.
                byte[] buffer = new byte[4096];
                out.write(buffer, 0, sink.read(buffer));
            } else {
                Thread.sleep(10);
            }
        }
        return out.toByteArray();
    }

    /** An image is whole at the length its raster header gives, a text at its three line feeds. */
    private static boolean whole(byte[] print) {
        if (print.length >= 10 && print[2] == 0x1D && print[3] == 'v') {
            int widthBytes = (print[6] & 0xFF) | (print[7] & 0xFF) << 8;
            int height = (print[8] & 0xFF) | (print[9] & 0xFF) << 8;
            return print.length >= 10 + widthBytes * height + 3;
        }
        return new String(print).endsWith("\n\n\n");
    }
}

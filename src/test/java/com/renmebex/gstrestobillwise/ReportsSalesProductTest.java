package com.renmebex.gstrestobillwise;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Products;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportsSalesProductTest extends AppTest {

    @Test
    public void productSalesListsTotalsExportsAndPrintsItsImage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        int mains = ReportsSalesData.category(context, "Mains");
        int paneer = ReportsSalesData.product(context, "Paneer Tikka", mains, 20, 50, 120);
        int lassi = ReportsSalesData.product(context, "Lassi", mains, 30, 20, 40);
        ReportsSalesData.bill(context, ReportsSalesData.daysAgo(0), new float[]{paneer, 3, 120}, new float[]{lassi, 2, 40});
        ReportsSalesData.bill(context, "2020-06-15", new float[]{paneer, 1, 120});

        TestData.openLeaf(main, "Product Sales Report");
        assertShown(main, "Paneer Tikka 4.0 480.0, Lassi 2.0 80.0", "560.0", "Rs. five hundred sixty only");
        main.findViewById(R.id.print_total).performClick();
        assertShown(main, "Lassi 2.0 80.0, Paneer Tikka 4.0 480.0", "560.0", "Rs. five hundred sixty only");

        // Today only, the to-date showing today already.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        ((TextView) main.findViewById(R.id.from_date)).setText(today);
        ((CheckBox) main.findViewById(R.id.check_date_btn)).performClick();
        assertShown(main, "Lassi 2.0 80.0, Paneer Tikka 3.0 360.0", "440.0", "Rs. four hundred forty only");

        main.findViewById(R.id.btn_print_for_report).performClick();
        ReportsSalesData.clickInDialog(R.id.pdfinvoicesharebtn);
        File pdf = ReportsSalesData.newestFile("ProductSalesReportPDF");
        String pdfText = ReportsSalesData.pdfText(pdf);
        assertTrue(pdfText, pdfText.contains("From " + today + " To " + today) && pdfText.contains("Paneer Tikka")
                && pdfText.contains("440.00") && pdfText.contains("Rs. four hundred forty Only"));
        ReportsSalesGeneralTest.assertSent(main, Intent.ACTION_VIEW, "application/pdf", pdf);

        main.findViewById(R.id.btn_print_for_report).performClick();
        ReportsSalesData.clickInDialog(R.id.csvinvoicesharebtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Exported successfully", ShadowToast.getTextOfLatestToast());
        File[] csv = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("ProductSalesReport_"));
        List<String> lines = Files.readAllLines(csv[0].toPath());
        assertEquals("\"" + paneer + "\",\"Paneer Tikka\",\"3\",\"120\",\"360\"", lines.get(1));

        main.findViewById(R.id.btn_print_for_report).performClick();
        ReportsSalesData.clickInDialog(R.id.shareinvoicesharebtn);
        ReportsSalesData.clickInDialog(R.id.innercsvinvoicesharebtn);
        File shared = ReportsSalesData.onlyFile("ProductSalesXLReports");
        assertEquals(lines, Files.readAllLines(shared.toPath()));
        ReportsSalesGeneralTest.assertSent(main, Intent.ACTION_SEND, "text/csv", shared);
        ReportsSalesData.clickInDialog(R.id.innershareinvoicesharebtn);
        ReportsSalesGeneralTest.assertSent(main, Intent.ACTION_SEND, "application/pdf", ReportsSalesData.newestFile(pdf.getParentFile().getName()));

        // The image goes to the paired printer as an ESC/POS raster image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        main.findViewById(R.id.btn_print_for_report).performClick();
        ReportsSalesData.clickInDialog(R.id.imageinvoicesharebtn);
        assertEquals("Image generated", ShadowToast.getTextOfLatestToast());
        assertEquals("productSalesImage.jpg", ReportsSalesData.onlyFile("Images").getName());
        byte[] printed = readPrinted(shadowOf(socket).getOutputStreamSink());
        int width = ((ListView) main.findViewById(R.id.listView_for_report)).getWidth();
        assertEquals(0x1B, printed[0]);
        assertEquals(0x1D, printed[2]);
        int widthBytes = (printed[6] & 0xFF) | (printed[7] & 0xFF) << 8;
        int height = (printed[8] & 0xFF) | (printed[9] & 0xFF) << 8;
        assertEquals((width + 7) / 8, widthBytes);
        assertTrue(height > 0);
        assertEquals(10 + widthBytes * height + 3, printed.length);
    }

    private static void assertShown(MainActivity main, String rows, String total, String words) {
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.listView_for_report);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Products row = (Products) list.getAdapter().getItem(i);
            shown.append(i == 0 ? "" : ", ").append(row.getProdName()).append(' ').append(row.getQuantity()).append(' ').append(row.getTotal_amt());
        }
        assertEquals(rows, shown.toString());
        assertEquals(total, ((TextView) main.findViewById(R.id.total_value)).getText().toString());
        assertEquals(words, ((TextView) main.findViewById(R.id.total_in_words)).getText().toString());
    }

    /** Reads what the printer thread writes, up to the length its raster header gives (at most 10 s). */
    private static byte[] readPrinted(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 10000;
        int expected = Integer.MAX_VALUE;
        while (out.size() < expected && System.currentTimeMillis() < end) {
            if (out.size() > 0 || in.available() > 0) {
                // Blocking reads once the thread writes: the pipe wakes the writer only then.
                byte[] buffer = new byte[4096];
                out.write(buffer, 0, in.read(buffer, 0, Math.min(buffer.length, expected - out.size())));
            } else {
                Thread.sleep(10);
            }
            byte[] got = out.toByteArray();
            if (got.length >= 10) {
                expected = 10 + ((got[6] & 0xFF) | (got[7] & 0xFF) << 8) * ((got[8] & 0xFF) | (got[9] & 0xFF) << 8) + 3;
            }
        }
        return out.toByteArray();
    }
}

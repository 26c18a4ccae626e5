package com.renmebex.gstrestobillwise;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.SettingDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.Setting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = SettingsHeaderFooterTest.Printer.class)
public class SettingsHeaderFooterTest extends AppTest {

    @Test
    public void chosenHeaderAndFooterPropertiesArePrintedOnTheNextBills() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Invoice Header Footer");
        ListView list = main.findViewById(R.id.listviewforcompany);
        assertEquals(12, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);     // the Id row is not editable
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());

        place(list, 2, 1, "2");    // Address: header, second
        place(list, 1, 1, "1");    // Company Name: header, first
        place(list, 10, 2, "1");   // Footer Message: footer
        assertEquals(context.getString(R.string.infosaved), ShadowToast.getTextOfLatestToast());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Header", ((TextView) row.findViewById(R.id.propertyposition)).getText().toString());
        assertEquals("[Spice Hall, 1 Main Road]", values(SettingDAO.open(context).getHeaderInfo()));
        assertEquals("[Thank You..]", values(SettingDAO.open(context).getFooterInfo()));

        Products product = new Products();
        product.setProdName("Paneer Tikka");
        product.setBarCode("111");
        product.setSellingPrice(120);
        product.setQuantity(10);
        product.setProdImagePath("");
        ProductsDAO.open(context).createProduct(product);
        TestData.openLeaf(main, "Create Invoice");

        saveBill(main).findViewById(R.id.pdfinvoicebtn).performClick();
        File pdf = new File(Environment.getExternalStorageDirectory(), "GSTRestoBillWise/InvoicePdf").listFiles()[0];
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text, text.startsWith("Spice Hall\n1 Main Road\n"));
        assertTrue(text, text.contains("\nThank You..\n"));

        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        saveBill(main).findViewById(R.id.printinvoicebtn).performClick();
        String receipt = Printer.received("Thank You..");
        assertTrue(receipt, receipt.startsWith("\u001b@Spice Hall\n1 Main Road\nBill No. : "));
    }

    /** Adds one product to the cart, saves the bill and returns the dialog that follows. */
    private static Dialog saveBill(MainActivity main) {
        ListView products = main.findViewById(R.id.select_product_listview);
        View row = products.getAdapter().getView(0, null, products);
        row.findViewById(R.id.btn_plus).performClick();
        row.findViewById(R.id.btn_add_to_cart).performClick();
        main.findViewById(R.id.btn_save_for_invoice).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void place(ListView list, int position, int where, String order) {
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.txtpro_position)).setSelection(where);
        ((EditText) dialog.findViewById(R.id.txtpro_order)).setText(order);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String values(List<Setting> settings) {
        List<String> values = new ArrayList<>();
        for (Setting setting : settings) {
            values.add(setting.getPropertyvalue());
        }
        return values.toString();
    }

    /**
     * A new socket for each connection, as a device gives (Robolectric's shadow hands out one
     * shared socket, which the kitchen ticket's close leaves closed for the bill), kept so the
     * test can read what was sent.
     */
    @Implements(BluetoothDevice.class)
    public static class Printer extends ShadowBluetoothDevice {
        static final List<BluetoothSocket> sockets = Collections.synchronizedList(new ArrayList<BluetoothSocket>());

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            sockets.add(socket);
            return socket;
        }

        /** What was sent over the socket whose bytes end up holding the given text (waits at most 5 s). */
        static String received(String text) throws Exception {
            List<ByteArrayOutputStream> read = new ArrayList<>();
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                for (int i = 0; i < sockets.size(); i++) {
                    if (read.size() <= i) {
                        read.add(new ByteArrayOutputStream());
                    }
                    InputStream sink = shadowOf(sockets.get(i)).getOutputStreamSink();
                    while (sink.available() > 0) {
                        read.get(i).write(sink.read());
                    }
                    if (read.get(i).toString("UTF-8").contains(text)) {
                        return read.get(i).toString("UTF-8");
                    }
                }
                Thread.sleep(10);
            }
            return read.toString();
        }
    }
}

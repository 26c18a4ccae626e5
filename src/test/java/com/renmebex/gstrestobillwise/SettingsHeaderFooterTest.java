/*
 * Tests that properties chosen on the Invoice Header Footer screen reach printed bills. It places
 * Company Name and Address in the header and the footer message in the footer. It then saves bills
 * from Create Invoice and reads the first page of the generated PDF and the text sent to a paired
 * Bluetooth printer. The place and saveBill helpers drive the screen's dialogs, and values reduces
 * settings rows to their property values.
 */
package com.renmebex.gstrestobillwise;

import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingsHeaderFooterTest extends AppTest {

    @Test
    public void chosenHeaderAndFooterPropertiesArePrintedOnTheNextBills() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Invoice Header Footer");
        ListView list = main.findViewById(R.id.listviewforcompany);
        // Twelve rows, one for each property that TestData.activate stores.
        assertEquals(12, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);     // the Id row is not editable
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());

        // Address is placed before Company Name with a larger order number. The expected header
        // order therefore rests on the order numbers, not on the click order.
        place(list, 2, 1, "2");    // Address: header, second
        place(list, 1, 1, "1");    // Company Name: header, first
        place(list, 10, 2, "1");   // Footer Message: footer
        // The toast shown is the one from the last dialog saved.
        assertEquals(context.getString(R.string.infosaved), ShadowToast.getTextOfLatestToast());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Header", text(row, R.id.propertyposition));
        // getHeaderInfo returns only header properties, Company Name (order 1) before Address
        // (order 2).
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

        // The PDF action in the saved bill's dialog writes the invoice file.
        saveBill(main).findViewById(R.id.pdfinvoicebtn).performClick();
        // Only one bill has been turned into a PDF so far, so the first file listed is that bill.
        File pdf = new File(Environment.getExternalStorageDirectory(), "GSTRestoBillWise/InvoicePdf").listFiles()[0];
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        // The header lines open the page and the footer message appears on a line of its own.
        assertTrue(text, text.startsWith("Spice Hall\n1 Main Road\n"));
        assertTrue(text, text.contains("\nThank You..\n"));

        Dialog actions = saveBill(main);
        // The printer must be paired before the click, since the print is written to the first
        // bonded device's socket.
        BluetoothSocket printer = TestPrinter.pair();
        actions.findViewById(R.id.printinvoicebtn).performClick();
        String receipt = TestPrinter.printed(printer);
        // The receipt starts with ESC @ and then the two header lines, ahead of the bill number.
        assertTrue(receipt, receipt.startsWith("\u001b@Spice Hall\n1 Main Road\nBill No. : "));
    }

    /** Adds one product to the cart, saves the bill and returns the dialog that follows. */
    private static Dialog saveBill(MainActivity main) {
        ListView products = main.findViewById(R.id.select_product_listview);
        // Building row 0 through the adapter gives a view whose buttons act on the first product,
        // which is the single one created above.
        View row = products.getAdapter().getView(0, null, products);
        // The plus button raises the quantity before the product is added to the cart.
        row.findViewById(R.id.btn_plus).performClick();
        row.findViewById(R.id.btn_add_to_cart).performClick();
        click(main, R.id.btn_save_for_invoice);
        return ShadowDialog.getLatestDialog();
    }

    private static void place(ListView list, int position, int where, String order) {
        // The item id passed equals the position. The looper is idled so that the dialog the click
        // posts is shown before it is read.
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.txtpro_position)).setSelection(where);
        ((EditText) dialog.findViewById(R.id.txtpro_order)).setText(order);
        // Position index 1 means header and 2 means footer, as the calls above use them. OK saves
        // the choice.
        positive();
    }

    /**
     * The values are joined as a list string such as "[a, b]" for comparison with a single
     * expected string.
     */
    private static String values(List<Setting> settings) {
        List<String> values = new ArrayList<>();
        for (Setting setting : settings) {
            values.add(setting.getPropertyvalue());
        }
        return values.toString();
    }
}

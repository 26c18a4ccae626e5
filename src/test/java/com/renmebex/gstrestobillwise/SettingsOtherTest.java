/*
 * Tests the Other Setting screen. Currency and service tax are changed through their row dialogs,
 * and the test checks that the new values appear on the settings screen, in BillUtils.getCurrency
 * and on the Create Invoice screen. The enter helper clicks a row, checks the value its dialog
 * starts with, types the new value and confirms.
 */
package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renmebex.gstrestobillwise.Fragments.NewInvoiceFragment;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class SettingsOtherTest extends AppTest {

    @Test
    public void currencyAndServiceChargeReachTheNewInvoiceScreen() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        Products product = new Products();
        product.setProdName("Paneer Tikka");
        product.setBarCode("111");
        product.setSellingPrice(120);
        product.setQuantity(10);
        product.setProdImagePath("");
        ProductsDAO.open(context).createProduct(product);

        TestData.openLeaf(main, "Other Setting");
        TextView currency = main.findViewById(R.id.txtSetCurrency);
        TextView service = main.findViewById(R.id.txtservicetax);
        assertEquals("Rs.", currency.getText().toString());
        // With no service tax set, the label shows only the " %" suffix after an empty value.
        assertEquals(" %", service.getText().toString());

        enter(main.findViewById(R.id.tblrowsetcurrenmcy), "Rs.", "USD");
        assertEquals("Currency set to : USD", ShadowToast.getTextOfLatestToast());
        enter(main.findViewById(R.id.tblrowsetsevvicetax), "", "5");
        assertEquals("Service Tax : 5", ShadowToast.getTextOfLatestToast());
        enter(main.findViewById(R.id.tblrowsetcurrenmcy), "USD", "");   // empty input keeps the currency
        assertEquals("USD", currency.getText().toString());
        // After the empty currency entry, both labels still show the values set before it.
        assertEquals("5 %", service.getText().toString());
        // The currency is read back through BillUtils, not from the screen, which shows it was
        // stored.
        assertEquals("USD", BillUtils.getCurrency(main));

        TestData.openLeaf(main, "Create Invoice");
        // Opening Create Invoice loads the service tax into the fragment's static field.
        assertEquals("5", NewInvoiceFragment.serviceTax);
        ListView products = main.findViewById(R.id.select_product_listview);
        View row = products.getAdapter().getView(0, null, products);
        // The selling price is shown with the currency in front and the unit after it.
        assertEquals("USD 120.0 -Nos", text(row, R.id.txtproductsellingprice));
    }

    /** Clicks the row, checks the value its dialog starts with, types the new one and presses OK. */
    private static void enter(View tableRow, String shown, String typed) {
        // The looper is idled so the dialog the click posts exists before it is read.
        tableRow.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's only text field is found by searching its window views.
        EditText field = editText(dialog.getWindow().getDecorView());
        assertEquals(shown, field.getText().toString());
        field.setText(typed);
        positive();
    }
}

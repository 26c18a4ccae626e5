/*
 * Drives the Edit Invoice screen from end to end. It saves one bill for the fixture customer, then
 * finds it by bill number, by customer and by date, and reopens it to add a scanned Idli. After
 * saving the edit it checks the stored total, lines, stock and the Credit accounting row. It then
 * checks that cancelling an edit opens a fresh invoice screen, and that removing the Dosa line
 * during a second edit gives its stock back. The steps share one database and the static tab and
 * cart views of the fragments, so they must run in this order.
 */
package com.renmebex.gstrestobillwise;

import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.renmebex.gstrestobillwise.Fragments.CartListFragment;
import com.renmebex.gstrestobillwise.Fragments.EditInvoiceFragment;
import com.renmebex.gstrestobillwise.Fragments.NewInvoiceFragment;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BillingEditInvoiceTest extends BillingFixture {

    @Test
    public void findsInvoiceByBillCustomerOrDateAndSavesItsEdit() throws Exception {
        MainActivity main = openHome();
        addFromList(main, 0, 2);                     // Dosa 2 x 50 + VAT 5 % = 105
        // Tab 2 is the cart tab, labelled "Your Order(n)", which holds the customer field and the
        // save button.
        NewInvoiceFragment.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // The walk-in box starts checked, so one click turns it off and the typed name must match
        // a stored customer, as the save test's "Please select customer" case shows.
        click(main, R.id.chbIsWalkinCustomer);
        ((EditText) fragment(main, CartListFragment.class).getView().findViewById(R.id.txtcustname)).setText(CUSTOMER);
        click(main, R.id.btn_save_for_invoice);
        // Closes the after-save actions dialog without printing.
        clickInDialog(R.id.action_cancel_btn);

        TestData.openLeaf(main, "Edit Invoice");
        ListView invoices = main.findViewById(R.id.listvieweditininvoice);
        EditText billNo = main.findViewById(R.id.entered_billno);
        // With the bill number empty, the search only sets an error on the field.
        click(main, R.id.search_billno_btn);
        assertEquals(context.getString(R.string.enterbillno), billNo.getError().toString());
        // Only one bill exists, so number 2 finds nothing and number 1 finds it.
        billNo.setText("2");
        click(main, R.id.search_billno_btn);
        assertEquals(0, invoices.getAdapter().getCount());
        billNo.setText("1");
        click(main, R.id.search_billno_btn);
        assertEquals(1, invoices.getAdapter().getCount());

        click(main, R.id.radio_btn_name);
        AutoCompleteTextView customer = main.findViewById(R.id.autocompleteEditTextViewforcustomer);
        // Clearing the text without filtering and then showing the dropdown lists every customer;
        // row 1 is the fixture customer.
        customer.setText("", false);
        customer.showDropDown();
        ShadowLooper.idleMainLooper();
        customer.setListSelection(1);
        customer.performCompletion();
        ShadowLooper.idleMainLooper();
        assertEquals(CUSTOMER, customer.getText().toString());
        assertEquals(1, invoices.getAdapter().getCount());

        click(main, R.id.radio_btn_date);
        // The date search uses the screen's preset date, which matches the bill saved today.
        click(main, R.id.search_date_btn);
        assertEquals(1, invoices.getAdapter().getCount());

        // Opening the found row loads its one line and its customer back into the cart.
        invoices.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Your Order(1)", NewInvoiceFragment.tabLayout.getTabAt(2).getText().toString());
        assertEquals(CUSTOMER, CartListFragment.txtcustname.getText().toString());
        // Adds a second line, so the saved edit holds Dosa 105 plus Idli 30.
        scan(main, "222");                           // adds Idli 30
        click(main, R.id.btn_save_for_invoice);
        assertEquals(context.getString(R.string.updateinvoicesuccessfully), ShadowToast.getTextOfLatestToast());
        clickInDialog(R.id.action_cancel_btn);
        // After an update, dismissing the dialog returns to the edit screen rather than to a new
        // invoice.
        assertTrue(content(main) instanceof EditInvoiceFragment);

        // 105 + 30 = 135. Stock only moves for the new line: Dosa stays at 10 - 2 = 8 and Idli
        // falls to 20 - 1 = 19.
        assertEquals(135f, InvoiceDAO.open(context).getInvoice(1).getTotal(), 0.001);
        assertEquals(2, InvoiceTransactionDAO.open(context).getInvoices(1).size());
        assertEquals(8f, ProductsDAO.open(context).getProduct("Dosa").getQuantity(), 0.001);
        assertEquals(19f, ProductsDAO.open(context).getProduct("Idli").getQuantity(), 0.001);
        Cursor accounts = new DatabaseHandler(context).getReadableDatabase().rawQuery(
                "SELECT amount FROM tbl_accounting WHERE invid = ? AND paymenttype = ?", new String[]{"1", "Credit"});
        // The edit rewrites the single Credit row for invoice 1 to 135 instead of adding a second
        // one.
        assertEquals(1, accounts.getCount());
        accounts.moveToFirst();
        assertEquals(135.0, accounts.getDouble(0), 0.01);
        accounts.close();

        // Cancelling an edit opens a new invoice, set up with its tables.
        ((ListView) main.findViewById(R.id.listvieweditininvoice)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        click(main, R.id.btn_cancel);
        assertTrue(content(main) instanceof NewInvoiceFragment);
        // The spinner lists the fixture's two tables, T1 and T2.
        assertEquals(2, ((Spinner) main.findViewById(R.id.select_table_number)).getCount());
        assertEquals("Your Order(0)", NewInvoiceFragment.tabLayout.getTabAt(2).getText().toString());

        // A line removed during an edit gets its stock back too.
        TestData.openLeaf(main, "Edit Invoice");
        ((EditText) main.findViewById(R.id.entered_billno)).setText("1");
        click(main, R.id.search_billno_btn);
        ((ListView) main.findViewById(R.id.listvieweditininvoice)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // Position 0 is Dosa; the negative button of its dialog removes the line.
        CartListFragment.product_cart_listview.performItemClick(null, 0, 0);   // the Dosa line
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        click(main, R.id.btn_save_for_invoice);
        clickInDialog(R.id.action_cancel_btn);
        assertEquals(1, InvoiceTransactionDAO.open(context).getInvoices(1).size());
        // Removing the line returns its 2 units, 8 + 2 = 10, while Idli keeps the 19 it had after
        // the first edit.
        assertEquals(10f, ProductsDAO.open(context).getProduct("Dosa").getQuantity(), 0.001);
        assertEquals(19f, ProductsDAO.open(context).getProduct("Idli").getQuantity(), 0.001);
    }
}

/*
 * Saves a full bill from Create Invoice. It first checks the refusals for an empty cart, an
 * unknown customer and a credit sale to a walk-in customer. It then stores a bill with GST and a
 * 10 % service charge, and checks the invoice row, its lines and their taxes, the stock, the
 * accounting rows, the printed receipt and the cleared table orders. A second bill is shared and
 * viewed as a PDF, which checks the file on disk and both intents.
 */
package com.renmebex.gstrestobillwise;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.renmebex.gstrestobillwise.Fragments.CartListFragment;
import com.renmebex.gstrestobillwise.Fragments.NewInvoiceFragment;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionTaxesDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.TableOrderDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.pojo.InvoiceDetails;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillingSaveTest extends BillingFixture {

    @Test
    public void savesBillWithTaxesStockAccountsReceiptPdfAndShare() throws Exception {
        MainActivity main = openHome();
        // The service charge rate as Other Setting stores it; the home screen reads it when it opens.
        context.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).edit().putString(BillUtils.SERVICETAX, "10").commit();
        TestData.openLeaf(main, "Create Invoice");

        click(main, R.id.btn_save_for_invoice);
        // Saving an empty cart shows a toast and stores nothing.
        assertEquals(context.getString(R.string.emptycartlist), ShadowToast.getTextOfLatestToast());

        addFromList(main, 0, 2);          // Dosa 2 x 50 + VAT 5 % = 105
        scan(main, "222");                 // Idli 30
        // Turns on GST and the service charge for this bill.
        click(main, R.id.gstenabledCheckBox);
        click(main, R.id.servicechargeCheckBox);
        NewInvoiceFragment.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        AutoCompleteTextView customer = fragment(main, CartListFragment.class).getView().findViewById(R.id.txtcustname);

        // The first toggle turns walk-in off, so a name that matches no stored customer is
        // refused.
        click(main, R.id.chbIsWalkinCustomer);
        customer.setText("Nobody");
        click(main, R.id.btn_save_for_invoice);
        assertEquals("Please select customer", ShadowToast.getTextOfLatestToast());
        // Walk-in is back on, and paying by Credit is refused for it; the invoice number id is
        // still 0, so nothing was stored.
        click(main, R.id.chbIsWalkinCustomer);
        click(main, R.id.rbCredit);
        click(main, R.id.btn_save_for_invoice);
        assertEquals("You cannot select credit option for walkin customer", ShadowToast.getTextOfLatestToast());
        assertEquals(0, InvoiceDAO.open(context).getInvoiceNumber().getId());

        // Walk-in off again, with the fixture customer, so the Credit sale is accepted.
        click(main, R.id.chbIsWalkinCustomer);
        customer.setText(CUSTOMER);
        click(main, R.id.btn_save_for_invoice);
        assertEquals(context.getString(R.string.invoice_created_successfully), ShadowToast.getTextOfLatestToast());

        // 135 + service charge 13.5 + CGST and SGST 2.5 % of 148.5 each = 155.925
        String number = BillUtils.getDate("ddMMyyyy") + "0001";
        Invoice invoice = InvoiceDAO.open(context).getInvoice(1);
        assertEquals(number, invoice.getInvoiceNumber());
        // The fixture customer is stored with id 2, and payment mode 0 is credit.
        assertEquals(2, invoice.getCustId());
        assertEquals(0, invoice.getPaymentModId());
        assertEquals(135f, invoice.getTotal(), 0.001);
        // The grand total 155.925 is rounded to 156, and the words are written from that rounded
        // value.
        assertEquals(156f, invoice.getGrandTotal(), 0.001);
        // These fields keep the rates (10 and 2.5), not the amounts 13.5 and 3.7125.
        assertEquals(10f, invoice.getServicetax(), 0.001);
        assertEquals(1, invoice.getIsGst());
        assertEquals(2.5f, invoice.getcGSTTax(), 0.001);
        assertEquals(1, invoice.getTableId());
        assertEquals("one hundred fifty-six", invoice.getAmntinwords());
        List<InvoiceDetails> lines = InvoiceTransactionDAO.open(context).getInvoices(1);
        assertEquals(2, lines.size());
        assertEquals(2f, lines.get(0).getQuantity(), 0.001);
        assertEquals(5f, InvoiceTransactionTaxesDAO.open(context).getInvoiceTrasactionTaxesByTrasId(lines.get(0).getId()).get(0).getTaxValue(), 0.001);
        assertTrue(InvoiceTransactionTaxesDAO.open(context).getInvoiceTrasactionTaxesByTrasId(lines.get(1).getId()).isEmpty());
        // Stock falls by the billed quantities: 10 - 2 = 8 and 20 - 1 = 19.
        assertEquals(8f, ProductsDAO.open(context).getProduct("Dosa").getQuantity(), 0.001);
        assertEquals(19f, ProductsDAO.open(context).getProduct("Idli").getQuantity(), 0.001);
        Cursor accounts = new DatabaseHandler(context).getReadableDatabase().rawQuery(
                "SELECT paymenttype, amount FROM tbl_accounting WHERE invid = ? ORDER BY id", new String[]{"1"});
        assertEquals(2, accounts.getCount());
        accounts.moveToFirst();
        assertEquals("Debit", accounts.getString(0));
        // The Debit row holds the unrounded grand total as a negative number; because the bill is
        // a credit sale, a Credit row follows it.
        assertEquals(-155.925, accounts.getDouble(1), 0.01);
        accounts.moveToNext();
        assertEquals("Credit", accounts.getString(0));
        accounts.close();

        // Paired before the print button is pressed, so this socket receives the receipt.
        BluetoothSocket socket = TestPrinter.pair();
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.printinvoicebtn).performClick();
        ShadowLooper.idleMainLooper();
        String receipt = TestPrinter.printed(socket);
        for (String text : new String[]{"Bill No. : " + number, "Table Number T1", "Name : " + CUSTOMER, "DOSA", "IDLI",
                "VAT", "Service Charge @ 10%", "CGST @ 2.5%", "SGST @ 2.5%", "Total Amount", "In Words : one hundred fifty-six"}) {
            assertTrue(text + " in " + receipt, receipt.contains(text));
        }
        // Printing closes the actions dialog and clears both the cart and T1's stored orders.
        assertFalse(actions.isShowing());
        assertEquals(0, ((ListView) main.findViewById(R.id.product_cart_listview)).getAdapter().getCount());
        assertTrue(TableOrderDAO.open(context).getOrderByTableId(1).isEmpty());

        // A second bill, shared and then viewed as PDF.
        scan(main, "222");
        click(main, R.id.btn_save_for_invoice);
        number = BillUtils.getDate("ddMMyyyy") + "0002";
        actions = (AlertDialog) ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.shareinvoicebtn).performClick();
        ShadowLooper.idleMainLooper();
        // The PDF is written under external storage and named after the bill number.
        File pdf = new File(Environment.getExternalStorageDirectory(), "GSTRestoBillWise/InvoicePdf/" + number + ".pdf");
        assertTrue(pdf.exists());
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI comes from the app's file provider and mirrors the file's path.
        assertEquals("content://" + context.getString(R.string.file_provider_authority) + "/GSTRestoBillWise/InvoicePdf/" + number + ".pdf", uri.toString());
        actions.findViewById(R.id.pdfinvoicebtn).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Viewing opens the same file URI that sharing sent.
        assertEquals(uri, view.getData());
        assertEquals("PDF generated", ShadowToast.getTextOfLatestToast());
    }
}

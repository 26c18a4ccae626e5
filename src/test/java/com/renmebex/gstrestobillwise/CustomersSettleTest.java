/*
 * Drives the Settle Customer Payment screen under Robolectric. Each test seeds customers and
 * archived invoices straight through the DAOs, opens the leaf, picks a customer from the
 * autocomplete box and taps Settle. It then checks the list, the toasts, the printed receipt and
 * the raw tables. archive inserts the invoice, then its line, then its tax row, because each
 * insert needs the id the previous one returned. click, positive, text and the other bare calls
 * come from AppTest.
 */
package com.renmebex.gstrestobillwise;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.renmebex.gstrestobillwise.dbmodel.ArchieInvoiceDAO;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.pojo.InvoiceDetails;
import com.renmebex.gstrestobillwise.pojo.InvoiceTransactionTaxes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Customers > Settle Customer Payment: settling a customer's archived credit invoices. */
public class CustomersSettleTest extends AppTest {

    /**
     * Ravi gets two archived invoices, cash/credit "0" for 200 and "1" for 50, and Meena gets one
     * for 70. The live bill for customer 2 lets the end of the test show that settling leaves the
     * live tax table alone.
     */
    @Test
    public void settlingDeletesTheCustomersArchivedInvoicesAndPrintsTheReceipt() throws Exception {
        MainActivity main = TestData.activateAndLogin(RuntimeEnvironment.getApplication());
        BluetoothSocket printer = TestPrinter.pair();
        CustomerDAO.open(main).addCustomer(CustomersTest.customer("Ravi", "Kumar", "9123456780"));
        CustomerDAO.open(main).addCustomer(CustomersTest.customer("Meena", "Iyer", "9123456781"));
        archive(main, 2, "0", 200);
        archive(main, 2, "1", 50);
        archive(main, 3, "0", 70);
        CustomersResetTest.bill(main, 2, 0, 120, 5);
        TestData.openLeaf(main, "Settle Customer Payment");

        pickCustomer(main, "Ravi Kumar# 9123456780");
        ListView invoices = main.findViewById(R.id.listViewCustomerInvoices);
        assertEquals(2, invoices.getAdapter().getCount());
        assertEquals("Credit Cash", paidBy(invoices, 0) + " " + paidBy(invoices, 1));
        // The total reads 200.0, not the 250.0 that the two rows sum to, so only the invoice
        // stored with "0", shown as Credit, counts toward it. The receipt repeats that amount.
        assertEquals("\u20b9 200.0", total(invoices));

        click(main, R.id.btnSettlePayment);
        positive();
        assertEquals("Payment Settled Successfully", ShadowToast.getTextOfLatestToast());
        clickInDialog(R.id.printinvoicebtn);

        String receipt = TestPrinter.printed(printer);
        assertTrue(receipt, receipt.contains("Customer Payment Settlement"));
        assertTrue(receipt, receipt.contains("Ravi Kumar has successfully paid Rs. 200.0"));
        // This label spells "Found" with a capital F, while the toast in the empty-list test
        // spells it in lowercase. Each assertion matches its string exactly.
        assertEquals("No invoices Found for this customer", text(main, R.id.txtError));
        assertEquals("\u20b9 0.0", total(invoices));
        // Only Meena's chain is left. Her invoice, line and tax row each got id 3 as the third of
        // their kind inserted, so both of Ravi's invoices went with their lines and taxes.
        assertEquals("3|3|3", CustomersResetTest.query(main, "SELECT i.archie_custid, t.archie_invid, x.archie_invoice_trans_id"
                + " FROM tbl_archie_invoice i, tbl_archie_invoice_transaction t, tbl_archie_invoice_trans_taxes x"
                + " WHERE t.archie_invid = i.archie_id AND x.archie_invoice_trans_id = t.archie_id"));
        assertEquals("1", CustomersResetTest.query(main, "SELECT COUNT(*) FROM tbl_archie_invoice_trans_taxes"));
        // The live invoice written by bill keeps its single tax row, so settling touches only the
        // archive tables.
        assertEquals("1|6", CustomersResetTest.query(main, "SELECT invoice_trans_id, tax_value FROM tbl_invoice_trans_taxes"));

        // Closing the receipt dialog without printing reloads the list as well.
        TestData.openLeaf(main, "Settle Customer Payment");
        pickCustomer(main, "Meena Iyer# 9123456781");
        invoices = main.findViewById(R.id.listViewCustomerInvoices);
        assertEquals("\u20b9 70.0", total(invoices));
        click(main, R.id.btnSettlePayment);
        positive();
        ShadowDialog.getLatestDialog().cancel();
        // Idling runs the callbacks the cancel queues before the total is read.
        ShadowLooper.idleMainLooper();
        assertEquals("\u20b9 0.0", total(invoices));
    }

    /**
     * Settle is tapped twice, once before any customer is picked and once after, and each tap must
     * add exactly one toast.
     */
    @Test
    public void nothingIsSettledWithoutArchivedInvoices() {
        MainActivity main = TestData.activateAndLogin(RuntimeEnvironment.getApplication());
        CustomerDAO.open(main).addCustomer(CustomersTest.customer("Ravi", "Kumar", "9123456780"));
        TestData.openLeaf(main, "Settle Customer Payment");

        click(main, R.id.btnSettlePayment);
        assertEquals("No invoices found for this customer", ShadowToast.getTextOfLatestToast());
        pickCustomer(main, "Ravi Kumar# 9123456780");
        assertEquals("No invoices Found for this customer", text(main, R.id.txtError));
        // Counting toasts proves that the second tap shows a new toast, since both toasts carry
        // the same words and the latest text alone could be left over from the first tap.
        int toasts = ShadowToast.shownToastCount();
        click(main, R.id.btnSettlePayment);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("No invoices found for this customer", ShadowToast.getTextOfLatestToast());
    }

    private static String paidBy(ListView invoices, int row) {
        // Builds a fresh row view from the adapter rather than reading a laid-out child, so any
        // row can be read whether or not the list has drawn it.
        return text(invoices.getAdapter().getView(row, null, invoices), R.id.txtPaidBy);
    }

    /** The screen's total, in the row below the list (the list's rows use the same view id). */
    private static String total(ListView invoices) {
        // Assumes the total row is the list's next sibling in the same parent. If the list were
        // the last child, getChildAt would return null.
        ViewGroup screen = (ViewGroup) invoices.getParent();
        View totalRow = screen.getChildAt(screen.indexOfChild(invoices) + 1);
        return text(totalRow, R.id.txtTotalAmount);
    }

    /** Picks the suggestion as the drop-down does: its text goes into the box, then the item listener runs. */
    private static void pickCustomer(MainActivity main, String suggestion) {
        AutoCompleteTextView box = main.findViewById(R.id.edtCustomerName);
        // Matches the whole suggestion, in "First Last# mobile" form, against each adapter item. A
        // bare name matches nothing and ends in the AssertionError below.
        for (int i = 0; i < box.getAdapter().getCount(); i++) {
            if (suggestion.equals(box.getAdapter().getItem(i))) {
                box.setText(suggestion);
                box.getOnItemClickListener().onItemClick(null, null, i, i);
                // Idling runs whatever the listener posts, so the screen is updated before the
                // caller reads it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no suggestion " + suggestion);
    }

    /** Stores an archived invoice with one line and one tax row, as ResetInvoicesFragment does. */
    private static void archive(Context context, int custId, String cashCredit, float total) {
        Invoice invoice = new Invoice();
        // Gives "01012026002" for customer 2, so two archives for one customer share a number.
        invoice.setInvoiceNumber("0101202600" + custId);
        invoice.setDate("01-01-2026");
        invoice.setCustId(custId);
        invoice.setTotal(total);
        invoice.setGrandTotal(total);
        invoice.setCashcredit(cashCredit);
        invoice.setSalesperson(1);
        long invoiceId = ArchieInvoiceDAO.open(context).createArchieInvoice(invoice);
        InvoiceDetails line = new InvoiceDetails();
        line.setInvoiceId((int) invoiceId);
        line.setProductId(1);
        line.setQuantity(1);
        line.setUnitPrice(total);
        line.setTotal(total);
        long lineId = ArchieInvoiceDAO.open(context).createArchieInvoiceTransaction(line);
        InvoiceTransactionTaxes tax = new InvoiceTransactionTaxes();
        tax.setInvoiceTransId((int) lineId);
        tax.setTaxId(1);
        // Tax is 5% of the total: 200 gives 10.0, 50 gives 2.5 and 70 gives 3.5.
        tax.setTaxValue(total * 5 / 100);
        ArchieInvoiceDAO.open(context).createArchieInvoiceTransactionTaxes(tax);
    }
}

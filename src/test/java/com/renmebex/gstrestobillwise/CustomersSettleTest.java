package com.renmebex.gstrestobillwise;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customers > Settle Customer Payment: settling a customer's archived credit invoices. */
public class CustomersSettleTest extends AppTest {

    @Test
    public void settlingDeletesTheCustomersArchivedInvoicesAndPrintsTheReceipt() throws Exception {
        MainActivity main = TestData.activateAndLogin(RuntimeEnvironment.getApplication());
        BluetoothDevice printer = pairPrinter();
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
        assertEquals("\u20b9 200.0", total(invoices));

        main.findViewById(R.id.btnSettlePayment).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Payment Settled Successfully", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.printinvoicebtn).performClick();
        ShadowLooper.idleMainLooper();

        String receipt = printed(printer, "Total Amount");
        assertTrue(receipt, receipt.contains("Customer Payment Settlement"));
        assertTrue(receipt, receipt.contains("Ravi Kumar has successfully paid Rs. 200.0"));
        assertEquals("No invoices Found for this customer", ((TextView) main.findViewById(R.id.txtError)).getText().toString());
        assertEquals("\u20b9 0.0", total(invoices));
        assertEquals("3|3|3", CustomersResetTest.query(main, "SELECT i.archie_custid, t.archie_invid, x.archie_invoice_trans_id"
                + " FROM tbl_archie_invoice i, tbl_archie_invoice_transaction t, tbl_archie_invoice_trans_taxes x"
                + " WHERE t.archie_invid = i.archie_id AND x.archie_invoice_trans_id = t.archie_id"));
        assertEquals("1", CustomersResetTest.query(main, "SELECT COUNT(*) FROM tbl_archie_invoice_trans_taxes"));
        assertEquals("1|6", CustomersResetTest.query(main, "SELECT invoice_trans_id, tax_value FROM tbl_invoice_trans_taxes"));
    }

    @Test
    public void nothingIsSettledWithoutArchivedInvoices() {
        MainActivity main = TestData.activateAndLogin(RuntimeEnvironment.getApplication());
        CustomerDAO.open(main).addCustomer(CustomersTest.customer("Ravi", "Kumar", "9123456780"));
        TestData.openLeaf(main, "Settle Customer Payment");

        main.findViewById(R.id.btnSettlePayment).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("No invoices found for this customer", ShadowToast.getTextOfLatestToast());
        pickCustomer(main, "Ravi Kumar# 9123456780");
        assertEquals("No invoices Found for this customer", ((TextView) main.findViewById(R.id.txtError)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.btnSettlePayment).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("No invoices found for this customer", ShadowToast.getTextOfLatestToast());
    }

    private static String paidBy(ListView invoices, int row) {
        return ((TextView) invoices.getAdapter().getView(row, null, invoices).findViewById(R.id.txtPaidBy)).getText().toString();
    }

    /** The screen's total, in the row below the list (the list's rows use the same view id). */
    private static String total(ListView invoices) {
        ViewGroup screen = (ViewGroup) invoices.getParent();
        View totalRow = screen.getChildAt(screen.indexOfChild(invoices) + 1);
        return ((TextView) totalRow.findViewById(R.id.txtTotalAmount)).getText().toString();
    }

    /** Picks the suggestion as the drop-down does: its text goes into the box, then the item listener runs. */
    private static void pickCustomer(MainActivity main, String suggestion) {
        AutoCompleteTextView box = main.findViewById(R.id.edtCustomerName);
        for (int i = 0; i < box.getAdapter().getCount(); i++) {
            if (suggestion.equals(box.getAdapter().getItem(i))) {
                box.setText(suggestion);
                box.getOnItemClickListener().onItemClick(null, null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no suggestion " + suggestion);
    }

    /** Stores an archived invoice with one line and one tax row, as ResetInvoicesFragment does. */
    private static void archive(Context context, int custId, String cashCredit, float total) {
        Invoice invoice = new Invoice();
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
        tax.setTaxValue(total * 5 / 100);
        ArchieInvoiceDAO.open(context).createArchieInvoiceTransactionTaxes(tax);
    }

    private static BluetoothDevice pairPrinter() {
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        return printer;
    }

    /** What the print thread wrote to the printer's socket, read until it holds the last text (5 s at most). */
    private static String printed(BluetoothDevice printer, String last) throws Exception {
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        StringBuilder text = new StringBuilder();
        long end = System.currentTimeMillis() + 5000;
        while (!text.toString().contains(last) && System.currentTimeMillis() < end) {
            byte[] chunk = new byte[Math.max(1, sink.available())];
            if (sink.available() > 0) {
                text.append(new String(chunk, 0, sink.read(chunk), StandardCharsets.UTF_8));
            } else {
                Thread.sleep(20);
            }
        }
        return text.toString();
    }
}

/*
 * Drives Settings > Reset Invoices. Two bills are seeded, one cash and one credit for the added
 * customer, and the CSV backup goes through the folder chooser into a new Backups folder under the
 * root, where the file's header and rows are checked. The reset then empties the invoice, line and
 * tax tables; only the credit bill of customer 2, with its line and tax, shows up in the archive
 * tables. The helpers bill and query build bills directly through the DAOs and flatten query
 * results for comparison.
 */
package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.utils.BillUtils;
import com.renmebex.gstrestobillwise.utils.Words;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings > Reset Invoices: CSV backup into a picked folder, then archiving the invoices. */
public class CustomersResetTest extends AppTest {

    @Test
    public void backupGoesToThePickedFolderAndResetArchivesCustomerInvoicesWithTheirTaxes() throws Exception {
        MainActivity main = TestData.activateAndLogin(RuntimeEnvironment.getApplication());
        CustomerDAO.open(main).addCustomer(CustomersTest.customer("Ravi", "Kumar", "9123456780"));
        // Bill 1 goes to customer 1, paid in cash, for 50; bill 2 goes to customer 2 on credit for
        // 200. Both carry a 5 % tax.
        bill(main, 1, 1, 50, 5);
        bill(main, 2, 0, 200, 5);
        TestData.openLeaf(main, "Reset Invoices");

        click(main, R.id.btn_TakeBackup);
        clickInDialog(R.id.csvinvoicesharebtn);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView folders = chooser.getListView();
        // The root folder is looked up by name, because its position in the chooser list is not
        // fixed.
        int root = folderRow(folders, AppConfig.ROOTFOLDERNAME);
        folders.performItemClick(folders.getAdapter().getView(root, null, folders), root, root);
        // Neutral opens the new-folder dialog, the name is typed and confirmed, and then the
        // chooser's positive button picks the new folder.
        chooser.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Backups");
        positive();
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(main.getString(R.string.successfullyimported), ShadowToast.getTextOfLatestToast());
        File[] backups = new File(Environment.getExternalStorageDirectory(), AppConfig.ROOTFOLDERNAME + "/Backups").listFiles();
        assertEquals(1, backups.length);
        assertTrue(backups[0].getName().startsWith("InvoiceBackup"));
        List<String> csv = Files.readAllLines(backups[0].toPath());
        // One header row plus one row for each of the two bills.
        assertEquals(3, csv.size());
        assertTrue(csv.get(0), csv.get(0).startsWith("\"invoiceid\",\"invoicenumber\",\"invoiedate\",\"customer_name\",\"cash_credit\""));
        assertTrue(csv.get(2), csv.get(2).contains("\"Ravi Kumar\",\"credit\",\"200\""));

        click(main, R.id.btn_resetAllInvoices);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs only the queued Yes handler; the progress dialog must still be showing, and the
        // wait then polls until the background reset hides it.
        shadowOf(Looper.getMainLooper()).runOneTask();   // Yes alone: the reset goes on off the main thread
        android.app.Dialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());
        RegistrationServer.waitFor(() -> !progress.isShowing());

        assertEquals("All invoices deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("0|0|0", query(main, "SELECT (SELECT COUNT(*) FROM tbl_invoice), (SELECT COUNT(*) FROM tbl_invoice_transaction),"
                + " (SELECT COUNT(*) FROM tbl_invoice_trans_taxes)"));
        // A single archive row, for the credit bill of customer 2 worth 200.
        assertEquals("1|2|0|200", query(main, "SELECT archie_id, archie_custid, archie_cashcredit, archie_invoicegrandtotal FROM tbl_archie_invoice"));
        assertEquals("1|1|200", query(main, "SELECT archie_id, archie_invid, archie_total FROM tbl_archie_invoice_transaction"));
        // 10 is 5 % of the 200 line.
        assertEquals("1|1|10", query(main, "SELECT archie_invoice_trans_id, archie_tax_id, archie_tax_value FROM tbl_archie_invoice_trans_taxes"));
    }

    /**
     * Returns the chooser row whose item equals the name; if none matches, it fails with an
     * AssertionError naming the folder.
     */
    private static int folderRow(ListView folders, String name) {
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (name.equals(folders.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /**
     * Stores a bill of one line of product 1 with one product tax (tax 1 at rate %), as
     * NewInvoiceFragment's save does; cashCredit 1 is cash, 0 credit. Returns the invoice id.
     */
    static int bill(Context context, int custId, int cashCredit, float total, float rate) {
        // The next bill number is the last stored id plus one, so the first bill on an empty table
        // is 1.
        int billNumber = InvoiceDAO.open(context).getInvoiceNumber().getId() + 1;
        Invoice invoice = new Invoice();
        invoice.setInvoiceNumber(BillUtils.getInvoiceNumber(String.valueOf(billNumber), BillUtils.getDate("ddMMyyyy")));
        invoice.setDate(BillUtils.getDate("yyyy-MM-dd"));
        invoice.setCustId(custId);
        // The total and grand total are rounded to whole units, and the amount in words comes from
        // the same rounded value.
        invoice.setTotal(Math.round(total));
        invoice.setGrandTotal(Math.round(total));
        invoice.setAmntinwords(Words.convertNumberToWords(Math.round(total)));
        invoice.setPaymentModId(cashCredit);
        invoice.setIsGst(BillUtils.gstDiabled);
        invoice.setNotes("notes");
        invoice.setSalesperson(1);
        long invoiceId = InvoiceDAO.open(context).createInvoice(invoice);
        // Adds this bill's single line for product 1 with its tax at the given rate.
        ReportsSalesData.line(context, billNumber, total, 1, rate);
        return (int) invoiceId;
    }

    /** The rows of a query, columns joined by '|', rows by newlines. */
    static String query(Context context, String sql) {
        StringBuilder text = new StringBuilder();
        Cursor cursor = new DatabaseHandler(context).getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String[] row = new String[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = cursor.getString(i);
            }
            // A newline goes only between rows, so the text never ends with one.
            text.append(text.length() == 0 ? "" : "\n").append(String.join("|", Arrays.asList(row)));
        }
        cursor.close();
        return text.toString();
    }
}

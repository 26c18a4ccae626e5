/*
 * Checks the Expenses Report. Expenses stored through storeExpense are listed with their total in
 * figures and words, sorted by a header tap, and written to PDF and CSV. A date range then narrows
 * the list, down to one that leaves nothing to print. A bill stored among the expenses checks that
 * sales stay out of this report; storeExpense is also used by ReportsTaxBalanceTest.
 */
package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.dbmodel.AccountingDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Accounting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.renmebex.gstrestobillwise.ReportsSalesData.onlyFile;
import static com.renmebex.gstrestobillwise.ReportsSalesData.pdfText;
import static com.renmebex.gstrestobillwise.ReportsTaxGstTest.screen;
import static com.renmebex.gstrestobillwise.ReportsTaxGstTest.started;
import static com.renmebex.gstrestobillwise.ReportsTaxGstTest.storeBill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportsTaxExpenseTest extends AppTest {

    /** An expense stored as ExpensesManagementFragment's save does (date yyyy-MM-dd). */
    static void storeExpense(Context context, String date, String details, String amount) {
        Accounting account = new Accounting();
        account.setDate(date);
        account.setCust_id(0);
        // The narration is fixed text plus the details; the report shows and exports it as it
        // stands.
        account.setAccount_Narr("Expenses occured on " + details);
        // The amount string gets a leading minus, so "250.5" is stored as -250.5. The amount must
        // therefore be an unsigned number string: "-5" would become "--5" and throw
        // NumberFormatException.
        account.setAmount(Float.parseFloat("-" + amount));
        account.setPay_Type("Debit");
        AccountingDAO.open(context).addAccountingInfoExp(account);
    }

    @Test
    public void expenseReportListsExpensesWithTotalInWordsAndWritesPdfAndCsv() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        storeExpense(context, "2024-03-10", "vegetables", "250.5");
        storeExpense(context, "2024-03-12", "gas", "100");
        // The bill on an expense date must not appear in this report, so the list stays at 3 rows.
        storeBill(context, "2024-03-12", 500, 0, 0, 0, 0, 0);
        storeExpense(context, "2024-04-01", "rent", "49.5");

        TestData.openLeaf(main, "Expenses Report");
        View report = screen(main);
        ListView list = report.findViewById(R.id.listView_expreport);
        assertEquals(3, list.getAdapter().getCount());
        // 250.5 + 100 + 49.5 = 400; the stored negative amounts are shown without their sign.
        assertEquals("400.0", text(report, R.id.total_value));
        assertEquals("Rs. four hundred only", text(report, R.id.total_in_words));
        // The amounts are stored negative, so the first tap's "amount ASC" puts the largest first.
        report.findViewById(R.id.row_exp_amount).performClick();
        assertEquals("250.5", text(list.getAdapter().getView(0, null, list), R.id.row_exp_amount));
        // The second tap reverses the order, putting the smallest, 49.5 on 01-04-2024, first.
        report.findViewById(R.id.row_exp_amount).performClick();
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("01-04-2024", text(first, R.id.row_exp_date));
        assertEquals("Expenses occured on rent", text(first, R.id.row_exp_narration));
        assertEquals("49.5", text(first, R.id.row_exp_amount));

        report.findViewById(R.id.btn_print_for_report).performClick();
        clickInDialog(R.id.pdfinvoicesharebtn);
        // A PDF row joins the display date, the narration and the positive amount.
        String pdfText = pdfText(onlyFile("ExpensesReportPDF"));
        assertTrue(pdfText, pdfText.contains("10-03-2024 Expenses occured on vegetables 250.5")
                && pdfText.contains("Sub Total 400.0") && pdfText.contains("four hundred"));
        assertEquals("application/pdf", started(main, Intent.ACTION_VIEW).getType());

        File[] csvs = ReportsSalesData.exportCsv(main, "ExpenseReport_");
        assertEquals(1, csvs.length);
        String csv = new String(Files.readAllBytes(csvs[0].toPath()));
        // A header line plus the three expenses; the bill is not exported.
        assertEquals(csv, 4, csv.trim().split("\n").length);
        // The amount is matched only by its start, so 100 and 100.0 both pass; dates keep the
        // stored yyyy-MM-dd form.
        assertTrue(csv, csv.contains("\"Expenses occured on gas\",\"2024-03-12\",\"100"));
    }

    @Test
    public void expenseReportDateRangeKeepsExpensesInsideItAndRefusesToPrintNothing() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        storeExpense(context, "2024-03-10", "vegetables", "250.5");
        storeExpense(context, "2024-03-31", "gas", "100");
        storeExpense(context, "2024-04-01", "rent", "49.5");

        TestData.openLeaf(main, "Expenses Report");
        View report = screen(main);
        ((TextView) report.findViewById(R.id.from_date)).setText("11-03-2024");
        ((TextView) report.findViewById(R.id.to_date)).setText("31-03-2024");
        ((CheckBox) report.findViewById(R.id.check_date_btn)).setChecked(true);
        // The range includes its end day: the 31-03 gas expense stays, while 10-03 and 01-04 fall
        // outside, leaving 100.
        assertEquals(1, ((ListView) report.findViewById(R.id.listView_expreport)).getAdapter().getCount());
        assertEquals("100.0", text(report, R.id.total_value));

        ((TextView) report.findViewById(R.id.from_date)).setText("01-05-2024");
        ((TextView) report.findViewById(R.id.to_date)).setText("31-05-2024");
        ((CheckBox) report.findViewById(R.id.check_date_btn)).setChecked(false);
        ((CheckBox) report.findViewById(R.id.check_date_btn)).setChecked(true);
        // Clearing and setting the box again applies the May range, which holds no expense, so the
        // total is 0.0 and printing shows the no-data toast.
        assertEquals("0.0", text(report, R.id.total_value));
        report.findViewById(R.id.btn_print_for_report).performClick();
        assertEquals(context.getString(R.string.nodatatoprint), ShadowToast.getTextOfLatestToast());
    }
}

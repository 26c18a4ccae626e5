/*
 * Checks the Tax Report, which sums each bill's line taxes per tax. Three bills under two taxes
 * give the overall figure, the tax spinner narrows the list to one tax, a header tap sorts the
 * rows, and the narrowed list is written to PDF and CSV. A second test applies a date range, then
 * a reversed one that empties the list, so printing only shows a toast. storeTax and list are
 * shared helpers; screen, started and storeBill come from ReportsTaxGstTest.
 */
package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Tax;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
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

public class ReportsTaxCollectedTest extends AppTest {

    /** A product tax as the Add/Edit Tax screen stores it; returns its id. */
    static int storeTax(Context context, String type, float rate) {
        Tax tax = new Tax();
        tax.setTax_type(type);
        tax.setTax_value(rate);
        tax.setIsActive("Yes");
        // The new tax's id is narrowed with intValue so bills can refer to it.
        return TaxDAO.open(context).createTax(tax).intValue();
    }

    /**
     * Finds the report's tax list; both tests read row counts and built rows through its adapter.
     */
    static ListView list(View report) {
        return report.findViewById(R.id.tax_collected_listview);
    }

    @Test
    public void taxReportSumsLineTaxesPerBillByTaxAndWritesPdfAndCsv() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        int vat = storeTax(context, "VAT", 5);
        int cess = storeTax(context, "Cess", 12);
        // Tax on each bill is its amount times the rate: 1000 x 5% = 50, 200 x 12% = 24 and 400 x
        // 5% = 20, which makes 94 in all.
        int first = storeBill(context, "2024-03-10", 1000, 0, 0, 0, vat, 5);
        storeBill(context, "2024-03-11", 200, 0, 0, 0, cess, 12);
        int third = storeBill(context, "2024-04-02", 400, 0, 0, 0, vat, 5);

        TestData.openLeaf(main, "Tax Report");
        View report = screen(main);
        assertEquals(3, list(report).getAdapter().getCount());
        assertEquals("94.0", text(report, R.id.total_tax_collected));
        assertEquals("Rs. ninety-four only", text(report, R.id.total_taxamount_in_words));

        ((Spinner) report.findViewById(R.id.taxnameSpinner)).setSelection(1);
        // The selection is handled through the main looper, so it is flushed before reading.
        ShadowLooper.idleMainLooper();
        assertEquals("VAT 5.0%", ((Spinner) report.findViewById(R.id.taxnameSpinner)).getSelectedItem());
        assertEquals("70.0", text(report, R.id.total_tax_collected));
        // The first tap on the total header puts the 50.0 bill on top; the second reverses the
        // order and brings the 20.0 bill up.
        report.findViewById(R.id.row_total_tax).performClick();
        View top = list(report).getAdapter().getView(0, null, list(report));
        assertEquals("" + first, text(top, R.id.taxinvoicenumber));
        // Dates stored as yyyy-MM-dd are shown as dd-MM-yyyy.
        assertEquals("10-03-2024", text(top, R.id.txtdate));
        assertEquals("50.0", text(top, R.id.taxcollectedamount));
        report.findViewById(R.id.row_total_tax).performClick();
        top = list(report).getAdapter().getView(0, null, list(report));
        assertEquals("" + third, text(top, R.id.taxinvoicenumber));

        report.findViewById(R.id.btn_print_for_tax_reprot).performClick();
        clickInDialog(R.id.pdfinvoicesharebtn);
        File pdf = onlyFile("TaxCollectionReportsPdf");
        // The file name joins the selected tax label with today's date as dd_MM_yyyy.
        assertEquals("VAT 5.0%_CollectionReportOn" + new java.text.SimpleDateFormat("dd_MM_yyyy").format(new java.util.Date()) + ".pdf", pdf.getName());
        String pdfText = pdfText(pdf);
        assertTrue(pdfText, pdfText.contains("VAT 5.0% Tax Collection") && pdfText.contains("02-04-2024 " + third + " 20.0")
                && pdfText.contains("Total Amount 70") && pdfText.contains("Rs. seventy Only"));
        Intent view = started(main, Intent.ACTION_VIEW);
        assertEquals("application/pdf", view.getType());

        // The CSV is reached through the share button, then the inner CSV button of the same
        // dialog.
        clickInDialog(R.id.shareinvoicesharebtn);
        clickInDialog(R.id.innercsvinvoicesharebtn);
        String csv = new String(Files.readAllBytes(onlyFile("TaxXLReports").toPath()));
        // A header and the two VAT bills. The pattern accepts the amount with or without a
        // trailing .0, followed by the bill id and the stored date.
        assertEquals(csv, 3, csv.trim().split("\n").length);
        assertTrue(csv, csv.matches("(?s).*\"50(\\.0)?\",\"" + first + "\",\"2024-03-10\".*"));
        assertEquals("text/csv", started(main, Intent.ACTION_SEND).getType());
    }

    @Test
    public void taxReportDateRangeKeepsBillsInsideItAndRefusesToExportNothing() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        int vat = storeTax(context, "VAT", 5);
        storeBill(context, "2024-03-10", 1000, 0, 0, 0, vat, 5);
        storeBill(context, "2024-04-02", 400, 0, 0, 0, vat, 5);

        TestData.openLeaf(main, "Tax Report");
        View report = screen(main);
        ((TextView) report.findViewById(R.id.from_date)).setText("01-04-2024");
        ((TextView) report.findViewById(R.id.to_date)).setText("30-04-2024");
        ((CheckBox) report.findViewById(R.id.check_date_btn)).setChecked(true);
        // April holds only the 400 bill: 400 x 5% = 20.
        assertEquals(1, list(report).getAdapter().getCount());
        assertEquals("20.0", text(report, R.id.total_tax_collected));

        ((TextView) report.findViewById(R.id.to_date)).setText("01-01-2018");
        ((CheckBox) report.findViewById(R.id.check_date_btn)).setChecked(false);
        ((CheckBox) report.findViewById(R.id.check_date_btn)).setChecked(true);
        // A to-date before the from-date leaves nothing. The box is cleared and set again so the
        // change is applied.
        assertEquals(0, list(report).getAdapter().getCount());
        assertEquals("Rs. zero only", text(report, R.id.total_taxamount_in_words));
        report.findViewById(R.id.btn_print_for_tax_reprot).performClick();
        // Printing an empty list only shows the empty-list toast.
        assertEquals(context.getString(R.string.emptyinvoicetaxlist), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Tests the GST Tax Report screen against bills written straight into the database. storeGstSlab
 * and storeBill create rows the way the app's own screens would, and screen and started give
 * access to the report's views and to the intents it fires. The first test checks the totals, the
 * rows, and the PDF and CSV exports. The second checks date filtering and that an empty result
 * refuses to export. Every test logs in first, because the report opens from MainActivity's menu.
 */
package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.dbmodel.GSTTaxesDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.GstTaxes;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.renmebex.gstrestobillwise.ReportsSalesData.onlyFile;
import static com.renmebex.gstrestobillwise.ReportsSalesData.pdfText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTaxGstTest extends AppTest {

    /** A GST slab as the Import GST Taxes screen stores it; returns its id. */
    static int storeGstSlab(Context context, String name, float cgst, float sgst) {
        GstTaxes slab = new GstTaxes();
        slab.setTaxName(name);
        slab.setCGST(cgst);
        slab.setSGST(sgst);
        // insetTaxes returns the new row id as a boxed number, narrowed here so it can be passed
        // on as the invoice's tax id.
        return GSTTaxesDAO.open(context).insetTaxes(slab).intValue();
    }

    /**
     * A walk-in bill of one line stored as NewInvoiceFragment's save does: the invoice (GST slab
     * when gstId > 0), its line, the line's product-tax row (when taxId > 0) and the two
     * accounting rows of saveAccountingDetails, dated today as there. Returns the invoice id.
     */
    static int storeBill(Context context, String date, float total, int gstId, float cgst, float sgst,
                         int taxId, float taxRate) {
        // The grand total is the net total plus both GST rates, rounded to a whole number. For
        // example, 1000 at 2.5 + 2.5 gives 1000 + 50 = 1050, and 200 at 9 + 9 gives 200 + 36 =
        // 236. The same rates are applied even when gstId is 0, so callers pass zero rates for a
        // bill without GST.
        float grandTotal = Math.round(total + total * (cgst + sgst) / 100);
        Invoice invoice = new Invoice();
        // The invoice number is the date's digits followed by 0001. Bills on different dates
        // therefore get different numbers.
        invoice.setInvoiceNumber(date.replace("-", "") + "0001");
        invoice.setDate(date);
        invoice.setCustId(1);
        invoice.setTotal(Math.round(total));
        invoice.setGrandTotal(grandTotal);
        invoice.setPaymentModId(1);
        // A slab id of 0 marks a bill without GST. It stores isGst 0 and zero CGST and SGST
        // whatever rates were passed, and the tax column then holds 0.
        invoice.setIsGst(gstId > 0 ? 1 : 0);
        invoice.setTax(gstId);
        invoice.setcGSTTax(gstId > 0 ? cgst : 0);
        invoice.setsGSTTax(gstId > 0 ? sgst : 0);
        invoice.setNotes("notes");
        invoice.setSalesperson(1);
        int invoiceId = InvoiceDAO.open(context).createInvoice(invoice).intValue();
        ReportsSalesData.line(context, invoiceId, total, taxId, taxRate);
        ReportsSalesData.accounts(context, invoiceId, BillUtils.getDate("yyyy-MM-dd"), grandTotal);
        return invoiceId;
    }

    /**
     * content comes from AppTest and is used here as the fragment shown in MainActivity. Its root
     * view is where the report's ids are looked up.
     */
    static View screen(MainActivity main) {
        return content(main).getView();
    }

    /** The next activity started with that action, passing over the storage permission requests. */
    static Intent started(MainActivity main, String action) {
        Intent intent;
        // Started intents are taken in order and each one with another action is dropped. If none
        // matches, null comes back, and the caller fails at its first getType call.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && !action.equals(intent.getAction()));
        return intent;
    }

    @Test
    public void gstReportShowsGstBillsWithTheirCgstAndSgstAndWritesPdfAndCsv() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        int gst5 = storeGstSlab(context, "GST 5%", 2.5f, 2.5f);
        int gst18 = storeGstSlab(context, "GST 18%", 9f, 9f);
        storeBill(context, "2024-03-10", 1000, gst5, 2.5f, 2.5f, 0, 0);
        storeBill(context, "2024-03-12", 300, 0, 0, 0, 0, 0);
        // Three bills are stored, one with each slab and one of 300 without GST. Only the two GST
        // bills should reach the report.
        int second = storeBill(context, "2024-04-02", 200, gst18, 9f, 9f, 0, 0);

        TestData.openLeaf(main, "GST Tax Report");
        View report = screen(main);
        // Total 1200 is 1000 + 200, with the 300 bill left out. CGST 43 is 25 (2.5% of 1000) plus
        // 18 (9% of 200), and SGST matches because each slab splits evenly.
        assertEquals("1200.0", text(report, R.id.total_value));
        assertEquals("43.0", text(report, R.id.total_cgst_value));
        assertEquals("43.0", text(report, R.id.total_sgst_value));
        ListView list = report.findViewById(R.id.gstTaxListview);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the 18% bill stored last. Its date comes back as dd-MM-yyyy although it was
        // stored as yyyy-MM-dd.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("" + second, text(row, R.id.rwinvoice_id));
        assertEquals("02-04-2024", text(row, R.id.rwinvoice_date));
        assertEquals("Walkin Customer", text(row, R.id.rwcust_name));
        assertEquals("GST 18%", text(row, R.id.rwinv_type));
        assertEquals("9.0%", text(row, R.id.rwcgst_rate));
        // 18.0 is 9% of the 200 net total.
        assertEquals("18.0", text(row, R.id.rwsgst_value));

        report.findViewById(R.id.btn_print_for_report).performClick();
        clickInDialog(R.id.pdfinvoicesharebtn);
        File pdf = onlyFile("GSTTaxReportPdf");
        String pdfText = pdfText(pdf);
        // 25.0 is 2.5% of 1000, shown once for CGST and once for SGST. The report's three totals
        // close the page on consecutive lines.
        assertTrue(pdfText, pdfText.contains("1000.0 GST 5% 2.5% 25.0 2.5% 25.0") && pdfText.contains("Walkin")
                && pdfText.contains("Total 1200.0\nCGST Total 43.0\nSGST Total 43.0"));
        // The PDF is opened with a view intent once the storage permission requests have been
        // skipped.
        Intent view = started(main, Intent.ACTION_VIEW);
        assertEquals("application/pdf", view.getType());

        report.findViewById(R.id.btn_print_for_report).performClick();
        clickInDialog(R.id.shareinvoicesharebtn);
        // Sharing goes through a second choice in the dialog before the CSV is written.
        clickInDialog(R.id.innercsvinvoicesharebtn);
        String csv = new String(Files.readAllBytes(onlyFile("GSTTaxXLReports").toPath()));
        assertTrue(csv, csv.contains("\"GST 5%\"") && csv.contains("\"2024-04-02\""));
        // Three lines are expected after trimming the trailing newline.
        assertEquals(3, csv.trim().split("\n").length);
        Intent share = started(main, Intent.ACTION_SEND);
        assertEquals("text/csv", share.getType());
        // The CSV is shared through a content URI, not a file path.
        assertEquals("content", share.getData().getScheme());
    }

    @Test
    public void gstReportDateRangeKeepsOnlyBillsInsideItAndEmptyRangeRefusesExport() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        int gst5 = storeGstSlab(context, "GST 5%", 2.5f, 2.5f);
        storeBill(context, "2024-03-10", 1000, gst5, 2.5f, 2.5f, 0, 0);
        storeBill(context, "2024-03-31", 400, gst5, 2.5f, 2.5f, 0, 0);
        storeBill(context, "2024-04-01", 200, gst5, 2.5f, 2.5f, 0, 0);

        TestData.openLeaf(main, "GST Tax Report");
        View report = screen(main);
        ((TextView) report.findViewById(R.id.from_date)).setText("10-03-2024");
        ((TextView) report.findViewById(R.id.to_date)).setText("31-03-2024");
        ((CheckBox) report.findViewById(R.id.check_date_btn)).setChecked(true);
        // The range covers the first two bills only, since the third falls the day after it ends.
        // Total 1400 is 1000 + 400, and CGST 35 is 25 + 10.
        assertEquals("1400.0", text(report, R.id.total_value));
        assertEquals("35.0", text(report, R.id.total_cgst_value));
        assertEquals(2, ((ListView) report.findViewById(R.id.gstTaxListview)).getAdapter().getCount());

        ((TextView) report.findViewById(R.id.from_date)).setText("01-05-2024");
        ((TextView) report.findViewById(R.id.to_date)).setText("31-05-2024");
        ((CheckBox) report.findViewById(R.id.check_date_btn)).setChecked(false);
        ((CheckBox) report.findViewById(R.id.check_date_btn)).setChecked(true);
        // The box was cleared and then set again because a CompoundButton reports only real
        // changes: setting it checked while already checked would not rerun the filter. The new
        // range holds no bills.
        assertEquals(0, ((ListView) report.findViewById(R.id.gstTaxListview)).getAdapter().getCount());
        report.findViewById(R.id.btn_print_for_report).performClick();
        // With an empty list, the print button shows a toast instead of opening the export dialog.
        assertEquals("No invoice generated", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs the General Sales Report screen from start to finish under Robolectric. An empty report
 * refuses to print. Four bills are then stored today and 3, 20 and 100 days back, and read through
 * the today, weekly, monthly and date-range filters. Each filter is checked by row count, total
 * and total in words through assertShown. The range result is then written to PDF and CSV and
 * shared. The bills must be stored before the leaf is reopened, and the range must be set before
 * printing, so the files hold only its two bills.
 */
package com.renmebex.gstrestobillwise;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Invoice;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportsSalesGeneralTest extends AppTest {

    @Test
    public void generalSalesForTodayWeekMonthAndRangeWithPdfAndCsv() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "General Sales Report");
        main.findViewById(R.id.btn_print_for_report).performClick();
        // With no bills stored yet, printing only shows this toast.
        assertEquals("No data to print", ShadowToast.getTextOfLatestToast());

        int mains = ReportsSalesData.category(context, "Mains");
        // The numbers after the category act as stock, purchase price and selling price, as the
        // stock test's 17 x 50 and 17 x 120 figures show.
        int paneer = ReportsSalesData.product(context, "Paneer Tikka", mains, 20, 50, 120);
        int lassi = ReportsSalesData.product(context, "Lassi", mains, 30, 20, 40);
        // Each float array is product id, quantity and unit price: today's bill is 3 x 120 + 2 x
        // 40 = 440, and the older bills come to 120, 80 and 240.
        ReportsSalesData.bill(context, ReportsSalesData.daysAgo(0), new float[]{paneer, 3, 120}, new float[]{lassi, 2, 40});
        ReportsSalesData.bill(context, ReportsSalesData.daysAgo(3), new float[]{paneer, 1, 120});
        ReportsSalesData.bill(context, ReportsSalesData.daysAgo(20), new float[]{lassi, 2, 40});
        ReportsSalesData.bill(context, ReportsSalesData.daysAgo(100), new float[]{paneer, 2, 120});

        // Opened again so the report is rebuilt now that bills exist.
        TestData.openLeaf(main, "General Sales Report");
        assertShown(main, 1, "440.0", "Rs. four hundred forty only");
        click(main, R.id.radio_weekly_sales_report);
        // The week adds the 3-day bill (440 + 120 = 560), and the month also adds the 20-day bill
        // (560 + 80 = 640). The 100-day bill falls outside all three.
        assertShown(main, 2, "560.0", "Rs. five hundred sixty only");
        click(main, R.id.radio_monthly_sales_report);
        assertShown(main, 3, "640.0", "Rs. six hundred forty only");
        click(main, R.id.radio_todays_sales_report);
        assertShown(main, 1, "440.0", "Rs. four hundred forty only");

        // A range picked as the pickers do: from 100 to 20 days ago.
        click(main, R.id.radio_daterange_sales_report);
        ((TextView) main.findViewById(R.id.from_date)).setText(display(100));
        // The to-date is set through its picker, so the dialog writes the text, which is checked
        // below in dd-MM-yyyy form.
        main.findViewById(R.id.to_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar to = Calendar.getInstance();
        to.add(Calendar.DAY_OF_YEAR, -20);
        picker.updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        positive();
        assertEquals(display(20), text(main, R.id.to_date));
        // Only the 100-day and 20-day bills fall in the range, with the end day included: 240 + 80
        // = 320.
        ListView list = assertShown(main, 2, "320.0", "Rs. three hundred twenty only");
        Invoice first = (Invoice) list.getAdapter().getItem(0);
        // The first row is the oldest bill, shown with its dd-MM-yyyy date, the value 1 and 240.0.
        assertEquals(display(100) + " 1 240.0", first.getDate() + " " + first.getId() + " " + first.getGrandTotal());

        main.findViewById(R.id.btn_print_for_report).performClick();
        clickInDialog(R.id.pdfinvoicesharebtn);
        File pdf = ReportsSalesData.newestFile("GeneralSalesReportPDF");
        String pdfText = ReportsSalesData.pdfText(pdf);
        // The PDF writes the words with a capital "Only", unlike the screen's "only".
        assertTrue(pdfText, pdfText.contains(display(100)) && pdfText.contains("240.0") && pdfText.contains("Sub Total 320.0")
                && pdfText.contains("Rs. three hundred twenty Only"));
        ReportsSalesData.assertSent(main, Intent.ACTION_VIEW, "application/pdf", pdf);
        assertEquals("PDF generated", ShadowToast.getTextOfLatestToast());

        // CSV into the folder chosen in the chooser (it opens at the storage root).
        File[] csv = ReportsSalesData.exportCsv(main, "GeneralSalesReport_");
        assertEquals(1, csv.length);
        List<String> lines = Files.readAllLines(csv[0].toPath());
        // A header and the two bills in range; row 1 uses the stored yyyy-MM-dd date and writes
        // the total without decimals.
        assertEquals(3, lines.size());
        assertEquals("\"1\",\"" + ReportsSalesData.daysAgo(100) + "\",\"240\"", lines.get(1));

        // Share: the CSV and the PDF go out through the FileProvider.
        ReportsSalesData.assertShared(main, "ProductSalesXLReports", lines, pdf);
    }

    /**
     * Returns the list so the caller can read its Invoice items.
     */
    private static ListView assertShown(MainActivity main, int rows, String total, String words) {
        ListView list = main.findViewById(R.id.listView_for_GeneralSalesReport);
        assertEquals(rows, list.getAdapter().getCount());
        assertEquals(total, text(main, R.id.total_value));
        assertEquals(words, text(main, R.id.total_in_words));
        return list;
    }

    /**
     * The date a given number of days back, in the dd-MM-yyyy form the screen shows, using the
     * default time zone.
     */
    private static String display(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
    }
}

/*
 * Checks the Product Sales Report. Quantities and amounts are summed per product over all bills,
 * and a tap on the total column reorders the rows. A from-date with the date check then narrows
 * the sums to today before the PDF and CSV export and sharing. assertShown flushes the main looper
 * and joins the list into one string, so a single assertion covers names, quantities, amounts and
 * order.
 */
package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Products;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportsSalesProductTest extends AppTest {

    @Test
    public void productSalesListsTotalsAndExports() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        int mains = ReportsSalesData.category(context, "Mains");
        int paneer = ReportsSalesData.product(context, "Paneer Tikka", mains, 20, 50, 120);
        int lassi = ReportsSalesData.product(context, "Lassi", mains, 30, 20, 40);
        // Paneer sells 3 today and 1 on an old date, so over all time it comes to 4 x 120 = 480.
        // Lassi is 2 x 40 = 80, for 560 together.
        ReportsSalesData.bill(context, ReportsSalesData.daysAgo(0), new float[]{paneer, 3, 120}, new float[]{lassi, 2, 40});
        ReportsSalesData.bill(context, "2020-06-15", new float[]{paneer, 1, 120});

        TestData.openLeaf(main, "Product Sales Report");
        assertShown(main, "Paneer Tikka 4.0 480.0, Lassi 2.0 80.0", "560.0", "Rs. five hundred sixty only");
        // The tap orders rows by amount, ascending, which puts Lassi's 80 first.
        main.findViewById(R.id.print_total).performClick();
        assertShown(main, "Lassi 2.0 80.0, Paneer Tikka 4.0 480.0", "560.0", "Rs. five hundred sixty only");

        // Today only, the to-date showing today already.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        ((TextView) main.findViewById(R.id.from_date)).setText(today);
        ((CheckBox) main.findViewById(R.id.check_date_btn)).performClick();
        // The check applies the range. Only today's bill counts, so Paneer drops to 3 x 120 = 360
        // and the total to 440, and the ascending order is kept.
        assertShown(main, "Lassi 2.0 80.0, Paneer Tikka 3.0 360.0", "440.0", "Rs. four hundred forty only");

        main.findViewById(R.id.btn_print_for_report).performClick();
        clickInDialog(R.id.pdfinvoicesharebtn);
        File pdf = ReportsSalesData.newestFile("ProductSalesReportPDF");
        String pdfText = ReportsSalesData.pdfText(pdf);
        assertTrue(pdfText, pdfText.contains("From " + today + " To " + today) && pdfText.contains("Paneer Tikka")
                && pdfText.contains("440.00") && pdfText.contains("Rs. four hundred forty Only"));
        ReportsSalesData.assertSent(main, Intent.ACTION_VIEW, "application/pdf", pdf);

        List<String> lines = Files.readAllLines(ReportsSalesData.exportCsv(main, "ProductSalesReport_")[0].toPath());
        // A CSV row is id, name, quantity, price and amount; whole numbers are written without
        // decimals.
        assertEquals("\"" + paneer + "\",\"Paneer Tikka\",\"3\",\"120\",\"360\"", lines.get(1));

        ReportsSalesData.assertShared(main, "ProductSalesXLReports", lines, pdf);
    }

    private static void assertShown(MainActivity main, String rows, String total, String words) {
        // Posted list updates run first, so the adapter shows the latest change.
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.listView_for_report);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Products row = (Products) list.getAdapter().getItem(i);
            shown.append(i == 0 ? "" : ", ").append(row.getProdName()).append(' ').append(row.getQuantity()).append(' ').append(row.getTotal_amt());
        }
        assertEquals(rows, shown.toString());
        assertEquals(total, text(main, R.id.total_value));
        assertEquals(words, text(main, R.id.total_in_words));
    }
}

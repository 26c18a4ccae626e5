/*
 * Checks the Stock Report. Remaining stock per product is valued at purchase price by default, or
 * at selling price after its radio button. The category spinner narrows the rows, and an empty
 * category refuses to print. The Drinks selection is then written to PDF and CSV and shared.
 * assertShown builds each row through the adapter and reads quantity, price and amount from the
 * row views, and it reads the totals inside the l5 container.
 */
package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.renmebex.gstrestobillwise.menu.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportsSalesStockTest extends AppTest {

    @Test
    public void stockValuedAtPurchaseOrSellingPriceByCategoryWithPdfAndCsv() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        int mains = ReportsSalesData.category(context, "Mains");
        int drinks = ReportsSalesData.category(context, "Drinks");
        // Desserts gets no product, giving a category that lists nothing.
        ReportsSalesData.category(context, "Desserts");
        int paneer = ReportsSalesData.product(context, "Paneer Tikka", mains, 20, 50, 120);
        int lassi = ReportsSalesData.product(context, "Lassi", drinks, 30, 20, 40);
        // Today's bill takes 3 Paneer and 2 Lassi from the starting stocks of 20 and 30.
        ReportsSalesData.bill(context, ReportsSalesData.daysAgo(0), new float[]{paneer, 3, 120}, new float[]{lassi, 2, 40});

        // Left in stock: 17 Paneer Tikka and 28 Lassi.
        TestData.openLeaf(main, "Stock Report");
        // At purchase prices 50 and 20: 17 x 50 + 28 x 20 = 850 + 560 = 1410, shown with two
        // decimals.
        assertShown(main, "17.0 x 50.0 = 850.0, 28.0 x 20.0 = 560.0", "1410.00", "Rs. one thousand four hundred ten only");
        main.findViewById(R.id.radio_btn_selling_price).performClick();
        // At selling prices 120 and 40: 17 x 120 + 28 x 40 = 2040 + 1120 = 3160, and the price
        // column header changes to match.
        assertShown(main, "17.0 x 120.0 = 2040.0, 28.0 x 40.0 = 1120.0", "3160.00", "Rs. three thousand one hundred sixty only");
        assertEquals("Selling Price", text(main, R.id.print_purchase_price));

        // Categories follow "All" by name: Desserts, Drinks, Mains.
        Spinner category = main.findViewById(R.id.spinnerCategory);
        category.setSelection(1);
        // An empty category leaves the total at 0 and the words at their placeholder text.
        assertShown(main, "", "0", "Amount in words");
        main.findViewById(R.id.btn_print_for_report).performClick();
        assertEquals("No data to print", ShadowToast.getTextOfLatestToast());
        category.setSelection(2);
        // Drinks holds only Lassi, still valued at selling price: 28 x 40 = 1120.
        assertShown(main, "28.0 x 40.0 = 1120.0", "1120.00", "Rs. one thousand one hundred twenty only");

        main.findViewById(R.id.btn_print_for_report).performClick();
        clickInDialog(R.id.pdfinvoicesharebtn);
        File pdf = ReportsSalesData.newestFile("StockReportPDF");
        // The chosen price mode becomes part of the PDF file name.
        assertTrue(pdf.getName().startsWith("stockreport_Selling Price_"));
        String pdfText = ReportsSalesData.pdfText(pdf);
        // The PDF names the category and price mode and must not list Paneer, so the category
        // filter carries into the export.
        assertTrue(pdfText, pdfText.contains("Product Category :- Drinks") && pdfText.contains("Selling Price")
                && pdfText.contains("Lassi") && pdfText.contains("Sub Total 1120.00")
                && pdfText.contains("Rs. one thousand one hundred twenty Only") && !pdfText.contains("Paneer"));
        ReportsSalesData.assertSent(main, Intent.ACTION_VIEW, "application/pdf", pdf);

        List<String> lines = Files.readAllLines(ReportsSalesData.exportCsv(main, "StockReport_")[0].toPath());
        // A header plus the single Lassi row, valued at the selling price that is still selected.
        assertEquals(2, lines.size());
        assertEquals("\"" + lassi + "\",\"Lassi\",\"28\",\"40\",\"1120\"", lines.get(1));

        ReportsSalesData.assertShared(main, "StockXLReports", lines, pdf);
    }

    /** Rows as "quantity x price = total", as the list shows them, then the totals. */
    private static void assertShown(MainActivity main, String rows, String total, String words) {
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.listView_for_report);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter, as the list would draw it.
            android.view.View row = list.getAdapter().getView(i, null, list);
            shown.append(i == 0 ? "" : ", ").append(text(row, R.id.print_product_quantity)).append(" x ")
                    .append(text(row, R.id.print_purchase_price)).append(" = ").append(text(row, R.id.print_total));
        }
        assertEquals(rows, shown.toString());
        assertEquals(total, text(main.findViewById(R.id.l5), R.id.total_value));
        assertEquals(words, text(main.findViewById(R.id.l5), R.id.total_in_words));
    }
}

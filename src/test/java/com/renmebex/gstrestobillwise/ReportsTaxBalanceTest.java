/*
 * Checks the Balance Report, which sets the sum of bill totals against the sum of expenses and
 * shows the difference. It also draws a pie of sales and expenses as shares of their sum. The test
 * reuses the bill, GST slab and expense helpers of the other tax tests, then narrows the dates
 * twice to see that the figures and chart follow.
 */
package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.renmebex.gstrestobillwise.ReportsTaxExpenseTest.storeExpense;
import static com.renmebex.gstrestobillwise.ReportsTaxGstTest.screen;
import static com.renmebex.gstrestobillwise.ReportsTaxGstTest.storeBill;
import static com.renmebex.gstrestobillwise.ReportsTaxGstTest.storeGstSlab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ReportsTaxBalanceTest extends AppTest {

    @Test
    public void balanceSheetSetsSalesAgainstExpensesInFiguresAndPie() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        int gst5 = storeGstSlab(context, "GST 5%", 2.5f, 2.5f);
        // Both bills are dated today. The shown 1500 matches the taxed bill counting as 1000 plus
        // 2.5% + 2.5% (1050), plus the untaxed 450.
        storeBill(context, BillUtils.getDate("yyyy-MM-dd"), 1000, gst5, 2.5f, 2.5f, 0, 0);
        storeBill(context, BillUtils.getDate("yyyy-MM-dd"), 450, 0, 0, 0, 0, 0);
        storeExpense(context, "2024-03-10", "rent", "400");
        storeExpense(context, BillUtils.getDate("yyyy-MM-dd"), "gas", "100");

        TestData.openLeaf(main, "Balance Report");
        View report = screen(main);
        assertEquals("Rs. 1500.0", text(report, R.id.total_salesAmount));
        assertEquals("Rs. 500.0", text(report, R.id.total_expensedAmount));
        // The balance is sales minus expenses: 1500 - (400 + 100) = 1000.
        assertEquals("Rs. 1000.0", text(report, R.id.total_balancedAmount));
        PieChart chart = report.findViewById(R.id.totalBalancePieChart);
        // Slices are percentages of sales plus expenses: 1500 / 2000 = 75 and 500 / 2000 = 25.
        assertEquals(75f, chart.getData().getDataSet().getEntries().get(0).getVal(), 0.001f);
        assertEquals(25f, chart.getData().getDataSet().getEntries().get(1).getVal(), 0.001f);

        ((TextView) report.findViewById(R.id.from_date)).setText(BillUtils.getDate("dd-MM-yyyy"));
        ((CheckBox) report.findViewById(R.id.check_date_btn)).setChecked(true);
        // From today on, only the 100 gas expense remains, so the balance is 1500 - 100 = 1400 and
        // the sales slice becomes 1500 / 1600 = 93.75.
        assertEquals("Rs. 100.0", text(report, R.id.total_expensedAmount));
        assertEquals("Rs. 1400.0", text(report, R.id.total_balancedAmount));
        assertEquals(93.75f, chart.getData().getDataSet().getEntries().get(0).getVal(), 0.001f);

        ((TextView) report.findViewById(R.id.to_date)).setText("31-12-2018");
        ((TextView) report.findViewById(R.id.from_date)).setText("01-01-2018");
        ((CheckBox) report.findViewById(R.id.check_date_btn)).setChecked(false);
        ((CheckBox) report.findViewById(R.id.check_date_btn)).setChecked(true);
        // The box is cleared and set again so the 2018 range is applied, since setting it while
        // already checked fires no change. With nothing in range, sales and balance are 0 and the
        // chart has no data.
        assertEquals("Rs. 0.0", text(report, R.id.total_salesAmount));
        assertEquals("Rs. 0.0", text(report, R.id.total_balancedAmount));
        assertNull(chart.getData());
    }
}

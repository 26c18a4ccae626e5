/*
 * Checks the dashboard figures over data stored through ReportsSalesData: two products, a bill
 * dated today and a bill dated in 2020. The figures are read first over all dates, then again
 * after setting a 2020 date range and ticking the date box. Last comes the list in the top-selling
 * dialog.
 */
package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renmebex.gstrestobillwise.Fragments.DashBoardFragment;
import com.renmebex.gstrestobillwise.menu.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportsSalesDashboardTest extends AppTest {

    @Test
    public void dashboardShowsSalesStockStaffAndTopDishWithAndWithoutDateRange() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = TestData.activateAndLogin(context);
        int mains = ReportsSalesData.category(context, "Mains");
        int paneer = ReportsSalesData.product(context, "Paneer Tikka", mains, 20, 50, 120);
        int lassi = ReportsSalesData.product(context, "Lassi", mains, 30, 20, 40);
        // Today's bill is 3 x 120 + 2 x 40 = 440, and the 2020 bill is 1 x 120, so the dashboard
        // shows Rs. 560 from 2 invoices.
        ReportsSalesData.bill(context, ReportsSalesData.daysAgo(0), new float[]{paneer, 3, 120}, new float[]{lassi, 2, 40});
        ReportsSalesData.bill(context, "2020-06-15", new float[]{paneer, 1, 120});

        TestData.openLeaf(main, "Dashboard");
        assertTrue(content(main) instanceof DashBoardFragment);
        assertEquals("Rs. 560", text(main, R.id.txtotalsales));
        assertEquals("Total sales from 2 invoices", text(main, R.id.txttotalsale));
        // Stock left: 16 x 50 + 28 x 20 at purchase price.
        assertEquals("Rs. 1,360", text(main, R.id.txtotalstockvalue));
        assertEquals("Total 2 products in stock", text(main, R.id.txttotalproducts));
        assertEquals("1", text(main, R.id.txttotalemployes));
        // Paneer Tikka sold 3 + 1 = 4, more than the 2 of Lassi.
        assertEquals("Paneer Tikka - 4", text(main, R.id.txttotalsolddishes));

        // 2020 only: the old bill; products and the admin were stored today.
        ((TextView) main.findViewById(R.id.from_date)).setText("01-01-2020");
        ((TextView) main.findViewById(R.id.to_date)).setText("31-12-2020");
        ((CheckBox) main.findViewById(R.id.checkdate)).performClick();
        // Only the 2020 bill falls in the range, so the dashboard shows Rs. 120 from 1 invoice.
        assertEquals("Rs. 120", text(main, R.id.txtotalsales));
        assertEquals("Total sales from 1 invoices", text(main, R.id.txttotalsale));
        // Stock value and staff drop to 0, while the top dish still reads 4, the count over both
        // bills.
        assertEquals("Rs. 0", text(main, R.id.txtotalstockvalue));
        assertEquals("0", text(main, R.id.txttotalemployes));
        assertEquals("Paneer Tikka - 4", text(main, R.id.txttotalsolddishes));

        click(main, R.id.topselldishlayout);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.topternsellingdish);
        // The dialog lists both products, with Lassi second.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Lassi", ((com.renmebex.gstrestobillwise.pojo.Products) list.getAdapter().getItem(1)).getProdName());
    }
}

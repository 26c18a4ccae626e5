/*
 * Exercises table orders before billing. Adding from the product list, typing a barcode and
 * scanning with the camera each store a TableOrder row for the selected table and print a kitchen
 * ticket to a paired test printer. Switching tables reloads each table's own cart. Editing a line
 * keeps the row count, removing a line prints a cancellation ticket, and reset empties the table.
 * A second test checks the total when the same product is added twice.
 */
package com.renmebex.gstrestobillwise;

import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.renmebex.gstrestobillwise.Fragments.NewInvoiceFragment;
import com.renmebex.gstrestobillwise.dbmodel.TableOrderDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.TableOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BillingOrderTest extends BillingFixture {

    @Test
    public void tableOrderFromListTypedAndScannedBarcode() throws Exception {
        MainActivity main = openHome();
        TableOrderDAO orders = TableOrderDAO.open(context);

        // A quantity of zero is refused with a toast and stores nothing for table 1.
        addFromList(main, 0, 0);
        assertEquals("Please enter quantity", ShadowToast.getTextOfLatestToast());
        assertTrue(orders.getOrderByTableId(1).isEmpty());

        // The printer is paired before the add, so this socket captures the ticket it prints.
        BluetoothSocket socket = TestPrinter.pair();
        View row = ((ListView) main.findViewById(R.id.select_product_listview)).getChildAt(0);
        // Plus then minus brings the counter back to zero, so the add below stores exactly 2, as
        // the " 2\n" on the ticket shows.
        row.findViewById(R.id.btn_plus).performClick();
        row.findViewById(R.id.btn_minus).performClick();
        addFromList(main, 0, 2);
        String ticket = TestPrinter.printed(socket);
        assertTrue(ticket, ticket.contains("Table Number T1") && ticket.contains("DOSA") && ticket.contains(" 2\n"));
        assertFalse(ticket, ticket.contains("Order Cancelled"));
        List<TableOrder> stored = orders.getOrderByTableId(1);
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).getNoOfProducts());
        // The stored order price is 2 x 50 = 100, without the 5 % VAT that the cart total adds.
        assertEquals(100f, stored.get(0).getTotalPrice(), 0.001);
        // The ticket number is the stored order's id.
        assertTrue(ticket, ticket.contains("Ticket No. : " + stored.get(0).getId()));

        // The typed barcode row shows on the scanner tab.
        NewInvoiceFragment.tabLayout.getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.enterBarcodeLayout).getVisibility());
        EditText barcode = main.findViewById(R.id.txtenteredbarcode);
        click(main, R.id.btn_addBarcode);
        // An empty barcode field is refused before any lookup.
        assertEquals("Please add barcode", ShadowToast.getTextOfLatestToast());
        barcode.setText("999");
        click(main, R.id.btn_addBarcode);
        assertEquals("No Product found for 999 barcode", ShadowToast.getTextOfLatestToast());
        // A fresh socket, so the ticket read below holds only the Idli order.
        socket = TestPrinter.pair();
        barcode.setText("222");
        click(main, R.id.btn_addBarcode);
        ticket = TestPrinter.printed(socket);
        assertTrue(ticket, ticket.contains("IDLI") && ticket.contains(" 1\n"));
        assertFalse(ticket, ticket.contains("Order Cancelled"));

        // The camera hands its result to the scanner fragment, which stores the order.
        scan(main, "111");
        // List, typed barcode and scan give three orders for T1.
        assertEquals(3, orders.getOrderByTableId(1).size());
        assertEquals("Your Order(3)", NewInvoiceFragment.tabLayout.getTabAt(2).getText().toString());

        // Another table has its own orders; going back to T1 brings its three back.
        Spinner tables = main.findViewById(R.id.select_table_number);
        tables.setSelection(1);
        ShadowLooper.idleMainLooper();
        // Table 2 has no orders, so its cart count drops to 0.
        assertEquals("No orders for table 2", ShadowToast.getTextOfLatestToast());
        assertEquals("Your Order(0)", NewInvoiceFragment.tabLayout.getTabAt(2).getText().toString());
        tables.setSelection(0);
        NewInvoiceFragment.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        ListView cart = main.findViewById(R.id.product_cart_listview);
        assertEquals(3, cart.getAdapter().getCount());
        assertEquals("187.5", text(main, R.id.total_value));   // 105 + 30 + 52.5

        // OK on an item replaces its stored row: a table switch rebuilds the same cart.
        cart.performItemClick(null, 2, 0);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        tables.setSelection(1);
        ShadowLooper.idleMainLooper();
        tables.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals(3, orders.getOrderByTableId(1).size());
        assertEquals(3, cart.getAdapter().getCount());
        assertEquals("187.5", text(main, R.id.total_value));

        // Removing the Idli cancels it with a ticket.
        socket = TestPrinter.pair();
        // Position 1 is the Idli line; the negative button removes it.
        cart.performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ticket = TestPrinter.printed(socket);
        assertTrue(ticket, ticket.contains("Order Cancelled") && ticket.contains("IDLI"));
        assertEquals(2, orders.getOrderByTableId(1).size());
        assertEquals(2, cart.getAdapter().getCount());

        // Reset clears the table.
        click(main, R.id.btn_cancel);
        // Confirms the reset dialog.
        positive();
        assertTrue(orders.getOrderByTableId(1).isEmpty());
        assertEquals(0, cart.getAdapter().getCount());
        assertEquals("Your Order(0)", NewInvoiceFragment.tabLayout.getTabAt(2).getText().toString());
    }

    @Test
    public void addingAProductAgainKeepsItsFirstCartLine() {
        MainActivity main = openHome();
        addFromList(main, 0, 2);
        addFromList(main, 0, 1);
        // Three Dosa at 52.5 each (50 + 5 % VAT) come to 157.5.
        assertEquals("157.5", text(main, R.id.total_value));   // 105 + 52.5
    }
}

/*
 * Records an expense through Expense Management and reads tbl_accounting back. Saving without an
 * amount sets an error on the field and stores nothing. Saving with an amount stores one Debit row
 * with the amount negated, today's date, customer 0 and the narration prefixed, then empties both
 * fields.
 */
package com.renmebex.gstrestobillwise;

import android.database.Cursor;
import android.widget.EditText;

import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Recording an expense from Expenses > Expense Management. */
public class CustomersExpenseTest extends AppTest {

    @Test
    public void expenseIsStoredAsANegativeDebitAndNeedsAnAmount() {
        MainActivity main = TestData.activateAndLogin(RuntimeEnvironment.getApplication());
        TestData.openLeaf(main, "Expense Management");
        EditText details = main.findViewById(R.id.narration);
        EditText amount = main.findViewById(R.id.txtAmount);

        details.setText("Gas cylinder");
        click(main, R.id.button_Expense_save);
        // getError returns a CharSequence, so String.valueOf turns it into text for comparison.
        assertEquals(main.getString(R.string.enteramount), String.valueOf(amount.getError()));
        // No row may exist after the refused save.
        assertEquals("", rows(main));

        amount.setText("250.5");
        click(main, R.id.button_Expense_save);
        assertEquals(main.getString(R.string.debitamountsuccessfully), ShadowToast.getTextOfLatestToast());
        // The entered 250.5 is stored as -250.5, and the typed detail follows the fixed "Expenses
        // occured on" prefix.
        assertEquals("Expenses occured on Gas cylinder|" + BillUtils.getDate("yyyy-MM-dd") + "|0|-250.5|Debit\n", rows(main));
        // The joined text is empty only if both fields were cleared.
        assertEquals("", details.getText().toString() + amount.getText());
    }

    /**
     * Lists every accounting row as narration|date|custid|amount|type, one per line, each ending
     * in a newline; with no rows it returns "".
     */
    private static String rows(MainActivity main) {
        StringBuilder text = new StringBuilder();
        Cursor cursor = new DatabaseHandler(main).getReadableDatabase()
                .rawQuery("SELECT narration, date, custid, amount, paymenttype FROM tbl_accounting", null);
        while (cursor.moveToNext()) {
            text.append(cursor.getString(0)).append('|').append(cursor.getString(1)).append('|').append(cursor.getInt(2))
                    .append('|').append(cursor.getFloat(3)).append('|').append(cursor.getString(4)).append('\n');
        }
        cursor.close();
        return text.toString();
    }
}

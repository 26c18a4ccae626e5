/*
 * Exercises the Add, Edit and Delete Customer leaves end to end. Each test logs in and may seed
 * customers through CustomerDAO. It then fills or taps the on-screen form or list and checks
 * toasts, field errors and stored rows. Several checks rely on the seeded walk-in customer, found
 * by mobile 0000000000 and shown as the first list row. customer and clickRow are package-visible
 * so that other customer tests reuse them, and find walks the view tree to reach menu items by
 * title.
 */
package com.renmebex.gstrestobillwise;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Customer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Adding, editing and deleting customers from the Customers menu. */
public class CustomersTest extends AppTest {

    @Test
    public void addCustomerStoresTheFormWithTheCheckedGender() {
        MainActivity main = TestData.activateAndLogin(RuntimeEnvironment.getApplication());
        TestData.openLeaf(main, "Add Customer");
        type(main, R.id.txtcustomfName, "Ravi");
        type(main, R.id.txtcustomlName, "Kumar");
        type(main, R.id.txtcustomerEmailId, "ravi@mail.test");
        type(main, R.id.txtcustomerContactNo, "9123456780");
        type(main, R.id.txtcustomerCity, "Pune");
        ((RadioButton) main.findViewById(R.id.radioButtonFemale)).performClick();
        click(main, R.id.button_custom_save);

        assertEquals(main.getString(R.string.account_create_successfully), ShadowToast.getTextOfLatestToast());
        Customer stored = CustomerDAO.open(main).getCustomerByMobile("9123456780");
        assertEquals("Ravi Kumar Female Pune ravi@mail.test", stored.getFname() + " " + stored.getLname() + " "
                + stored.getGender() + " " + stored.getCity() + " " + stored.getEmail());
        // A successful save clears the form, so the first-name field reads empty afterwards.
        assertEquals("", ((EditText) main.findViewById(R.id.txtcustomfName)).getText().toString());
    }

    @Test
    public void addCustomerRefusesBlankNamesAndBadOrUsedMobiles() {
        MainActivity main = TestData.activateAndLogin(RuntimeEnvironment.getApplication());
        TestData.openLeaf(main, "Add Customer");
        EditText first = main.findViewById(R.id.txtcustomfName);
        EditText last = main.findViewById(R.id.txtcustomlName);
        EditText mobile = main.findViewById(R.id.txtcustomerContactNo);

        type(main, R.id.txtcustomerContactNo, "9123456780");
        click(main, R.id.button_custom_save);
        // Errors come one at a time in field order. The blank first name is reported while the
        // last name is also blank, and the last name's error appears only after a first name is
        // typed.
        assertEquals(main.getString(R.string.cant_be_blank), String.valueOf(first.getError()));
        type(main, R.id.txtcustomfName, "Ravi");
        click(main, R.id.button_custom_save);
        assertEquals(main.getString(R.string.cant_be_blank), String.valueOf(last.getError()));
        type(main, R.id.txtcustomlName, "Kumar");
        // Nine digits are rejected as invalid. The ten-digit walk-in number passes the format
        // check but is refused as already used, and that refusal clears the mobile field.
        type(main, R.id.txtcustomerContactNo, "912345678");
        click(main, R.id.button_custom_save);
        assertEquals(main.getString(R.string.invalid_field), String.valueOf(mobile.getError()));
        type(main, R.id.txtcustomerContactNo, "0000000000");
        click(main, R.id.button_custom_save);
        assertEquals(main.getString(R.string.mobile_number_already_exists), String.valueOf(mobile.getError()));
        assertEquals("", mobile.getText().toString());

        // A count of one means only the walk-in row exists, so none of the four attempts stored
        // anything, and the typed first name stays in the form.
        assertEquals(1, CustomerDAO.open(main).getCountOfCustomer(""));
        assertEquals("Ravi", first.getText().toString());
    }

    @Test
    public void editCustomerUpdatesByMobileButNotTheWalkInCustomer() {
        MainActivity main = TestData.activateAndLogin(RuntimeEnvironment.getApplication());
        CustomerDAO.open(main).addCustomer(customer("Ravi", "Kumar", "9123456780"));
        TestData.openLeaf(main, "Edit Customer");
        ListView list = main.findViewById(R.id.listviewforcustomer);

        // Row 0 is the walk-in customer, which the screen refuses to open; row 1 is Ravi.
        clickRow(list, 0);
        assertEquals("You cannot edit this customer data", ShadowToast.getTextOfLatestToast());
        clickRow(list, 1);
        View form = content(main).getView();
        assertEquals("9123456780", text(form, R.id.txtcustomerContactNo));
        // The customer helper stores everyone as Male, so the form must pre-check that radio
        // button.
        assertEquals(R.id.radioButtonMale, ((RadioGroup) form.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
        ((EditText) form.findViewById(R.id.txtcustomfName)).setText("Ravindra");
        form.findViewById(R.id.radioButtonOther).performClick();
        form.findViewById(R.id.button_custom_save).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(main.getString(R.string.account_update_successfully), ShadowToast.getTextOfLatestToast());
        Customer stored = CustomerDAO.open(main).getCustomerByMobile("9123456780");
        assertEquals("Ravindra Other", stored.getFname() + " " + stored.getGender());

        ((EditText) form.findViewById(R.id.txtcustomlName)).setText(" ");
        form.findViewById(R.id.button_custom_save).performClick();
        assertEquals(main.getString(R.string.invalid_field), String.valueOf(((EditText) form.findViewById(R.id.txtcustomlName)).getError()));
        assertEquals("Kumar", CustomerDAO.open(main).getCustomerByMobile("9123456780").getLname());
    }

    @Test
    public void deleteCustomerRemovesTheSelectedRowsButSelectAllKeepsTheWalkIn() {
        MainActivity main = TestData.activateAndLogin(RuntimeEnvironment.getApplication());
        CustomerDAO.open(main).addCustomer(customer("Ravi", "Kumar", "9123456780"));
        CustomerDAO.open(main).addCustomer(customer("Meena", "Iyer", "9123456781"));
        CustomerDAO.open(main).addCustomer(customer("Arun", "Das", "9123456782"));
        TestData.openLeaf(main, "Delete Customer");
        ListView list = main.findViewById(R.id.listviewfordeletecustomer);

        // Rows 1 and 3 are Ravi and Arun, skipping the walk-in at row 0 and Meena at row 2. Idling
        // lets the checked state take effect before the Delete item is looked up.
        list.setItemChecked(1, true);
        list.setItemChecked(3, true);
        ShadowLooper.idleMainLooper();
        clickMenuItem(main, "Delete");
        positive();

        assertNull(CustomerDAO.open(main).getCustomerByMobile("9123456780"));
        assertNull(CustomerDAO.open(main).getCustomerByMobile("9123456782"));
        assertEquals("Meena", CustomerDAO.open(main).getCustomerByMobile("9123456781").getFname());
        // The list reloads after the delete, down to the walk-in and Meena.
        assertEquals(2, list.getAdapter().getCount());

        list.setItemChecked(1, true);
        ShadowLooper.idleMainLooper();
        // Select All checks every row, yet only Meena goes and the walk-in survives.
        clickMenuItem(main, "Select All");
        clickMenuItem(main, "Delete");
        positive();
        assertNull(CustomerDAO.open(main).getCustomerByMobile("9123456781"));
        assertEquals("Walkin", CustomerDAO.open(main).getCustomerByMobile("0000000000").getFname());
    }

    /**
     * Sets every other text field to "" rather than leaving it null, with gender fixed to Male.
     * Callers supply only the names and the mobile, which these tests use as the lookup key.
     */
    static Customer customer(String first, String last, String mobile) {
        Customer customer = new Customer();
        customer.setFname(first);
        customer.setLname(last);
        customer.setGender("Male");
        customer.setEmail("");
        customer.setContactNum(mobile);
        customer.setAdd1("");
        customer.setAdd2("");
        customer.setCity("");
        customer.setPincode("");
        return customer;
    }

    static void clickRow(ListView list, int position) {
        // Builds the row view from the adapter and passes the position as both position and id. It
        // then idles so that any screen change the click posts is done before the caller reads the
        // screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the visible view showing that title, as a tap on an action-mode menu item. */
    private static void clickMenuItem(MainActivity main, String title) {
        // The whole decor view is searched so that views outside the content area, such as the
        // action bar, are included.
        View item = find(main.getWindow().getDecorView(), title);
        if (item == null) {
            throw new AssertionError("no menu item " + title);
        }
        item.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        // Works depth first, checking each node before its children, and the first match wins.
        // Only shown TextViews whose text equals the title exactly count, compared as a
        // CharSequence, and null comes back when nothing matches.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

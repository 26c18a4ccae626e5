/*
 * Tests the employee master leaves. It covers editing an employee through
 * EditSingleEmployeeFragment, the checks that refuse a bad edit, and deleting employees from a
 * list that can be filtered by level. addUser stores a user straight through UserDAO with the
 * password "pw". Other tests reuse it to put employees under a level or to log in as them.
 */
package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Fragments.EditSingleEmployeeFragment;
import com.renmebex.gstrestobillwise.Fragments.NewInvoiceFragment;
import com.renmebex.gstrestobillwise.dbmodel.LevelDAO;
import com.renmebex.gstrestobillwise.dbmodel.UserDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Levelcategory;
import com.renmebex.gstrestobillwise.pojo.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.renmebex.gstrestobillwise.MastersCategoryTest.open;
import static com.renmebex.gstrestobillwise.MastersCategoryTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Employees from the "Edit Employee" and "Delete Employee" leaves. */
public class MastersStaffTest extends AppTest {

    @Test
    public void editingTheLoggedInEmployeeUpdatesUserAndLoginThenOpensInvoice() {
        MainActivity main = open("Edit Employee");
        // Row 0 is the logged-in admin, so the save below also touches the session's cached name.
        pick((ListView) main.findViewById(R.id.listViewemp), 0);
        assertTrue(content(main) instanceof EditSingleEmployeeFragment);
        assertEquals(TestData.ADMIN, text(main, R.id.txtempusername));
        type(main, R.id.txtempfirstname, "Asha Devi");
        type(main, R.id.txtempage, "41");
        click(main, R.id.buttonempsave);

        assertEquals("Employee updated successfully. User name: admin", ShadowToast.getTextOfLatestToast());
        User admin = UserDAO.open(main).getUser(TestData.ADMIN);
        assertEquals("Asha Devi 41", admin.getFirstName() + " " + admin.getAge());
        // Saving the logged-in user writes the new first name into the "loginCredentials"
        // preferences under "User_First_name" as well as into the users table.
        assertEquals("Asha Devi", main.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("User_First_name", null));
        // After a successful save the screen moves to the invoice fragment, whose arguments carry
        // INVOICE_REQUEST_CODE under CALL_FROM_FRAGMENT.
        Fragment invoice = content(main);
        assertTrue(invoice instanceof NewInvoiceFragment);
        assertEquals(MainActivity.INVOICE_REQUEST_CODE, invoice.getArguments().getInt(MainActivity.CALL_FROM_FRAGMENT));
    }

    @Test
    public void emptyFieldsMismatchedPasswordAndTakenUsernameAreRefused() {
        MainActivity main = TestData.activateAndLogin(org.robolectric.RuntimeEnvironment.getApplication());
        addUser(main, "ravi", 1);
        TestData.openLeaf(main, "Edit Employee");
        // Row 1 is ravi, added with level 1 just above.
        pick((ListView) main.findViewById(R.id.listViewemp), 1);
        type(main, R.id.txtemplastname, "");
        click(main, R.id.buttonempsave);
        assertEquals("Please provide all values", ShadowToast.getTextOfLatestToast());
        type(main, R.id.txtemplastname, "Kumar");
        type(main, R.id.txtempconfirmpassword, "other");
        click(main, R.id.buttonempsave);
        // The refusals are checked in turn: a blank last name, then a confirm password other than
        // "pw", then the admin's user name.
        assertEquals("Password and confirm password do not match. Please enter the correct password.", ShadowToast.getTextOfLatestToast());
        type(main, R.id.txtempconfirmpassword, "pw");
        type(main, R.id.txtempusername, TestData.ADMIN);
        click(main, R.id.buttonempsave);
        assertEquals("Selected user already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(content(main) instanceof EditSingleEmployeeFragment);
        // User id 2 is ravi, the first user after the admin, and none of the refused saves renamed
        // it.
        assertEquals("ravi", UserDAO.open(main).getUser(2).getUserName());
    }

    @Test
    public void deletingEmployeesKeepsTheLoggedInUserAndTheLevelFilterInStep() {
        MainActivity main = TestData.activateAndLogin(org.robolectric.RuntimeEnvironment.getApplication());
        addUser(main, "ravi", 1);
        addUser(main, "sita", 1);
        Levelcategory level = new Levelcategory();
        level.setLevelCategoryName("Waiter");
        level.setIsActive("Yes");
        int waiter = LevelDAO.open(main).createlevel(level).intValue();
        addUser(main, "meena", waiter);
        addUser(main, "john", waiter);
        TestData.openLeaf(main, "Delete Employee");
        ListView list = main.findViewById(R.id.listView);
        // Rows 0 to 2 are admin, ravi and sita. The admin row is refused as the logged-in user,
        // while the other two are deleted.
        delete(list, 0, 1, 2);
        assertEquals("You cannot delete the user who is currently logged in", ShadowToast.getTextOfLatestToast());
        assertNotNull(UserDAO.open(main).getUser(TestData.ADMIN));
        assertNull(UserDAO.open(main).getUser("ravi"));
        assertNull(UserDAO.open(main).getUser("sita"));

        // Under the Waiter filter john goes; picking the level again still shows meena.
        Spinner levels = main.findViewById(R.id.spinner1);
        // Filter position 1 is the Waiter level, which lists meena at row 0 and john at row 1.
        levels.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("john", ((User) list.getAdapter().getItem(1)).getUserName());
        delete(list, 1);
        // Switching the filter away and back reloads the Waiter list, which must then hold meena
        // alone.
        levels.setSelection(0);
        ShadowLooper.idleMainLooper();
        levels.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("meena", ((User) list.getAdapter().getItem(0)).getUserName());
        assertNull(UserDAO.open(main).getUser("john"));
    }

    /** An employee of that level, stored as the app stores users. */
    static void addUser(MainActivity main, String userName, int level) {
        // The first name equals the user name, with last name "Kumar", age "30" and password "pw",
        // the password that TestData.login uses for these users.
        User user = new User();
        user.setFirstName(userName);
        user.setLastName("Kumar");
        user.setAge("30");
        user.setLevelCategory(level);
        user.setUserName(userName);
        user.setUserPassword("pw");
        UserDAO.open(main).addUser(user);
    }
}

/*
 * Tests app start-up. With nothing stored, the registration screen appears with two tabs. With an
 * activation and a stored login, MainActivity opens directly on Create Invoice, shows the expected
 * menu leaves, and logging out returns to LoginActivity after removing the stored user name.
 */
package com.renmebex.gstrestobillwise;

import android.app.Activity;
import android.content.Context;
import android.widget.ExpandableListView;

import com.google.android.material.tabs.TabLayout;
import com.renmebex.gstrestobillwise.Fragments.NewInvoiceFragment;
import com.renmebex.gstrestobillwise.Screens.LoginPageActivity;
import com.renmebex.gstrestobillwise.SignUp.LoginActivity;
import com.renmebex.gstrestobillwise.menu.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void freshInstallShowsRegistrationWithTwoTabs() throws Exception {
        // A fresh install opens LoginPageActivity, whose tab layout is read through a static
        // field.
        Activity screen = AppStart.launch(RuntimeEnvironment.getApplication());
        assertTrue(screen instanceof LoginPageActivity);
        TabLayout tabs = LoginPageActivity.tabLayout;
        assertEquals(2, tabs.getTabCount());
        // The second tab holds the registration form, whose visible texts include "Register New".
        tabs.getTabAt(1).select();
        List<String> texts = AppStart.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Register New"));
    }

    @Test
    public void storedLoginOpensMainWithPermittedLeavesAndLogoutLeadsToLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestData.activate(context, "2099-12-31 00:00:00");
        // The saved user name and permitted screens let start-up skip the login form. commit
        // writes them before the launch reads them.
        context.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).edit()
                .putString("User_Name", "admin")
                .putString("User_permitted_screens", "Create Invoice,Dashboard").commit();

        MainActivity main = (MainActivity) AppStart.launch(context);
        // Create Invoice is the screen shown first.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof NewInvoiceFragment);
        assertEquals(context.getString(R.string.create_invoice), MainActivity.toolbar.getTitle().toString());

        ExpandableListView menu = main.findViewById(R.id.menu_list);
        // Four leaves are expected in this order.
        assertEquals(java.util.Arrays.asList("Create Invoice", "Settle Customer Payment", "User Permission", "Dashboard"),
                TestData.leaves(main));

        // The last group is Logout. It is clicked as a group, through its flat position.
        int logout = menu.getExpandableListAdapter().getGroupCount() - 1;
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(logout)), logout);
        // Logging out starts LoginActivity and removes the stored user name.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(context.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).contains("User_Name"));
    }
}

/*
 * Sets up test state by writing a fully activated company and then driving the real login.
 * activate writes the company row, the twelve settings properties, an admin user and the
 * activation keys in shared preferences. login passes LoginActivity's sign-in intent to a new
 * MainActivity. leaves and openLeaf walk MainActivity's expandable menu by leaf name. activate
 * must run before login, because login needs the admin user that it stores.
 */
package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.renmebex.gstrestobillwise.SignUp.LoginActivity;
import com.renmebex.gstrestobillwise.dbmodel.CompanyDAO;
import com.renmebex.gstrestobillwise.dbmodel.SettingDAO;
import com.renmebex.gstrestobillwise.dbmodel.UserDAO;
import com.renmebex.gstrestobillwise.menu.BaseItem;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Company;
import com.renmebex.gstrestobillwise.pojo.Setting;
import com.renmebex.gstrestobillwise.pojo.User;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test set-up only: stores what a successful activation stores (AlreadyRegisterFragment's
 * success branch), since the licence server's stand-in refuses every activation.
 */
public final class TestData {
    public static final String ADMIN = "admin";
    public static final String ADMIN_PASSWORD = "secret";

    private TestData() {
    }

    /** Company 7 activated with the given expiry date (yyyy-MM-dd HH:mm:ss). */
    public static void activate(Context context, String expiryDate) {
        Company company = new Company();
        // Cuid 7 is the id the tests pass to getCompanyInfo, and the id saved in preferences
        // below.
        company.setCuid("7");
        company.setActivationkey("12345");
        company.setName("Asha");
        company.setLname("Rao");
        company.setCompanyname("Spice Hall");
        company.setCompanyadd1("1 Main Road");
        company.setCompanymobile("9876543210");
        company.setCompanyemail("owner@spicehall.test");
        company.setCompanyusername(ADMIN);
        company.setCompanyfax("");
        company.setCompanyurl("");
        company.setCompanyvat("");
        company.setCompanypan("");
        company.setCompanygst("29ABCDE1234F1Z5");
        company.setStatus(1);
        company.setExpiryDate(expiryDate);
        company.setRegisterDate(BillUtils.getDate("yyyy-MM-dd HH:mm:ss"));
        // The company row is written with the update call, not an insert.
        CompanyDAO.open(context).updateCompanyInfo(company);

        // Values pair with property names by index. The loop runs over values, so the names array
        // needs at least twelve entries.
        String[] names = context.getResources().getStringArray(R.array.arr_property_names);
        String[] values = {"7", "Spice Hall", "1 Main Road", "9876543210", "owner@spicehall.test", "", "", "", "",
                "29ABCDE1234F1Z5", "Thank You..", "companylogo.jpg"};
        for (int i = 0; i < values.length; i++) {
            Setting setting = new Setting();
            setting.setPropertyname(names[i]);
            setting.setPropertyvalue(values[i]);
            // Every property starts with no display position and order 0, so the header and the
            // footer start out empty.
            setting.setDisplayposition("No Display");
            setting.setDisplayorder("0");
            SettingDAO.open(context).insertSettingsRecords(setting);
        }

        User user = new User();
        user.setFirstName("Asha");
        user.setLastName("Rao");
        // Level category 1 is the level given to the admin user that logs in.
        user.setLevelCategory(1);
        user.setAge("");
        user.setUserName(ADMIN);
        user.setUserPassword(ADMIN_PASSWORD);
        UserDAO.open(context).addUser(user);

        // These two preference keys hold the activation, keyed exactly as the app reads them.
        // commit writes them at once.
        context.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).edit()
                .putString("Activiation_Key", "12345").putString("Cuid", "7").commit();
    }

    /** Activated for a year, then logged in as the admin through LoginActivity. */
    public static MainActivity activateAndLogin(Context context) {
        // The expiry is fixed far ahead so the activation does not depend on the day the tests
        // run.
        activate(context, "2099-12-31 00:00:00");
        return login(ADMIN, ADMIN_PASSWORD);
    }

    /** Logs in through LoginActivity and starts the MainActivity it opens. */
    public static MainActivity login(String userName, String password) {
        // setup runs the activity through create, start and resume, so its views and click
        // handlers are ready.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(userName);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        // The intent LoginActivity fires on a successful sign-in starts MainActivity, so any
        // extras it carries reach the main screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling runs the work MainActivity posted while starting, such as building its first
        // screen.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The names of the menu leaves MainActivity shows, in order. */
    public static java.util.List<String> leaves(MainActivity main) {
        ExpandableListAdapter adapter = ((ExpandableListView) main.findViewById(R.id.menu_list)).getExpandableListAdapter();
        java.util.List<String> names = new java.util.ArrayList<>();
        // The adapter is read, not the list's views, so leaves of collapsed groups are counted
        // too.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                names.add(((BaseItem) adapter.getChild(g, c)).getName());
            }
        }
        return names;
    }

    /** Clicks the menu leaf of that name as a user would, and lets the screen it opens start. */
    public static void openLeaf(MainActivity main, String name) {
        ExpandableListView menu = main.findViewById(R.id.menu_list);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((BaseItem) adapter.getChild(g, c)).getName().equals(name)) {
                    // The group is expanded first because a child has a flat list position only
                    // while its group is open.
                    menu.expandGroup(g);
                    int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // The item id passed is the child's index. The looper is idled so the fragment
                    // swap the click posts completes before the caller looks at the screen.
                    menu.performItemClick(null, flat, c);
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        // The error message lists the leaves that do exist, so a renamed or hidden leaf is easy to
        // find.
        throw new AssertionError("no menu leaf " + name + " in " + leaves(main));
    }
}

package com.renmebex.gstrestobillwise;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import com.renmebex.gstrestobillwise.Screens.LoginPageActivity;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends RegistrationServer {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void registeringSendsTheFormAndKeepsTheCompany() throws Exception {
        LoginPageActivity page = openTab(1);
        fillRegistration(page);
        type(page, R.id.txtcmpaddress, "1 Main Road");
        type(page, R.id.txtcmpgst, "29ABCDE1234F1Z5");
        page.findViewById(R.id.btn_newregistration).performClick();
        waitFor(() -> answer() != null);

        Map<String, String> sent = standIn.registrations().get(0);
        assertEquals("Spice Hall", sent.get("companyname"));
        assertEquals("1 Main Road", sent.get("add1"));
        assertEquals("Asha Rao asha owner@spicehall.test 9876543210 29ABCDE1234F1Z5",
                sent.get("name") + " " + sent.get("lname") + " " + sent.get("username") + " " + sent.get("email")
                        + " " + sent.get("mobile") + " " + sent.get("gst"));
        // apptype carries the app's own name, taken from resources.
        assertEquals(context.getString(R.string.app_name), sent.get("apptype"));
        assertEquals(context.getString(R.string.successfullyregister), shadowOf(answer()).getTitle());
        // Once the server accepts it, the company is stored locally with cuid 1 and the fields
        // that were sent.
        assertEquals("[1, Spice Hall, 1 Main Road, asha, owner@spicehall.test, 9876543210, 29ABCDE1234F1Z5]",
                companies("cuid, companyname, add1, username, email, mobile, gst"));
        // The form is cleared after a successful registration.
        assertEquals("", ((EditText) page.findViewById(R.id.txtcmpcompanyname)).getText().toString());
    }

    @Test
    public void registrationFieldChecksAndTheServersRefusal() throws Exception {
        LoginPageActivity page = openTab(1);
        int[] fields = {R.id.txtcmpcompanyname, R.id.txtcmpname, R.id.txtcmplname, R.id.txtcmpmobile, R.id.txtcmpemail};
        // Each case pairs with the field of the same index: the text typed into it and the error
        // it must show, e.g. a last name containing a digit gets the blank-name message.
        String[][] cases = {{"", "Restaurant name can not be blank"}, {"", "First name can not be blank"},
                {"R4o", "Last name can not be blank"}, {"98765 4321", "Invalid Mobile number"},
                {"owner@spicehall", "Invalid Email Address"}};
        for (int i = 0; i < fields.length; i++) {
            // Refilling the form first restores the field that the previous case broke.
            fillRegistration(page);
            EditText field = page.findViewById(fields[i]);
            field.setText(cases[i][0]);
            page.findViewById(R.id.btn_newregistration).performClick();
            assertEquals(cases[i][1], String.valueOf(field.getError()));
        }
        // No dialog at all means no progress dialog was opened, so no call reached the server.
        assertNull("nothing was sent", ShadowDialog.getLatestDialog());

        standIn.register(Map.of("username", "asha", "email", "other@spicehall.test"));
        fillRegistration(page);
        page.findViewById(R.id.btn_newregistration).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The username asha is already registered.", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", companies("cuid"));
    }

    @Test
    public void activationIsRefusedAndNothingIsStored() throws Exception {
        LoginPageActivity page = openTab(0);
        // An empty activation form is refused before any call is made.
        page.findViewById(R.id.btn_confirmregistraion).performClick();
        assertEquals(context.getString(R.string.please_provide_all_value), ShadowToast.getTextOfLatestToast());

        assertActivationRefused(page, "asha");
        // Confirming the refusal switches the screen to tab 1.
        answer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, LoginPageActivity.tabLayout.getSelectedTabPosition());

        // No Cuid preference is written, and launching again still lands on the registration
        // screen.
        assertEquals("", context.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("Cuid", ""));
        assertEquals("[]", companies("cuid"));
        assertTrue(AppStart.launch(context) instanceof LoginPageActivity);
    }

    @Test
    public void answersAfterARotationAreDropped() throws Exception {
        LoginPageActivity page = openTab(0);
        CountDownLatch release = new CountDownLatch(1);
        // The forgot-password call comes first, then registration, each held until after a
        // rotation.
        AppConfig.URL_FORGOTPASSWORD = heldAnswer("{\"error\":true,\"error_msg\":\"Refused\"}", release);
        page.findViewById(R.id.txtForgotPassword).performClick();
        RegistrationLoginTest.forgotPasswordEmail().setText("owner@spicehall.test");
        clickInDialog(R.id.btn_submit);
        answerAfterRotation(page, release);

        // openTab launches a new screen for the second half, on the registration tab.
        page = openTab(1);
        release = new CountDownLatch(1);
        AppConfig.URL_REGISTER = heldAnswer("{\"error\":false,\"id\":\"1\"}", release);
        fillRegistration(page);
        page.findViewById(R.id.btn_newregistration).performClick();
        answerAfterRotation(page, release);
        // This is checked once at the end: a late answer from either half would have left a dialog
        // here.
        assertNull(answer());
    }

    /** The registration screen of a fresh install, on the given tab. */
    static LoginPageActivity openTab(int tab) throws Exception {
        // The tab layout is reached through a static field of LoginPageActivity, and idling lets
        // the tab change take effect before the screen is used.
        LoginPageActivity page = (LoginPageActivity) AppStart.launch(RuntimeEnvironment.getApplication());
        LoginPageActivity.tabLayout.getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * Fills a valid registration form and leaves the address and GST fields as they were.
     */
    private static void fillRegistration(Activity page) {
        type(page, R.id.txtcmpcompanyname, "Spice Hall");
        type(page, R.id.txtcmpname, "Asha");
        type(page, R.id.txtcmplname, "Rao");
        type(page, R.id.txtcmpmobile, "9876543210");
        type(page, R.id.txtcmpemail, "owner@spicehall.test");
        type(page, R.id.txtcmpusername, "asha");
    }

    /** The given columns of every row of tbl_company_info. */
    private String companies(String columns) {
        java.util.List<String> values = new java.util.ArrayList<>();
        // Every column of every row is read as a string and flattened row by row into one list, so
        // "[]" means no company row.
        try (Cursor cursor = new DatabaseHandler(context).getReadableDatabase()
                .rawQuery("SELECT " + columns + " FROM tbl_company_info", null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    values.add(cursor.getString(i));
                }
            }
        }
        return values.toString();
    }
}

package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.renmebex.gstrestobillwise.Screens.LoginPageActivity;
import com.renmebex.gstrestobillwise.SignUp.LoginActivity;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.menu.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationLoginTest extends RegistrationServer {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * These are the preferences the app writes on login, and the tests read the user name and the
     * screen lists from them.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);

    @Test
    public void loginStoresTheUserAndItsScreensAndOpensMain() throws Exception {
        // An expiry far in the future keeps the licence valid, so AppStart opens the login screen.
        TestData.activate(context, "2099-12-31 00:00:00");
        LoginActivity login = (LoginActivity) AppStart.launch(context);
        type(login, R.id.email, TestData.ADMIN);
        type(login, R.id.password, TestData.ADMIN_PASSWORD);
        login.findViewById(R.id.email_sign_in_button).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(TestData.ADMIN, prefs.getString("User_Name", ""));
        // The permitted screens are stored as one comma-joined string; split back, they must equal
        // every name in activities_names, in order.
        List<String> permitted = Arrays.asList(prefs.getString("User_permitted_screens", "").split(","));
        assertEquals(Arrays.asList(context.getResources().getStringArray(R.array.activities_names)), permitted);
        // The key must exist and be empty, because the default of null makes a missing key fail
        // the check.
        assertEquals("", prefs.getString("User_non_spermitted_screens", null));
    }

    @Test
    public void wrongCredentialsAreRefused() throws Exception {
        TestData.activate(context, "2099-12-31 00:00:00");
        LoginActivity login = (LoginActivity) AppStart.launch(context);
        type(login, R.id.email, TestData.ADMIN);
        type(login, R.id.password, "Secret");
        login.findViewById(R.id.email_sign_in_button).performClick();

        assertEquals("Wrong Credentials", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login writes no user name.
        assertFalse(prefs.contains("User_Name"));
    }

    @Test
    public void forgotPasswordFromLoginFlagsABadEmailAndShowsTheAnswer() throws Exception {
        standIn.register(Map.of("username", "asha", "email", "owner@spicehall.test"));
        TestData.activate(context, "2099-12-31 00:00:00");
        LoginActivity login = (LoginActivity) AppStart.launch(context);
        login.findViewById(R.id.txtForgotPassword).performClick();
        EditText email = forgotPasswordEmail();

        // This malformed address is flagged on the field itself, before any call is made.
        email.setText("owner@spicehall");
        clickInDialog(R.id.btn_submit);
        assertEquals("Invalid Email Address", String.valueOf(email.getError()));

        email.setText("owner@spicehall.test");
        clickInDialog(R.id.btn_submit);
        // Volley posts the answer on the main looper, so waitFor idles it until an answer dialog
        // other than the progress dialog appears.
        waitFor(() -> answer() != null);
        assertEquals("Please check your mail id to get your password", shadowOf(answer()).getMessage().toString());
    }

    @Test
    public void forgotPasswordFromActivationShowsTheRefusal() throws Exception {
        LoginPageActivity page = RegistrationTest.openTab(0);
        page.findViewById(R.id.txtForgotPassword).performClick();
        EditText email = forgotPasswordEmail();

        email.setText("owner@spicehall");
        clickInDialog(R.id.btn_submit);
        assertEquals("Invalid Email Address", String.valueOf(email.getError()));

        email.setText("owner@spicehall.test");
        clickInDialog(R.id.btn_submit);
        waitFor(() -> answer() != null);
        assertEquals("Error", shadowOf(answer()).getTitle());
        assertEquals("No registration is held for the email id owner@spicehall.test.", shadowOf(answer()).getMessage().toString());
    }

    @Test
    public void aForgotPasswordAnswerAfterARotationIsDropped() throws Exception {
        TestData.activate(context, "2099-12-31 00:00:00");
        LoginActivity login = (LoginActivity) AppStart.launch(context);
        CountDownLatch release = new CountDownLatch(1);
        // The held server answers success only after the login screen is rebuilt, and no answer
        // dialog may appear.
        AppConfig.URL_FORGOTPASSWORD = heldAnswer("{\"error\":false}", release);
        login.findViewById(R.id.txtForgotPassword).performClick();
        forgotPasswordEmail().setText("owner@spicehall.test");
        clickInDialog(R.id.btn_submit);
        answerAfterRotation(login, release);
        assertNull(answer());
    }

    /**
     * Idles the looper so the forgot-password dialog is shown, then returns its email field;
     * RegistrationTest uses it too.
     */
    static EditText forgotPasswordEmail() {
        ShadowLooper.idleMainLooper();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.txtenteredEmailId);
    }
}

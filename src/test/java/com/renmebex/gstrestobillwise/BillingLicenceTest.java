/*
 * Checks the licence expiry gate on the home screen. A fresh activation and login show no dialog
 * and post no notification. After CompanyDAO stores an expiry that has already passed, a new login
 * shows a dialog that cannot be cancelled; its OK starts UpdateRegisterActivity, and an expiry
 * notification is posted with id 101.
 */
package com.renmebex.gstrestobillwise;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.Screens.UpdateRegisterActivity;
import com.renmebex.gstrestobillwise.dbmodel.CompanyDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Company;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillingLicenceTest extends AppTest {

    @Test
    public void homeScreenBlocksOnlyPastTheStoredExpiry() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        TestData.activateAndLogin(context);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, shadowOf(notifications).size());

        Company company = new Company();
        company.setCuid("7");
        // An expiry that has already passed, so the check counts the licence as expired whenever
        // the test runs.
        company.setExpiryDate("2020-01-01 00:00:00");
        company.setRegisterDate("2019-01-01 00:00:00");
        CompanyDAO.open(context).updateCompanyExpiryDate(company);
        // Logging in again makes the home screen read the newly stored expiry.
        MainActivity main = TestData.login(TestData.ADMIN, TestData.ADMIN_PASSWORD);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // Because the dialog cannot be cancelled, back cannot dismiss it; only OK leaves, and OK
        // leads to re-registration.
        assertFalse(shadowOf(alert).isCancelable());
        String text = ((TextView) alert.findViewById(R.id.notexiststxt)).getText().toString();
        assertTrue(text, text.contains("Which has expired"));
        Button ok = alert.findViewById(R.id.cancelifnotexists);
        assertEquals(context.getString(R.string.btn_ok), ok.getText().toString());
        ok.performClick();
        assertEquals(UpdateRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 101 is the id the expiry notification is posted under.
        Notification notification = shadowOf(notifications).getNotification(101);
        assertEquals("STBillWise Expiry Alert", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your Licence is Expired", shadowOf(notification).getContentText().toString());
    }
}

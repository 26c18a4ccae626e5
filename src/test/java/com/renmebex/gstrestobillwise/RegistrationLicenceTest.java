package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.content.Intent;

import com.renmebex.gstrestobillwise.Screens.UpdateRegisterActivity;
import com.renmebex.gstrestobillwise.dbmodel.CompanyDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationLicenceTest extends RegistrationServer {

    @Test
    public void myLicenseShowsTheExpiryAndItsRenewalIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Calendar in30Days = Calendar.getInstance();
        in30Days.add(Calendar.DAY_OF_MONTH, 30);
        // The expiry is stored as the last second of the day 30 days ahead, and the screen counts
        // exactly 30 days remaining from it.
        String expiry = new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(in30Days.getTime());
        TestData.activate(context, expiry);
        MainActivity main = TestData.login(TestData.ADMIN, TestData.ADMIN_PASSWORD);
        TestData.openLeaf(main, "My License");

        assertEquals("Spice Hall", text(main, R.id.txtCompanyName));
        // The screen shows the same day in dd-MM-yyyy form.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(in30Days.getTime()),
                text(main, R.id.txtExpiryDate));
        assertEquals("You have 30 days remaining Please extend it before expiring",
                text(main, R.id.txtRemainingDays));

        main.findViewById(R.id.txtAlreadyPurchase).performClick();
        Intent renew = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateRegisterActivity.class.getName(), renew.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the renewal screen is built
        // from the captured intent.
        shadowOf(main).clearNextStartedActivities();
        UpdateRegisterActivity update = Robolectric.buildActivity(UpdateRegisterActivity.class, renew).setup().get();
        update.findViewById(R.id.btn_confirmregistraion).performClick();
        // An empty form is refused with a toast before any call is made.
        assertEquals(context.getString(R.string.please_provide_all_value), ShadowToast.getTextOfLatestToast());

        assertActivationRefused(update, TestData.ADMIN);
        // After the refusal, the expiry read back through CompanyDAO is still the one activated
        // above, and the update screen starts nothing.
        assertEquals(expiry, CompanyDAO.open(context).getCompanyInfo(7).getExpiryDate());
        assertNull(shadowOf(update).getNextStartedActivity());
    }
}

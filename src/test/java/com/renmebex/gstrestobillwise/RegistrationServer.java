package com.renmebex.gstrestobillwise;

import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.standin.VendorServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Base of the tests of the server calls: each test gets its own vendor server stand-in. */
public abstract class RegistrationServer extends AppTest {

    protected VendorServerStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        standIn = VendorServerStandIn.start();
        AppConfig.URL_LOGIN = standIn.url("confirmRegistertion.php");
        AppConfig.URL_REGISTER = standIn.url("registerComp.php");
        AppConfig.URL_FORGOTPASSWORD = standIn.url("forgetPass.php");
        AppConfig.URL_GST_TAX = standIn.url("getRestoTaxRates.php");
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /** Idles the main looper, where Volley posts its answers, until done holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the stand-in in time");
            }
            Thread.sleep(20);
        }
    }
}

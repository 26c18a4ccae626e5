package com.renmebex.gstrestobillwise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.standin.VendorServerStandIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests of the server calls: each test gets its own vendor server stand-in. */
public abstract class RegistrationServer extends AppTest {

    protected VendorServerStandIn standIn;
    private HttpServer held;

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
        if (held != null) {
            held.stop(0);
        }
    }

    /** A server in the stand-in's place that answers every call with body once release is let go; its URL. */
    protected String heldAnswer(String body, CountDownLatch release) throws IOException {
        if (held != null) {
            held.stop(0);
        }
        held = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        held.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        held.start();
        return "http://127.0.0.1:" + held.getAddress().getPort() + "/";
    }

    /** Rebuilds the screen, as a rotation does, then lets the held answer go and idles while Volley hands it on. */
    protected static void answerAfterRotation(Activity screen, CountDownLatch release) throws InterruptedException {
        screen.recreate();
        ShadowLooper.idleMainLooper();
        release.countDown();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Asks for activation on the screen as that user, and checks the stand-in's refusal. */
    protected static void assertActivationRefused(Activity screen, String userName) throws InterruptedException {
        type(screen, R.id.txtusername, userName);
        type(screen, R.id.txtEmailid, "owner@spicehall.test");
        type(screen, R.id.txtActivitionkey, "12345");
        screen.findViewById(R.id.btn_confirmregistraion).performClick();
        waitFor(() -> answer() != null);
        assertEquals("Login Error", shadowOf(answer()).getTitle());
        assertEquals("The licence server is not available here: this stand-in activates no licence.",
                shadowOf(answer()).getMessage().toString());
    }

    /** The latest dialog that shows a server's answer (not the progress dialog), or null. */
    protected static AlertDialog answer() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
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

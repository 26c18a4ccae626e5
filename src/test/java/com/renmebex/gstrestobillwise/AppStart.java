package com.renmebex.gstrestobillwise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.standin.VendorServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone launches it: the manifest's launcher activity, its splash delay
 * passed, then prints the screen that shows and its visible texts. Not a test; the README's start
 * command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        VendorServerStandIn standIn = VendorServerStandIn.start();
        AppConfig.URL_LOGIN = standIn.url("confirmRegistertion.php");
        AppConfig.URL_REGISTER = standIn.url("registerComp.php");
        AppConfig.URL_FORGOTPASSWORD = standIn.url("forgetPass.php");
        AppConfig.URL_GST_TAX = standIn.url("getRestoTaxRates.php");
        System.out.println("Vendor server stand-in: " + standIn.url(""));
        Activity screen = launch(RuntimeEnvironment.getApplication());
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        standIn.stop();
    }

    /** Starts the launcher activity, lets its 3 s pass and starts the activity it opens. */
    public static Activity launch(Context context) throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The texts (or hints of empty fields) of the text views shown on the screen, in order. */
    public static java.util.List<String> visibleTexts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, java.util.List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (view instanceof EditText && textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

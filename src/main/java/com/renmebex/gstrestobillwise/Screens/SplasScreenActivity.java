/*
 * Shows a splash screen with the installed version name, then after three seconds picks the next
 * screen from the "loginCredentials" preferences. With both Cuid and User_Name stored it opens
 * MainActivity. With only Cuid it opens LoginActivity, and with no Cuid it opens
 * LoginPageActivity. initview fills the version label in onCreate, before the delayed routing
 * runs.
 */
package com.renmebex.gstrestobillwise.Screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.SignUp.LoginActivity;
import com.renmebex.gstrestobillwise.menu.MainActivity;

public class SplasScreenActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before routing, here 3000 ms.
     */
    private static int SPLASH_TIME_OUT =3000;
    SharedPreferences preferencemanager;
    SharedPreferences.Editor editor;
    TextView txtappversion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splas_screen);
        getSupportActionBar().hide();
        initview();
        // The no-argument Handler uses the main thread's looper, so run() executes on the UI
        // thread after the delay.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                // Choose the next screen from the stored login credentials

                preferencemanager = getSharedPreferences("loginCredentials", MODE_PRIVATE);

                // A missing key returns the "" default, so absent and empty values are treated
                // alike. Example: Cuid "C1" with no User_Name leads to LoginActivity.
                if (!preferencemanager.getString("Cuid", "").equals("")) {
                    if(!preferencemanager.getString("User_Name", "").equals("")) {
                        Intent intent = new Intent(SplasScreenActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Intent intent = new Intent(SplasScreenActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(SplasScreenActivity.this, LoginPageActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Runs on every branch, so the splash never stays in the back stack, including the
                // LoginActivity branch that does not finish itself.
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    private void initview() {
        //////////////////////Get app version//////////////////////
        txtappversion = (TextView)findViewById(R.id.txtappversion);
        PackageManager pm = getPackageManager();
        PackageInfo pi;
        // Version
        try {
            // Looks up this app's own package with flags 0. On NameNotFoundException the label
            // keeps its layout text.
            pi = pm.getPackageInfo(getPackageName(), 0);
            String version = pi.versionName;
            txtappversion.setText("Version "+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

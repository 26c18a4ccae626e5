/*
 * Signs a user in against locally stored users and saves their identity and screen permissions to
 * the "loginCredentials" preferences before opening MainActivity. A forgot-password dialog posts
 * the entered email to a remote endpoint through Volley. onCreate calls initView first, because
 * both click listeners read the views and preferences it assigns. The sign-in handler queries
 * UserDAO and PermissionDAO, splits the permission rows into two comma-separated lists of activity
 * names, commits everything, then starts MainActivity and finishes. forgotPassword shows the
 * shared progress dialog, and both Volley callbacks hide it again.
 */
package com.renmebex.gstrestobillwise.SignUp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.app.AppController;
import com.renmebex.gstrestobillwise.dbmodel.PermissionDAO;
import com.renmebex.gstrestobillwise.dbmodel.UserDAO;
import com.renmebex.gstrestobillwise.helper.SessionManager;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.User;
import com.renmebex.gstrestobillwise.pojo.UserPermission;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    Button email_sign_in_button;
    AutoCompleteTextView email;
    EditText password;
    TextView txtForgotPassword;
    private ProgressDialog pDialog;
    private SessionManager session;
    /**
     * Opened in initView on the "loginCredentials" file; editor is taken from it fresh on each
     * successful sign-in.
     */
    SharedPreferences preferencemanager;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before the listeners below are attached, since they use the buttons, text
        // fields and preferencemanager it sets.
        initView();
        email_sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username and password are passed exactly as typed, without trimming; a null
                // result means no matching user and leads to the "Wrong Credentials" toast.
                User user = UserDAO.open(LoginActivity.this).getUserbyUnamePass(email.getText().toString(), password.getText().toString());
                if (user != null) {


                    StringBuffer PermittedL1StringBuffer = new StringBuffer();
                    StringBuffer N_Permitted_L1StringBuffer = new StringBuffer();
                    // Each permission row for the user's level category lands in exactly one of
                    // the two buffers, depending on its selected flag.
                    List<UserPermission> permission = PermissionDAO.open(LoginActivity.this).getLevelsPermission(user.getLevelCategory());
                    for (UserPermission L1Permission : permission) {

                        // Uppercasing makes the match case-insensitive, so "yes" and "Yes" both
                        // count as permitted; any other value, including an empty string, goes to
                        // the non-permitted list.
                        if (L1Permission.getSelectedPermission().toUpperCase().equals("YES")) {
                            // A comma is added only before the second and later names. For
                            // example, YES rows A, B, C give "A,B,C". With no rows, both strings
                            // stay empty.
                            if (PermittedL1StringBuffer.length() == 0) {
                                PermittedL1StringBuffer.append(L1Permission.getActivityName());
                            } else {
                                PermittedL1StringBuffer.append("," + L1Permission.getActivityName());
                            }
                        } else if (N_Permitted_L1StringBuffer.length() == 0) {
                            N_Permitted_L1StringBuffer.append(L1Permission.getActivityName());
                        } else {
                            N_Permitted_L1StringBuffer.append("," + L1Permission.getActivityName());
                        }
                    }
                    System.out.println("Permitted screens" + PermittedL1StringBuffer.toString());
                    System.out.println("Non Permitted screens" + N_Permitted_L1StringBuffer.toString());
                    // The keys below form the session record: user id and names, a fixed "Rs."
                    // currency, an empty service tax and both permission lists.
                    editor = preferencemanager.edit();
                    editor.putString("User_Id", String.valueOf(user.getID()));
                    editor.putString("User_First_name", user.getFirstName());
                    editor.putString("User_Last_name", user.getLastName());
                    editor.putString("User_Name", user.getUserName());
                    editor.putString(BillUtils.CURRENCY, "Rs.");
                    editor.putString(BillUtils.SERVICETAX, "");
                    editor.putString("User_permitted_screens", PermittedL1StringBuffer.toString());
                    editor.putString("User_non_spermitted_screens", N_Permitted_L1StringBuffer.toString());
                    // commit writes synchronously, so the values are on disk before the next
                    // screen is started.
                    editor.commit();


                    Intent i = new Intent(LoginActivity.this, MainActivity.class);
                    LoginActivity.this.startActivity(i);
                    // Removes the login screen from the back stack, so Back from MainActivity does
                    // not return here.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "Wrong Credentials", Toast.LENGTH_SHORT).show();
                }
            }
        });

        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; being non-cancelable, it closes only through
                // its own buttons.
                final AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                View dialogView = inflater.inflate(R.layout.forgotpasswordlayout, null);
                alertDialog.setView(dialogView);
                alertDialog.setCancelable(false);
                Button okbtn = (Button) dialogView.findViewById(R.id.btn_submit);
                Button cancelbtn = (Button) dialogView.findViewById(R.id.btn_cancel);
                final EditText txtenteredEmailId = (EditText) dialogView.findViewById(R.id.txtenteredEmailId);
                okbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String enteredEmailId = txtenteredEmailId.getText().toString();

                        if (enteredEmailId.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+") && enteredEmailId.isEmpty() == false) {
                            if (BillUtils.isNetworkAvailable(LoginActivity.this)) {
                                // The dialog is dismissed only once the request is sent; without a
                                // network it stays open behind the toast so the user can retry.
                                forgotPassword(enteredEmailId);
                                alertDialog.dismiss();
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Shows the error inline and leaves the dialog open for correction.
                            txtenteredEmailId.setError("Invalid Email Address");
                        }
                    }
                });
                cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }

        });
    }

    /**
     * Binds the layout views, prepares a non-cancelable progress dialog, and opens the preferences
     * file used at sign-in.
     */
    private void initView() {
        email_sign_in_button = (Button) findViewById(R.id.email_sign_in_button);
        email = (AutoCompleteTextView) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
        // Progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        session = new SessionManager(this);

        // Session manager
        session = new SessionManager(this);
        // Mode 0 is Context.MODE_PRIVATE.
        preferencemanager = getSharedPreferences("loginCredentials", 0);

    }

    /**
     * Posts the email as form data to the forgot-password URL. The progress dialog stays up until
     * either callback runs.
     */
    private void forgotPassword(final String enteredEmailId) {
        // Tag used to cancel the request
        String tag_string_req = "forgotpassweord";
        pDialog.setMessage("please wait...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_FORGOTPASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The answer is dropped once the screen is gone, e.g. after a rotation.
                if (isDestroyed()) return;
                Log.d("Login", "Response: " + response.toString());
                System.out.println("Response:" + response.toString());
                // Hidden before parsing, so the progress dialog closes even when the body is not
                // valid JSON.
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The body must carry a boolean "error"; false shows the check-your-mail
                    // dialog, and true shows "error_msg" rendered as HTML. A missing key throws
                    // JSONException and ends in the toast below.
                    boolean error = jObj.getBoolean("error");
                    if (error == false) {
                        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(LoginActivity.this);
                        builder1.setMessage("Please check your mail id to get your password");
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        android.app.AlertDialog alert11 = builder1.create();
                        alert11.show();
                    } else {
                        String errorMsg = jObj.getString("error_msg");
                        System.out.println("Error in login: " + errorMsg);
                        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(LoginActivity.this);
                        builder1.setTitle("Error");
                        builder1.setMessage(Html.fromHtml(errorMsg));
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        android.app.AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.v("Login", "JSON Error: " + e.getMessage());
                    System.out.println("JSON Error: " + e.getMessage());
                    Toast.makeText(LoginActivity.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroyed()) return;
                Log.v("Login", "Error: " + error.getMessage());
                System.out.println("Error: " + error.getMessage());
                Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                // On a network or server failure, the message goes to the log and a toast, and the
                // dialog is closed.
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to forgot password url
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", enteredEmailId);
                params.put("deviceid", Build.SERIAL);
                params.put("apptype", getString(R.string.app_name));
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * The guard keeps a second call from showing the dialog again while it is already visible.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only a visible dialog, so an error after the dialog was already closed does
     * nothing here.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}

/*
 * Lets a registered user refresh the company details on the device by entering a username, an
 * email and an activation key. The click handler checks the network and that all three fields are
 * non-empty, then calls checkLogin, which posts them to the login URL. A success reply is parsed
 * into a Company that goes to CompanyDAO.updateCompanyExpiryDate, after which MainActivity opens
 * and this screen finishes. Server-reported errors appear in an HTML-capable alert, while JSON and
 * network errors appear as toasts. The screen reuses the already-registered layout, relabelling
 * its button and hiding its help and forgot-password views.
 */
package com.renmebex.gstrestobillwise.Screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.app.AppController;
import com.renmebex.gstrestobillwise.dbmodel.CompanyDAO;
import com.renmebex.gstrestobillwise.helper.SessionManager;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Company;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRegisterActivity extends Activity {

    /**
     * Assigned only in validation(). The success listener declares its own local Company with the
     * same name, which shadows this field.
     */
    Company compnay;


    ImageView btn_help;
    String[] property_names;
    private static final String TAG = "";
    Button btn_confirmregistraion;
    EditText txtEmailid, txtusername, txtActivitionkey;

    TextView txtwrongcredentials;

    private ProgressDialog pDialog;
    private SessionManager session;
    SharedPreferences preferencemanager;
    SharedPreferences.Editor editor;
    List<String> allpropertyNames;
    final int verificationCode=12345;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout belongs to the already-registered screen, and initview adapts it for this
        // one.
        setContentView(R.layout.already_registered_fragment);

        // Non-cancelable, so it stays up until a listener calls hideDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // Session manager
        session = new SessionManager(this);
        // Opens the same "loginCredentials" file the splash screen reads to choose its route.
        preferencemanager = getSharedPreferences("loginCredentials", MODE_PRIVATE);
        initview();

        btn_confirmregistraion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Connectivity is checked before the fields are read, so offline presses only
                    // show a toast.
                    if(BillUtils.isNetworkAvailable(UpdateRegisterActivity.this)) {
                        String username = txtusername.getText().toString();
                        String email = txtEmailid.getText().toString();
                        String activationkey = txtActivitionkey.getText().toString();
                        // Only emptiness is checked here, so a field of spaces passes. The request
                        // itself decides whether the credentials are right.
                        if (!username.isEmpty() && !email.isEmpty() && !activationkey.isEmpty() ) {
                            // login user
                            checkLogin(username, email, activationkey);
                        } else {
                            // Prompt user to enter credentials
                            Toast.makeText(UpdateRegisterActivity.this,
                                    getString(R.string.please_provide_all_value), Toast.LENGTH_SHORT)
                                    .show();

                        }
                    } else {
                        Toast.makeText(UpdateRegisterActivity.this, getString(R.string.nointernetconnection),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }



    private void initview() {

        txtusername = (EditText)findViewById(R.id.txtusername);
        txtEmailid = (EditText)findViewById(R.id.txtEmailid);
        txtActivitionkey= (EditText) findViewById(R.id.txtActivitionkey);
        btn_confirmregistraion = (Button)findViewById(R.id.btn_confirmregistraion);
        // Overrides the layout's label because this screen updates data rather than confirming a
        // registration.
        btn_confirmregistraion.setText("Update Information");
        txtwrongcredentials =(TextView)findViewById(R.id.wrongcredentials) ;

        (( TextView)findViewById(R.id.txthelp)).setVisibility(View.INVISIBLE);
        // The help icon and texts are made INVISIBLE, so they still keep their space in the
        // layout.
        btn_help= (ImageView)findViewById(R.id.btn_help);
        btn_help.setVisibility(View.INVISIBLE);
        (( TextView)findViewById(R.id.txtForgotPassword)).setVisibility(View.INVISIBLE);



        // Copies the string-array resource into a mutable list, preserving order.
        property_names = getResources().getStringArray(R.array.arr_property_names);
        allpropertyNames = new ArrayList<>();
        for (int i = 0; i < property_names.length; i++) {
            allpropertyNames.add(property_names[i]);
        }
    }
    /**
     * Looks up the local company by username and email first. A miss shows the wrong-credentials
     * text and returns false before the activation key is checked. A found company still fails
     * unless the key equals the fixed literal, in which case a toast is shown.
     */
    private boolean validation() throws Exception {

        String username = txtusername.getText().toString();
        String email = txtEmailid.getText().toString();
        String activationkey = txtActivitionkey.getText().toString();
        compnay = CompanyDAO.open(UpdateRegisterActivity.this).getCompanyByUsernameAndPass(username,email);

        if (compnay==null){
            txtwrongcredentials.setVisibility(View.VISIBLE);
            return false;
        }
        else if (!activationkey.equals("12345")) {
            Toast.makeText(this, "Activation key does not match", Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }
    }

    /**
     * function to verify login details on the server
     * */
    private void checkLogin(final String username, final String email,final String acticationkey) {
        // Tag used to cancel the request
        String tag_string_req = "req_login";

        pDialog.setMessage("Logging in ...");
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_LOGIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Login Response: " + response.toString());
                // The dialog closes before parsing, so it also closes when parsing throws.
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing "error" key throws JSONException, which lands in the toast catch
                    // below.
                    boolean error = jObj.getBoolean("error");

                    // Check for error node in json
                    if (!error) {
                        // Now store the user in SQLite
                        String cuid = jObj.getString("id");
                        // "id" and "activationkey" are top-level, and the remaining fields come
                        // from the nested "comp" object. Any missing key throws before the DAO
                        // call, so nothing is written locally on a partial reply.
                        String actvkey = jObj.getString("activationkey");
                        JSONObject user = jObj.getJSONObject("comp");
                        String Name = user.getString("name");
                        String Lname = user.getString("lname");
                        String email = user.getString("email");
                        String mobile = user.getString("mobile");
                        String companyname = user.getString("companyname");
                        String username = user.getString("username");
                        String add1 = user.getString("add1");
                        String fax = user.getString("fax");
                        String url = user.getString("url");

                        String vat = user.getString("vat");
                        String pan = user.getString("pan");
                        String gst = user.getString("gst");
                        // Status is read as an int and copied onto the Company unchanged.
                        int status = user.getInt("status");
                        String userpassword = user.getString("userpass");

                        String apptype=user.getString("apptype");
                        String expirydate =user.getString("expirydate");

                        System.out.println("apptype :: "+apptype);
                        System.out.println("expirydate :: "+expirydate);
                        System.out.println("");

                        Company compnay = new Company();
                        compnay.setCuid(cuid);
                        compnay.setActivationkey(actvkey);
                        compnay.setName(Name);
                        compnay.setLname(Lname);
                        compnay.setCompanyname(companyname);
                        compnay.setCompanyadd1(add1);
                        compnay.setCompanymobile(mobile);
                        compnay.setCompanyemail(email);
                        compnay.setCompanyusername(username);
                        compnay.setCompanyfax(fax);
                        compnay.setCompanyurl(url);
                        compnay.setCompanyvat(vat);
                        compnay.setCompanypan(pan);
                        compnay.setCompanygst(gst);
                        compnay.setStatus(status);
                        compnay.setExpiryDate(expirydate);
                        // The register date is the device's current time formatted with this
                        // pattern, not a value from the server.
                        compnay.setRegisterDate(BillUtils.getDate("yyyy-MM-dd HH:mm:ss"));

                        // The whole Company built above is handed to the DAO. Which columns change
                        // is decided by updateCompanyExpiryDate.
                        CompanyDAO.open(UpdateRegisterActivity.this).updateCompanyExpiryDate(compnay);

                        Intent intent = new Intent(UpdateRegisterActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen, so Back from MainActivity does not return
                        // to it.
                        finish();


                    } else {
                        // Error in login. Get the error message
                        String errorMsg = jObj.getString("error_msg");

                         Log.v(TAG, "Error in login: " + errorMsg);
                        System.out.println("Error in login: " + errorMsg);
                        // The server's message is rendered as HTML, so markup in it appears
                        // formatted.
                        showHelpDialog("Login Error",errorMsg);
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Log.v(TAG, "JSON Error: " + e.getMessage());
                    System.out.println("JSON Error: " + e.getMessage());

                    // The exception text is shown to the user with a "Json error:" prefix.
                    Toast.makeText(UpdateRegisterActivity.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(TAG, "Login Error: " + error.getMessage());

                System.out.println("Login Error: " + error.getMessage());
                Toast.makeText(UpdateRegisterActivity.this,
                        error.getMessage(), Toast.LENGTH_LONG).show();
                // On network or HTTP failure the dialog closes and no local data changes.
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<String, String>();
                // Posted as a URL-encoded form with the device serial and the app name alongside
                // the three typed values.
                params.put("username", username);
                params.put("email", email);
                params.put("activationkey", acticationkey);
                params.put("deviceid", Build.SERIAL);
                params.put("apptype",  getString(R.string.app_name));
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Public helper that builds a one-button alert. The message goes through Html.fromHtml and the
     * OK button only dismisses it.
     */
    public void showHelpDialog(String title,String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

}

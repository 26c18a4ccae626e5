/*
 * Handles the screen for an account that is already registered. It reads a username, email and
 * activation key and posts them with Volley to the login endpoint. On a matching reply it fills
 * the local company, settings and user tables and the preferences, then hands over to
 * LoginActivity. A forgot-password dialog posts an email to a second endpoint and shows the reply.
 * Both requests share one non-cancelable progress dialog, which is shown before a request is
 * queued and hidden in its callbacks.
 */
package com.renmebex.gstrestobillwise.Screens;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.SignUp.LoginActivity;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.app.AppController;
import com.renmebex.gstrestobillwise.dbmodel.CompanyDAO;
import com.renmebex.gstrestobillwise.dbmodel.SettingDAO;
import com.renmebex.gstrestobillwise.dbmodel.UserDAO;
import com.renmebex.gstrestobillwise.helper.SessionManager;
import com.renmebex.gstrestobillwise.pojo.Company;
import com.renmebex.gstrestobillwise.pojo.Setting;
import com.renmebex.gstrestobillwise.pojo.User;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlreadyRegisterFragment extends Fragment{
    View view;
    EditText txtusername, txtEmailid, txtActivitionkey;
    Button btn_confirmregistraion;
    ImageView btn_help;
    TextView txtwrongcredentials,txtForgotPassword;
    /**
     * Setting names loaded from arr_property_names in resource order. The login handler pairs them
     * by index with the company values, so this order decides which value is stored under which
     * name.
     */
    String[] property_names;
    List<String> allpropertyNames;
    /**
     * One progress dialog shared by the login and forgot-password requests. showDialog and
     * hideDialog guard its state, so overlapping calls neither show it twice nor dismiss a closed
     * dialog.
     */
    private ProgressDialog pDialog;
    private SessionManager session;
    /**
     * Private preference file loginCredentials (mode 0 is MODE_PRIVATE). A successful login writes
     * the activation key and cuid here.
     */
    SharedPreferences preferencemanager;
    SharedPreferences.Editor editor;


    private static final String TAG = "";

    /**
     * Assigned only inside validation, which keeps the company it found for the typed credentials.
     */
    Company compnay;


    /**
     * Constant that validation compares the typed key against. The login handler also writes its
     * text form to preferences as Activiation_Key.
     */
    final int verificationCode = 12345;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.already_registered_fragment, container, false);



        // Progress dialog
        pDialog = new ProgressDialog(getActivity());
        // Because it is not cancelable, a tap outside cannot hide it while a request is pending;
        // only hideDialog in the callbacks closes it.
        pDialog.setCancelable(false);

        session = new SessionManager(getActivity());


        preferencemanager = getActivity().getSharedPreferences("loginCredentials", 0);
        // Must run before the listeners below are attached, because the handlers use the views and
        // the property-name list that initview assigns. Without it they would be null.
        initview();

        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpDialog(getString(R.string.help),getString(R.string.helpstr));
            }
        });
        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on every tap, so the email field starts empty each time.
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View dialogview = inflater.inflate(R.layout.forgotpasswordlayout, null);
                alertDialog.setView(dialogview);
                // Only the Submit and Cancel buttons can close the dialog; back and outside taps
                // are ignored.
                alertDialog.setCancelable(false);

                Button btn_submit = dialogview.findViewById(R.id.btn_submit);
                Button btn_cancel = dialogview.findViewById(R.id.btn_cancel);
               final EditText txtenteredEmailId = dialogview.findViewById(R.id.txtenteredEmailId);

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String enteredEmail = txtenteredEmailId.getText().toString();
                        // The pattern needs word characters, dots, underscores or hyphens before a
                        // single @, then domain labels and a final dot followed by letters only.
                        // Text with no dot after the @ is rejected, and so is empty text.
                        if(!enteredEmail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+") || enteredEmail.isEmpty()){
                            txtenteredEmailId.setError("Invalid Email Address");
                        }else {
                            if (BillUtils.isNetworkAvailable(getActivity())) {
                                // The dialog closes only once the request is queued. With no
                                // network it stays open with the typed email, so the user can
                                // retry.
                                forgotPassword(enteredEmail);
                                alertDialog.dismiss();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        btn_confirmregistraion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Network is checked first, then the three fields. No request is sent when any
                    // field is empty, and the user only sees a toast.
                    if (BillUtils.isNetworkAvailable(getActivity()))
                    {
                        String username = txtusername.getText().toString();
                        String emailid = txtEmailid.getText().toString();
                        String activitionkey = txtActivitionkey.getText().toString();

                        if (username.isEmpty() || emailid.isEmpty() || activitionkey.isEmpty()) {
                            Toast.makeText(getActivity(), getString(R.string.please_provide_all_value), Toast.LENGTH_SHORT).show();
                        } else {
                            checkLogin(username, emailid, activitionkey);
                        }
                    }else {
                        Toast.makeText(getActivity(),getString(R.string.nointernetconnection),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    private void initview() {
        txtusername = view.findViewById(R.id.txtusername);

        txtEmailid = view.findViewById(R.id.txtEmailid);
        txtActivitionkey = view.findViewById(R.id.txtActivitionkey);
        btn_confirmregistraion = view.findViewById(R.id.btn_confirmregistraion);
        txtwrongcredentials = view.findViewById(R.id.wrongcredentials);
        btn_help = view.findViewById(R.id.btn_help);
        txtForgotPassword = view.findViewById(R.id.txtForgotPassword);
        property_names = getResources().getStringArray(R.array.arr_property_names);
        allpropertyNames = new ArrayList<>();
        // Copies the resource array into a list, keeping its order for the index pairing in the
        // login handler.
        for (int i = 0; i <property_names.length ; i++) {
            allpropertyNames.add(property_names[i]);
        }
    }

    /**
     * Checks in order. A username and email with no stored company show the wrong-credentials
     * label. A found company still fails unless the typed key equals the verificationCode text;
     * for example, typing 12345 matches String.valueOf(12345) and returns true.
     */
    private boolean validation() throws Exception{

        String username = txtusername.getText().toString();
        String emailid = txtEmailid.getText().toString();
        String activitionkey = txtActivitionkey.getText().toString();

        compnay = CompanyDAO.open(getActivity()).getCompanyByUsernameAndPass(username, emailid);
        if (compnay == null) {
            txtwrongcredentials.setVisibility(View.VISIBLE);
            return false;
        } else {
            if (!activitionkey.equals(String.valueOf(verificationCode))) {
                Toast.makeText(getActivity(), "Activation key does not match", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }



    /**
     * Posts the three typed values with the device serial and app name, then handles the JSON
     * reply on the main thread. An error flag set to false leads on to the app-type check. A true
     * flag shows error_msg in the help dialog.
     */
    private void checkLogin(final String username, final String email,final String acticationkey) {

        pDialog.setMessage("Logging in ...");
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_LOGIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The response carries the user's password, so its body is not logged
                Log.d(TAG, "Login Response received");
                System.out.println("Login Response received");
                // Hidden before parsing, so the dialog also closes on an app-type mismatch, a
                // server error or a JSON failure.
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean throws JSONException when the error key is missing or not a
                    // boolean, and the catch below handles it.
                    boolean error = jObj.getBoolean("error");

                    // Check for error node in json
                    if (!error) {
                        String cuid = jObj.getString("id");
                        String activiationkey = jObj.getString("activationkey");
                        JSONObject comp = jObj.getJSONObject("comp");
                        String appType = comp.getString("apptype");
                        System.out.println("apptype :: "+appType);
                        // The reply counts only when comp.apptype equals this app's app_name
                        // string. Otherwise nothing is written and a toast asks for correct
                        // information.
                        if(appType.equals(getString(R.string.app_name))) {
                            String name = comp.getString("name");
                            String lname = comp.getString("lname");
                            String companyEmail = comp.getString("email");
                            String mobile = comp.getString("mobile");
                            String companyName = comp.getString("companyname");
                            String companyUsername = comp.getString("username");
                            String add1 = comp.getString("add1");
                            String fax = comp.getString("fax");
                            String url = comp.getString("url");
                            String vat = comp.getString("vat");
                            String pan = comp.getString("pan");
                            String gst = comp.getString("gst");
                            // Any of these keys missing from comp, or status not being numeric,
                            // throws JSONException before anything is stored. This keeps the
                            // writes that follow all-or-nothing with respect to parse errors.
                            int status = comp.getInt("status");
                            String userPass = comp.getString("userpass");
                            String expiryDate = comp.getString("expirydate");

                            System.out.println("apptype :: " + appType);
                            System.out.println("expirydate :: " + expiryDate);
                            System.out.println();

                            Company company = new Company();
                            company.setCuid(cuid);
                            company.setActivationkey(activiationkey);
                            company.setName(name);
                            company.setLname(lname);
                            company.setCompanyname(companyName);
                            company.setCompanyadd1(add1);
                            company.setCompanymobile(mobile);
                            company.setCompanyemail(companyEmail);
                            company.setCompanyusername(companyUsername);
                            company.setCompanyfax(fax);
                            company.setCompanyurl(url);
                            company.setCompanyvat(vat);
                            company.setCompanypan(pan);
                            company.setCompanygst(gst);
                            company.setStatus(status);
                            company.setExpiryDate(expiryDate);
                            // The register date comes from BillUtils.getDate with this pattern,
                            // not from the reply.
                            company.setRegisterDate(BillUtils.getDate("yyyy-MM-dd HH:mm:ss"));

                            CompanyDAO.open(getActivity()).updateCompanyInfo(company);

                            // Twelve values are added in a fixed order: cuid, name, address,
                            // mobile, email, fax, url, vat, pan, gst, a footer text and a logo
                            // file name. Each is matched to the property name at the same index.
                            List<String> allvalues = new ArrayList<>();
                            allvalues.add(cuid);
                            allvalues.add(companyName);
                            allvalues.add(add1);
                            allvalues.add(mobile);
                            allvalues.add(companyEmail);
                            allvalues.add(fax);
                            allvalues.add(url);
                            allvalues.add(vat);
                            allvalues.add(pan);
                            allvalues.add(gst);
                            allvalues.add("Thank You..");
                            allvalues.add("companylogo.jpg");
                            System.out.println("allpropertyvalues size" + allvalues.size());
                            System.out.println("allnames size" + allpropertyNames.size());

                            // One Setting row is inserted per value, each marked No Display with
                            // order 0. arr_property_names needs at least twelve entries. Fewer
                            // entries throw IndexOutOfBoundsException, which the JSONException
                            // catch does not handle.
                            for (int i = 0; i < allvalues.size(); i++) {
                                Setting setting = new Setting();
                                setting.setPropertyname(allpropertyNames.get(i));
                                System.out.println("Property Name : " + allpropertyNames.get(i));
                                setting.setPropertyvalue(allvalues.get(i));
                                System.out.println("Property Value : " + allvalues.get(i));
                                setting.setDisplayposition("No Display");
                                setting.setDisplayorder("0");
                                SettingDAO.open(getActivity()).insertSettingsRecords(setting);
                            }

                            // A local user is created at level category 1 with an empty age. Its
                            // username and password come from the company block of the reply.
                            User user = new User();
                            user.setFirstName(name);
                            user.setLastName(lname);
                            user.setLevelCategory(1);
                            user.setAge("");
                            user.setUserName(companyUsername);
                            user.setUserPassword(userPass);
                            UserDAO.open(getActivity()).addUser(user);

                            editor = preferencemanager.edit();
                            editor.putString("Activiation_Key", String.valueOf(verificationCode));
                            editor.putString("Cuid", String.valueOf(cuid));
                            // commit writes synchronously and returns only after the file is
                            // saved. Both keys are therefore on disk before LoginActivity starts.
                            editor.commit();

                            // Launch login activity
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            // Finishing the host activity removes this screen from the back stack,
                            // so back does not return to it.
                            getActivity().finish();
                        }else {
                            // Registration belongs to a different app type
                            Toast.makeText(getActivity(), "Please Enter Correct Information", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        // Error in login. Get the error message
                        String errorMsg = jObj.getString("error_msg");
                        Log.v(TAG, "Error in login: " + errorMsg);
                        System.out.println("Error in login: " + errorMsg);
                        // The server's message goes through showHelpDialog, so its buttons also
                        // let the user switch tabs.
                        showHelpDialog("Login Error",errorMsg);
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Log.v(TAG, "JSON Error: " + e.getMessage());
                    System.out.println("JSON Error: " + e.getMessage());
                    // A malformed body or any missing key from the reply ends here, after the
                    // progress dialog has already been hidden.
                    Toast.makeText(getActivity(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(TAG, "Login Error: " + error.getMessage());
                System.out.println("Login Error: " + error.getMessage());
                Toast.makeText(getActivity(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
                // Hiding the dialog here covers network failures, timeouts and HTTP error statuses
                // reported by Volley.
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("email", email);
                params.put("activationkey",acticationkey);
                // Build.SERIAL identifies the device for the server along with the app name.
                params.put("deviceid", Build.SERIAL);
                params.put("apptype",getString(R.string.app_name));

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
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
     * Renders message as HTML, so server or resource text may contain markup. It is used both for
     * the help button and for login errors.
     */
    public void showHelpDialog(String title, String message){
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(Html.fromHtml(message));

        dialog.setPositiveButton("Register New", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The positive button switches to tab index 1 and the negative one to tab index 0
                // of the static tabLayout in LoginPageActivity.
                LoginPageActivity.tabLayout.getTabAt(1).select();
            }
        });
        dialog.setNegativeButton("Alreday Registered?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                LoginPageActivity.tabLayout.getTabAt(0).select();
            }
        });
        dialog.show();
    }

    /**
     * Posts the email with the device serial and app name, then shows a notice on success or the
     * server's error_msg as HTML on failure. Parse errors show a toast.
     */
    private void forgotPassword(final String email){
        pDialog.setMessage("please wait...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_FORGOTPASSWORD, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The answer is dropped once the screen is gone, e.g. after a rotation.
                if (!isAdded()) return;
                Log.d(TAG, "Response: " + response.toString());
                System.out.println("Response:" + response.toString());
                hideDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    // On success only a notice is shown; nothing is stored locally.
                    if(!error){
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                        builder.setMessage("Please check your mail id to get your password");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }else {
                        String errorMsg = jsonObject.getString("error_msg");
                        System.out.println("Error in login: " + errorMsg);
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                        builder.setTitle("Error");
                        // Html.fromHtml is used, so markup in error_msg is rendered rather than
                        // shown as raw tags.
                        builder.setMessage(Html.fromHtml(errorMsg));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Log.v(TAG, "JSON Error: " + e.getMessage());
                    System.out.println("JSON Error: " + e.getMessage());
                    Toast.makeText(getActivity(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The same lifecycle guard as in the success path applies. If the fragment has
                // been detached, the toast and dialog update are skipped.
                if (!isAdded()) return;
                Log.v(TAG, "Error: " + error.getMessage());
                System.out.println("Error: " + error.getMessage());
                Toast.makeText(getActivity(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to forgot password url
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                // This request sends the same device and app fields as the login request, with no
                // username or key.
                params.put("deviceid", Build.SERIAL);
                params.put("apptype",getString(R.string.app_name));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "forgotpassweord");
    }
}

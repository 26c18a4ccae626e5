/*
 * Collects a restaurant's registration details from a form, checks them on the device, posts them
 * to the registration URL and, on a success reply, stores a matching Company row in the local
 * database and clears the form. onCreateView inflates the layout, binds the views through
 * initview, prepares a non-cancelable progress dialog and wires the register button. The click
 * handler checks the network, then runs validation, and only then calls registerUser. registerUser
 * builds a Volley POST whose getParams sends the strings captured at click time, while the success
 * listener rebuilds the Company from the EditTexts before setBlankValues empties them. The
 * EditText fields and pDialog are the state shared by all of these steps.
 */
package com.renmebex.gstrestobillwise.Screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.app.AppController;
import com.renmebex.gstrestobillwise.dbmodel.CompanyDAO;
import com.renmebex.gstrestobillwise.helper.SessionManager;
import com.renmebex.gstrestobillwise.pojo.Company;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRegisterFragment extends Fragment {

    View view;
    private static final String TAG = "";
    Button btn_newregistration;
    TextView txtmandatoryfields;
    /**
     * Bound once in initview. They are read by the click handler, validation and the success
     * listener, and emptied by setBlankValues.
     */
    EditText txtcmpname , txtcmplname , txtcmpemail , txtcmpmobile , txtcmpaddress , txtcmpcompanyname , txtcmpfax ,txtcmpurl,txtcmpvat,txtcmppan,txtcmpgst,txtcmpusername;
    /**
     * Non-cancelable, so the user cannot dismiss it while a request is in flight. Both Volley
     * listeners close it through hideDialog.
     */
    private ProgressDialog pDialog;
    private SessionManager session;

    public NewRegisterFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view= inflater.inflate(R.layout.new_register_fragment, container, false);
        // Must run before the listener is set below, because btn_newregistration is only assigned
        // inside initview.
        initview();
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        session = new SessionManager(getContext());
        btn_newregistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation is declared to throw Exception. Anything thrown here is only printed,
                // so a failing press gives the user no feedback.
                try {
                    String name= txtcmpname.getText().toString();
                    String lname= txtcmplname.getText().toString();
                    String email= txtcmpemail.getText().toString();
                    String mobile= txtcmpmobile.getText().toString();
                    // add1 holds the restaurant name and add2 the address. getParams sends them
                    // under "companyname" and "add1" respectively.
                    String add1= txtcmpcompanyname.getText().toString();
                    String username= txtcmpusername.getText().toString();
                    String add2= txtcmpaddress.getText().toString();
                    String fax= txtcmpfax.getText().toString();
                    String url=txtcmpurl.getText().toString();
                    String vat=txtcmpvat.getText().toString();
                    String pan=txtcmppan.getText().toString();
                    String gst=txtcmpgst.getText().toString();

                    // The network is checked before validation, so an offline user sees only the
                    // toast and no field errors.
                    if(BillUtils.isNetworkAvailable(getActivity())) {

                        // validation marks at most one field and returns false. registerUser is
                        // reached only when every check passes.
                        if (validation()) {
                            registerUser(name, lname, email, mobile, add1, username, add2, fax,url,vat,pan,gst);
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.nointernetconnection),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    private void initview() {
        txtcmpname = (EditText)view.findViewById(R.id.txtcmpname);
        txtcmplname = (EditText)view.findViewById(R.id.txtcmplname);
        txtcmpaddress = (EditText)view.findViewById(R.id.txtcmpaddress);
        txtcmpmobile = (EditText)view. findViewById(R.id.txtcmpmobile);
        txtcmpemail = (EditText) view.findViewById(R.id.txtcmpemail);
        txtcmpusername = (EditText) view.findViewById(R.id.txtcmpusername);
        txtcmpcompanyname = (EditText) view.findViewById(R.id.txtcmpcompanyname);
        txtcmpfax =(EditText) view.findViewById(R.id.txtcmpfax);
        txtcmpurl =(EditText) view.findViewById(R.id.txtcmpurl);
        txtcmpvat =(EditText) view.findViewById(R.id.txtcmpvat);
        txtcmppan =(EditText) view.findViewById(R.id.txtcmppan);
        txtcmpgst =(EditText) view.findViewById(R.id.txtcmpgst);
        txtmandatoryfields = (TextView)view. findViewById(R.id.txtmandatoryfields);
        // Html.fromHtml turns the <b> tag into bold styling in the TextView.
        txtmandatoryfields.setText(Html.fromHtml("<b>"+" Bold "+"</b>"+ " fields are mandatory * "));
        btn_newregistration = (Button)view.findViewById(R.id.btn_newregistration);
    }
    /**
     * The checks run in a fixed order: restaurant name, first name, last name, mobile, email,
     * username. The first failure sets an error on that one field and returns, so only one field
     * is flagged per press.
     */
    private boolean validation() throws Exception {

        String name= txtcmpname.getText().toString();
        String lname= txtcmplname.getText().toString();
        String email= txtcmpemail.getText().toString();
        String mobile= txtcmpmobile.getText().toString();

        String username= txtcmpusername.getText().toString();

        if (txtcmpcompanyname.getText().toString().isEmpty()){
            txtcmpcompanyname.setError("Restaurant name can not be blank");
            return false;
        }
        else if (name.isEmpty() || !name.matches("[a-zA-Z]*")) {
            // The pattern allows ASCII letters only, and isEmpty rules out the empty match. So
            // "Ravi2" or "Anne Marie" also lands here and gets the "can not be blank" message.
            txtcmpname.setError("First name can not be blank");
            return false;
        }
        else if (lname.isEmpty() || !lname.matches("[a-zA-Z]*")) {
            txtcmplname.setError("Last name can not be blank");
            return false;
        }

        else if (!mobile.matches("[0-9]{10}")) {
            // matches must cover the whole string, so exactly ten digits pass. "98765 43210",
            // "+919876543210" or nine digits all fail.
            txtcmpmobile.setError("Invalid Mobile number");
            return false;
        }
        else if (!email.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+") || email.isEmpty()) {
            txtcmpemail.setError("Invalid Email Address");
            return false;
        }
        else if (username.isEmpty() ) {
            txtcmpusername.setError("Username can not be blank");
            return false;
        }
        else
            return true;

    }

    /**
     * Opens a DAO on each call and returns its answer as is.
     */
    private boolean checkUsedEmail(String email) throws Exception {
       if(CompanyDAO.open(getActivity()).checkedUsedEmail(email)){
           return true;
       }
       return false;
    }
    private boolean checkUsedMobile(String mobile) throws Exception {
        // Same lookup as checkUsedEmail, with the mobile string as its argument.
        if(CompanyDAO.open(getActivity()).checkedUsedEmail(mobile)){
            return true;
        }
        return false;
    }
    /**
     * The parameters are final so that the anonymous getParams can capture them.
     */
    private void registerUser(final String name, final String lname,
                              final String email, final String mobile, final String add1,
                              final String username, final String add2,final String fax,
                              final String url,final String vat,final String pan,final String gst) {
        pDialog.setMessage("Registering ...");
        // showDialog skips show() if the dialog is already visible, so a second press does not
        // stack dialogs.
        showDialog();

        // Tag used to cancel the request
        String tag_string_req = "req_register";

        String REGISTER_URL = AppConfig.URL_REGISTER;

        // Volley delivers both listeners on the main thread, which lets them touch views and
        // dialogs directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                REGISTER_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The answer is dropped once the screen is gone, e.g. after a rotation.
                if (!isAdded()) return;
                Log.d(TAG, "Register Response: " + response.toString());
                // The dialog is hidden before parsing, so it also closes when the reply is not
                // valid JSON.
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean throws JSONException if "error" is missing or not boolean. The
                    // catch below then shows that exception's message.
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        // The server's "id" becomes the local cuid.
                        String cuid = jObj.getString("id");
                        // company registered successfully
                        // Now store the company in sqlite

                        Company compnay=new Company();
                        compnay.setCuid(cuid);
                        // These reads must happen before setBlankValues at the end of this branch.
                        // Otherwise every stored field would be empty.
                        compnay.setName(txtcmpname.getText().toString());
                        compnay.setLname(txtcmplname.getText().toString());
                        compnay.setCompanyname(txtcmpcompanyname.getText().toString());
                        compnay.setCompanyadd1(txtcmpaddress.getText().toString());
                        compnay.setCompanymobile(txtcmpmobile.getText().toString());
                        compnay.setCompanyemail(txtcmpemail.getText().toString());
                        compnay.setCompanyusername(txtcmpusername.getText().toString());
                        compnay.setCompanyfax(txtcmpfax.getText().toString());
                        compnay.setCompanyurl(txtcmpurl.getText().toString());
                        compnay.setCompanyvat(txtcmpvat.getText().toString());
                        compnay.setCompanypan(txtcmppan.getText().toString());
                        compnay.setCompanygst(txtcmpgst.getText().toString());
                        // The local row always starts with status 0, whatever the server sent.
                        compnay.setStatus(0);

                        // The row is stored before the form is cleared and before the success
                        // dialog is shown.
                        CompanyDAO.open(getActivity()).addCompany(compnay);

                        // After clearing, a repeated press fails validation on the blank
                        // restaurant name instead of posting again.
                        setBlankValues();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.successfullyregister));
                        builder.setMessage(getString(R.string.afterregistrationtoast));
                        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        builder.show();
                    } else {
                        // Error occurred in registration. Get the error
                        // message
                        String errorMsg = jObj.getString("error_msg");
                        // If the reply lacks "error_msg", getString throws and the catch shows the
                        // exception text instead.
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),
                            e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Log.e(TAG, "Registration Error: " + error.getMessage());
                Toast.makeText(getActivity(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
                // The dialog is hidden after the toast. Nothing is stored locally on a network or
                // HTTP failure.
                hideDialog();
            }
        }) {

            // StringRequest sends this map as a URL-encoded form body of the POST.
            @Override
            protected Map<String, String> getParams() {
                // Posting params to register url
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                params.put("lname", lname);
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("companyname", add1);
                params.put("username", username);

                // The address field travels under the key "add1".
                params.put("add1", add2);
                params.put("fax", fax);
                params.put("url", url);
                params.put("vat", vat);
                params.put("pan", pan);
                params.put("gst", gst);

                    // The device serial and the app's name resource go with every registration.
                    params.put("deviceid", Build.SERIAL);
                params.put("apptype",  getString(R.string.app_name));
                Log.i("TAG", "android.os.Build.SERIAL: " + Build.SERIAL);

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
        // Dismisses only a showing dialog, so calling it from both listeners is harmless.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Resets all twelve form fields to empty strings. Field errors set by validation are not
     * cleared here.
     */
    public void setBlankValues(){
        txtcmpname.setText("");
        txtcmplname.setText("");
        txtcmpaddress.setText("");
        txtcmpmobile.setText("");
        txtcmpemail.setText("");
        txtcmpfax.setText("");
        txtcmpurl.setText("");
        txtcmpvat.setText("");
        txtcmppan.setText("");
        txtcmpgst.setText("");
        txtcmpusername.setText("");
        txtcmpcompanyname.setText("");
    }



}

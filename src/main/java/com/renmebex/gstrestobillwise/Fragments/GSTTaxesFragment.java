/*
 * Downloads GST tax rates from a server and stores those the local database does not already hold.
 * A click loads the company record for the customer id read from the loginCredentials preferences.
 * If the network is available, it posts that company's username, email and activation key to
 * AppConfig.URL_GST_TAX through the shared Volley queue. The response is a JSON array that is
 * walked entry by entry, and each entry is inserted only when a lookup by its name and both rates
 * finds nothing. One non-cancelable progress dialog is shared by the request and the import, and
 * showDialog and hideDialog make repeated calls harmless.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.renmebex.gstrestobillwise.dbmodel.GSTTaxesDAO;
import com.renmebex.gstrestobillwise.helper.SessionManager;
import com.renmebex.gstrestobillwise.pojo.Company;
import com.renmebex.gstrestobillwise.pojo.GstTaxes;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GSTTaxesFragment extends Fragment {
    Button btn_getTaxes;
    View view;
    /**
     * Non-cancelable, so the user cannot close it while the request is pending; the response and
     * error listeners close it.
     */
    private ProgressDialog pDialog;
    private SessionManager session;
    SharedPreferences sharedpreference;
    /**
     * Customer id used to find the company record. It is read once, when the view is created.
     */
    int strCUID;


    public GSTTaxesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gsttaxes, container, false);
        btn_getTaxes = view.findViewById(R.id.btn_getTaxes);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        session = new SessionManager(getActivity());
        sharedpreference =getActivity().getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
        // The stored Cuid must be a decimal integer string; otherwise parseInt throws here,
        // outside any catch in this method.
        strCUID = Integer.parseInt(sharedpreference.getString("Cuid",""));
        btn_getTaxes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Failures in the company lookup or in queuing the request are printed and
                // dropped. For example, if getCompanyInfo returns null, the getter call below
                // throws and ends here without any message to the user.
                try{
                    Company comaparaCompany = CompanyDAO.open(getActivity()).getCompanyInfo(strCUID);
                    // The request is sent only when BillUtils.isNetworkAvailable reports a
                    // connection; otherwise a toast appears and the progress dialog is never
                    // shown.
                    if (BillUtils.isNetworkAvailable(getActivity())){
                        registerUser(comaparaCompany.getCompanyusername(),comaparaCompany.getCompanyemail(),comaparaCompany.getActivationkey());

                    }else {
                        Toast.makeText(getActivity(), getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception exp){
                    exp.printStackTrace();
                }
            }
        });
        return view;
    }
    /**
     * Shows the progress dialog, then queues a POST whose form fields come from getParams. The
     * listeners below run later, on the main thread, when Volley delivers a result or an error.
     */
    private void registerUser(final String username, final String email, final String acticationkey) {
        // Tag used to cancel the request
        String tag_string_req = "req_register";

        pDialog.setMessage("Importing ...");
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_GST_TAX, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The answer is dropped once the screen is gone, e.g. after a rotation.
                if (!isAdded()) return;
                Log.d("GSTC TAX", "Register Response: " + response.toString());
                System.out.println("Response :: "+response.toString());
                // The dialog is hidden and then shown again with the same text right away. It
                // stays visible through the loop and is hidden after every entry has been handled.
                hideDialog();
                try {

                    // Expects an array of objects with "tax_name", "CGST" and "SGST". getString
                    // also accepts numeric values. A JSONException stops the loop, rows already
                    // inserted stay, and the progress closes with the error shown.
                    JSONArray jsonarray = new JSONArray(response);

                    pDialog.setMessage("Importing...");
                    showDialog();

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        System.out.println("name" + jsonobject.getString("tax_name"));
                        String strTaxName = jsonobject.getString("tax_name");
                        String strCGST = jsonobject.getString("CGST");
                        String strSGST = jsonobject.getString("SGST");
                        GstTaxes taxes = new GstTaxes();
                        taxes.setTaxName(strTaxName);
                        taxes.setCGST(Float.parseFloat(strCGST));
                        taxes.setSGST(Float.parseFloat(strSGST));
                        // Only a null result leads to an insert. For {"tax_name":"GST
                        // 5","CGST":"2.5","SGST":"2.5"} the lookup is asked for "GST 5", 2.5 and
                        // 2.5. If it returns a row, the entry is skipped with only a console
                        // message.
                        GstTaxes gstCheck = GSTTaxesDAO.open(getActivity()).getGstTaxByNameAndValue(strTaxName, Float.parseFloat(strCGST), Float.parseFloat(strSGST));
                        if(gstCheck == null){
                            GSTTaxesDAO.open(getActivity()).insetTaxes(taxes);
                            // One toast for each inserted tax, so a long array queues many toasts.
                            Toast.makeText(getActivity(),strTaxName + " Added Successfully", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            System.out.println("tax already present");
                        }
                    }
                    hideDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    hideDialog();
                    Toast.makeText(getActivity(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same detached-fragment guard as the success listener; while detached, the dialog
                // is left as it is.
                if (!isAdded()) return;
                Log.e("GSTTAXFRAG", "Error: " + error.getMessage());
                Toast.makeText(getActivity(),error.getMessage(), Toast.LENGTH_LONG).show();
                // hide the progress dialog
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to register url
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("email", email);
                params.put("activationkey", acticationkey);
                params.put("deviceid", android.os.Build.SERIAL);
                params.put("apptype", getString(R.string.app_name));
                System.out.println("username :: "+username);
                System.out.println("email :: "+email);
                System.out.println("deviceid"+android.os.Build.SERIAL);
                System.out.println("apptype"+getString(R.string.app_name));
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Does nothing when the dialog is already visible, which lets the response listener show it
     * again without checking.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Does nothing when the dialog is already closed, so both listeners call it without checking
     * first.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


}

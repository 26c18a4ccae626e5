/*
 * Loads the record for the logged-in company, fills an edit form with it, and on the update button
 * writes the edited values back twice: once as a Company row through CompanyDAO, and once as
 * name/value Setting rows through SettingDAO. initview must run before the load, because it binds
 * the EditTexts, reads the property-name array and parses the company id from shared preferences.
 * The string id kept from the loaded record is reused in both writes, and the loaded Company also
 * supplies the fields that the form does not show.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CompanyDAO;
import com.renmebex.gstrestobillwise.dbmodel.SettingDAO;
import com.renmebex.gstrestobillwise.pojo.Company;
import com.renmebex.gstrestobillwise.pojo.Setting;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfoFragment extends Fragment {
    View view;
    EditText company_name, comp_owner_fname, comp_owner_lname, comp_address, comp_mobile, comp_email, comp_fax, comp_url, comp_vat, comp_pan, comp_gst;
    Button btn_updatecompinfo;
    SharedPreferences sharedpreference;
    /**
     * Parsed numeric company id used only for the lookup; the writes use the string id kept from
     * the loaded record.
     */
    int strCUID;
    int getcompid;
    String id;
    String[] property_names;
    /**
     * Filled from arr_property_names in initview; it is matched by index against the value list
     * built in the click handler.
     */
    List<String> allpropertyNames;
    Company company;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_update_company_info,container,false);
        initview();
        // Depends on strCUID having been set by initview just above; if no record comes back, the
        // form stays empty and id stays null.
        company = CompanyDAO.open(getActivity()).getCompanyInfo(strCUID);
        if (company != null) {
            company_name.setText(company.getCompanyname());
            comp_owner_fname.setText(company.getName());
            comp_owner_lname.setText(company.getLname());
            comp_address.setText(company.getCompanyadd1());
            comp_mobile.setText(company.getCompanymobile());
            comp_email.setText(company.getCompanyemail());
            comp_fax.setText(company.getCompanyfax());
            comp_url.setText(company.getCompanyurl());
            comp_vat.setText(company.getCompanyvat());
            comp_pan.setText(company.getCompanypan());
            comp_gst.setText(company.getCompanygst());
            id = company.getCuid();
        }

        btn_updatecompinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh Company is built from the current field text, so any edit the user made
                // is written even if it was later cleared back to empty.
                Company c = new Company();
                c.setCuid(id);
                c.setCompanyname(company_name.getText().toString());
                c.setName(comp_owner_fname.getText().toString());
                c.setLname(comp_owner_lname.getText().toString());
                c.setCompanyadd1(comp_address.getText().toString());
                c.setCompanymobile(comp_mobile.getText().toString());
                c.setCompanyemail(comp_email.getText().toString());
                c.setCompanyfax(comp_fax.getText().toString());
                c.setCompanyurl(comp_url.getText().toString());
                c.setCompanyvat(comp_vat.getText().toString());
                c.setCompanypan(comp_pan.getText().toString());
                c.setCompanygst(comp_gst.getText().toString());
                // Not on the form: kept as loaded, since this update writes them too.
                c.setCompanyusername(company.getCompanyusername());
                c.setStatus(company.getStatus());
                System.out.print("getcompid" + getcompid);
                CompanyDAO.open(getActivity()).updateCompanyInfoWithoutExpiry(c);
                // The toast appears once the Company row is written, before any Setting row is
                // updated.
                Toast.makeText(getActivity(), getString(R.string.company_info_updated_successfully), Toast.LENGTH_SHORT).show();

                // Values in the same order as the entries of arr_property_names
                List<String> allpropertyValues = new ArrayList<>();
                // Index 0 is the company id and the owner names are left out, so the list always
                // has 11 entries: the id, nine form fields and a fixed closing text.
                allpropertyValues.add(id);
                allpropertyValues.add(company_name.getText().toString());
                allpropertyValues.add(comp_address.getText().toString());
                allpropertyValues.add(comp_mobile.getText().toString());
                allpropertyValues.add(comp_email.getText().toString());
                allpropertyValues.add(comp_fax.getText().toString());
                allpropertyValues.add(comp_url.getText().toString());
                allpropertyValues.add(comp_vat.getText().toString());
                allpropertyValues.add(comp_pan.getText().toString());
                allpropertyValues.add(comp_gst.getText().toString());
                // The same fixed text is written as the eleventh value on every update.
                allpropertyValues.add("Thank You..");

                System.out.println("allpropertyvalues size" + allpropertyValues.size());
                System.out.println("allnames size" + allpropertyNames.size());


                // The bound comes from the values, so arr_property_names needs at least 11 entries
                // or get(i) throws; with 12 names, names 0 to 10 are updated and the last is never
                // touched.
                for (int i = 0; i < allpropertyValues.size(); i++) {
                    Setting settings = new Setting();
                    settings.setPropertyname(allpropertyNames.get(i));
                    System.out.println("Property Name : " + allpropertyNames.get(i));
                    settings.setPropertyvalue(allpropertyValues.get(i));
                    System.out.println("Property Value : " + allpropertyValues.get(i));
                    // Every setting written here gets the same display position and order,
                    // whatever it held before.
                    settings.setDisplayposition("No Display");
                    settings.setDisplayorder("0");
                    // One DAO call per name/value pair, so 11 updates per button press.
                    SettingDAO.open(getActivity()).updateCompanyInfo(settings);
                }
            }
        });

        return view;
    }

    private void initview() {
        company_name = (EditText) view.findViewById(R.id.txtcmpcompanyname);
        comp_owner_fname = (EditText) view.findViewById(R.id.txtcmpname);
        comp_owner_lname = (EditText) view.findViewById(R.id.txtcmplname);
        comp_address = (EditText) view.findViewById(R.id.txtcmpaddress);
        comp_mobile = (EditText) view.findViewById(R.id.txtcmpmobile);
        comp_email = (EditText) view.findViewById(R.id.txtcmpemail);
        comp_fax = (EditText) view.findViewById(R.id.txtcmpfax);
        comp_url = (EditText) view.findViewById(R.id.txtcmpurl);
        comp_vat = (EditText) view.findViewById(R.id.txtcmpvat);
        comp_pan = (EditText) view.findViewById(R.id.txtcmppan);
        comp_gst = (EditText) view.findViewById(R.id.txtcmpgst);

        btn_updatecompinfo = (Button) view.findViewById(R.id.btn_updatecompinfo);
        // Email cannot be edited, but its text is still read back into both writes.
        comp_email.setEnabled(false);

        property_names = getResources().getStringArray(R.array.arr_property_names);
        allpropertyNames = new ArrayList<>();
        for (int i = 0; i < property_names.length; i++) {
            allpropertyNames.add(property_names[i]);
        }

        sharedpreference = getActivity().getSharedPreferences("loginCredentials", getActivity().MODE_PRIVATE);
        // Requires that the "Cuid" preference holds a decimal integer string; if the key is
        // absent, the empty default makes parseInt throw.
        strCUID = Integer.parseInt(sharedpreference.getString("Cuid", ""));
        System.out.println("cuid :: " + strCUID);
    }
    private boolean validation() {
        return true;
    }
}

/*
 * Lists every Setting row from SettingDAO through CompanyAdapter and lets the user edit one row's
 * display position and order. Tapping any row except the first opens a dialog filled from the
 * database record. Its spinner offers No Display, Header or Footer. Saving replaces the list entry
 * at that index, writes the new values through updateDisplayAndOrder, and rebuilds the adapter so
 * the list shows the change.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.CompanyAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.SettingDAO;
import com.renmebex.gstrestobillwise.pojo.Setting;

import java.util.ArrayList;
import java.util.List;

public class SetCompanyInfoInInvoiceFragment extends Fragment {

    View view;
    List<Setting> companyList, headerInfoList, footerInfoList;
    Setting getInfoOfCompany;
    ListView listview, listviewforheaderfooter;
    CompanyAdapter companyadapter;
    LinearLayout headerlayout, footerlayout;
    Bitmap listimage;
    Button save_company_info;
    Spinner spinner_for_position;
    ProgressDialog prgDialog;

    public SetCompanyInfoInInvoiceFragment() {

    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.company_info_layout, container, false);
        initView();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row 0 never opens the edit dialog.
                if (position != 0) {
                    changeInListview(position);

                }
            }
        });

        return view;
    }

    /**
     * Reads all settings once when the view is built; later edits change this in-memory list
     * rather than reloading it.
     */
    public void initView() {
        listview = (ListView) view.findViewById(R.id.listviewforcompany);


        companyList = SettingDAO.open(getActivity()).getAllSetting();
        showList(companyList);

    }

    private void showList(List<Setting> companyinfo) {

        // A new adapter is created on every call, so a refresh after a save replaces the previous
        // adapter.
        companyadapter = new CompanyAdapter(getActivity(), R.layout.row_for_company, companyinfo);
        listview.setAdapter(companyadapter);
        companyadapter.notifyDataSetChanged();

    }

    public void changeInListview(final int position) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.alert_for_company_info, null);
        alertDialog.setView(dialogView);
        // The record is loaded by id position + 1, so tapping row 3 loads the setting with id 4.
        // It must be set before loadSpinnerData, which reads its display position.
        getInfoOfCompany = SettingDAO.open(getActivity()).getInfoById(position + 1);
        spinner_for_position = (Spinner) dialogView.findViewById(R.id.txtpro_position);
        loadSpinnerData();
        final TextView txtpro_name = (TextView) dialogView.findViewById(R.id.txtpro_name);
        final TextView txtpro_value = (TextView) dialogView.findViewById(R.id.txtpro_value);
        final EditText txtpro_order = (EditText) dialogView.findViewById(R.id.txtpro_order);
        txtpro_name.setText(getInfoOfCompany.getPropertyname());
        txtpro_value.setText(getInfoOfCompany.getPropertyvalue());
        txtpro_order.setText(getInfoOfCompany.getDisplayorder());

        alertDialog.setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removing and then adding at the same index replaces the entry without shifting
                // the others. The new Setting carries only the four values set here.
                companyList.remove(position);
                Setting setting = new Setting();
                setting.setPropertyname(txtpro_name.getText().toString());
                setting.setPropertyvalue(txtpro_value.getText().toString());
                // The spinner's text label is saved as the display position, and loadSpinnerData
                // later matches on these same strings.
                setting.setDisplayposition(spinner_for_position.getSelectedItem().toString());
                setting.setDisplayorder(txtpro_order.getText().toString());
                companyList.add(position, setting);
                SettingDAO.open(getActivity()).updateDisplayAndOrder(setting);
                showList(companyList);
                Toast.makeText(getActivity(), getString(R.string.infosaved), Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Fills the spinner with the three fixed labels and preselects the one equal to the loaded
     * record's display position.
     */
    private void loadSpinnerData() {
        List<String> names = new ArrayList<String>();
        names.add("No Display");
        names.add("Header");
        names.add("Footer");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                (getActivity(), R.layout.spinneritem, names);

        arrayAdapter.setDropDownViewResource(R.layout.checkedtextview);

        spinner_for_position.setAdapter(arrayAdapter);

        String catName = getInfoOfCompany.getDisplayposition();
        // Defaults to index 0, "No Display", when the stored position is null or matches no label,
        // since equals then never returns true.
        int spinnerPosition = 0;
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(catName)) {
                spinnerPosition = i;
                break;
            }
        }
        spinner_for_position.setSelection(spinnerPosition);


    }

}

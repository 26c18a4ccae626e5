/*
 * Lets the user edit two values kept in the "loginCredentials" shared preferences, the currency
 * under BillUtils.CURRENCY and the service charge percentage under BillUtils.SERVICETAX, and shows
 * each current value beside its table row. initview reads both stored values and fills the labels
 * once. Tapping a row builds an alert dialog in code, with a text box that starts with the stored
 * value. Pressing OK with a non-empty entry writes it back, shows a toast and refreshes the
 * matching label, so the screen and the preferences stay in step without reloading the fragment.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.utils.BillUtils;

public class OtherSettingFragment extends Fragment {

    View view;
    /**
     * A new editor is taken for each save inside the dialog callbacks; the field only carries it
     * from edit() to commit().
     */
    SharedPreferences.Editor editor;
    TableRow tblrowsetcurrenmcy, tblrowsetsevvicetax;
    TextView txtSetCurrency, txtservicetax;
    /**
     * Assigned in initview and used by both row listeners and their dialogs, so initview must run
     * before any click is handled.
     */
    SharedPreferences sharedpreference;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        initview();

        tblrowsetcurrenmcy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read at click time rather than from the label, so the dialog shows what is
                // actually stored, or an empty box when nothing has been saved yet.
                String getCurrency = sharedpreference.getString(BillUtils.CURRENCY, "");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LinearLayout alertLayout = new LinearLayout(getActivity());
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                alertLayout.setOrientation(LinearLayout.VERTICAL);
                alertLayout.setLayoutParams(params);
                alertLayout.setGravity(Gravity.CLIP_VERTICAL);
                alertLayout.setPadding(2, 2, 2, 2);
                final TextView tittle = new TextView(getActivity());
                tittle.setText(""+getString(R.string.setcurrency));
                tittle.setPadding(40, 40, 40, 40);
                tittle.setGravity(Gravity.CENTER);
                tittle.setTextSize(20);
                // Final so that the OK callback, which runs later, can read what the user typed.
                final EditText et = new EditText(getActivity());
                et.setText("" + getCurrency);
                TextView textView = new TextView(getActivity());
                textView.setText("" + getString(R.string.entercurrencydetails));
                LayoutParams paramscustname = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                paramscustname.bottomMargin = 5;
                alertLayout.addView(textView, paramscustname);
                alertLayout.addView(et, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                builder.setView(alertLayout);
                builder.setCustomTitle(tittle);
                // Non-cancelable: back presses and outside taps do nothing, so the dialog closes
                // only through OK or Cancel.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // An empty entry is ignored: nothing is saved and the label keeps its
                        // text, though the dialog still closes because the OK button dismisses it.
                        if (!(et.getText().toString()).equals("")) {
                            editor = sharedpreference.edit();
                            editor.putString(BillUtils.CURRENCY, et.getText().toString());
                            // commit writes synchronously, so the value read back on the next
                            // lines is the one just saved.
                            editor.commit();
                            Toast.makeText(getActivity(), "Currency set to : " + et.getText().toString(), Toast.LENGTH_SHORT).show();
                            // The label is refreshed from the preference rather than from the text
                            // box, which keeps it equal to the stored value.
                            String getSetCurrency = sharedpreference.getString(BillUtils.CURRENCY, "");
                            txtSetCurrency.setText("" + getSetCurrency);
                        }

                    }
                });
                builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        tblrowsetsevvicetax.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String getservicetax = sharedpreference.getString(BillUtils.SERVICETAX, "");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LinearLayout alertLayout = new LinearLayout(getActivity());
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                alertLayout.setOrientation(LinearLayout.VERTICAL);
                alertLayout.setLayoutParams(params);
                alertLayout.setGravity(Gravity.CLIP_VERTICAL);
                alertLayout.setPadding(2, 2, 2, 2);
                final TextView tittle = new TextView(getActivity());
                tittle.setText("Set Service Charge");
                tittle.setPadding(40, 40, 40, 40);
                tittle.setGravity(Gravity.CENTER);
                tittle.setTextSize(20);
                final EditText et = new EditText(getActivity());
                // Brings up a numeric keyboard that allows a decimal point for the percentage.
                et.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et.setText("" + getservicetax);
                TextView textView = new TextView(getActivity());
                textView.setText("Service Tax");
                LayoutParams paramscustname = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                paramscustname.bottomMargin = 5;
                alertLayout.addView(textView, paramscustname);
                alertLayout.addView(et, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                builder.setView(alertLayout);
                builder.setCustomTitle(tittle);
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // Same rule as the currency dialog: blank input is dropped, and any other
                        // text is stored as a string exactly as typed, with no numeric check.
                        if (!(et.getText().toString()).equals("")) {
                            editor = sharedpreference.edit();
                            editor.putString(BillUtils.SERVICETAX, et.getText().toString());
                            editor.commit();
                            Toast.makeText(getActivity(), "Service Tax : " + et.getText().toString(), Toast.LENGTH_SHORT).show();
                            String getServiceTax = sharedpreference.getString(BillUtils.SERVICETAX, "");
                            // The percent sign is added only for display and the stored value
                            // holds the bare number: 5 is saved and the label reads "5 %".
                            txtservicetax.setText(getServiceTax + " %");
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        return view;
    }

    private void initview() {
        sharedpreference = getActivity().getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
        String getCurrencySet = sharedpreference.getString(BillUtils.CURRENCY, "");
        String getServiceTax = sharedpreference.getString(BillUtils.SERVICETAX, "");
        txtSetCurrency = (TextView) view.findViewById(R.id.txtSetCurrency);
        tblrowsetcurrenmcy = (TableRow) view.findViewById(R.id.tblrowsetcurrenmcy);
        tblrowsetsevvicetax = (TableRow) view.findViewById(R.id.tblrowsetsevvicetax);
        txtservicetax = (TextView) view.findViewById(R.id.txtservicetax);
        txtSetCurrency.setText("" + getCurrencySet);
        // Views must be found before setText is called; this runs once per onCreateView, and after
        // that only the OK callbacks update the labels.
        txtservicetax.setText(getServiceTax + " %");
    }
}

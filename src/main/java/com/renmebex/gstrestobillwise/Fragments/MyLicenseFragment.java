/*
 * Shows the license status of the logged-in company. It reads the company id saved under "Cuid" in
 * the "loginCredentials" preferences, loads that company through CompanyDAO, and fills in its
 * name, its expiry date and the number of days between today and that date. initView must run
 * after the layout is inflated, because it looks up views in it, and the click listeners are
 * attached only after initView has set the fields. One control opens the purchase web page in
 * whatever app handles a view intent; the other opens UpdateRegisterActivity for users who have
 * already bought a plan.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.Screens.UpdateRegisterActivity;
import com.renmebex.gstrestobillwise.dbmodel.CompanyDAO;
import com.renmebex.gstrestobillwise.pojo.Company;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyLicenseFragment extends Fragment {

    View view;
    TextView txtCompanyName,txtExpiryDate,txtRemainingDays,txtAlreadyPurchase;
    Button btn_ExtendExpiryDate;
    int strCUID;
    SharedPreferences sharedpreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       view=inflater.inflate(R.layout.fragment_my_license, container, false);
        initView();
        //Button Onclick Listener to purchase plan
        btn_ExtendExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An ACTION_VIEW intent with a web address lets the system choose a browser;
                    // the catch keeps the fragment running if startActivity throws because no app
                    // can handle it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.vendor.example/purchase"));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // already purchased: open the registration update screen
        txtAlreadyPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), UpdateRegisterActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    private void initView() {
        txtCompanyName=(TextView)view.findViewById(R.id.txtCompanyName);
        txtExpiryDate=(TextView)view.findViewById(R.id.txtExpiryDate);
        txtRemainingDays=(TextView)view.findViewById(R.id.txtRemainingDays);
        txtAlreadyPurchase=(TextView)view.findViewById(R.id.txtAlreadyPurchase);
        btn_ExtendExpiryDate=(Button)view.findViewById(R.id.btn_ExtendExpiryDate);


        sharedpreference = getActivity().getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
        // Requires that a numeric string was stored under "Cuid"; the empty-string default cannot
        // be parsed and would throw here.
        strCUID = Integer.parseInt(sharedpreference.getString("Cuid", ""));
        System.out.println("cuid :: " + strCUID);
        Company c=CompanyDAO.open(getActivity()).getCompanyInfo(strCUID);
       String getvaliddate= c.getExpiryDate();
        // Keeps only the first ten characters, the yyyy-MM-dd part, so a stored value that carries
        // a time after the date still matches the format getDaysCount parses.
        String validDateTime=getvaliddate.substring(0,10);
        System.out.println("getValidDate :: "+validDateTime);
        txtCompanyName.setText(""+c.getCompanyname());
        txtExpiryDate.setText("" + BillUtils.getReverseDate(validDateTime));
        // Stays null if parsing fails, and the message below then shows the word null in place of
        // a count.
        Long daysRemains = null;
        try {
            daysRemains = getDaysCount(validDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println("daysRemains :: "+daysRemains);
        txtRemainingDays.setText("You have "+daysRemains+" days remaining Please extend it before expiring");

    }


    // Calculate Difference between two date
    public long getDaysCount(String getValiddateofLicense) throws ParseException {
        System.out.println("date " + getValiddateofLicense);
        String currentDate = BillUtils.getDate("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentdate = null, date2 = null;
        currentdate = sdf.parse(currentDate);
        date2 = sdf.parse(getValiddateofLicense);
        // Both strings parse to midnight of their day, so the difference is a whole number of days
        // in milliseconds; Math.abs gives the same count whether the expiry date is ahead of or
        // behind today.
        long differenceDates = Math.abs(currentdate.getTime() - date2.getTime());
        // Integer division by the 86,400,000 milliseconds in a day, for example 259,200,000 ms
        // becomes 3.
        differenceDates = differenceDates / (24 * 60 * 60 * 1000);
        System.out.println("difference :: "+Math.abs(currentdate.getTime() - date2.getTime()));
        System.out.println("differenceDates :: "+differenceDates);
        return differenceDates;
    }
}

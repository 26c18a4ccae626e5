/*
 * Gathers static helpers for billing screens: barcode generation, date formatting, a network
 * check, snackbar messages, preference reads, invoice numbering and rounding. showList is the
 * central one. It binds a cart list, sums the product totals, adds a service charge and CGST/SGST
 * read from static widgets on NewInvoiceFragment, and writes the results to CartListFragment
 * labels. Its totals live in public static fields, so each call overwrites those of the previous
 * call.
 */
package com.renmebex.gstrestobillwise.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.renmebex.gstrestobillwise.Adapters.ProductsCartAdapter;
import com.renmebex.gstrestobillwise.Fragments.CartListFragment;
import com.renmebex.gstrestobillwise.Fragments.NewInvoiceFragment;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.GSTTaxesDAO;
import com.renmebex.gstrestobillwise.pojo.GstTaxes;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.mifmif.common.regex.Generex;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BillUtils
{
    /**
     * showSnackBar compares its Type against these two values to pick a background colour.
     */
    public static String ERROR = "ERROR";
    public static String SUCCESS = "SUCCESS";
    /**
     * These are the keys read from the "loginCredentials" preferences by getCurrency and
     * getServiceTax.
     */
    public static String CURRENCY = "Currency";
    public static String SERVICETAX = "ServiceTax";

    /**
     * Set by showList. sumOfTotal is the sum of line totals and line tax values,
     * serviceChargeANDSumOfTotal is the base for CGST and SGST, and grandTotalAmt adds every
     * charge.
     */
    public static float cgstTotal,sgstTotal,sumOfTotal,serviceChargeTotal,serviceChargeANDSumOfTotal,grandTotalAmt;

    public static int gstEnabled=1,gstDiabled;
    int getUserIdFromShredPref;
    String getUserfirsname,getUserlastname;
    SharedPreferences sharedpreference;
    /**
     * Builds a 13-digit code from the fixed prefix "28" plus 10 random digits, then appends a
     * check digit. The check digit uses the digits at even indices plus three times those at odd
     * indices. For example, if the two sums total 47, the check digit is 10 - 7 = 3.
     */
    public static String getRandomEAN13(){

        String ean = "";


        while (ean.length() != 13) {

            Generex random = new Generex("\\d{10}");
            String s = random.random();
            StringBuffer buf = new StringBuffer("28" + s);

            // calculate the checksum
            int sum1 = Integer.parseInt("" + buf.charAt(0))
                    + Integer.parseInt("" + buf.charAt(2))
                    + Integer.parseInt("" + buf.charAt(4))
                    + Integer.parseInt("" + buf.charAt(6))
                    + Integer.parseInt("" + buf.charAt(8))
                    + Integer.parseInt("" + buf.charAt(10));
            int sum2 = Integer.parseInt("" + buf.charAt(1))
                    + Integer.parseInt("" + buf.charAt(3))
                    + Integer.parseInt("" + buf.charAt(5))
                    + Integer.parseInt("" + buf.charAt(7))
                    + Integer.parseInt("" + buf.charAt(9))
                    + Integer.parseInt("" + buf.charAt(11));
            sum2 *= 3;
            int checkdigit = 10 - ((sum1 + sum2) % 10);
            // a check digit of 10 yields 14 characters, so the loop generates a new code
            ean = "" + buf + checkdigit;
        }
        return ean;
    }

    /**
     * Formats the current time with the given SimpleDateFormat pattern. An invalid pattern makes
     * the constructor throw IllegalArgumentException.
     */
    public static String getDate(String format)
    {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String dateNew = sdf.format(date);
        return dateNew;
    }

    /**
     * Turns a day-month-year string into year-month-day, reusing one formatter by switching its
     * pattern after parsing.
     */
    public static String getConvertedDate(String inputDate)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = formatter.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        formatter.applyPattern("yyyy-MM-dd");
        return  formatter.format(date);
    }

    /**
     * Does the reverse of getConvertedDate: it takes year-month-day and returns day-month-year.
     */
    public static String getReverseDate(String inputDate)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        formatter.applyPattern("dd-MM-yyyy");
        return  formatter.format(date);
    }

    /**
     * Returns true as soon as any network reported by the system is CONNECTED. It returns false
     * when there is no connectivity service, when the list is null, or when no entry is connected.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows a short snackbar. Type selects a light green background for SUCCESS and light red for
     * ERROR; any other value keeps the default style.
     */
    public static void showSnackBar(View view, Activity context, String message, String Type) {
        Snackbar snackbar;

        snackbar = Snackbar.make(view, message,
                Snackbar.LENGTH_SHORT);

        if (Type.equals(BillUtils.SUCCESS))
            snackbar.getView().setBackgroundColor(
                    ContextCompat.getColor(context, R.color.lightgreen));

        else if (Type.equals(BillUtils.ERROR))
            snackbar.getView().setBackgroundColor(
                    ContextCompat.getColor(context, R.color.lightred));

        snackbar.show();
    }
    /**
     * The static widgets of NewInvoiceFragment and CartListFragment must be set before this call.
     * Any exception, such as one from a non-numeric service tax, is caught and only printed, and
     * the totals stay as far as they got.
     */
    public static void showList(Context ctx, List<Products> productList, ListView listView,TextView total) {

        try {
            CartListFragment cartListFragment = new CartListFragment();
            ProductsCartAdapter adapter = new ProductsCartAdapter(ctx,R.layout.row_cart_invoice,productList);
            listView.setAdapter(adapter);

            // All totals are reset first, so CGST, SGST and the service charge stay 0 when their
            // check boxes are off.
            grandTotalAmt=0;
            sumOfTotal=0;
            cgstTotal=0;
            sgstTotal=0;
            serviceChargeTotal = 0;
            serviceChargeANDSumOfTotal = 0;
            for(int i=0;i<productList.size();i++)
            {
                sumOfTotal = sumOfTotal + (float) productList.get(i).getTotal_amt();
                sumOfTotal = sumOfTotal + (float) productList.get(i).getProdTaxValue();
            }

             // The service charge applies only when its box is checked and
             // NewInvoiceFragment.serviceTax is not empty. For example, sumOfTotal 200 with
             // serviceTax "10" gives serviceChargeTotal 20 and a GST base of 220.
             if(NewInvoiceFragment.servicechargeCheckBox.isChecked()) {
                 if(! NewInvoiceFragment.serviceTax.equals("")) {
                     CartListFragment.txttrservicecharge.setText("Service Charge @ "+  getServiceTax((Activity)ctx)+"%");
                     serviceChargeTotal = sumOfTotal * Float.parseFloat(NewInvoiceFragment.serviceTax) / 100;
                     serviceChargeANDSumOfTotal = sumOfTotal + sumOfTotal  * Float.parseFloat(NewInvoiceFragment.serviceTax) / 100;
                     System.out.println("serviceChargeTotal after service tax :: "+ sumOfTotal);

                 }
                 else{
                     serviceChargeANDSumOfTotal = sumOfTotal;
                 }

             }
             else{
                 serviceChargeANDSumOfTotal = sumOfTotal;
             }

            // GST applies only when it is enabled and a spinner item is selected. The spinner
            // position indexes actualGstTaxIdList to find the tax id loaded through GSTTaxesDAO.
            // Continuing the example with CGST 2.5 and SGST 2.5, each comes to 220 * 2.5 / 100 =
            // 5.5.
            if(NewInvoiceFragment.gstenabledCheckBox.isChecked()){
                if(NewInvoiceFragment.gstTaxesSpinner != null && NewInvoiceFragment.gstTaxesSpinner.getSelectedItem()!= null) {
                    int gstTaxId = NewInvoiceFragment.actualGstTaxIdList.get(NewInvoiceFragment.gstTaxesSpinner.getSelectedItemPosition());
                    GSTTaxesDAO gstTaxesDAO = GSTTaxesDAO.open(ctx);
                    GstTaxes gstTaxes = gstTaxesDAO.getGstTax(gstTaxId);

                    CartListFragment.txttrcgsttotal.setText("CGST @ "+gstTaxes.getCGST()+"%");
                    CartListFragment.txttrsgsttotal.setText("SGST @ "+gstTaxes.getSGST()+"%");

                    cgstTotal = serviceChargeANDSumOfTotal * gstTaxes.getCGST() / 100;
                    System.out.println("cgstTotal after cgst :: "+ sumOfTotal);
                    sgstTotal = serviceChargeANDSumOfTotal * gstTaxes.getSGST() / 100;
                    System.out.println("sgstTotal after sgst :: "+ sumOfTotal);

                }

            }

            // The grand total adds the subtotal, both GST amounts and the service charge, so the
            // example gives 200 + 5.5 + 5.5 + 20 = 231.
            grandTotalAmt = sumOfTotal +sgstTotal + cgstTotal+serviceChargeTotal;
            total.setText("" + BillUtils.round(grandTotalAmt, 2));
            CartListFragment.txtcgsttotal.setText("" + BillUtils.round(cgstTotal, 2));
            CartListFragment.txtsgsttotal.setText("" + BillUtils.round(sgstTotal, 2));
            CartListFragment.txttotal.setText("" + BillUtils.round(sumOfTotal, 2));
            CartListFragment.txtservicecharge.setText("" + BillUtils.round(serviceChargeTotal, 2));
            System.out.println("sumOfTotal" + BillUtils.round(sumOfTotal, 2));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scales the value, rounds it to a whole number and scales it back. For example, 3.14159 with
     * 2 places becomes 314.159, then 314, then 3.14. Negative places throw
     * IllegalArgumentException.
     */
    public static float round(float value, int places) {
        if (places < 0)
            throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (float) tmp / factor;
    }

    /**
     * Returns the stored value, or "" when the key was never saved.
     */
    public static String getCurrency(Activity mActivity) {
        String currency = mActivity.getSharedPreferences("loginCredentials",
                Context.MODE_PRIVATE).getString(BillUtils.CURRENCY, "");

        return currency;

    }

    public static String getServiceTax(Activity mActivity) {
        String serviceTax = mActivity.getSharedPreferences("loginCredentials",
                Context.MODE_PRIVATE).getString(BillUtils.SERVICETAX, "");

        return serviceTax;

    }

    /**
     * Keeps the last 8 characters of the zero-padded invoice id and the last 4 of the zero-padded
     * order id, then joins them. For example, invoiceId "45" and orderId "7" give "00000045" +
     * "0007" = "000000450007". Longer ids lose their leading digits.
     */
    public static String getInvoiceNumber(String orderId, String invoiceId)
    {
        String invoiceNumber;

        invoiceNumber=("00000000"+invoiceId).substring(invoiceId.length())+("0000"+orderId).substring(orderId.length());
        System.out.println("invoice number :: "+invoiceNumber);
        return invoiceNumber;
    }

}

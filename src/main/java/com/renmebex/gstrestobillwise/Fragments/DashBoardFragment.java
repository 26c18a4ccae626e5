/*
 * Shows a sales dashboard: total sales with their invoice count, inventory value with its product
 * count, the top-selling dish, and the employee count, all recomputed by fetchdata. When the date
 * checkbox is ticked, fetchdata turns the from and to texts into BETWEEN clauses on each table's
 * date column; otherwise the queries run unfiltered. fetchdata runs once at creation, on every
 * checkbox toggle, and after a to-date is picked, but not after a from-date is picked. Tapping the
 * top-dish panel opens a dialog that lists sold products by quantity.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.TopSellingDishAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.UserDAO;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DashBoardFragment extends Fragment {
    View view;
    LinearLayout topselldishlayout;
    CheckBox checkdate;
    TextView total_sale, txttotalsale, txttotalproducts, txtemployees, txttotalemployes, txttotalsolddishes,
            total_product, total_balance, credit_value,from_date, to_date;

    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Uses the dd-MM-yyyy pattern for both date texts; fetchdata passes that text through
     * BillUtils.getConvertedDate before putting it into SQL.
     */
    private SimpleDateFormat dateFormatter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.dashboard_activity,container,false);
        // The formatter must exist before init, because init uses it to write today's date into
        // to_date.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        // Views are bound first, because setDateTimeField and fetchdata both read them.
        init();
        setDateTimeField();
        fetchdata();
        checkdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Either state triggers a reload, so ticking adds the date filter and unticking
                // removes it.
                fetchdata();
            }
        });
        topselldishlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                View alertlayout = LayoutInflater.from(getActivity()).inflate(R.layout.topselldishalert, null);
                alert.setView(alertlayout);
                alert.setMessage("");
                ListView listView = (ListView) alertlayout.findViewById(R.id.topternsellingdish);

                // This is the same query fetchdata uses, ordered by quantity descending; if it
                // returns nothing, the dialog still opens with an empty list.
                List<Products> salesProductList = ProductsDAO.open(getActivity()).getSalesProductDetails("", " ORDER BY quantity DESC");
                if (salesProductList.size() != 0) {
                    TopSellingDishAdapter adapter = new TopSellingDishAdapter(getActivity(), R.layout.topsellprodrows, salesProductList);
                    listView.setAdapter(adapter);
                }
                alert.show();
            }
        });
        return view;
    }

    private void init() {
        from_date = (TextView) view.findViewById(R.id.from_date);
        to_date = (TextView) view.findViewById(R.id.to_date);
        checkdate = (CheckBox) view.findViewById(R.id.checkdate);
        total_sale = (TextView) view.findViewById(R.id.txtotalsales);
        total_product = (TextView) view.findViewById(R.id.txtotalstockvalue);
        txttotalsale = (TextView) view.findViewById(R.id.txttotalsale);
        txttotalproducts = (TextView) view.findViewById(R.id.txttotalproducts);
        txtemployees = (TextView) view.findViewById(R.id.txtemployees);
        txttotalemployes = (TextView) view.findViewById(R.id.txttotalemployes);
        txttotalsolddishes = (TextView) view.findViewById(R.id.txttotalsolddishes);
        topselldishlayout = (LinearLayout) view.findViewById(R.id.topselldishlayout);

        // Only to_date gets a default (today); from_date is not set here and keeps its layout text
        // until a date is picked.
        Calendar newCalendar = Calendar.getInstance();
        String todaydate = dateFormatter.format(newCalendar.getTime());
        to_date.setText(todaydate);
    }

    private void setDateTimeField() {
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDatePickerDialog.show();
            }
        });
        Calendar newCalendar = Calendar.getInstance();
        // Both pickers open on the current day when they are created.
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The DatePicker month is zero-based like Calendar's, so it is passed unchanged;
                // the time of day comes from now but the formatter drops it.
                newDate.set(year, monthOfYear, dayOfMonth);
                from_date.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                to_date.setText(dateFormatter.format(newDate.getTime()));
                // Only the to-date picker reloads the figures; after picking a from-date the user
                // must pick a to-date or toggle the checkbox to see the change.
                fetchdata();
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void fetchdata() {
        String extrainvoicecondition = "";
        String extrastockcondition = "";
        String extrausercondition = "";
        // When unchecked, all three conditions stay empty and every DAO query runs over all rows.
        if (checkdate.isChecked()) {
            String fromdate = BillUtils.getConvertedDate(from_date.getText().toString());
            String todate = BillUtils.getConvertedDate(to_date.getText().toString());
            // Each table is filtered on its own date column: invoiedate, proddate and userdate.
            extrainvoicecondition = " WHERE invoiedate BETWEEN '" + fromdate + "' AND '" + todate + "'";
            extrastockcondition = " WHERE proddate BETWEEN '" + fromdate + "' AND '" + todate + "'";
            extrausercondition = " WHERE userdate BETWEEN '" + fromdate + "' AND '" + todate + "'";
        }

        Invoice invoice = InvoiceDAO.open(getActivity()).getTotalSales(extrainvoicecondition);
        // A null result is shown as zero sales from 0 invoices.
        if (invoice == null) {
            total_sale.setText(BillUtils.getCurrency(getActivity()) + " 0");
            txttotalsale.setText(getString(R.string.totalsalesfrom) + " 0 " + getString(R.string.invoices));
        } else {
            // Locale.US grouping turns 12345.5 into "12,345.5", shown after the currency text from
            // BillUtils.
            total_sale.setText(BillUtils.getCurrency(getActivity()) + " " + NumberFormat.getNumberInstance(Locale.US).format(invoice.getGrandTotal()));
            // The id field of the aggregate Invoice is shown as the number of invoices.
            txttotalsale.setText(getString(R.string.totalsalesfrom) + " " + invoice.getId() + " " + getString(R.string.invoices));
        }
        Products products = ProductsDAO.open(getActivity()).getTotalValueOfInventory(extrastockcondition);
        if (products == null) {
            total_product.setText(BillUtils.getCurrency(getActivity()) + " 0");
            txttotalproducts.setText(getString(R.string.total) + " 0 " + getString(R.string.productsstock));
        } else {
            total_product.setText(BillUtils.getCurrency(getActivity()) + " " + NumberFormat.getNumberInstance(Locale.US).format(products.getTotal_amt()));
            // As with invoices, the id field of the returned Products is shown as the product
            // count.
            txttotalproducts.setText(getString(R.string.total) + " " + products.getId() + " " + getString(R.string.productsstock));
        }

        // No date condition is passed, so the top dish is taken from all sales whether or not the
        // checkbox is ticked.
        List<Products> salesProductList = ProductsDAO.open(getActivity()).getSalesProductDetails("", " ORDER BY quantity DESC");
        System.out.println("salesProductList size is :: " + salesProductList.size());
        if (salesProductList.size() != 0) {
            // Because the list is sorted by quantity descending, entry 0 is the best seller, shown
            // as, e.g., "Name - 1,250".
            txttotalsolddishes.setText(salesProductList.get(0).getProdName() + " - " + NumberFormat.getNumberInstance(Locale.US).format(salesProductList.get(0).getQuantity()));
        } else {
            txttotalsolddishes.setText("");
        }

        // The employee count is filtered by userdate when the date checkbox is ticked.
        int usrcount = UserDAO.open(getActivity()).usrTotalCount(extrausercondition);
        txtemployees.setText(getString(R.string.totalemployees));
        txttotalemployes.setText(usrcount + "");
    }

}

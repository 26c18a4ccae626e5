/*
 * Shows sales and expense totals as a two-slice pie chart and three currency labels, optionally
 * limited to a date range. onCreateView calls initView, which binds the views, fills to_date with
 * today and draws once, then setDateTimeField, which wires the two date pickers. drawPieChart runs
 * again whenever the checkbox toggles or a to-date is picked. It rebuilds the shared strDateQuery
 * clause and passes it to AccountingDAO for both totals.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.AccountingDAO;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TotalBalanceSheetFragment extends Fragment {

    View view;
    PieChart pieChart;
    /**
     * from_date and to_date hold dd-MM-yyyy text, which drawPieChart converts through
     * BillUtils.getConvertedDate before putting it into the query.
     */
    TextView total_salesAmount, total_expensedAmount, total_balancedAmount, from_date, to_date;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    CheckBox check_date_btn;
    /**
     * SQL text appended to both AccountingDAO totals queries: either a date BETWEEN condition or a
     * single space. It is rebuilt on every drawPieChart call.
     */
    String strDateQuery="";

    public TotalBalanceSheetFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_total_balance_sheet, container, false);
        // initView must run before setDateTimeField, because the click listeners are attached to
        // from_date and to_date, which only initView looks up.
        initView();
        setDateTimeField();

        check_date_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Redrawing on every toggle switches the chart and labels between date-filtered
                // and unfiltered totals.
                drawPieChart();
            }
        });
        return view;
    }

    private void initView() {
        pieChart = (PieChart) view.findViewById(R.id.totalBalancePieChart);
        total_salesAmount = (TextView) view.findViewById(R.id.total_salesAmount);
        total_expensedAmount = (TextView) view.findViewById(R.id.total_expensedAmount);
        total_balancedAmount = (TextView) view.findViewById(R.id.total_balancedAmount);
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        check_date_btn = (CheckBox) view.findViewById(R.id.check_date_btn);

        // The pickers format with this same pattern, so every label reaches getConvertedDate in
        // one format.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

        Calendar calendar = Calendar.getInstance();
        String date = dateFormatter.format(calendar.getTime());
        // Only to_date is prefilled. from_date keeps the layout's text until a date is picked.
        to_date.setText(date);

        drawPieChart();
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

        // Both dialogs open on today's date, not on the date currently shown in the label.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker's month is zero-based like Calendar's, so it passes straight into
                // set.
                newDate.set(year, monthOfYear, dayOfMonth);
                // Picking a from date does not redraw. The new range takes effect on the next
                // checkbox toggle or to-date pick.
                from_date.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                to_date.setText(dateFormatter.format(newDate.getTime()));
                drawPieChart();
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void drawPieChart() {
        if (check_date_btn.isChecked()) {
            // The converted label texts are concatenated into the clause as quoted literals,
            // giving the form " AND date BETWEEN '<from>' AND '<to>'".
            strDateQuery = " AND date BETWEEN '" + BillUtils.getConvertedDate(from_date.getText().toString()) + "'" + " AND '" + BillUtils.getConvertedDate(to_date.getText().toString()) + "'";
        } else {
            // A blank string adds no date condition, so both totals cover all records.
            strDateQuery = " ";
        }
        pieChart.setUsePercentValues(true);
        pieChart.setDrawHoleEnabled(false);

        float total, getTotalExpensesAmount, getInvoiceTotalAmount, expensePercentage, salesPercentage;

        // Both totals receive the same clause, so sales and expenses always cover the same range.
        getTotalExpensesAmount = AccountingDAO.open(getActivity()).getTotalExpences(strDateQuery);
        getInvoiceTotalAmount = AccountingDAO.open(getActivity()).getTotalAmount(strDateQuery);

        System.out.println("getTotalExpenseAmount :: " + getTotalExpensesAmount);
        System.out.println("getInvoiceTotalAmount :: " + getInvoiceTotalAmount);

        total = getTotalExpensesAmount + getInvoiceTotalAmount;
        // When both totals are zero, total is zero and calculatePercentage would divide by it, so
        // the chart is cleared instead. The labels below are still updated.
        if (getTotalExpensesAmount == 0 && getInvoiceTotalAmount == 0) {
            pieChart.clear();
        } else {
            expensePercentage = calculatePercentage(total, getTotalExpensesAmount);
            // Example: sales 300 and expenses 100 give a total of 400, so sales is 75 and expenses
            // is 25.
            salesPercentage = calculatePercentage(total, getInvoiceTotalAmount);

            System.out.println("expensePercentage :: " + expensePercentage);
            System.out.println("salesPercentage :: " + salesPercentage);

            ArrayList<Entry> yvalues = new ArrayList<Entry>();
            // The second Entry argument is the x-index: 0 is sales and 1 is expenses. It must
            // match the order of xVals below.
            yvalues.add(new Entry(salesPercentage, 0));
            yvalues.add(new Entry(expensePercentage, 1));

            PieDataSet datapoint = new PieDataSet(yvalues, " ");

            ArrayList<String> xVals = new ArrayList<String>();
            xVals.add("Cash Collected");
            xVals.add("Cash Expensed");

            PieData data = new PieData(xVals, datapoint);
            data.setValueTextSize(10f);
            // Together with setUsePercentValues(true), this shows each slice's value as a
            // percentage.
            data.setValueFormatter(new PercentFormatter());
            datapoint.setColors(ColorTemplate.COLORFUL_COLORS);

            pieChart.setDescription("Description");
            pieChart.setData(data);
            pieChart.animateY(5000);
        }

        // Float amounts are concatenated directly after the currency symbol. For example, 300
        // renders as "300.0".
        total_salesAmount.setText(BillUtils.getCurrency(getActivity()) + " " + getInvoiceTotalAmount);
        total_expensedAmount.setText(BillUtils.getCurrency(getActivity()) + " " + getTotalExpensesAmount);
        // The balance is sales minus expenses. For example, 300 − 100 shows 200.0, and it goes
        // negative when expenses exceed sales.
        total_balancedAmount.setText(BillUtils.getCurrency(getActivity()) + " " + (getInvoiceTotalAmount - getTotalExpensesAmount));
    }

    /**
     * Returns number as a share of total scaled to 100. It has no zero check, so drawPieChart
     * skips the call when both amounts are zero.
     */
    private float calculatePercentage(float total, float number) {
        return (number * 100) / total;
    }
}

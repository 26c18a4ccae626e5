/*
 * Shows Invoice records as report rows, each with an id, a date and a grand total as text. The
 * constructor copies the given list into invoiceList, and getView reads rows from that copy by
 * position. The row count comes from the base adapter's own list. Row views are inflated once and
 * then reused through a ViewHolder kept in each view's tag.
 */
package com.renmebex.gstrestobillwise.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Invoice;

import java.util.ArrayList;
import java.util.List;

public class GeneralSalesReportAdapter extends ArrayAdapter<Invoice> {
    /**
     * Filled once in the constructor, so later adds or removes on the adapter change only the base
     * list and not this copy.
     */
    List<Invoice> invoiceList = new ArrayList<>();
    /**
     * Holds the invoice of the row bound last; each getView call overwrites it.
     */
    Invoice invoiceDetails;
    Context context;


    public GeneralSalesReportAdapter(Context context, int resource, List<Invoice> objects) {
        super(context, resource, objects);

        invoiceList.addAll(objects);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        try {
            Log.v("ConvertView", String.valueOf(position));

            // A recycled row already carries its holder in the tag, so the findViewById lookups
            // run only when a row is first inflated.
            if (convertView == null) {

                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.rowforgeneralsalesreport, null);

                holder = new ViewHolder();

                holder.invoiceDate = (TextView) convertView.findViewById(R.id.print_date);
                holder.invoiceTotal = (TextView) convertView.findViewById(R.id.print_Total);
                holder.noOfInvoices = (TextView) convertView.findViewById(R.id.print_totalInvoices);
                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            invoiceDetails = invoiceList.get(position);

                    // Concatenating with an empty string turns numbers into text, and a null value
                    // prints as "null".
                    holder.noOfInvoices.setText(invoiceDetails.getId() + "");
                    holder.invoiceDate.setText(invoiceDetails.getDate() + "");
                    holder.invoiceTotal.setText(invoiceDetails.getGrandTotal() + "");

        } catch (Exception e) {
            // On any failure the stack trace is printed and the row is returned still showing text
            // from an earlier bind.
            e.printStackTrace();
        }

        return convertView;
    }

    private class ViewHolder {
        TextView noOfInvoices;
        TextView invoiceTotal;
        TextView invoiceDate;

    }


}

/*
 * Lists Invoice records for editing, showing each invoice's id, date and grand total and the
 * customer's full name looked up through CustomerDAO. Unlike the report adapters, getCount reads
 * the private invoiceList, so the row count follows the list getView indexes. The filter builds a
 * new list on a worker thread, and publishResults swaps it into invoiceList before telling the
 * list view to refresh. The customer lookup runs on the UI thread, once for each row bound.
 */
package com.renmebex.gstrestobillwise.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.pojo.Customer;
import com.renmebex.gstrestobillwise.pojo.Invoice;

import java.util.ArrayList;
import java.util.List;

public class InvoiceEditAdapter extends ArrayAdapter<Invoice> implements Filterable {
    /**
     * Copy of the constructor's list; getCount and getView read it, and publishResults replaces it
     * with the filter's output.
     */
    List<Invoice> invoiceList = new ArrayList<>();
    /**
     * Last invoice bound by getView, overwritten on each call.
     */
    Invoice invoiceDetails;
    Context context;

    public InvoiceEditAdapter(Context context, int resource, List<Invoice> objects) {
        super(context, resource, objects);

        invoiceList.addAll(objects);
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    @Override
    public int getCount() {
        // Counting this copy keeps the row count equal to the size of the list getView indexes,
        // including after a filter has replaced it.
        return invoiceList.size();
    }

    /**
     * Android calls performFiltering on a worker thread and publishResults on the UI thread, so
     * invoiceList is read on one thread and reassigned on the other.
     */
    Filter myFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<Invoice> tempList = new ArrayList<Invoice>();
            // every invoice is kept whatever the constraint text is
            if (constraint != null && invoiceList != null) {
                int length = invoiceList.size();
                int i = 0;
                while (i < length) {
                    Invoice item = invoiceList.get(i);

                    tempList.add(item);
                    i++;
                }
                // With a null constraint values stays null and count stays zero, so publishResults
                // keeps the old list and sends an invalidation.
                filterResults.values = tempList;
                filterResults.count = tempList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // A null result leaves the current list in place instead of clearing it.
            if (results.values != null) {
                invoiceList = (ArrayList<Invoice>) results.values;
            }
            // An empty result calls notifyDataSetInvalidated, telling the view the data is no
            // longer valid, rather than a plain change notice.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        try {
            Log.v("ConvertView", String.valueOf(position));

            if (convertView == null) {

                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.row_edit_invoice, null);

                holder = new ViewHolder();
                holder.bill_no = (TextView) convertView.findViewById(R.id.invoiceid_row1_value);
                holder.date = (TextView) convertView.findViewById(R.id.invoicedate_row1_value);
                holder.customer_id = (TextView) convertView.findViewById(R.id.invoicecusomerId_row1_value);
                holder.total = (TextView) convertView.findViewById(R.id.invoicetotal_row1_value);

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            invoiceDetails = invoiceList.get(position);

            // Concatenation turns numbers into text; a null date prints as "null".
            holder.bill_no.setText(invoiceDetails.getId() + "");
            holder.date.setText(invoiceDetails.getDate() + "");
            holder.total.setText(invoiceDetails.getGrandTotal() + "");
            // Cleared first because a recycled row may still show the previous invoice's customer;
            // it stays blank when no customer is found.
            holder.customer_id.setText("");
             // Runs a customer lookup by the invoice's custId for every row bound. If it throws,
             // the name is left blank.
             Customer customer=CustomerDAO.open(context).getCustomerById(invoiceDetails.getCustId());
            if (customer != null) {
                // First and last name are joined by one space; a null part prints as "null".
                holder.customer_id.setText(customer.getFname()+" "+customer.getLname());
            }

        } catch (Exception e) {
            // The stack trace is printed and any text set before the failure stays on the row.
            e.printStackTrace();
        }

        return convertView;
    }

    private class ViewHolder {

        TextView bill_no;
        TextView date;
        TextView customer_id;
        TextView total;

    }
}

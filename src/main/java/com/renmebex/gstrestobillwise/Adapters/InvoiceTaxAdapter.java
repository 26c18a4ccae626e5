/*
 * Shows InvoiceTransactionTaxes records as rows of date, invoice id and tax amount. The
 * constructor copies the list into taxList, which getView indexes by position, while the row count
 * comes from the base adapter's own list. Row views are reused through a ViewHolder stored in each
 * view's tag.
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
import com.renmebex.gstrestobillwise.pojo.InvoiceTransactionTaxes;

import java.util.ArrayList;
import java.util.List;

public class InvoiceTaxAdapter extends ArrayAdapter<InvoiceTransactionTaxes> {

    /**
     * Filled once in the constructor; adding to or removing from the adapter later changes only
     * the base list, not this copy.
     */
    List<InvoiceTransactionTaxes> taxList = new ArrayList<>();
    InvoiceTransactionTaxes taxDetails;
    Context context;

    public InvoiceTaxAdapter(Context context, int resource, List<InvoiceTransactionTaxes> objects) {
        super(context, resource, objects);

        taxList.addAll(objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        try {
            Log.v("ConvertView", String.valueOf(position));

            // A new row is inflated and its holder built only when no recycled view is passed in.
            if (convertView == null) {

                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.row_taxcollected, null);

                holder = new ViewHolder();
                holder.date = (TextView) convertView.findViewById(R.id.txtdate);
                holder.invoiceId = (TextView) convertView.findViewById(R.id.taxinvoicenumber);
                holder.taxamount = (TextView) convertView.findViewById(R.id.taxcollectedamount);

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            taxDetails = taxList.get(position);

            // Values become text through string concatenation, so a null shows as "null".
            holder.taxamount.setText(taxDetails.getTaxValue() + "");
            holder.date.setText(taxDetails.getDate() + "");
            holder.invoiceId.setText(taxDetails.getInvoiceId() + "");

        } catch (Exception e) {
            // A failure prints the stack trace and the view is returned with text left from an
            // earlier bind.
            e.printStackTrace();
        }

        return convertView;
    }

    private class ViewHolder {

        TextView taxamount;
        TextView date;
        TextView invoiceId;

    }
}

/*
 * Shows one invoice per row of row_gst_tax_report with its id, date, customer name, total, tax
 * name, and the CGST and SGST rates and values. The constructor copies the invoices into
 * invoiceList, and getView binds from that copy. It fetches the customer name through CustomerDAO
 * using the invoice's customer id. The nine TextViews are found once per inflated row and kept in
 * a tagged ViewHolder.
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
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.pojo.Customer;
import com.renmebex.gstrestobillwise.pojo.Invoice;

import java.util.ArrayList;
import java.util.List;

public class GSTTaxReportAdapter extends ArrayAdapter<Invoice> {
    Context context;
    /**
     * A copy taken at construction. getView indexes into this list, not the base adapter's.
     */
    List<Invoice> invoiceList = new ArrayList<>();
    Invoice invoiceDetails;

    public GSTTaxReportAdapter(Context context, int textViewResourceId,
                               List<Invoice> objects) {
        super(context, textViewResourceId, objects);
        this.invoiceList.addAll(objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        try {

            Log.v("ConvertView", String.valueOf(position));
            // Only a new row inflates the layout and looks up the nine views. A recycled row
            // reuses the holder from its tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.row_gst_tax_report, null);

                holder = new ViewHolder();

                holder.invoiceId = convertView.findViewById(R.id.rwinvoice_id);
                holder.date = convertView.findViewById(R.id.rwinvoice_date);

                holder.custName = convertView.findViewById(R.id.rwcust_name);
                holder.invTotal = convertView.findViewById(R.id.rwinv_total);
                holder.invType = convertView.findViewById(R.id.rwinv_type);


                holder.invCGSTRate = convertView.findViewById(R.id.rwcgst_rate);
                holder.invCGSTValue = convertView.findViewById(R.id.rwcgst_value);

                holder.invSGSTRate = convertView.findViewById(R.id.rwsgst_rate);
                holder.invSGSTValue = convertView.findViewById(R.id.rwsgst_value);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            invoiceDetails = invoiceList.get(position);

            holder.invoiceId.setText("" + invoiceDetails.getId());
            holder.date.setText("" + invoiceDetails.getDate());

            // This lookup runs on every bind, including when a row scrolls back into view. A null
            // customer leaves the name blank.
            Customer customer = CustomerDAO.open(context).getCustomerById(invoiceDetails.getCustId());

            // The first and last names are joined with one space. A null part shows as the text
            // "null".
            holder.custName.setText(customer != null ? customer.getFname() + " " + customer.getLname() : "");
            holder.invTotal.setText("" + invoiceDetails.getTotal());
            holder.invType.setText("" + invoiceDetails.getTaxName());

            // Each rate gets a percent sign appended. For example, if getcGSTTax returns 9, the
            // cell reads "9%".
            holder.invCGSTRate.setText(invoiceDetails.getcGSTTax() + "%");
            holder.invCGSTValue.setText("" + invoiceDetails.getCGSTValue());

            holder.invSGSTRate.setText(invoiceDetails.getsGSTTax() + "%");
            holder.invSGSTValue.setText("" + invoiceDetails.getSGSTValue());


        } catch (Exception e) {
            // Any failure, including one from the customer lookup, is printed and swallowed. The
            // row is returned as far as it was filled.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the nine TextViews of one row, so they are looked up only once per row view.
     */
    private class ViewHolder {
        TextView invoiceId, date, invTotal, custName, invType, invCGSTRate, invCGSTValue, invSGSTRate, invSGSTValue;
    }
}

/*
 * Shows archived invoices as rows of invoice number, grand total, payment mode and date. Rows read
 * from a private copy of the list passed in, while the ArrayAdapter base keeps the original list
 * and supplies the row count from it.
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
import com.renmebex.gstrestobillwise.pojo.Invoice;

import java.util.ArrayList;
import java.util.List;

public class ArchieInvoiceAdapter extends ArrayAdapter<Invoice> {

    Context context;

    Invoice invoiceDetails;
    /**
     * This is filled once in the constructor, so later changes to the base adapter's list are not
     * reflected in the row contents.
     */
    List<Invoice> invoiceList = new ArrayList<>();

    public ArchieInvoiceAdapter(Context context, int textViewResourceId, List<Invoice> objects) {
        super(context, textViewResourceId, objects);
        invoiceList.addAll(objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Any exception while binding is printed, and the row is returned filled only as far as
        // binding got.
        try{
            Log.v("ConvertView", String.valueOf(position));

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.row_customer_invoice, null);

                holder = new ViewHolder();
                holder.txtInvoiceNumber = (TextView) convertView.findViewById(R.id.txtInvoiceNumber);
                holder.txtTotalAmount = (TextView) convertView.findViewById(R.id.txtTotalAmount);
                holder.txtPaidBy = (TextView) convertView.findViewById(R.id.txtPaidBy);
                holder.txtInvoiceDate = (TextView) convertView.findViewById(R.id.txtInvoiceDate);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();



            }

            invoiceDetails = invoiceList.get(position);
            holder.txtInvoiceNumber.setText("" + invoiceDetails.getInvoiceNumber());
            // The rupee sign is a fixed literal here, not the currency BillUtils supplies in other
            // adapters.
            holder.txtTotalAmount.setText("₹ " + invoiceDetails.getGrandTotal());

            CustomerDAO customerDAO = CustomerDAO.open(context);
            customerDAO.getCustomerById(invoiceDetails.getCustId());
            // Payment mode id 1 shows as Cash; any other id, including 0, shows as Credit.
            if(invoiceDetails.getPaymentModId() == 1){
                holder.txtPaidBy.setText("Cash");
            }else{
                holder.txtPaidBy.setText("Credit");
            }

            holder.txtInvoiceDate.setText("" + invoiceDetails.getDate());
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;

    }

    private class ViewHolder {
        TextView txtInvoiceNumber, txtTotalAmount, txtPaidBy,txtInvoiceDate;
    }

}

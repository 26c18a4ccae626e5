/*
 * Shows Customer records in rows of the row_customer layout, one row per customer with id, first
 * name, last name and contact number. The constructor copies the given list into accountsList, and
 * getView binds from that copy. On recycled rows it reuses the tagged viewHolder, so the TextViews
 * are looked up only when a row is first inflated.
 */
package com.renmebex.gstrestobillwise.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Customer;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends ArrayAdapter<Customer> {
    Context contaxt;
    Customer accountsDetails;

    /**
     * This copy is taken at construction. The base adapter keeps the caller's list separately, and
     * getView reads only this copy.
     */
    List<Customer> accountsList;

    public CustomerAdapter(Context context, int textViewResourceId,
                           List<Customer> objects) {
        super(context, textViewResourceId, objects);
        contaxt = context;
        accountsList = new ArrayList<>();
        accountsList.addAll(objects);

    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {


        viewHolder holder = null;

        try {

            Log.v("ConvertView", String.valueOf(position));
            // Only new rows are inflated and get a holder. Recycled rows carry their holder in the
            // tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.row_customer, null);

                holder = new viewHolder();
                holder.custid = convertView.findViewById(R.id.txtcustidadapter);
                holder.custname = convertView.findViewById(R.id.txtcustnameandlnameadapter);
                holder.custlname = convertView.findViewById(R.id.txtcustlnameadapter);
                holder.custcon = convertView.findViewById(R.id.txtcustconadapter);

                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            accountsDetails = accountsList.get(position);

            // String concatenation shows a null name or contact number as the text "null", not as
            // an empty field.
            holder.custid.setText("" + accountsDetails.getId());
            holder.custname.setText("" + accountsDetails.getFname());
            holder.custlname.setText("" + accountsDetails.getLname());
            holder.custcon.setText("" + accountsDetails.getContactNum());


        } catch (Exception e) {
            // A failure while binding is printed and swallowed, and the row is returned as far as
            // it was filled.
            e.printStackTrace();
        }
        return convertView;
    }

    private class viewHolder {
        TextView custid;
        TextView custname;
        TextView custlname;
        TextView custcon;

    }
}

/*
 * Shows Accounting entries in rowforexpensereport rows with each entry's date, narration and
 * amount. The constructor copies the list into creditList, and getView reads from that copy. The
 * three TextViews are cached in a tagged ViewHolder, so recycled rows skip the lookups.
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
import com.renmebex.gstrestobillwise.pojo.Accounting;

import java.util.ArrayList;
import java.util.List;

public class ExpenseListAdapter extends ArrayAdapter<Accounting> {
    Context context;
    /**
     * A copy taken at construction. getView reads rows only from here, not from the base adapter's
     * list.
     */
    List<Accounting> creditList = new ArrayList<>();
    /**
     * The entry bound most recently, overwritten on each getView call.
     */
    Accounting invoiceDetails;

    public ExpenseListAdapter(Context context, int textViewResourceId,
                              List<Accounting> objects) {
        super(context, textViewResourceId, objects);
        this.creditList.addAll(objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ExpenseListAdapter.ViewHolder holder = null;

        try {

            Log.v("ConvertView", String.valueOf(position));
            // A new row is inflated and gets a holder. A recycled row reuses the holder from its
            // tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.rowforexpensereport, null);

                holder = new ExpenseListAdapter.ViewHolder();

                holder.date = convertView.findViewById(R.id.row_exp_date);
                holder.description = convertView.findViewById(R.id.row_exp_narration);
                holder.totalAmount = convertView.findViewById(R.id.row_exp_amount);

                convertView.setTag(holder);

            } else {
                holder = (ExpenseListAdapter.ViewHolder) convertView.getTag();
            }

            invoiceDetails = creditList.get(position);

            // Concatenation turns each value into text, and a null value shows as "null".
            holder.date.setText("" + invoiceDetails.getDate());
            holder.description.setText("" + invoiceDetails.getAccount_Narr());
            holder.totalAmount.setText("" + invoiceDetails.getAmount());

        } catch (Exception e) {
            // A binding failure is printed and swallowed, and the row is returned as far as it was
            // filled.
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        TextView date, description, totalAmount;
    }
}

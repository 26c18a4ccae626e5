/*
 * Lists customers in row_delete rows and lets the screen mark rows by position. toggleSelection
 * updates two selection stores together: the SparseBooleanArray returned by getSelectedIds and the
 * public selectedIds list. getView paints a row whose position is in selectedIds with the
 * highlight colour and every other row black. remove deletes a customer from both the local copy
 * and the base adapter's list before redrawing. Selections are stored as positions, not customer
 * ids, so after a removal the same numbers refer to whichever customers now sit at those
 * positions. removeSelection clears both stores.
 */
package com.renmebex.gstrestobillwise.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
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

public class CustomerDeleteAdapter extends ArrayAdapter<Customer> {

    Context contaxt;
    Customer accountsDetails, accounts;
    ArrayList<Integer> checks = new ArrayList<>();
    /**
     * Positions of highlighted rows. getView checks this list, and it is public, so callers read
     * it directly.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    List<Customer> accountsList;
    /**
     * Maps position to true for each selected row. Unselected positions are deleted rather than
     * set to false.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public CustomerDeleteAdapter(@NonNull Context context, int resource, @NonNull List<Customer> objects) {
        super(context, resource, objects);
        this.contaxt = context;
        accountsList = new ArrayList<>();
        // getView reads this copy; remove updates it together with the list held by the base adapter.
        accountsList.addAll(objects);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {


        viewHolder holder = null;
        // Kept apart from convertView so the selection colouring after the try block also works on
        // a newly inflated row.
        View view = convertView;
        try {

            Log.v("ConvertView", String.valueOf(position));
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.row_delete, null);

                holder = new viewHolder();
                holder.cust_id = view.findViewById(R.id.txtcustid);
                holder.cust_firstname = view.findViewById(R.id.txtcustfname);
                holder.cust_lastname = view.findViewById(R.id.txtcustlname);
                holder.cust_contactno = view.findViewById(R.id.txtcustcontactno);

                view.setTag(holder);
            } else {
                holder = (viewHolder) view.getTag();
            }

            accountsDetails = accountsList.get(position);

            // An id of zero or below is shown as an empty field. The null checks on each TextView
            // let a layout that lacks one of these views still bind the others.
            if (holder.cust_id != null && accountsDetails.getId() > 0) {
                holder.cust_id.setText("" + accountsDetails.getId());
            } else if (holder.cust_id != null) {
                holder.cust_id.setText("");
            }

            // A name or contact number that is null or only whitespace is shown as empty. Each
            // field is set in both branches, so a recycled row never keeps the previous customer's
            // text.
            if (holder.cust_firstname != null && accountsDetails.getFname() != null && accountsDetails.getFname().trim().length() > 0) {
                holder.cust_firstname.setText(accountsDetails.getFname());
            } else if (holder.cust_firstname != null) {
                holder.cust_firstname.setText("");
            }

            if (holder.cust_lastname != null && accountsDetails.getLname() != null && accountsDetails.getLname().trim().length() > 0) {
                holder.cust_lastname.setText(accountsDetails.getLname());
            } else if (holder.cust_lastname != null) {
                holder.cust_lastname.setText("");
            }

            if (holder.cust_contactno != null && accountsDetails.getContactNum() != null && accountsDetails.getContactNum().trim().length() > 0) {
                holder.cust_contactno.setText(accountsDetails.getContactNum());
            } else if (holder.cust_contactno != null) {
                holder.cust_contactno.setText("");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block, so the highlight is applied even when a field failed to bind.
        // Every row gets an explicit background, so a recycled row never keeps another row's
        // highlight.
        if (selectedIds.contains(position)) {
            view.setSelected(true);
            view.setPressed(true);
            view.setBackgroundColor(Color.parseColor("#FF9912"));
        } else {
            view.setSelected(false);
            view.setPressed(false);
            view.setBackgroundColor(Color.parseColor("#000000"));
        }

        return view;
    }

    /**
     * Flips the position in mSelectedItemsIds through selectView, which also redraws, then adds
     * the position to selectedIds or removes it. Example: toggling 3 twice first adds 3 and then
     * removes it, leaving both stores empty. The two stores stay in step only while every change
     * goes through this method or removeSelection.
     */
    public int toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
        if (selectedIds.contains(position)) {
            // indexOf is passed so the element equal to position is removed. Calling
            // remove(position) with an int would treat it as an index.
            selectedIds.remove(selectedIds.indexOf(position));
        } else {
            selectedIds.add(position);
        }

        return position;
    }

    @Override
    public void remove(Customer object) {
        // Removes from the copy that getView reads and from the base list, then redraws.
        accountsList.remove(object);
        super.remove(object);
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        if (value) {
            // Storing only true values, and deleting the others, keeps only selected positions in
            // the array, so its size equals the number of selected rows.
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // The array is replaced rather than cleared, so a reference obtained earlier from
        // getSelectedIds keeps its old entries.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        selectedIds.clear();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live field. toggleSelection and selectView change this same object in place
        // until removeSelection swaps it.
        return mSelectedItemsIds;
    }

    private class viewHolder {
        TextView cust_id;
        TextView cust_firstname;
        TextView cust_lastname;
        TextView cust_contactno;
    }
}

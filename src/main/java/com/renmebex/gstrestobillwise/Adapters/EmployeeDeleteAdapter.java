/*
 * Lists User records in list_delete_employee rows showing id, user name, first and last name and
 * age, and tracks which rows are marked, by position. Unlike the customer adapters, it keeps a
 * reference to the caller's list rather than a copy, so remove deletes from that shared list and
 * getView sees the change at once. toggleSelection keeps the SparseBooleanArray and the public
 * selectedIds list in step. getView paints positions found in selectedIds with the highlight
 * colour and all others black.
 */
package com.renmebex.gstrestobillwise.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.User;

import java.util.ArrayList;
import java.util.List;

public class EmployeeDeleteAdapter extends ArrayAdapter<User> implements Filterable {

    Context myContext;
    List<User> dataList;
    LayoutInflater inflater;
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public EmployeeDeleteAdapter(Context context, int resource, List<User> objects) {
        super(context, resource, objects);
        myContext = context;
        // This is the same list object the caller passed and the base adapter holds, so a change
        // made through either one is seen by getView.
        dataList = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        // Only new rows inflate the layout and look up their TextViews. A recycled row brings its
        // holder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_delete_employee, null);

            viewHolder.txtempid = view.findViewById(R.id.empid_row1_value);
            viewHolder.txtempusername = view.findViewById(R.id.empusername_row1_value);
            viewHolder.txtempfirstName = view.findViewById(R.id.empfirst_row1_value);
            viewHolder.txtemplastname = view.findViewById(R.id.emplast_row1_value);
            viewHolder.txtempage = view.findViewById(R.id.empage_row1_value);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The id is turned into text by concatenation. The other getters are passed to setText
        // exactly as returned.
        viewHolder.txtempid.setText("" + dataList.get(position).getID());
        viewHolder.txtempusername.setText(dataList.get(position).getUserName());
        viewHolder.txtempfirstName.setText(dataList.get(position).getFirstName());
        viewHolder.txtemplastname.setText(dataList.get(position).getLastName());
        viewHolder.txtempage.setText(dataList.get(position).getAge());

        // Every row sets its selected, pressed and background state explicitly, so a recycled row
        // does not keep another row's highlight.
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

    @Override
    public void remove(User object) {
        // Removes from the shared list, which the base adapter also reads for its count, then
        // redraws. Selected positions are not shifted by the removal.
        dataList.remove(object);
        notifyDataSetChanged();
    }

    /**
     * Flips the position in both selection stores and returns the same position it was given.
     * Toggling 5 twice leaves 5 in neither store.
     */
    public int toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
        if (selectedIds.contains(position)) {
            // indexOf makes this remove the element equal to position rather than the element at
            // that index.
            selectedIds.remove(selectedIds.indexOf(position));
        } else {
            selectedIds.add(position);
        }

        return position;
    }

    public void removeSelection() {
        // A fresh array replaces the old one, so any reference taken earlier from getSelectedIds
        // still holds the old entries.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        selectedIds.clear();
    }

    public void selectView(int position, boolean value) {
        // Only true values are stored, and deselected positions are deleted, so the array holds
        // exactly the selected positions.
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    private class ViewHolder {
        TextView txtempid;
        TextView txtempusername;
        TextView txtempfirstName;
        TextView txtemplastname;
        TextView txtempage;

    }
}

/*
 * Shows User records in list_employee_details rows and keeps a selection by position, which
 * getView turns into a highlighted or black row background. getView reads the caller's own list,
 * which the base adapter also holds, so remove deletes from that list and both see the change.
 * toggleSelection flips a position in both the SparseBooleanArray and the public selectedIds list,
 * and removeSelection resets both. Here toggleSelection returns nothing, so a caller that needs
 * the position must keep its own.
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

public class EmployeeListAdapter extends ArrayAdapter<User> implements Filterable {

    Context myContext;
    List<User> dataList;
    LayoutInflater inflater;
    /**
     * The public list of highlighted positions that getView consults. Callers can read it
     * directly.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public EmployeeListAdapter(Context context, int resource, List<User> objects) {
        super(context, resource, objects);
        myContext = context;
        // The reference to the caller's list is kept, not copied, so later changes to that list
        // appear on the next redraw.
        dataList = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        // The layout is inflated and the views are looked up only for a new row. A recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_employee_details, null);

            viewHolder.txtempid = view.findViewById(R.id.empid_row1_value);
            viewHolder.txtempusername = view.findViewById(R.id.empusername_row1_value);
            viewHolder.txtempfirstName = view.findViewById(R.id.empfirst_row1_value);
            viewHolder.txtemplastname = view.findViewById(R.id.emplast_row1_value);
            viewHolder.txtempage = view.findViewById(R.id.empage_row1_value);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Concatenation turns the id into text. The remaining getters are passed to setText as
        // returned.
        viewHolder.txtempid.setText("" + dataList.get(position).getID());
        viewHolder.txtempusername.setText(dataList.get(position).getUserName());
        viewHolder.txtempfirstName.setText(dataList.get(position).getFirstName());
        viewHolder.txtemplastname.setText(dataList.get(position).getLastName());
        viewHolder.txtempage.setText(dataList.get(position).getAge());

        // Both branches set the state and background, so a recycled view never carries over
        // another row's highlight.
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
        // Deletes from the shared list, then redraws. Positions held in the selection stores are
        // left as they were.
        dataList.remove(object);
        notifyDataSetChanged();
    }


    /**
     * Flips the position through selectView, which redraws, then mirrors the change in
     * selectedIds. Example: toggling 2 on an empty selection puts 2 in both stores, and toggling 2
     * again takes it out of both.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
        if (selectedIds.contains(position)) {
            // Passing indexOf's result removes the element equal to position instead of treating
            // position as an index.
            selectedIds.remove(selectedIds.indexOf(position));
        } else {
            selectedIds.add(position);
        }
    }

    // Remove selection after unchecked
    public void removeSelection() {
        // The array is replaced, not cleared, so older references from getSelectedIds keep their
        // previous entries.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        selectedIds.clear();
    }

    // Item checked on selection
    public void selectView(int position, boolean value) {
        // Deselected positions are deleted rather than set to false, so the array contains only
        // selected positions.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    // Get list of selected item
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

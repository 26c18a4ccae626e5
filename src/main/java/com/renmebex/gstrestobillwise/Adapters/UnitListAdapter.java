package com.renmebex.gstrestobillwise.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Units;

import java.util.List;

/**
 * Lists Units rows with id, unit type and active flag, and keeps a multi-selection by list
 * position that is shown by row color.
 */
public class UnitListAdapter extends ArrayAdapter<Units> {

    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public UnitListAdapter(Context context, int resource, List<Units> objects) {
        // The list goes to the superclass, so getItem and getCount see the rows shown.
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_category_details, parent, false);

            holder = new ViewHolder();
            holder.unit_id = (TextView) convertView.findViewById(R.id.categoryid_row1_value);
            holder.unit_type = (TextView) convertView.findViewById(R.id.categoryname_row1_value);
            holder.unit_state = (TextView) convertView.findViewById(R.id.categorystate_row1_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Units unitDetails = getItem(position);

        // The edit dialog parses the id back from this text, so it must be the bare number.
        holder.unit_id.setText("" + unitDetails.getId());
        holder.unit_type.setText("" + unitDetails.getUnitType());
        holder.unit_state.setText("" + unitDetails.getIsactive());

        // The else branch resets recycled views, or a reused row keeps an old highlight.
        if (mSelectedItemsIds.get(position)) {
            convertView.setSelected(true);
            convertView.setPressed(true);
            convertView.setBackgroundColor(Color.parseColor("#FF9912"));
        } else {
            convertView.setSelected(false);
            convertView.setPressed(false);
            convertView.setBackgroundColor(Color.parseColor("#000000"));
        }
        return convertView;
    }

    /**
     * The first toggle of a position selects it and the second clears it. Only selected
     * positions are kept, so size() counts just them.
     */
    public int toggleSelection(int position) {
        if (mSelectedItemsIds.get(position))
            mSelectedItemsIds.delete(position);
        else
            mSelectedItemsIds.put(position, true);
        notifyDataSetChanged();
        return position;
    }

    /**
     * The map is replaced, not emptied: the delete loop keeps iterating the array it got from
     * getSelectedIds while it calls this after each deleted unit.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Keys are list positions of the selected rows, all with value true.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    class ViewHolder {
        TextView unit_id;
        TextView unit_type;
        TextView unit_state;
    }
}

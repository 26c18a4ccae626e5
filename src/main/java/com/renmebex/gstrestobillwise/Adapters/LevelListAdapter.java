/*
 * Lists Levelcategory records with id, name and active state, and lets rows be selected by
 * position. The constructor copies the list into levelList for getView, while the row count comes
 * from the base list. Selection is held in two places: selectedIds, which getView reads to color
 * rows, and mSelectedItemsIds, which getSelectedIds returns. toggleSelection updates both and
 * removeSelection clears both; selectView alone changes only the second.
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
import android.widget.Filterable;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Levelcategory;

import java.util.ArrayList;
import java.util.List;

public class LevelListAdapter extends ArrayAdapter implements Filterable {
    /**
     * Copy made in the constructor; getView indexes it, and remove drops items from it and from
     * the base list together.
     */
    List<Levelcategory> levelList = new ArrayList<>();
    Levelcategory levelDetails;

    int position;

    Context context;


    public LevelListAdapter(Context context, int resource, List<Levelcategory> objects) {
        super(context, resource, objects);

        levelList.addAll(objects);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;


        try {
            Log.v("ConvertView", String.valueOf(position));

            if (convertView == null) {

                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_category_details, null);

                holder = new ViewHolder();
                holder.category_id = (TextView) convertView.findViewById(R.id.categoryid_row1_value);
                holder.category_name = (TextView) convertView.findViewById(R.id.categoryname_row1_value);
                holder.category_state = (TextView) convertView.findViewById(R.id.categorystate_row1_value);
                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            // The position counts rows of the base list but indexes this copy, so both lists must
            // hold the same items in the same order.
            levelDetails = levelList.get(position);

            holder.category_id.setText(levelDetails.getId() + "");
            holder.category_name.setText(levelDetails.getLevelCategoryName() + "");
            // The active flag is shown as text through concatenation, for example "true" or "1"
            // depending on its type.
            holder.category_state.setText(levelDetails.getIsActive() + "");

        } catch (Exception e) {
            // binding errors are logged and the row's text is cleared; the row is still colored below
            Log.e("LevelListAdapter", "Failed to bind row " + position, e);
            if (holder != null) {
                holder.category_id.setText("");
                holder.category_name.setText("");
                holder.category_state.setText("");
            }
        }

        // Runs after the try block, so selected rows are colored even when binding failed; the
        // color is reset on every bind because a recycled view keeps the background of the row it
        // showed before.
        if (selectedIds.contains(position)) {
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
     * This takes a Levelcategory, so it overloads the raw base remove(Object) rather than
     * overriding it. It removes the item from levelList and from the base list.
     */
    public void remove(Levelcategory object) {

        levelList.remove(object);
        super.remove(object);
        notifyDataSetChanged();

    }

    /**
     * Selected positions, read by getView to pick a row's color; Integer values, so contains and
     * indexOf compare by value.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();


    /**
     * Flips a position in both selection records: selectView gets the inverse of the map's current
     * value, then the position is added to or removed from selectedIds. Toggling 3 twice adds it
     * to both and then removes it from both. Returns the position passed in.
     */
    public int toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
        if (selectedIds.contains(position)) {
            // indexOf finds the entry's index first, because remove with an int argument removes
            // by index, not by value.
            selectedIds.remove(selectedIds.indexOf(position));
        } else {
            selectedIds.add(position);
        }
        return position;
    }

    /**
     * Holds true only for selected positions; deselected positions are deleted, so get returns its
     * default false for them.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    /**
     * True stores the position and false deletes it, then the list redraws; selectedIds is
     * untouched, so calling this alone does not change row colors.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    public void removeSelection() {

        // The map is replaced rather than cleared, so a map returned earlier by getSelectedIds
        // keeps its old entries.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        selectedIds.clear();
    }


    // Get selected ids
    public SparseBooleanArray getSelectedIds() {
        // Returns the live map, not a copy, so later selection changes show through it until
        // removeSelection replaces it.
        return mSelectedItemsIds;
    }

 public class ViewHolder {
        TextView category_id;
        TextView category_name;
        TextView category_state;

    }


}

/*
 * Lists product categories with their id, name and active state, and tracks a multi-selection by
 * row position that highlights the selected rows. Rows read from a private copy of the passed list
 * while the ArrayAdapter base holds the original, so removal must go through remove(ProdCategory)
 * to change both. Selection is kept twice, in the public selectedIds list and in a
 * SparseBooleanArray. toggleSelection and removeSelection update both together.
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
import com.renmebex.gstrestobillwise.pojo.ProdCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends ArrayAdapter implements Filterable {

    Context context;
    int position;
    ProdCategory categoryDetails;
    /**
     * Positions of the selected rows. getView colours rows from this list, not from
     * mSelectedItemsIds.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();
    List<ProdCategory> categoryList = new ArrayList<>();

    public CategoryListAdapter(Context context, int textViewResourceId, List<ProdCategory> objects) {
        super(context, textViewResourceId, objects);
        categoryList.addAll(objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        try{

            Log.v("ConvertView", String.valueOf(position));

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_category_details, null);

                holder = new ViewHolder();
                holder.category_id = (TextView) convertView.findViewById(R.id.categoryid_row1_value);
                holder.category_name = (TextView) convertView.findViewById(R.id.categoryname_row1_value);
                holder.category_state = (TextView) convertView.findViewById(R.id.categorystate_row1_value);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();



            }

            categoryDetails = categoryList.get(position);

            holder.category_id.setText("" + categoryDetails.getId());
            holder.category_name.setText("" + categoryDetails.getProdCategoryName());
            holder.category_state.setText("" + categoryDetails.getIsActive());
        }catch (Exception e){
            // If binding fails, the row's fields are blanked when the holder exists, so a recycled
            // row does not show another category's text.
            Log.e("CategoryListAdapter", "Failed to bind row " + position, e);
            if (holder != null) {
                holder.category_id.setText("");
                holder.category_name.setText("");
                holder.category_state.setText("");
            }
        }

        // Selected rows get the orange background plus the selected and pressed state. Other rows
        // are reset to black, so a recycled row drops any earlier highlight.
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
     * 	Remove items from listview
     */
    public void remove(ProdCategory object) {
        categoryList.remove(object);
        // Both lists must lose the object: getView reads categoryList, while the row count comes
        // from the base adapter's list.
        super.remove(object);
        notifyDataSetChanged();
    }


    /**
     * Flips the position in both stores and returns the position unchanged. indexOf turns the
     * position into a list index, so remove takes out the matching entry rather than the element
     * at that index. For example, with selectedIds [4, 1], toggling 1 removes index 1 and leaves
     * [4].
     */
    public int toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
        if (selectedIds.contains(position))
            selectedIds.remove(selectedIds.indexOf(position));
        else
            selectedIds.add(position);
        return position;
    }

    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    /**
     * Drops every selection in both stores and redraws the list.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        selectedIds.clear();
    }

    /**
     * Returns the live sparse array, not a copy, so changes made by the caller affect the
     * adapter's selection state.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public class ViewHolder {
        TextView category_id,category_name, category_state;
    }
}

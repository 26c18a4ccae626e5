/*
 * Shows restaurant tables with id, name and active flag, and highlights rows the user has toggled.
 * Selection is kept by list position in two places: selectedIds, which getView reads to colour
 * rows, and a SparseBooleanArray returned by getSelectedIds. toggleSelection and removeSelection
 * change both so they stay matched. Rows read from a private copy of the tables, and remove
 * updates the copy and the ArrayAdapter list together.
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
import com.renmebex.gstrestobillwise.pojo.RestoTables;

import java.util.ArrayList;
import java.util.List;

public class TableListAdapter extends ArrayAdapter<RestoTables> implements Filterable {

    /**
     * Copy read by getView; only remove keeps it matched with the ArrayAdapter list.
     */
    List<RestoTables> tableList =new ArrayList<>();
    RestoTables tableDetails;
    Context context;
    public TableListAdapter(Context context, int textViewResourceId, List<RestoTables> tableLists){
        super(context, textViewResourceId, tableLists);
        this.tableList.addAll(tableLists);
        this.context=context;
    }



    int position;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = null;
        try{
            Log.v("ConvertView", String.valueOf(position));

            TableListAdapter.ViewHolder holder;
            if (convertView != null) {
                rowView = convertView;
                holder = (TableListAdapter.ViewHolder) convertView.getTag();
            } else {

                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Reuses the category row layout; its three value views hold the table's id, name
                // and state.
                rowView = inflater.inflate(R.layout.list_category_details, null);

                holder = new TableListAdapter.ViewHolder();
                holder.table_id = (TextView) rowView.findViewById(R.id.categoryid_row1_value);
                holder.table_name = (TextView) rowView.findViewById(R.id.categoryname_row1_value);
                holder.table_state=(TextView)rowView.findViewById(R.id.categorystate_row1_value);


                rowView.setTag(holder);
            }


            try{
                tableDetails = tableList.get(position);

                holder.table_id.setText(tableDetails.getId()+ "");

                holder.table_name.setText(tableDetails.getRestoTableName()+ "");
                holder.table_state.setText(tableDetails.getIsActive()+ "");
            }

            catch(Exception e){
                // the row is still highlighted below
                Log.e("TableListAdapter", "Failed to bind table row " + position, e);
                holder.table_id.setText("");
                holder.table_name.setText("");
                holder.table_state.setText("");
            }

        }catch(Exception e){
            // the row is still highlighted below
        }

        // Positions, not table ids, decide the highlight: orange for a toggled position and black
        // otherwise. Both states are set on every bind, so a recycled row drops a previous
        // highlight.
        if (selectedIds.contains(position)) {
            rowView.setSelected(true);
            rowView.setPressed(true);
            rowView.setBackgroundColor(Color.parseColor("#FF9912"));
        } else {
            rowView.setSelected(false);
            rowView.setPressed(false);
            rowView.setBackgroundColor(Color.parseColor("#000000"));
        }


        return rowView;
    }

    /*List of selected ids */
    public ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    /**
     * Removes from the private copy and the ArrayAdapter list so row count and row contents stay
     * aligned, then redraws.
     */
    public void remove(RestoTables object) {
        tableList.remove(object);
        super.remove(object);
        notifyDataSetChanged();
    }

    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();


    /* @return selected item id */
    public int toggleSelection(int position) {
        // Flips the sparse-array flag: an absent position reads false and is stored as true, and a
        // set one is deleted.
        selectView(position, !mSelectedItemsIds.get(position));

        if (selectedIds.contains(position)) {
            // Removes by the index that indexOf finds; passing position straight to remove(int)
            // would drop whatever sits at that index instead of the value.
            selectedIds.remove(selectedIds.indexOf(position));
        } else {
            selectedIds.add(position);
        }


        return position;
    }

    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // Clears both selection stores and redraws, so every row returns to black.
        mSelectedItemsIds = new SparseBooleanArray();

        notifyDataSetChanged();

        selectedIds.clear();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public class ViewHolder {
        TextView table_id;
        TextView table_name;
        TextView table_state;
    }
}

/*
 * Shows taxes with id, type, rate and active flag, and highlights rows toggled by position. As in
 * the table list, selection lives in selectedIds, which drives the colour in getView, and in a
 * SparseBooleanArray returned by getSelectedIds; toggleSelection and removeSelection change both.
 * Rows come from a private copy of the taxes, and remove drops an item from both the copy and the
 * ArrayAdapter list.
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
import com.renmebex.gstrestobillwise.pojo.Tax;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw ArrayAdapter, so items reach it untyped; getView reads typed Tax objects from
 * taxList.
 */
public class TaxListAdapter extends ArrayAdapter implements Filterable {

    List<Tax> taxList =new ArrayList<>();
    Tax taxDetails;
    Context context;
    public TaxListAdapter(Context context, int textViewResourceId, List<Tax> taxLists){
        super(context, textViewResourceId, taxLists);
        this.taxList.addAll(taxLists);
        this.context=context;
    }

    int position;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = null;
        try{
            Log.v("ConvertView", String.valueOf(position));

            TaxListAdapter.ViewHolder holder;
            if (convertView != null) {
                rowView = convertView;
                holder = (TaxListAdapter.ViewHolder) convertView.getTag();
            } else {

                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A fresh row has its four views looked up once and stored as tag for reuse.
                rowView = inflater.inflate(R.layout.list_tax_details, null);

                holder = new TaxListAdapter.ViewHolder();
                holder.tax_id = (TextView) rowView.findViewById(R.id.taxid_row1_value);
                holder.tax_name = (TextView) rowView.findViewById(R.id.taxname_row1_value);
                holder.tax_value=(TextView)rowView.findViewById(R.id.taxvalue_row1_value);
                holder.tax_state=(TextView)rowView.findViewById(R.id.taxstate_row1_value);

                rowView.setTag(holder);
            }


            try{
                // If binding throws, the views keep whatever text they held before.
                taxDetails = taxList.get(position);

                holder.tax_id.setText(taxDetails.getId()+ "");

                holder.tax_name.setText(taxDetails.getTax_type()+ "");
                holder.tax_value.setText(taxDetails.getTax_value()+ "");
                holder.tax_state.setText(taxDetails.getIsActive()+ "");
            }

            catch(Exception e){
                // the row is still highlighted below
            }

        }catch(Exception e){
            // the row is still highlighted below
        }
        // Orange marks a position in selectedIds and black every other one. Both are set on each
        // bind because views are recycled.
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
     * Keeps the private copy and the ArrayAdapter list matched, so row count and contents agree.
     */
    public void remove(Tax object) {
        taxList.remove(object);
        super.remove(object);
        notifyDataSetChanged();
    }

    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();


    /* @return selected item id */
    public int toggleSelection(int position) {
        // A position absent from the sparse array reads false, so the first toggle stores true and
        // the second deletes it. selectedIds flips the same way below.
        selectView(position, !mSelectedItemsIds.get(position));

        if (selectedIds.contains(position)) {
            // indexOf finds where the value sits, and remove(int) then deletes at that index
            // rather than treating position itself as an index.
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
        // A new empty array replaces the old one, so a reference taken from an earlier
        // getSelectedIds call keeps the old flags.
        mSelectedItemsIds = new SparseBooleanArray();

        notifyDataSetChanged();

        selectedIds.clear();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public class ViewHolder {
        TextView tax_id;
        TextView tax_name;
        TextView tax_value;
        TextView tax_state;
    }
}

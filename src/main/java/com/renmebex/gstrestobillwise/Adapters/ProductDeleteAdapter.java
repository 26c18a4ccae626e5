/*
 * Lists Products with id, name, quantity and selling price, and lets rows be selected by position.
 * getView reads the private productList copy while the row count comes from the base list; remove
 * drops an item from both so they stay aligned. Selection is held in selectedIds, which sets row
 * color, and in mSelectedItemsIds, which getSelectedIds returns. toggleSelection updates both,
 * removeSelection clears both, and selectView changes only the map.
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

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Products;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductDeleteAdapter extends ArrayAdapter<Products> {

    /**
     * Copy of the constructor's list that getView indexes; the base list sets the row count, so
     * both must change together, as remove does.
     */
    List<Products> productList = new ArrayList<>();
    Products productDetails;
    Context context;
    ArrayList<Products> selectedStrings = null;
    DecimalFormat df;

    public ProductDeleteAdapter(Context context, int resource, List<Products> objects) {
        super(context, resource, objects);

        productList.addAll(objects);
        this.context = context;
        df = new DecimalFormat("0.00");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;


        try {
            Log.v("ConvertView", String.valueOf(position));

            // A recycled row already holds its ViewHolder in the tag, so views are looked up only
            // when a row is first inflated.
            if (convertView == null) {

                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_delete_roducts, null);

                holder = new ViewHolder();
                holder.product_name = (TextView) convertView.findViewById(R.id.productname_row1_value);
                holder.product_id = (TextView) convertView.findViewById(R.id.productid_row1_value);
                holder.product_name = (TextView) convertView.findViewById(R.id.productname_row1_value);
                holder.product_quantity = (TextView) convertView.findViewById(R.id.productquantity_row1_value);
                holder.product_selling_price = (TextView) convertView.findViewById(R.id.productsellingprice_row1_value);
                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            // The position counts rows of the base list but indexes this copy.
            productDetails = productList.get(position);


            holder.product_id.setText(productDetails.getId() + "");
            holder.product_name.setText(productDetails.getProdName() + "");
            holder.product_quantity.setText(productDetails.getQuantity() + "");
            // Numbers become text through concatenation, and a null value prints as "null".
            holder.product_selling_price.setText(productDetails.getSellingPrice() + "");

            selectedStrings = new ArrayList<>();

        } catch (Exception e) {
            // binding errors are logged; the row is still colored below
            Log.e("ProductDeleteAdapter", "Failed to bind row " + position, e);
        }

        // Runs after the try block so a row gets its selection color even when binding failed; the
        // color is set on every bind because recycled views keep their last background.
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
     * Positions currently selected, as Integer values so contains and indexOf compare by value.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    /**
     * Inverts the map's entry for the position through selectView, then adds the position to
     * selectedIds or removes it. Toggling 2 once marks it in both; toggling again clears it from
     * both. Returns the position unchanged.
     */
    public int toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
        if (selectedIds.contains(position)) {
            // remove with an int argument removes by index, so indexOf first turns the position
            // into the entry's index.
            selectedIds.remove(selectedIds.indexOf(position));
        } else {
            selectedIds.add(position);
        }
        return position;
    }

    /**
     * Removes from productList and from the list given to super, which getCount reads.
     */
    @Override
    public void remove(Products object) {

        // Each list loses the first element equal to object.
        productList.remove(object);
        super.remove(object);
        notifyDataSetChanged();

    }


    /**
     * True stores the position and false deletes it, then the list redraws; selectedIds is not
     * changed, so row colors stay as they were.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public void removeSelection() {

        // A new map replaces the old one, so a map obtained earlier from getSelectedIds keeps its
        // entries.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        selectedIds.clear();
    }

    // Get selected ids
    public SparseBooleanArray getSelectedIds() {
        // The live map, not a copy; it reflects later toggles until removeSelection replaces it.
        return mSelectedItemsIds;
    }


    private class ViewHolder {

        TextView product_id;
        TextView product_name;
        TextView product_quantity;
        TextView product_selling_price;


    }
}

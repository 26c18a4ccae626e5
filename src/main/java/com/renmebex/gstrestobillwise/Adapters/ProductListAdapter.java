/*
 * Lists Products with id, name, quantity, selling price and purchase rate, and filters them by
 * name. getCount and getItem both read productList, so the rows shown are those the last filter
 * published. The filter searches the base adapter's list, which filtering leaves unchanged, so
 * each search starts from all products. remove drops an item from both lists.
 */
package com.renmebex.gstrestobillwise.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Products;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends ArrayAdapter<Products> implements Filterable {
    /**
     * Starts as a full copy; after filtering it is the filtered list, or null when a filter ran
     * with a null constraint.
     */
    List<Products> productList = new ArrayList<>();
    Products productDetails;
    Context context;
    DecimalFormat df;

    public ProductListAdapter(Context context, int resource, List<Products> objects) {
        super(context, resource, objects);

        // A copy of objects. The filter changes this list, not the one held by the base adapter.
        productList.addAll(objects);
        this.context = context;
        df = new DecimalFormat("0.00");

    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread.
     * The base adapter's list is read on the worker thread and productList is reassigned on the UI thread.
     */
    Filter myFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<Products> tempList = new ArrayList<Products>();
            // products whose name contains the constraint text, ignoring case, are kept
            if (constraint != null && productList != null) {
                // The base count and items are used because this class's getCount and getItem
                // return the filtered list. After "tea" shows 2 of 10 products, a search for "t"
                // still scans all 10.
                int length = ProductListAdapter.super.getCount();
                int i = 0;
                // Both sides are lowercased with the default locale, so "TEA" matches "Green tea".
                String text = constraint.toString().toLowerCase();
                while (i < length) {
                    Products item = ProductListAdapter.super.getItem(i);

                    // Products with a null name never match; every other name contains the empty
                    // string, so an empty constraint keeps all of them.
                    if (item.getProdName() != null && item.getProdName().toLowerCase().contains(text)) {
                        tempList.add(item);
                    }
                    i++;
                }
                filterResults.values = tempList;
                filterResults.count = tempList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // With a null constraint values is null, so productList becomes null and getCount
            // returns 0 until a later filter publishes a list.
            productList = (ArrayList<Products>) results.values;
            // An empty match sends an invalidation instead of a change notice.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        try {
            Log.v("ConvertView", String.valueOf(position));

            if (convertView == null) {

                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_product_details, null);

                holder = new ViewHolder();
                holder.product_id = (TextView) convertView.findViewById(R.id.productid_row1_value);
                holder.product_name = (TextView) convertView.findViewById(R.id.productname_row1_value);
                holder.product_quantity = (TextView) convertView.findViewById(R.id.productquantity_row1_value);
                holder.selling_price = (TextView) convertView.findViewById(R.id.prod_val_row1_value);
                holder.purchase_price = (TextView) convertView.findViewById(R.id.prod_unit_row1_value);

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            // The position indexes the filtered list, matching getCount.
            productDetails = productList.get(position);

            holder.product_id.setText(productDetails.getId() + "");
            // The name is passed as is; a null name leaves the TextView empty.
            holder.product_name.setText(productDetails.getProdName());
            holder.product_quantity.setText(productDetails.getQuantity() + "");
            holder.selling_price.setText(productDetails.getSellingPrice() + "");
            holder.purchase_price.setText(productDetails.getPurchaseRate() + "");

        } catch (Exception e) {
            // binding errors are ignored
        }

        return convertView;
    }

    @Override
    public void remove(Products object) {

        // productList and the base adapter's list both drop the item.
        productList.remove(object);
        super.remove(object);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Covers the null list left by a filter run with a null constraint.
        return productList == null ? 0 : productList.size();
    }

    @Override
    public Products getItem(int position) {
        // Reads the filtered list so an item matches the row getView shows at that position.
        return productList.get(position);
    }

    public class ViewHolder {

        TextView product_id;
        TextView product_name;
        TextView product_quantity;
        TextView selling_price;
        TextView purchase_price;


    }
}

/*
 * Shows Products as sale report rows with id, name, quantity, selling price and total amount. The
 * constructor copies the list into productList, which getView reads by position, while the row
 * count comes from the base list; remove drops an item from both. getFilter is not overridden, so
 * the base ArrayAdapter filter applies, and it changes only the base list, not productList.
 */
package com.renmebex.gstrestobillwise.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Products;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductSaleReportAdapter extends ArrayAdapter<Products> implements Filterable {

    /**
     * Copy made in the constructor; getView indexes it with positions counted over the base list.
     */
    List<Products> productList = new ArrayList<>();
    Products productDetails;
    Context context;
    float sumofSellingAndQty;

    DecimalFormat df;

    public ProductSaleReportAdapter(Context context, int resource, List<Products> objects) {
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

            // Views are looked up only when a row is first inflated; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {

                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.row_for_sales_product, null);

                holder = new ViewHolder();
                holder.product_id = (TextView) convertView.findViewById(R.id.print_id);
                holder.product_name = (TextView) convertView.findViewById(R.id.print_product_name);
                holder.product_quantity = (TextView) convertView.findViewById(R.id.print_quantity);
                holder.selling_price = (TextView) convertView.findViewById(R.id.print_selling_price);
                holder.total = (TextView) convertView.findViewById(R.id.print_total);

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();


            // The row count comes from the base list, so this copy must hold the same items in the
            // same order.
            productDetails = productList.get(position);
            holder.product_id.setText(productDetails.getId() + "");
            // The name is set directly, so a null name shows an empty field.
            holder.product_name.setText(productDetails.getProdName());
            holder.product_quantity.setText(productDetails.getQuantity() + "");
            holder.selling_price.setText(productDetails.getSellingPrice() + "");
            // The total comes from the product's own total amount and is not computed from price
            // and quantity here; concatenation prints a null as "null".
            holder.total.setText(productDetails.getTotal_amt() + "");

        } catch (Exception e) {
            // binding errors are ignored
        }

        // The view is returned even when binding failed, still showing any text from an earlier
        // bind.
        return convertView;
    }

    @Override
    public void remove(Products object) {

        // Both productList and the base list that sets the row count lose the item.
        productList.remove(object);
        super.remove(object);
        notifyDataSetChanged();

    }

    public class ViewHolder {

        TextView product_id;
        TextView product_name;
        TextView product_quantity;
        TextView selling_price;
        TextView total;


    }
}

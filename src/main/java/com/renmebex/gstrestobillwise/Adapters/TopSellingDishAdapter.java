/*
 * Lists top-selling products as rows of name and quantity. Rows are read by position from a
 * private copy of the constructor's list, while ArrayAdapter supplies the row count.
 */
package com.renmebex.gstrestobillwise.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Products;

import java.util.ArrayList;
import java.util.List;

public class TopSellingDishAdapter extends ArrayAdapter<Products> {

    /**
     * Copy taken once in the constructor; later adapter changes do not reach it.
     */
    List<Products> productList =new ArrayList<>();
    Products productDetails;
    Context context;
    public TopSellingDishAdapter(Context context, int textViewResourceId, List<Products> productsList){
        super(context, textViewResourceId, productsList);
        this.productList.addAll(productsList);
        this.context=context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = null;
        try{
            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder;
            if (convertView != null) {
                rowView = convertView;
                holder = (ViewHolder) convertView.getTag();
            } else {

                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent and tagged with its holder, so recycled rows reuse the
                // two looked-up views.
                rowView = inflater.inflate(R.layout.topsellprodrows, null);


                try{
                    holder = new ViewHolder();

                    holder.prodName = (TextView) rowView.findViewById(R.id.productname_row1_value);
                    holder.prodQuantity = (TextView)rowView.findViewById(R.id.productquantity_row1_value);

                    rowView.setTag(holder);
                }
                catch(Exception e){
                    return rowView;
                }
            }


            try{
                productDetails = productList.get(position);

                holder.prodName.setText(productDetails.getProdName());
                // Quantity is turned into text by concatenation, since setText with a plain int
                // would be read as a resource id.
                holder.prodQuantity.setText(productDetails.getQuantity()+ "");

            }

            catch(Exception e){
                // Any failure returns the row with whatever was set so far.
                return rowView;
            }

        }catch(Exception e){
            return rowView;
        }

        return rowView;
    }


    public class ViewHolder {

        TextView prodName,prodQuantity;
        TextView selling_price,purchase_price;
        ImageView prodImg;
        TextView product_id;


    }
}

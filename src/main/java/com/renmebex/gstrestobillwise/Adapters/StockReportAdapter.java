/*
 * Lists products for a stock report with id, name, quantity, one price and a line total.
 * reportType picks the price: "purchasePrice" shows the purchase rate and "sellingPrice" the
 * selling price, each multiplied by quantity for the total. Rows read from a private copy of the
 * products, while the count comes from the ArrayAdapter list, and remove updates both. The filter
 * returns the copy's items unchanged.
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

import java.util.ArrayList;
import java.util.List;

public class StockReportAdapter extends ArrayAdapter<Products> implements Filterable{

    /**
     * Copy read by getView; it stays in step with the ArrayAdapter list only through remove.
     */
    List<Products> productList;
    Products productDetails;
    Context context;
    String reportType;
    /**
     * Last computed line total for each report type, overwritten on each bind.
     */
    float sumofPurchseAndQty ;
    float sumofSellingAndQty ;
    public StockReportAdapter(Context context, int textViewResourceId, List<Products> productsList, String reportType){
        super(context, textViewResourceId, productsList);
        this.reportType=reportType;
        this.productList =new ArrayList<>();
        this.productList.addAll(productsList);
        this.context=context;
    }

    /**
     * Removes from the private copy, which is what rows read from, and from the list behind the count.
     */
    @Override
    public void remove(Products object) {
        productList.remove(object);
        super.remove(object);
        notifyDataSetChanged();
    }


    Filter myFilter=new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<Products> tempList=new ArrayList<Products>();

            // Any non-null constraint yields every item of productList in order. A null constraint
            // leaves the results empty with count zero, which publishResults treats as
            // invalidated.
            if(constraint != null && productList!=null) {
                int length=productList.size();
                int i=0;
                while(i<length){
                    Products item=productList.get(i);
                    tempList.add(item);
                    i++;
                }

                filterResults.values = tempList;
                filterResults.count = tempList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            productList = (ArrayList<Products>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    @Override
    public Filter getFilter(){
        return myFilter;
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
                // Inflated with no parent; the holder set as tag below lets recycled rows skip the
                // child lookups.
                rowView = inflater.inflate(R.layout.list_product_stock_report, null);

                try{
                    holder = new ViewHolder();
                    holder.product_id = (TextView) rowView.findViewById(R.id.print_product_id);
                    holder.product_name = (TextView) rowView.findViewById(R.id.print_product_name);
                    holder.product_quantity = (TextView) rowView.findViewById(R.id.print_product_quantity);
                    holder.selling_price = (TextView) rowView.findViewById(R.id.print_selling_price);
                    holder.purchase_price = (TextView) rowView.findViewById(R.id.print_purchase_price);
                    holder.total = (TextView) rowView.findViewById(R.id.print_total);

                    rowView.setTag(holder);
                }
                catch(Exception e){
                    return rowView;
                }
            }


            try{
                productDetails = productList.get(position);

                // Appending "" makes text of the number, since setText with a plain int would look
                // up a resource id.
                holder.product_id.setText(productDetails.getId()+ "");
                holder.product_name.setText(productDetails.getProdName());
                holder.product_quantity.setText(productDetails.getQuantity()+ "");


                // Both report types write their price into the purchase_price view. A reportType
                // matching neither leaves price and total as a recycled row had them, and a null
                // reportType throws here and ends in the catch below.
                if(reportType.equals("purchasePrice")) {
                    holder.purchase_price.setText("" + productDetails.getPurchaseRate());
                    double purchaserate=productDetails.getPurchaseRate();
                    float qtyy =productDetails.getQuantity();


                    try {
                        // The line total is rate times quantity, computed in double and narrowed
                        // to float: a rate of 12.5 and a quantity of 4 give 50.0.
                        sumofPurchseAndQty = (float) (purchaserate * qtyy);
                        System.out.print("sumofPurchseAndQty" + sumofPurchseAndQty);
                        holder.total.setText("" + sumofPurchseAndQty);
                    }
                    catch(Exception e){
                    return rowView;}

                }

                if(reportType.equals("sellingPrice")) {
                    holder.purchase_price.setText(""+ productDetails.getSellingPrice());
                    double sellingprice=productDetails.getSellingPrice();
                    float qtyy =productDetails.getQuantity();

                    try {
                        // Same product for the selling price: 20.0 times 3 gives 60.0.
                        sumofSellingAndQty = (float) (sellingprice * qtyy);
                        System.out.print("sumofSellingAndQty" + sumofSellingAndQty);
                        holder.total.setText("" + sumofSellingAndQty);
                    }
                    catch(Exception e){}
                }
            }

            catch(Exception e){
                // Any failure returns the row as bound so far.
                return rowView;
            }

        }catch(Exception e){
            return rowView;
        }

        return rowView;
    }

    public class ViewHolder {

        TextView product_id,product_name,product_quantity;
        TextView selling_price,purchase_price;
        TextView total;

    }
}

/*
 * Binds cart products into invoice rows showing name, quantity, selling price and total. When a
 * product has taxes, the row also shows one line per tax with its rate and the amount it adds. The
 * constructor copies the given list into productList, which getView reads by position, while
 * ArrayAdapter takes the row count from the original list, so both must hold the same items in the
 * same order. Each bind asks ProductTaxDAO for the product's tax links and TaxDAO for each tax, so
 * every row costs database lookups.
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
import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.Tax;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductsCartAdapter extends ArrayAdapter<Products> implements Filterable {

    /**
     * Private copy that rows read from, so items added or removed through ArrayAdapter's own
     * methods do not show up in getView.
     */
    List<Products> productList =new ArrayList<>();
    /**
     * Holds the product of the row bound most recently and is overwritten on every getView call.
     */
    Products productDetails;
    Context context;
    DecimalFormat df;
    public ProductsCartAdapter(Context context, int textViewResourceId, List<Products> productsList){
        super(context, textViewResourceId, productsList);
        this.productList.addAll(productsList);
        this.context=context;
    }


    /**
     * With a non-null constraint, whatever its text, every item of productList is copied into a
     * new list. With a null constraint the results stay empty with a count of zero.
     */
    Filter myFilter=new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<Products> tempList=new ArrayList<Products>();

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
            // Replaces the private copy with the filter output; a zero count tells the list its
            // data is invalidated rather than just changed.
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
            // A recycled row already carries its ViewHolder as tag, so the child lookups are
            // skipped.
            if (convertView != null) {
                rowView = convertView;
                holder = (ViewHolder) convertView.getTag();
            } else {

                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the row root's layout parameters are not resolved
                // against the list.
                rowView = inflater.inflate(R.layout.row_cart_invoice, null);

                try{
                    holder = new ViewHolder();
                    holder.product_name = (TextView) rowView.findViewById(R.id.invoiceproductname);
                    holder.quantity = (TextView) rowView.findViewById(R.id.invoicequantity);
                    holder.selling_price = (TextView) rowView.findViewById(R.id.invoiceprice);
                    holder.total = (TextView) rowView.findViewById(R.id.invoicetotal);
                    holder.taxonproduct = (TextView)rowView.findViewById(R.id.txttaxofproduct);
                    holder.txttaxtype=(TextView)rowView.findViewById(R.id.txttaxtype);


                    rowView.setTag(holder);
                }
                catch(Exception e){
                    e.printStackTrace();
                    return rowView;
                }
            }


            try{
                productDetails = productList.get(position);


                // Looks up the tax links for the product's id. An empty list hides both tax views,
                // so a recycled row never shows another product's taxes.
                List<ProductTax> cartproductTaxList = ProductTaxDAO.open(context).getAllTaxesByProduct(productDetails.getId());
                if(cartproductTaxList.isEmpty()){
                    holder.txttaxtype.setVisibility(View.GONE);
                    holder.taxonproduct.setVisibility(View.GONE);

                }
                else{
                    holder.txttaxtype.setVisibility(View.VISIBLE);
                    holder.taxonproduct.setVisibility(View.VISIBLE);
                    StringBuffer alltaxnamesbuff = new StringBuffer();
                    StringBuffer calculatedtaxvaluebuff = new StringBuffer("");


                    // Builds the two texts in parallel, one entry per linked tax: the type with
                    // its rate, and the amount as total times rate over 100. A total of 200 with a
                    // 5 percent tax gives 10.0.
                    for(int j=0;j<cartproductTaxList.size();j++){
                        int taxid = cartproductTaxList.get(j).getTaxId();
                        Tax taxvalue = TaxDAO.open(context).getTaxvalue(taxid);
                        alltaxnamesbuff.append(taxvalue.getTax_type());
                        alltaxnamesbuff.append(" ");
                        alltaxnamesbuff.append(taxvalue.getTax_value());
                        alltaxnamesbuff.append("%");

                        calculatedtaxvaluebuff.append("" + productDetails.getTotal_amt() * taxvalue.getTax_value() / 100.0F);


                        // A newline follows every entry only when two or more taxes are linked, so
                        // the last entry also ends with one; a single tax gets none.
                        if(cartproductTaxList.size() !=1){
                            alltaxnamesbuff.append("\n");
                            calculatedtaxvaluebuff.append("\n");

                        }
                    }

                    holder.txttaxtype.setText(""+alltaxnamesbuff);
                    holder.taxonproduct.setText(""+calculatedtaxvaluebuff);
                }



                holder.product_name.setText(productDetails.getProdName());



                Log.d("quantity of prod at "+ position+ "in ", productDetails.getProdName() + " " + productDetails.getNoOfProducts() );


                // Appending "" turns the number into text; an int passed alone to setText would be
                // taken as a resource id.
                holder.quantity.setText(productDetails.getNoOfProducts()+ "");
                holder.selling_price.setText(productDetails.getSellingPrice()+ "");
                holder.total.setText(productDetails.getTotal_amt()+ "");

            }

            catch(Exception e){
                // Any failure while binding is printed, and the row is returned with whatever was
                // set so far.
                e.printStackTrace();
                return rowView;
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return rowView;
    }


    private class ViewHolder {

        TextView product_name,quantity,selling_price,total;
        TextView discount;
        TextView taxonproduct,txttaxtype;
    }
}

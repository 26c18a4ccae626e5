/*
 * Feeds the product-selection list from the shared static NewInvoiceFragment.prodList, showing
 * each product's name, price, image and a quantity counter. Plus and minus change the row's shown
 * quantity and write that quantity and the line total back onto the shared product object. Add to
 * cart does several steps in order: it sums the product's linked tax rates into a tax amount, and
 * it may record a table order in the database. It then appends a copy of the product to
 * NewInvoiceFragment.cartList, refreshes the cart tab and list, and sends a kitchen order ticket
 * to the printer. The static lists and widgets of NewInvoiceFragment and CartListFragment are read
 * directly, so they must exist before rows are bound or clicked.
 */
package com.renmebex.gstrestobillwise.Adapters;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmebex.gstrestobillwise.Fragments.CartListFragment;
import com.renmebex.gstrestobillwise.Fragments.NewInvoiceFragment;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.TableOrderDAO;
import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.TableOrder;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.io.File;
import java.util.List;

public class AllProductsAdapter extends BaseAdapter {

    private Context context;
    private Fragment fragName;

    Products productDetails;
     List<Products> productList;


    public AllProductsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The row count and the items come straight from the static NewInvoiceFragment.prodList, so
     * the adapter keeps no list of its own.
     */
    @Override
    public int getCount() {
        return NewInvoiceFragment.prodList.size();
    }

    @Override
    public Object getItem(int position) {
        return NewInvoiceFragment.prodList.get(position);
    }
    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Every position reports IGNORE_ITEM_VIEW_TYPE, so rows are never recycled and convertView is
     * always null. This keeps the position tags stored at inflation correct.
     */
    @Override
    public int getViewTypeCount() {

        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // At inflation the row view and its position are stored on each of the three buttons as
        // tags, keyed by resource integers. The click handlers read these tags back to find the
        // quantity field and the product, instead of using the getView arguments.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_select_product, null, true);

            holder.prodImage        =   convertView.findViewById(R.id.prod_image);
            holder.product_name     =   convertView.findViewById(R.id.txtproductname);
            holder.quantity         =   convertView.findViewById(R.id.txttotalnoofproducts);
            holder.selling_price    =   convertView.findViewById(R.id.txtproductsellingprice);
            holder.total            =   convertView.findViewById(R.id.txttotalamount);
            holder.btn_plus         =   convertView.findViewById(R.id.btn_plus);
            holder.btn_minus        =   convertView.findViewById(R.id.btn_minus);
            holder.btn_add_to_cart  =   convertView.findViewById(R.id.btn_add_to_cart);

            convertView.setTag(holder);
            holder.btn_plus.setTag(R.integer.btn_plus_view, convertView);
            holder.btn_plus.setTag( R.integer.btn_plus_pos, position );
            holder.btn_minus.setTag(R.integer.btn_minus_view, convertView);
            holder.btn_minus.setTag(R.integer.btn_minus_pos, position );
            holder.btn_add_to_cart.setTag(R.integer.btn_cart_view, convertView);
            holder.btn_add_to_cart.setTag(R.integer.btn_cart_pos, position );

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind resets the shown quantity to 0 and shows the price rounded by BillUtils to two
        // decimals, prefixed with the currency from BillUtils.
        holder.product_name.setText("" + NewInvoiceFragment.prodList.get(position).getProdName());
        System.out.println("Selling price is ::"+BillUtils.round((float) NewInvoiceFragment.prodList.get(position).getSellingPrice(), 2));
        holder.selling_price.setText(""+BillUtils.getCurrency((Activity)context)+" "+BillUtils.round((float) NewInvoiceFragment.prodList.get(position).getSellingPrice(), 2)+" -Nos");
        holder.quantity.setText("0");


        // An image is set only when the product has a non-empty path and the file exists in the
        // Images folder under the app root on external storage. Otherwise the image from the
        // layout stays.
        if (!NewInvoiceFragment.prodList.get(position).getProdImagePath().equals("")) {
            String filePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+AppConfig.ROOTFOLDERNAME+"/Images/"+NewInvoiceFragment.prodList.get(position).getProdImagePath();
            File file  = new File(filePath);

            if (file.exists()) {
               Bitmap  bitmap = BitmapFactory.decodeFile(filePath);
                holder.prodImage.setImageBitmap(bitmap);
                System.out.println("Selected image path "+filePath);
            } else {
                System.out.println("No image found");
            }
        }

        holder.btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView qty;
                Integer pos;
                int quantity = 0;
                try {
                    View vpl = (View) holder.btn_plus.getTag(R.integer.btn_plus_view);
                    qty = (TextView) vpl.findViewById(R.id.txttotalnoofproducts);
                    pos = (Integer) holder.btn_plus.getTag(R.integer.btn_plus_pos);
                    // The counter's state is the TextView text itself. It is parsed, raised by one
                    // and written back, and the line total is quantity times selling price: a
                    // count of 2 becomes 3, and at a price of 40.0 the total becomes 120.0. If the
                    // text does not parse, the catch only prints the stack trace and nothing
                    // changes.
                    quantity = Integer.parseInt(qty.getText().toString()) + 1;
                    qty.setText(String.valueOf(quantity));
                    holder.total.setText(""+BillUtils.getCurrency((Activity)context) + " " + quantity * NewInvoiceFragment.prodList.get(pos).getSellingPrice() + "");
                    NewInvoiceFragment.prodList.get(pos).setNoOfProducts(quantity);
                    float sum = (float) (quantity * NewInvoiceFragment.prodList.get(pos).getSellingPrice());
                    NewInvoiceFragment.prodList.get(pos).setTotal_amt(sum);

                    System.out.println("prod Name : "+NewInvoiceFragment.prodList.get(pos).getProdName());
                    System.out.println("prod quantity : "+NewInvoiceFragment.prodList.get(pos).getNoOfProducts());
                    System.out.println("prod sell price : "+NewInvoiceFragment.prodList.get(pos).getSellingPrice());
                    System.out.println("Total amount : "+ quantity * NewInvoiceFragment.prodList.get(pos).getSellingPrice());


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        holder.btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView qty;
                Integer pos;
                int quantity = 0;
                try {
                    View vpl = (View) holder.btn_minus.getTag(R.integer.btn_minus_view);
                    qty = (TextView) vpl.findViewById(R.id.txttotalnoofproducts);
                    pos = (Integer) holder.btn_minus.getTag(R.integer.btn_minus_pos);
                    // A decrease is clamped at 0: pressing minus at 0 gives -1, which is reset to
                    // 0, so the product's quantity and total both become 0.
                    quantity = Integer.parseInt(qty.getText().toString()) - 1;
                    if (quantity < 0) {
                        quantity = 0;
                        qty.setText(String.valueOf(0));

                    } else {
                        qty.setText(String.valueOf(quantity));
                    }
                    holder.total.setText(""+BillUtils.getCurrency((Activity)context) + " " + quantity * NewInvoiceFragment.prodList.get(pos).getSellingPrice() + "");
                    NewInvoiceFragment.prodList.get(pos).setNoOfProducts(quantity);
                    float sum = (float) (quantity * NewInvoiceFragment.prodList.get(pos).getSellingPrice());
                    NewInvoiceFragment.prodList.get(pos).setTotal_amt(sum);

                    System.out.println("prod Name : "+NewInvoiceFragment.prodList.get(pos).getProdName());
                    System.out.println("prod quantity : "+NewInvoiceFragment.prodList.get(pos).getNoOfProducts());
                    System.out.println("prod sell price : "+NewInvoiceFragment.prodList.get(pos).getSellingPrice());
                    System.out.println("Total amount : "+ quantity * NewInvoiceFragment.prodList.get(pos).getSellingPrice());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    TextView qty;
                    Integer pos;
                    View vpl = (View) holder.btn_add_to_cart.getTag(R.integer.btn_cart_view);
                    pos = (Integer) holder.btn_add_to_cart.getTag(R.integer.btn_cart_pos);
                    qty = (TextView) vpl.findViewById(R.id.txttotalnoofproducts);
                    // The quantity is read from the row text, not from the product object. A value
                    // of 0 or less only shows a toast and adds nothing.
                    int quantity = Integer.parseInt(qty.getText().toString());
                    if (quantity <= 0) {
                        System.out.println("Please enter quantity");
                        Toast.makeText(context, "Please enter quantity", Toast.LENGTH_SHORT).show();
                    } else {
                        System.out.println("pos::"+pos);
                        System.out.println("NewInvoiceFragment.prodList.get(pos)"+NewInvoiceFragment.prodList.get(pos).getProdName());

                        ProductTaxDAO taxDAO=ProductTaxDAO.open(context);
                        // The tax amount is the sum of each linked tax percentage times the line
                        // total over 100. For example, a total of 200 with taxes of 5 and 12 gives
                        // 10 + 24 = 34. A product with no linked taxes gets 0.
                        List<ProductTax> productTaxlist=taxDAO.getAllTaxesByProduct(NewInvoiceFragment.prodList.get(pos).getId());
                        float totalAmount=NewInvoiceFragment.prodList.get(pos).getTotal_amt();
                        float sumOfTaxAmount=0.0f;
                        for(int i=0;i<productTaxlist.size();i++)
                        {
                            sumOfTaxAmount += TaxDAO.open(context).getTaxvalue(productTaxlist.get(i).getTaxId()).getTax_value()*totalAmount/100f;
                            System.out.println("sumOfTaxAmount"+sumOfTaxAmount);

                        }
                        // This is set before the cart copy is made below, so the cart entry
                        // carries the tax amount.
                        NewInvoiceFragment.prodList.get(pos).setProdTaxValue(sumOfTaxAmount);

                        // Add order to table_order data base if table number is not null
                        if(NewInvoiceFragment.select_table_number!=null && NewInvoiceFragment.select_table_number.getSelectedItem()!=null) {
                            // The spinner's selected position indexes actualTableIdList, which
                            // must list table ids in the same order as the spinner entries.
                            int tableNumId = NewInvoiceFragment.actualTableIdList.get(NewInvoiceFragment.select_table_number.getSelectedItemPosition());
                            TableOrder tableOrder = new TableOrder();
                            tableOrder.setTableId(tableNumId);
                            tableOrder.setProductId(NewInvoiceFragment.prodList.get(pos).getId());
							tableOrder.setNoOfProducts(NewInvoiceFragment.prodList.get(pos).getNoOfProducts());
                            tableOrder.setTotalPrice(NewInvoiceFragment.prodList.get(pos).getTotal_amt());

                            // set gst tax id if gst is selected.
                            if (NewInvoiceFragment.gstenabledCheckBox.isChecked()) {
                                // If GST is checked but no GST entry is selected, the order's GST
                                // tax is left unset.
                                if(NewInvoiceFragment.gstTaxesSpinner!=null && NewInvoiceFragment.gstTaxesSpinner.getSelectedItem()!=null){
                                    int position = NewInvoiceFragment.actualGstTaxIdList.get(NewInvoiceFragment.gstTaxesSpinner.getSelectedItemPosition());
                                    tableOrder.setGstTax(position);
                                }
                            } else {
                                tableOrder.setGstTax(0);
                            }

                            // set service tax if selected
                            if (NewInvoiceFragment.servicechargeCheckBox.isChecked()) {
                                // If service charge is checked but the string is empty, the
                                // service tax is left unset. A non-numeric string throws and ends
                                // in the failure toast.
                                if(!NewInvoiceFragment.serviceTax.equals("")) {
                                    tableOrder.setServiceTax(Float.parseFloat(NewInvoiceFragment.serviceTax));
                                }
                            } else {
                                tableOrder.setServiceTax(0);
                            }

                            TableOrderDAO tableOrderDAO = TableOrderDAO.open(context);
                            Long insOrderId = tableOrderDAO.insertOrder(tableOrder);
                            System.out.println("order added in table_order "+insOrderId);
                            // The inserted row id passes through String.valueOf and parseInt, so
                            // an id above Integer.MAX_VALUE throws and reaches the catch below.
                            // The id is stored on the product before the copy, so the cart entry
                            // carries it.
                            NewInvoiceFragment.prodList.get(pos).setTableOrderId(Integer.parseInt(String.valueOf(insOrderId)));
                        }

                        // Only the shown counter resets. The product object keeps its quantity and
                        // total until the next plus or minus, which starts again from 0 and
                        // overwrites them.
                        holder.quantity.setText("0");
                        // A copy goes into the cart, so later plus/minus on this row or adding it
                        // again leaves this cart line as it is.
                        NewInvoiceFragment.cartList.add(NewInvoiceFragment.prodList.get(pos).copy());

                        System.out.println("Size of cart list is :: "+NewInvoiceFragment.cartList.size());
                        Activity activity = (Activity) context;


                        BillUtils.showSnackBar(activity.getWindow().getDecorView().getRootView(),activity,"Product Added Successfully",BillUtils.SUCCESS);

                        // Tab index 2 is retitled with the cart size, and the cart list view and
                        // the running total are redrawn from cartList.
                        NewInvoiceFragment.tabLayout.getTabAt(2).setText("Your Order("+NewInvoiceFragment.cartList.size()+")");
                        BillUtils.showList(context,NewInvoiceFragment.cartList, CartListFragment.product_cart_listview, NewInvoiceFragment.total_value);


                        // to print KOT


                        SharedPreferences getBillPrefs = context.getSharedPreferences("loginCredentials",Context.MODE_PRIVATE);
                        // The printer size defaults to 0. Only the value 2 selects the two-inch
                        // ticket; every other value gives the three-inch one. The ticket is built
                        // from the product in prodList, not from the cart copy.
                        int prinetrSize = getBillPrefs.getInt("Selected_KOT_Printer_Size",0);
                        System.out.println("prineterSize :: "+prinetrSize);

                        if(prinetrSize == 2)
                            MainActivity.PrintKOTBt(CartListFragment.printKOTInTwoInch(1,NewInvoiceFragment.prodList.get(pos)),(Activity)context);
                        else
                            MainActivity.PrintKOTBt(CartListFragment.printKOTInThreeInch(1,NewInvoiceFragment.prodList.get(pos)),(Activity)context);

                    }
                } catch (Exception e) {
                    // Any failure shows this toast, but steps already done stay done. For example,
                    // if printing throws, the table order is already saved and the product is
                    // already in the cart.
                    e.printStackTrace();
                    Toast.makeText(context, "Could not add product to order", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return convertView;
    }

    /**
     * Holds the row's views, found once at inflation, so that getView and the click handlers reach
     * them without searching the layout again.
     */
    private class ViewHolder {
        ImageView prodImage;
        TextView product_name,discount;
        TextView quantity;
        TextView selling_price;
        TextView total;
        ImageView btn_plus, btn_minus;
        Button btn_add_to_cart;
    }


    /**
     * Fits op1Price into a field of textSize characters. Longer text is cut to its first textSize
     * characters; shorter text is padded with spaces. With ALIGN_NORMAL the text lands at the
     * right end, so width 5 and "ab" give "   ab"; any other format puts it at the left, giving
     * "ab   ". The length test uses the trimmed text while the cut uses the untrimmed one.
     */
    private StringBuffer append(int textSize,String op1Price,int format) {
        StringBuffer retString = new StringBuffer();
        if (op1Price.toString().trim().length() > textSize) {
            retString.append(op1Price.substring(0, textSize));
            System.out.println("return string in if case" + retString);
        } else {
            StringBuffer spaces = new StringBuffer();
            for (int j = 0; j < textSize; j++) {
                spaces.append(" ");
                System.out.println("Space appended");
            }

            if (format == Layout.Alignment.ALIGN_NORMAL.ordinal()) {
                retString = new StringBuffer((spaces.toString() + op1Price).substring(op1Price.length()));
            } else {
                retString = new StringBuffer((op1Price + spaces.toString()).substring(0, textSize));
            }
            System.out.println("return string in else case" + retString);
        }

        return retString;
    }}

/*
 * Shows the invoice cart, picks the invoice customer, and lets a tapped cart item be re-applied or
 * removed, with a KOT slip printed on removal. The views sit in static fields so other classes can
 * reach them. The fragment reads and writes shared invoice state in NewInvoiceFragment: the cart
 * and product lists, the table, GST and service charge controls, and the order tab. onCreateView
 * inflates the layout and initView binds the views, loads customers and mirrors an edited
 * invoice's settings. Item changes go to the product list, then to the table order rows through
 * the DAOs, then back into the cart, which is passed again to BillUtils.showList.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.TableOrderDAO;
import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Customer;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.TableOrder;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CartListFragment extends Fragment {

    /**
     * The inflated layout from the latest onCreateView; it is static, so every instance of this
     * fragment shares it.
     */
    static View view;
    /**
     * Set from view in initView so that the static getListview can look the list view up again.
     */
    static View returnView;
    public static ListView product_cart_listview;
    public static AutoCompleteTextView txtcustname;
    public static TextView txttotal, txtcgsttotal, txtsgsttotal, txtservicecharge, txttrtotal, txttrservicecharge, txttrsgsttotal, txttrcgsttotal;
    public static CheckBox chbIsWalkinCustomer;
    public static TableLayout tbltaxlayout;
    public static TableRow trservicechargelayout, trsgstlayout, trcgstlayout, trtotallayout;
    /**
     * Customers as returned by CustomerDAO, in the same order as autotextlist, so an index in one
     * matches the other.
     */
    public static List<Customer> allcustomer;
    /**
     * Dropdown strings in the form "Fname Lname# ContactNum"; the code treats entry 0 as the
     * walk-in customer.
     */
    public static List<String> autotextlist = new ArrayList<>();
    public static RadioGroup rgPaidBy;
    TextView txtPaidBy;
    public static RadioButton rbCash, rbCredit;
    LinearLayout paidByLayout;
    /**
     * Index of the tapped cart item's product in NewInvoiceFragment.prodList, found by name in
     * editProductDetails.
     */
    int prodPositionInProdList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cart_list, container, false);
        // If initView throws, the error is only logged, and the listeners below still run against
        // whatever fields were bound.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        product_cart_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The position is the row index in the cart list view, and editProductDetails uses
                // it directly as an index into NewInvoiceFragment.cartList.
                editProductDetails(position);

            }
        });


        chbIsWalkinCustomer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("isChecked", "" + isChecked);
                // Checking fills in the first customer entry and locks the field; unchecking
                // clears it for free entry. Both paths need autotextlist to hold at least one
                // entry.
                if (isChecked) {
                    txtcustname.setText("");
                    txtcustname.setText("" + autotextlist.get(0));
                    txtcustname.setEnabled(false);
                } else {
                    txtcustname.setText("");
                    txtcustname.setEnabled(true);
                }
            }
        });

        return view;
    }

    /**
     * Must run after view is inflated, because every lookup below goes through view.
     */
    public void initView() throws Exception {
        returnView = view;
        product_cart_listview = (ListView) view.findViewById(R.id.product_cart_listview);
        txtcustname = (AutoCompleteTextView) view.findViewById(R.id.txtcustname);
        txttotal = (TextView) view.findViewById(R.id.txttotal);
        txtcgsttotal = (TextView) view.findViewById(R.id.txtcgsttotal);
        txtsgsttotal = (TextView) view.findViewById(R.id.txtsgsttotal);
        txtservicecharge = (TextView) view.findViewById(R.id.txtservicecharge);
        tbltaxlayout = (TableLayout) view.findViewById(R.id.tbltaxlayout);
        trservicechargelayout = (TableRow) view.findViewById(R.id.trservicechargelayout);
        trsgstlayout = (TableRow) view.findViewById(R.id.trsgstlayout);
        trcgstlayout = (TableRow) view.findViewById(R.id.trcgstlayout);
        trtotallayout = (TableRow) view.findViewById(R.id.trtotallayout);
        txttrtotal = (TextView) view.findViewById(R.id.txttrtotal);
        txttrservicecharge = (TextView) view.findViewById(R.id.txttrservicecharge);
        txttrcgsttotal = (TextView) view.findViewById(R.id.txttrcgsttotal);
        txttrsgsttotal = (TextView) view.findViewById(R.id.txttrsgsttotal);
        chbIsWalkinCustomer = (CheckBox) view.findViewById(R.id.chbIsWalkinCustomer);

        paidByLayout = (LinearLayout) view.findViewById(R.id.paidByLayout);
        txtPaidBy = (TextView) view.findViewById(R.id.txtPaidBy);
        rgPaidBy = (RadioGroup) view.findViewById(R.id.rgPaidBy);
        rbCash = (RadioButton) view.findViewById(R.id.rbCash);
        rbCredit = (RadioButton) view.findViewById(R.id.rbCredit);


        // Runs before the edit-invoice block so the dropdown and walk-in text exist before the
        // invoice's own customer is written over them.
        loadCustData();
        if (NewInvoiceFragment.invoiceCustomerDetails != null) {
            Log.d("edit invoice cust id", "" + NewInvoiceFragment.invoiceCustomerDetails.getId());
            if (NewInvoiceFragment.invoiceCustomerDetails.getId() == 1) {
                chbIsWalkinCustomer.setChecked(true);
            } else {
                chbIsWalkinCustomer.setChecked(false);
                txtcustname.setText("");
                txtcustname.setEnabled(true);
            }
            // Uses the same "Fname Lname# ContactNum" format as loadCustData, so the text lines up
            // with a dropdown entry.
            txtcustname.setText(NewInvoiceFragment.invoiceCustomerDetails.getFname() + " " + NewInvoiceFragment.invoiceCustomerDetails.getLname() + "# " + NewInvoiceFragment.invoiceCustomerDetails.getContactNum());
        }
        // Only when editing an invoice does the fragment copy GST, service charge and payment mode
        // into its rows and radio buttons. On a new invoice these stay as the layout defines them.
        if (NewInvoiceFragment.fragmentCall == MainActivity.EDIT_INVOICE_REQUEST_CODE) {
            if (NewInvoiceFragment.gstenabledCheckBox.isChecked()) {
                trcgstlayout.setVisibility(View.VISIBLE);
                trsgstlayout.setVisibility(View.VISIBLE);
                trtotallayout.setVisibility(View.VISIBLE);
            } else {
                // trtotallayout is not hidden here, so the total row keeps its earlier visibility
                // when GST is off.
                trcgstlayout.setVisibility(View.GONE);
                trsgstlayout.setVisibility(View.GONE);
            }

            if (NewInvoiceFragment.servicechargeCheckBox.isChecked()) {
                trservicechargelayout.setVisibility(View.VISIBLE);
                trservicechargelayout.setVisibility(View.VISIBLE);
                trtotallayout.setVisibility(View.VISIBLE);
            } else {
                trservicechargelayout.setVisibility(View.GONE);
            }

            // 1 means paid by cash
            if (NewInvoiceFragment.cashCreditPaidByVal == 1) {
                rbCash.setChecked(true);
            } else {
                // Any value other than 1, including 0, selects credit.
                rbCredit.setChecked(true);
            }

        }
        BillUtils.showList(getActivity(), NewInvoiceFragment.cartList, product_cart_listview, NewInvoiceFragment.total_value);
    }

    /**
     * Rebuilds the static autotextlist from scratch (clear, then add), so calling it again does
     * not duplicate entries. Any failure, such as no customers for get(0), is only logged.
     */
    private void loadCustData() {
        try {
            allcustomer = new ArrayList<>();
            allcustomer.clear();
            // The empty string is passed as the filter to getCustomers; the whole result replaces
            // the list made just above.
            allcustomer = CustomerDAO.open(getActivity()).getCustomers("");
            autotextlist.clear();
            for (int i = 0; i < allcustomer.size(); i++) {
                autotextlist.add(allcustomer.get(i).getFname() + " " + allcustomer.get(i).getLname() + "# " + allcustomer.get(i).getContactNum());
            }
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, autotextlist);

            txtcustname.setAdapter(adapter);

            txtcustname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter filters as the user types, so position refers to the filtered
                    // list. indexOf maps the chosen string back to its index in the full list, and
                    // with duplicate strings it returns the first match.
                    int getSelecedIndexFromAuto = autotextlist.indexOf(adapter.getItem(position));
                    Log.d("getSelecedIndexFromAuto", "" + getSelecedIndexFromAuto);
                    // Picking the first entry by hand has the same effect as ticking the walk-in
                    // box, which in turn locks the field.
                    if (getSelecedIndexFromAuto == 0) {
                        chbIsWalkinCustomer.setChecked(true);
                    }
                }
            });
            // Covers a box that is already ticked when the view is built, since the change
            // listener would not fire then.
            if (chbIsWalkinCustomer.isChecked()) {
                Log.d("autotextlist at 0 ", autotextlist.get(0));
                txtcustname.setText(autotextlist.get(0));
                txtcustname.setEnabled(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Get listview instance.
     */
    public static void getListview() {
        // Needs returnView, which is set only in initView; before the first onCreateView it is
        // null.
        product_cart_listview = (ListView) returnView.findViewById(R.id.product_cart_listview);
    }

    /**
     * show alert with edit product details
     */
    private void editProductDetails(final int prodPositionInCartList) {
        try {

            // The cart entry stays in cartList until the user presses OK or the negative button.
            final Products products = NewInvoiceFragment.cartList.get(prodPositionInCartList);
            System.out.println("prod name :: " + products.getProdName());
            System.out.println("prod noofquantity :: " + products.getNoOfProducts());
            System.out.println("prod total amt :: " + products.getTotal_amt());
            System.out.println("prod sellprice :: " + products.getSellingPrice());

            // Matches by product name and takes the first hit. If no name matches,
            // prodPositionInProdList keeps its earlier value, which is 0 at first.
            for (int i = 0; i < NewInvoiceFragment.prodList.size(); i++) {
                if (products.getProdName().equals(NewInvoiceFragment.prodList.get(i).getProdName())) {
                    prodPositionInProdList = i;
                    System.out.println("prod position in prod list is :: " + prodPositionInProdList);
                    break;
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // All fields are disabled, so OK reapplies the current quantity and price. It
            // recomputes tax and replaces the item's table order row with a new one.
            View alertView = inflater.inflate(R.layout.alert_for_product, null);
            builder.setView(alertView);
            builder.setCancelable(false);

            final EditText prodname = (EditText) alertView.findViewById(R.id.editproductname);
            prodname.setEnabled(false);
            final EditText prodSellPrice = (EditText) alertView.findViewById(R.id.editproductselling);
            final EditText prodpurchaseprice = (EditText) alertView.findViewById(R.id.editproductpurchaseprice);
            prodSellPrice.setEnabled(false);
            prodpurchaseprice.setEnabled(false);
            final EditText prodEnteredQuantity = (EditText) alertView.findViewById(R.id.editproductquantity);
            prodEnteredQuantity.setEnabled(false);

            prodname.setText("" + products.getProdName());
            prodSellPrice.setText("" + products.getSellingPrice());
            prodpurchaseprice.setText("" + products.getPurchaseRate());
            prodEnteredQuantity.setText("" + products.getNoOfProducts());

            // A final local copy for the anonymous listeners, so a later tap that changes the
            // field does not change this dialog's target.
            final int finalProdPositionInProdList = prodPositionInProdList;

            builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The empty-text check comes before parseInt and parseFloat, because both
                    // would throw on an empty string.
                    if (!prodEnteredQuantity.getText().toString().equals("") && !prodSellPrice.getText().toString().equals("")) {

                        int enteredQuantity = Integer.parseInt(prodEnteredQuantity.getText().toString());
                        float sellingPrice = Float.parseFloat(prodSellPrice.getText().toString());
                        System.out.println("enteredQuantity :: " + enteredQuantity);
                        System.out.println("sellingPrice :: " + sellingPrice);
                        // A zero quantity or a price of zero or less leaves the cart and product
                        // list unchanged, and the dialog still closes.
                        if (enteredQuantity != 0 && sellingPrice > 0) {

                            try {
                                NewInvoiceFragment.cartList.remove(prodPositionInCartList);

                                System.out.println("Porduct removed at pos :: " + prodPositionInCartList);

                                NewInvoiceFragment.prodList.get(finalProdPositionInProdList).setNoOfProducts(enteredQuantity);
                                NewInvoiceFragment.prodList.get(finalProdPositionInProdList).setSellingPrice(sellingPrice);
                                // Line total is quantity times price. For example, 3 at 40.0 gives
                                // 120.0.
                                NewInvoiceFragment.prodList.get(finalProdPositionInProdList).setTotal_amt(enteredQuantity * sellingPrice);

                                ProductTaxDAO productTaxDAO = ProductTaxDAO.open(getActivity());
                                List<ProductTax> allProductTaxes = productTaxDAO.getAllTaxesByProduct(NewInvoiceFragment.prodList.get(finalProdPositionInProdList).getId());

                                float prodSubtotal = NewInvoiceFragment.prodList.get(finalProdPositionInProdList).getTotal_amt();
                                float sumOfTaxAmount = 0f;
                                for (int j = 0; j < allProductTaxes.size(); j++) {
                                    TaxDAO taxDAO = TaxDAO.open(getActivity());
                                    // Each linked tax is a percentage of the line total, and the
                                    // percentages are summed. For example, rates 2.5 and 2.5 on
                                    // 120.0 give 3.0 + 3.0 = 6.0.
                                    float taxAmount = (taxDAO.getTaxvalue(allProductTaxes.get(j).getTaxId()).getTax_value() * prodSubtotal) / 100;
                                    sumOfTaxAmount = sumOfTaxAmount + taxAmount;

                                    System.out.println("sumOfTaxAmount" + sumOfTaxAmount);
                                }
                                NewInvoiceFragment.prodList.get(finalProdPositionInProdList).setProdTaxValue(sumOfTaxAmount);

                                // A table order row is written only when a table is selected.
                                // actualTableIdList runs parallel to the table spinner, so the
                                // spinner position picks the id.
                                if (NewInvoiceFragment.select_table_number != null && NewInvoiceFragment.select_table_number.getSelectedItem() != null) {
                                    int tableId = NewInvoiceFragment.actualTableIdList.get(NewInvoiceFragment.select_table_number.getSelectedItemPosition());
                                    TableOrder order = new TableOrder();
                                    order.setTableId(tableId);
                                    order.setProductId(NewInvoiceFragment.prodList.get(finalProdPositionInProdList).getId());
                                    order.setNoOfProducts(NewInvoiceFragment.prodList.get(finalProdPositionInProdList).getNoOfProducts());
                                    order.setTotalPrice(NewInvoiceFragment.prodList.get(finalProdPositionInProdList).getTotal_amt());
                                    if (NewInvoiceFragment.gstenabledCheckBox.isChecked()) {
                                        // If GST is on but no GST tax is selected, setGstTax is
                                        // not called and the order keeps whatever value TableOrder
                                        // starts with.
                                        if (NewInvoiceFragment.gstTaxesSpinner != null && NewInvoiceFragment.gstTaxesSpinner.getSelectedItem() != null) {
                                            order.setGstTax(NewInvoiceFragment.actualGstTaxIdList.get(NewInvoiceFragment.gstTaxesSpinner.getSelectedItemPosition()));
                                        }
                                    } else {
                                        order.setGstTax(0);
                                    }
                                    if (NewInvoiceFragment.servicechargeCheckBox.isChecked()) {
                                        // The service charge comes from the string held in
                                        // NewInvoiceFragment. An empty string skips it, and
                                        // non-numeric text would throw into the catch below.
                                        if (!NewInvoiceFragment.serviceTax.equals("")) {
                                            order.setServiceTax(Float.parseFloat(NewInvoiceFragment.serviceTax));
                                        }
                                    } else {
                                        order.setServiceTax(0f);
                                    }

                                    TableOrderDAO tableOrderDAO = TableOrderDAO.open(getActivity());
                                    // Deletes the item's existing row by its table order id, table
                                    // and product before inserting the new one, so the table holds
                                    // one row for this item rather than two.
                                    tableOrderDAO.deleteTableProdOrders(products.getTableOrderId(), tableId, products.getId());
                                    Long orderId = tableOrderDAO.insertOrder(order);
                                    System.out.println("order added in table_order " + orderId);
                                    // The new row id is stored on the product, so later deletes
                                    // and KOT ticket numbers use it.
                                    NewInvoiceFragment.prodList.get(finalProdPositionInProdList).setTableOrderId(Integer.parseInt(String.valueOf(orderId)));
                                }

                                // Appends the result of copy() on the updated product list entry,
                                // not the entry itself.
                                NewInvoiceFragment.cartList.add(NewInvoiceFragment.prodList.get(finalProdPositionInProdList).copy());

                                System.out.println("Size of cart list is :: " + NewInvoiceFragment.cartList.size());
                                // Tab index 2 is the order tab, and its title shows the cart size,
                                // for example "Your Order(3)".
                                NewInvoiceFragment.tabLayout.getTabAt(2).setText("Your Order(" + NewInvoiceFragment.cartList.size() + ")");
                                BillUtils.showList(getActivity(), NewInvoiceFragment.cartList, product_cart_listview, NewInvoiceFragment.total_value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    dialogInterface.dismiss();
                }
            });

            builder.setNegativeButton(getString(R.string.btn_cancel_product), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The KOT printer width is stored in the "loginCredentials" preferences. A
                    // value of 2 selects the two-inch layout; anything else, including the default
                    // 0, selects three-inch.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
                    int printerSize = sharedPreferences.getInt("Selected_KOT_Printer_Size", 0);
                    System.out.println("prineterSize :: " + printerSize);
                    if (printerSize == 2) {
                        // orderType 0 marks the slip as a cancellation. It is printed before the
                        // item is removed, because the slip reads the item from cartList.
                        String printString = printKOTInTwoInch(0, NewInvoiceFragment.cartList.get(prodPositionInCartList));
                        MainActivity.PrintKOTBt(printString, getActivity());
                    } else {
                        String printString = printKOTInThreeInch(0, NewInvoiceFragment.cartList.get(prodPositionInCartList));
                        MainActivity.PrintKOTBt(printString, getActivity());
                    }

                    // With a table selected, the item's table order row is deleted using its
                    // stored table order id, so the table no longer lists the item.
                    if (NewInvoiceFragment.select_table_number != null && NewInvoiceFragment.select_table_number.getSelectedItem() != null) {
                        int tableId = NewInvoiceFragment.actualTableIdList.get(NewInvoiceFragment.select_table_number.getSelectedItemPosition());
                        Log.d("table order id ", "" + NewInvoiceFragment.cartList.get(prodPositionInCartList).getTableOrderId());
                        TableOrderDAO orderDAO = TableOrderDAO.open(getActivity());
                        orderDAO.deleteTableProdOrders(NewInvoiceFragment.cartList.get(prodPositionInCartList).getTableOrderId(), tableId, NewInvoiceFragment.cartList.get(prodPositionInCartList).getId());
                    }
                    // Removal happens after printing and deleting, since both still read the item
                    // at prodPositionInCartList.
                    NewInvoiceFragment.cartList.remove(prodPositionInCartList);
                    System.out.println("Size of cart list is :: " + NewInvoiceFragment.cartList.size());
                    System.out.println("Porduct removed at pos :: " + prodPositionInCartList);
                    NewInvoiceFragment.tabLayout.getTabAt(2).setText("Your Order(" + NewInvoiceFragment.cartList.size() + ")");
                    BillUtils.showList(getActivity(), NewInvoiceFragment.cartList, product_cart_listview, NewInvoiceFragment.total_value);
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 32-column slip: date, ticket number (the item's table order id), an optional
     * cancellation line, table number, then a 24 + 8 column header and item row between dashed
     * rules.
     */
    public static String printKOTInTwoInch(int orderType, Products orderProd) {
        StringBuffer buffer = new StringBuffer();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        buffer.append("Date : " + simpleDateFormat.format(new Date()));
        buffer.append("\n");
        buffer.append("Ticket No. : " + orderProd.getTableOrderId());
        buffer.append("\n");
        if (orderType == 0) {
            // Html.fromHtml returns a styled CharSequence; only its characters reach the
            // StringBuffer, and the returned String carries no styling.
            buffer.append(Html.fromHtml("<font size='24'> Order Cancelled </font>"));
            buffer.append("\n");
        }
        if (NewInvoiceFragment.select_table_number != null && NewInvoiceFragment.select_table_number.getSelectedItem() != null) {
            buffer.append("Table Number " + NewInvoiceFragment.select_table_number.getSelectedItem().toString());
            buffer.append("\n");
        }
        buffer.append("--------------------------------");
        buffer.append("\n");
        // "Particulars" is left-aligned in 24 columns and "Qty" right-aligned in 8, which add up
        // to the 32 dashes above.
        buffer.append(append(24, "Particulars", 1));
        buffer.append(append(8, "Qty", 0));
        buffer.append("\n");
        buffer.append("--------------------------------");
        buffer.append("\n");

        // The product name is upper-cased and cut to 24 characters when it is longer.
        buffer.append(append(24, orderProd.getProdName().toUpperCase(), 1));
        buffer.append(append(8, String.valueOf(orderProd.getNoOfProducts()), 0));
        buffer.append("\n");
        buffer.append("--------------------------------");

        Log.d("print kot ", buffer.toString());
        return buffer.toString();
    }

    /**
     * Same slip as the two-inch version, but with 36 and 12 column widths, which add up to 48; the
     * dashed rules stay at 32 characters.
     */
    public static String printKOTInThreeInch(int orderType, Products orderProd) {
        StringBuffer buffer = new StringBuffer();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        buffer.append("Date : " + simpleDateFormat.format(new Date()));
        buffer.append("\n");
        buffer.append("Ticket No. : " + orderProd.getTableOrderId());
        buffer.append("\n");
        if (orderType == 0) {
            buffer.append(Html.fromHtml("<font size='24'> Order Cancelled </font>"));
            buffer.append("\n");
        }
        if (NewInvoiceFragment.select_table_number != null && NewInvoiceFragment.select_table_number.getSelectedItem() != null) {
            buffer.append("Table Number " + NewInvoiceFragment.select_table_number.getSelectedItem().toString());
            buffer.append("\n");
        }
        buffer.append("--------------------------------");
        buffer.append("\n");
        buffer.append(append(36, "Particulars", 1));
        buffer.append(append(12, "Qty", 0));
        buffer.append("\n");
        buffer.append("--------------------------------");
        buffer.append("\n");

        // Names longer than 36 characters are cut to 36.
        buffer.append(append(36, orderProd.getProdName().toUpperCase(), 1));
        buffer.append(append(12, String.valueOf(orderProd.getNoOfProducts()), 0));
        buffer.append("\n");
        buffer.append("--------------------------------");

        Log.d("print kot ", buffer.toString());
        return buffer.toString();
    }

    //pads or cuts the text to a fixed width; flag 0 aligns it right, otherwise left
    static StringBuffer append(int maxLength, String inputString, int flag) {
        StringBuffer strBuf = new StringBuffer();
        // The length test uses the trimmed text, but the cut is taken from the untrimmed string.
        // Every branch returns exactly maxLength characters when maxLength is not negative.
        if (inputString.trim().length() > maxLength) {
            strBuf.append(inputString.substring(0, maxLength));
            System.out.println("return string in if case" + strBuf);
            return strBuf;
        } else {
            StringBuffer spaces = new StringBuffer();
            // Builds maxLength spaces to pad with. For "Qty" at width 8, that is 8 spaces.
            for (int i = 0; i < maxLength; i++) {
                spaces.append(" ");
                System.out.println("Space appended");
            }
            if (flag == 0) {
                // Drops inputString.length() leading characters from spaces plus text. For
                // example, 8 spaces + "Qty" is 11 characters, and substring(3) leaves 5 spaces +
                // "Qty".
                strBuf = new StringBuffer((spaces.toString() + inputString).substring(inputString.length()));
            } else {
                // Keeps the first maxLength characters of text plus spaces. For example,
                // "Particulars" at width 24 gives "Particulars" followed by 13 spaces.
                strBuf = new StringBuffer((inputString + spaces.toString()).substring(0, maxLength));
            }
            System.out.println("return string in else case" + strBuf);
            return strBuf;
        }
    }
}

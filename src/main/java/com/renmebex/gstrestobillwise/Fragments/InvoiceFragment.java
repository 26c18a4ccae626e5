/*
 * Runs the billing screen: products are picked into a cart, then saved as a new invoice or written
 * over an existing one, and a plain-text receipt is passed to MainActivity.findBT. onCreateView
 * calls initView, fetchData, loadspinnerData and showList in that order, then wires the category
 * filter, the cart delete dialog and the save button. The shown product list, the cart, the cart
 * ListView and the total TextView are public static fields, so code outside this class can reach
 * the same objects this fragment fills and clears. Saving writes the invoice header, a debit and a
 * credit accounting row, and one transaction row per cart item with its tax rows, and adjusts
 * stock quantities through the DAOs.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.AllProductsAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.AccountingDAO;
import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionTaxesDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Accounting;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.pojo.InvoiceDetails;
import com.renmebex.gstrestobillwise.pojo.InvoiceTransactionTaxes;
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.Tax;
import com.renmebex.gstrestobillwise.utils.BillUtils;
import com.renmebex.gstrestobillwise.utils.Words;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvoiceFragment extends Fragment {

    View view;
    ListView productListview;
    /**
     * Static so BillUtils.showList can be handed the same cart ListView from any listener; it
     * redraws the cart and total_value together.
     */
    public static ListView product_cart_listview;
    AutoCompleteTextView search_prod_name;
    Spinner search_category_spinner;


    public static TextView total_value;
    /**
     * Product names for the search box's autocomplete, filled once in fetchData and not refreshed
     * by later product reloads.
     */
    List<String> autotextlist = new ArrayList<String>();
    /**
     * Full product table, fetched again and replaced by filterData, the text watcher and
     * clearAllText; prodList is built from it.
     */
    List<Products> allProducts;
    /**
     * Products currently offered for picking: all of them, one category's, or the single product
     * chosen in the search box.
     */
    public static List<Products> prodList;
    /**
     * Lines of the bill being built; in edit mode initView seeds it from the stored invoice lines,
     * and clearAllText empties it after a save.
     */
    public static List<Products> cartList;

    /**
     * Runs parallel to the spinner labels, so a spinner position maps straight to a category id;
     * position 0 ("All") holds 0, which filterData treats as no filter.
     */
    ArrayList<Integer> actualCatIdList = new ArrayList<>();

    Button btn_save, btn_cancel;
    EditText txtcustname;
    /**
     * Invoice id under which accounting and transaction rows are written: the edited invoice's id
     * in edit mode, otherwise the last stored invoice id plus one.
     */
    int billnumber;

    /**
     * Rebuilt from the cart on every save and read by saveAccountingDetails, so it must be summed
     * before that call.
     */
    float sumOfTotal = 0;
    String totalinwords;
    int getCallFromVal;
    int invoice_id;
    public static final int SET_TAG_IN_ADAPTER = 1;
    public static final int RESET_TAG_IN_ADAPTER = 0;
    /**
     * Stored header of the invoice being edited, loaded only in edit mode; updateInvoice copies
     * its date so editing keeps the original date.
     */
    Invoice getinvoice;

    /**
     * Stored lines of the edited invoice; it stays empty for a new bill, so the edit-only loops
     * that walk it do nothing otherwise.
     */
    List<InvoiceDetails> getInvoiceList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_resto_main, container, false);
        // A failure in any setup step is printed and the view is still returned; the save listener
        // below is attached outside this try.
        try {
            initView();
            fetchData();
            loadspinnerData();
            showList();

            search_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The spinner position is turned into a real category id through
                    // actualCatIdList, e.g. position 0 gives 0 and shows every product.
                    int actualCatIdSelected = actualCatIdList.get(i);
                    System.out.println("selected cat id is " + actualCatIdSelected);
                    filterData(actualCatIdSelected);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            product_cart_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterViewItem, View view, int i, long l) {
                    // The clicked position i is used both for the dialog text and, later, for the
                    // removal, so the cart must not change while the dialog is open.
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                    alertDialogBuilder.setTitle("Delete Product " + cartList.get(i).getProdName());
                    alertDialogBuilder
                            .setMessage("Do you want to delete " + cartList.get(i).getProdName() + " " + "Product from your cart");
                    alertDialogBuilder.setCancelable(false);

                    alertDialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // remove the item from the cart and refresh the cart list
                            try {
                                System.out.println("Deleted cart product :: " + cartList.get(i).getProdName());
                                // Removing shifts later items down one place; BillUtils.showList
                                // then redraws the cart and its total from the shortened list.
                                cartList.remove(i);
                                BillUtils.showList(getActivity(), cartList, product_cart_listview, total_value);
                                dialog.dismiss();
                            } catch (Exception exa) {
                                exa.printStackTrace();
                            }
                        }
                    });

                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });


                    alertDialogBuilder.show();
                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // An empty cart only shows a message; nothing is written and the receipt is
                    // not printed.
                    if (cartList.isEmpty()) {
                        Toast.makeText(getActivity(), getString(R.string.NoItemsInList), Toast.LENGTH_SHORT).show();
                    } else {
                        String s_cust_id = txtcustname.getText().toString();
                        // Reset first so repeated saves do not add onto the previous bill; e.g.
                        // lines of 120, 80.5 and 49.25 give 249.75, which Math.round turns into
                        // 250 before conversion to words.
                        sumOfTotal = 0;
                        for (int j = 0; j < cartList.size(); j++) {
                            sumOfTotal = sumOfTotal + cartList.get(j).getTotal_amt();
                        }
                        totalinwords = Words.convertNumberToWords(Math.round(sumOfTotal));


                        // Edit mode removes the old invoice's traces before the cart is written
                        // again below: old accounting rows, header update, stock returned, lines
                        // deleted, then their tax rows deleted.
                        if (getCallFromVal == MainActivity.EDIT_INVOICE_REQUEST_CODE) {
                            // Cleared because saveAccountingDetails below adds fresh debit and
                            // credit rows under billnumber, which equals invoice_id in edit mode.
                            AccountingDAO.open(getActivity()).deleteAccountingTransaction(invoice_id);
                            // update this invoice
                            updateInvoice(1, s_cust_id, sumOfTotal, totalinwords, 1, "notes", 1, 10);
                            for (int i = 0; i < getInvoiceList.size(); i++) {
                                String productID = String.valueOf(getInvoiceList.get(i).getProductId());
                                String invoice_id_temp = String.valueOf(invoice_id);
                                // The stored line must be read before deleteInvoiceTransaction
                                // runs below, because its quantity is what goes back to stock
                                // through updateDeletingProductQuantity; the lookup pairs this
                                // invoice with each product on the stored invoice.
                                InvoiceDetails want_to_edit_invoice = InvoiceTransactionDAO.open(getActivity()).getInvoiceByInvIdAndProId(invoice_id_temp, productID);
                                Products p = new Products();
                                p.setId(getInvoiceList.get(i).getProductId());
                                p.setQuantity(want_to_edit_invoice.getQuantity());

                                ProductsDAO.open(getActivity()).updateDeletingProductQuantity(p);
                            }

                            // Every stored line of this invoice is removed after its stock has
                            // been returned; the loop over cartList below re-creates the lines
                            // from the edited cart.
                            InvoiceTransactionDAO.open(getActivity()).deleteInvoiceTransaction(invoice_id);

                            // Tax rows are removed by the id of each stored line, taken from
                            // getInvoiceList read when the screen opened, since those lines are no
                            // longer in the table.
                            for (int j = 0; j < getInvoiceList.size(); j++) {
                                InvoiceTransactionTaxesDAO.open(getActivity()).deleteInvoiceTransactionTaxes(getInvoiceList.get(j).getId());
                            }
                        } else {
                            // save this invoice
                            Long saved_invoice_id = saveInvoice(1, s_cust_id, sumOfTotal, totalinwords, 1, "notes", 1, 10);
                            Toast.makeText(getActivity(), "Saved successfully with " + saved_invoice_id, Toast.LENGTH_SHORT).show();
                        }

                        saveAccountingDetails();

                        // save invoice transaction . . .
                        for (int j = 0; j < cartList.size(); j++) {
                            saveInvoiceTranaction(j, billnumber, cartList.get(j).getId(), cartList.get(j).getNoOfProducts(), cartList.get(j).getSellingPrice(), cartList.get(j).getTotal_amt(), cartList.get(j).getDiscount(), cartList.get(j).getProdTaxValue());
                        }

                        // billnumber moves on to the last stored id plus one, so the next bill
                        // taken on this screen gets a fresh number without reopening the fragment.
                        Invoice last_invoice_number = InvoiceDAO.open(getActivity()).getInvoiceNumber();
                        billnumber = last_invoice_number.getId() + 1;
                        // Builds the receipt text with fixed-width columns (12 for name, 5 for
                        // quantity, 8 each for rate and amount) via append, which pads short
                        // values and cuts long ones.
                        StringBuffer statement = new StringBuffer();
                        statement.append("Name : " + s_cust_id);
                        statement.append("--------------------------------");
                        statement.append("\n");
                        statement.append(append(12, "Particulars"));
                        statement.append(append(5, "Qty"));
                        statement.append(append(8, "Rate"));
                        statement.append(append(8, "Amt"));
                        statement.append("\n");
                        statement.append("--------------------------------");
                        statement.append("\n");
                        for (int i = 0; i < cartList.size(); i++) {
                            statement.append(append(12, cartList.get(i).getProdName()));
                            statement.append(append(5, String.valueOf(cartList.get(i).getNoOfProducts())));
                            statement.append(append(8, String.valueOf(cartList.get(i).getSellingPrice())));
                            statement.append(append(8, String.valueOf(cartList.get(i).getTotal_amt())));
                            statement.append("\n");
                        }
                        statement.append("--------------------------------").append("\n");
                        statement.append("Total Amount :     " + sumOfTotal).append("\n");
                        statement.append("Amount In Words:     " + Words.convertNumberToWords(Math.round(sumOfTotal))).append("\n");

                        MainActivity.findBT(statement.toString(), getActivity());
                        clearAllText();
                        // After an edit the screen goes back to EditInvoiceFragment; a new bill
                        // stays on this screen with the cart cleared.
                        if (getCallFromVal == MainActivity.EDIT_INVOICE_REQUEST_CODE) {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.content_main, new EditInvoiceFragment()).commit();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        return view;
    }


    private void initView() {
        productListview = view.findViewById(R.id.select_product_listview);
        product_cart_listview = view.findViewById(R.id.product_cart_listview);
        total_value = view.findViewById(R.id.total_value);

        search_prod_name = view.findViewById(R.id.search_prod_name);
        search_category_spinner = view.findViewById(R.id.search_category_spinner);

        btn_save = view.findViewById(R.id.btn_save_for_invoice);
        txtcustname = view.findViewById(R.id.txtcustname);
        prodList = new ArrayList<>();
        cartList = new ArrayList<>();

        // The empty-string argument is passed as the search filter; the result is copied into
        // prodList so later filters can rebuild prodList without losing the full list.
        allProducts = ProductsDAO.open(getActivity()).getAllProducts("");
        for (int i = 0; i < allProducts.size(); i++) {
            prodList.add(allProducts.get(i));
        }

        // Arguments are required: CALL_FROM_FRAGMENT selects the mode, and in edit mode
        // STR_INVOICE_ID names the invoice to load.
        getCallFromVal = getArguments().getInt(MainActivity.CALL_FROM_FRAGMENT);
        System.out.println("value of CALL_FROM_FRAGMENT :: " + getCallFromVal);
        if (getCallFromVal == MainActivity.EDIT_INVOICE_REQUEST_CODE) {
            System.out.println("SELECTED INVOICE Is " + getArguments().getInt(MainActivity.STR_INVOICE_ID));
            invoice_id = getArguments().getInt(MainActivity.STR_INVOICE_ID);
            billnumber = invoice_id;

            getInvoiceList = InvoiceTransactionDAO.open(getActivity()).getInvoices(invoice_id);
            getinvoice = InvoiceDAO.open(getActivity()).getInvoice(invoice_id);

            txtcustname.setText(getinvoice.getCustId() + "");

            // Each stored line becomes a cart item whose name comes from the product table and
            // whose price, quantity and total come from the stored line.
            for (int i = 0; i < getInvoiceList.size(); i++) {
                Products invoiceproduct = new Products();
                Products p = ProductsDAO.open(getActivity()).getProduct(getInvoiceList.get(i).getProductId());
                invoiceproduct.setId(getInvoiceList.get(i).getProductId());
                invoiceproduct.setProdName(p.getProdName());
                invoiceproduct.setSellingPrice(getInvoiceList.get(i).getUnitPrice());
                // Quantity is cast to int, so a stored 2.5 shows as 2 in the cart.
                invoiceproduct.setNoOfProducts((int) getInvoiceList.get(i).getQuantity());
                invoiceproduct.setTotal_amt(getInvoiceList.get(i).getTotal());
                cartList.add(invoiceproduct);
            }
            BillUtils.showList(getActivity(), cartList, product_cart_listview, total_value);

        } else {
            // For a new bill the number is predicted as the last stored invoice id plus one.
            Invoice last_invoice_number = InvoiceDAO.open(getActivity()).getInvoiceNumber();
            billnumber = last_invoice_number.getId() + 1;


        }

    }


    /**
     * Adds "All" with id 0 before the real categories so labels and actualCatIdList stay the same
     * length and line up index for index.
     */
    private void loadspinnerData() {
        List<ProdCategory> categorieslst = CategoryDAO.open(getActivity()).getAllCategories("");
        List<String> labels = new ArrayList<String>();
        labels.add("All");
        actualCatIdList.add(0);
        for (ProdCategory cat : categorieslst) {
            labels.add(cat.getProdCategoryName());
            actualCatIdList.add(cat.getId());
        }
        System.out.println("size of labes ::" + labels.size());
        System.out.println("size of categorieslst ::" + categorieslst.size());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, labels);
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);

        search_category_spinner.setAdapter(dataAdapter);

    }

    /**
     * Reloads every product, then keeps all of them for id 0 or only those whose category equals
     * the chosen id, and rebuilds the product list view.
     */
    private void filterData(int selectedCatId) {
        allProducts.clear();
        prodList.clear();
        allProducts = ProductsDAO.open(getActivity()).getAllProducts("");
        // it will load all products

        if (selectedCatId == 0) {
            for (int i = 0; i < allProducts.size(); i++) {
                prodList.add(allProducts.get(i));
            }
            showList();
        } else {
            for (int i = 0; i < allProducts.size(); i++) {
                if (allProducts.get(i).getProdCategory() == selectedCatId) {
                    prodList.add(allProducts.get(i));
                }
            }
            showList();
        }
    }

    /**
     * Fills the autocomplete from product names and attaches two listeners: choosing a suggestion
     * narrows the list to that product, and any edit to the box resets it to every product.
     */
    private void fetchData() {
        allProducts = ProductsDAO.open(getActivity()).getAllProducts("");

        for (int i = 0; i < allProducts.size(); i++) {
            autotextlist.add(allProducts.get(i).getProdName());
        }
        ArrayAdapter<String> autotextlistdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, autotextlist);
        search_prod_name.setAdapter(autotextlistdapter);

        search_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                autotextlist.indexOf(search_prod_name.getText().toString());
                // The product is looked up by the exact text now in the box, which is the chosen
                // suggestion, and becomes the only entry in prodList.
                Products p = ProductsDAO.open(getActivity()).getProduct(search_prod_name.getText().toString());

                prodList.clear();
                prodList.add(p);
                showList();
            }
        });

        search_prod_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Runs before every change to the search text, so a list narrowed by a chosen
                // suggestion goes back to all products on the next keystroke.
                allProducts.clear();
                prodList.clear();
                allProducts = ProductsDAO.open(getActivity()).getAllProducts("");
                for (int j = 0; j < allProducts.size(); j++) {
                    prodList.add(allProducts.get(j));
                }
                showList();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * A new AllProductsAdapter is set each time, built from the activity alone, so it is this call
     * that makes the list view show the current contents of the static product list.
     */
    private void showList() {
        AllProductsAdapter productadapter = new AllProductsAdapter(getActivity());
        productListview.setAdapter(productadapter);
    }


    /**
     * Builds a new header dated today and returns the row id from createInvoice.
     */
    private Long saveInvoice(int cust_id, String cust_name, float total, String amntinwords, int payment_modeid, String notes, int sales_person, float tax) {
        Invoice invoice = new Invoice();
        invoice.setDate(setTimeAndDate());
        invoice.setCustId(cust_id);
        invoice.setCustId(cust_id);
        // The total is stored as a whole number, e.g. 249.75 becomes 250, and tax is cast to int,
        // so 10 stays 10.
        invoice.setTotal(Math.round(total));
        invoice.setAmntinwords(amntinwords);
        invoice.setPaymentModId(payment_modeid);
        invoice.setNotes(notes);
        invoice.setSalesperson(sales_person);
        invoice.setTax((int) tax);

        Long invoice_id = InvoiceDAO.open(getActivity()).createInvoice(invoice);
        return invoice_id;
    }


    /**
     * Writes one invoice line, adjusts the product's stock by the sold quantity, then writes one
     * tax row per tax linked to the product at cartList position.
     */
    private void saveInvoiceTranaction(int position, int invoice_id, int prod_id, float quantity, double u_price, float total, float discount, float taxamount) {

        InvoiceDetails it = new InvoiceDetails();
        it.setInvoiceId(invoice_id);
        it.setProductId(prod_id);
        // Quantity keeps three decimals and money values keep two, via round below.
        it.setQuantity(round(quantity, 3));
        it.setUnitPrice(round((float) u_price, 2));
        it.setTotal(round(total, 2));
        it.setDisocount(round(discount, 2));
        it.setTaxamount(round(taxamount, 2));

        Long InvoiceTransactionId = InvoiceTransactionDAO.open(getActivity()).createInvoiceTransaction(it);

        Products p = new Products();
        p.setId(prod_id);
        p.setQuantity(round(quantity, 3));

        // Only id and quantity are set on this Products object; they carry the sold quantity to
        // updateProductQuantity.
        ProductsDAO.open(getActivity()).updateProductQuantity(p);

        List<ProductTax> pTaxList = ProductTaxDAO.open(getActivity()).getAllTaxesByProduct(cartList.get(position).getId());
        for (int i = 0; i < pTaxList.size(); i++) {
            Tax taxvalue = TaxDAO.open(getActivity()).getTaxvalue(pTaxList.get(i).getTaxId());
            InvoiceTransactionTaxes invtaxes = new InvoiceTransactionTaxes();
            // The Long row id goes through its string form into int, which throws
            // NumberFormatException for ids outside the int range.
            invtaxes.setInvoiceTransId(Integer.parseInt(String.valueOf(InvoiceTransactionId)));
            invtaxes.setTaxId(taxvalue.getId());
            // Tax for a line is line total times rate over 100, e.g. total 200 with a rate of 5
            // gives 10.
            invtaxes.setTaxValue((cartList.get(position).getTotal_amt() * taxvalue.getTax_value()) / 100);

            InvoiceTransactionTaxesDAO.open(getActivity()).createInvoiceTransactionTaxes(invtaxes);
        }

    }


    /**
     * Writes over the header with the same id, keeping the stored date and replacing customer,
     * total, words, payment mode, notes, salesperson and tax.
     */
    private void updateInvoice(int cust_id, String cust_name, float total, String amntinwords, int payment_modeid, String notes, int sales_person, float tax) {

        Invoice invoice = new Invoice();
        invoice.setId(invoice_id);
        invoice.setDate(getinvoice.getDate());
        invoice.setCustId(cust_id);
        invoice.setTotal(Math.round(total));
        invoice.setAmntinwords(amntinwords);
        invoice.setPaymentModId(payment_modeid);
        invoice.setNotes(notes);
        invoice.setSalesperson(sales_person);
        invoice.setTax((int) tax);


        InvoiceDAO.open(getActivity()).updateInvoice(invoice);

        Toast.makeText(getActivity(), getString(R.string.updateinvoicesuccessfully), Toast.LENGTH_SHORT).show();
    }


    /**
     * Records each bill as a pair of rows for billnumber: a debit of the negated total and a
     * matching credit, written by changing narration, amount and type on one object between the
     * two add calls.
     */
    private void saveAccountingDetails() {
        Accounting accounting = new Accounting();
        accounting.setInvoiceId(billnumber);
        accounting.setDate(setTimeAndDate());
        accounting.setCust_id(1);
        // save Debit Tranaction here
        accounting.setAccount_Narr("Invoice No#<" + billnumber + ">");
        // The sign is added as text and parsed back, e.g. 250.5 becomes "-250.5" and then -250.5;
        // Float.parseFloat also accepts the leading "+" used for the credit row.
        accounting.setAmount(Float.parseFloat("-" + sumOfTotal));
        accounting.setPay_Type("Debit");
        AccountingDAO.open(getActivity()).addAccountingInfo(accounting);

        // Now Save Credit Tranaction here 
        accounting.setAccount_Narr("Payment Received Against Invoice No#<" + billnumber + ">");
        accounting.setAmount(Float.parseFloat("+" + sumOfTotal));
        accounting.setPay_Type("Credit");
        AccountingDAO.open(getActivity()).addAccountingInfo(accounting);
    }


    /**
     * Returns today's date in the form year-month-day with zero padding, the form stored on
     * invoices and accounting rows.
     */
    public String setTimeAndDate() {
        Date currentDate = new Date();
        return new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
    }

    /**
     * Rounds half up to the given number of decimals; a negative count throws
     * IllegalArgumentException.
     */
    public static float round(float d, int decimal) {
        if (decimal < 0) {
            throw new IllegalArgumentException();
        }
        // E.g. round(2.3456f, 2): p is 100, d becomes 234.56, Math.round gives 235, and 235 / 100
        // returns 2.35; Math.round on a float returns an int, so d * p must stay within int range.
        long p = (long) Math.pow(10, decimal);
        d = d * p;
        float tmp = Math.round(d);
        return (float) tmp / p;
    }


    /**
     * Fits a value to a receipt column: longer than width after trimming, it is cut to its first
     * width characters; otherwise spaces are added, e.g. width 5 and "Qty" give "Qty" plus two
     * spaces.
     */
    private StringBuffer append(int width, String value) {
        StringBuffer temp = new StringBuffer();
        if (value.toString().trim().length() > width) {
            temp.append(value.substring(0, width));
            System.out.println("return string in if case" + temp);
            return temp;
        }
        int space = width - value.toString().trim().length();
        temp.append(value);
        for (int i = 0; i < space; i++) {
            temp.append(" ");
            System.out.println("Space appended");
        }
        System.out.println("return string in else case" + temp);
        return temp;
    }

    /**
     * Runs after a save so the screen is ready for the next bill: the cart is emptied and the
     * product list goes back to every product, fetched again from the table.
     */
    public void clearAllText() {
        cartList.clear();
        allProducts.clear();
        prodList.clear();
        allProducts = ProductsDAO.open(getActivity()).getAllProducts("");


        for (int j = 0; j < allProducts.size(); j++) {
            prodList.add(allProducts.get(j));
        }
        showList();


    }

}

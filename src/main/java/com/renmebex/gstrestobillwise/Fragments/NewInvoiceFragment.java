/*
 * Runs a restaurant billing screen: products enter a cart by barcode, from the product list or
 * from orders stored per table. Saving writes the invoice row, one line item per distinct product
 * with its tax rows, stock updates and two accounting entries, then offers Bluetooth print, PDF or
 * share. Much state is public static and shared with the other fragments and BillUtils, whose
 * computed totals the save, print and PDF code read back. initview must run before the listeners
 * are attached, since it finds their views. In edit mode the stored invoice is loaded into the
 * cart and table orders, and save rewrites its details. Tearing the view down deletes all stored
 * table orders.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.renmebex.gstrestobillwise.Adapters.MyPagerAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.Screens.UpdateRegisterActivity;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.AccountingDAO;
import com.renmebex.gstrestobillwise.dbmodel.CompanyDAO;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.dbmodel.GSTTaxesDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionTaxesDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.RestoTableDAO;
import com.renmebex.gstrestobillwise.dbmodel.SettingDAO;
import com.renmebex.gstrestobillwise.dbmodel.TableOrderDAO;
import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Accounting;
import com.renmebex.gstrestobillwise.pojo.Company;
import com.renmebex.gstrestobillwise.pojo.Customer;
import com.renmebex.gstrestobillwise.pojo.GstTaxes;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.pojo.InvoiceDetails;
import com.renmebex.gstrestobillwise.pojo.InvoiceTransactionTaxes;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.RestoTables;
import com.renmebex.gstrestobillwise.pojo.Setting;
import com.renmebex.gstrestobillwise.pojo.TableOrder;
import com.renmebex.gstrestobillwise.pojo.Tax;
import com.renmebex.gstrestobillwise.utils.BillUtils;
import com.renmebex.gstrestobillwise.utils.Words;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewInvoiceFragment extends Fragment {

    /**
     * Root view inflated in onCreateView. initview and the GST checkbox listener look up their
     * child views in it, so it must be set before either runs.
     */
    View view;
    /**
     * Request code for the camera permission asked in onCreateView; onRequestPermissionsResult
     * compares against it.
     */
    static final int MY_PERMISSIONS_REQUEST = 123;

    /*-- Tabs related declarations */
    public static List<Products> prodList;
    /**
     * Current order, shared with the cart and product list fragments. The same product can appear
     * in several entries, because each barcode scan appends a one-unit copy. Save merges entries
     * with the same id before writing line items.
     */
    public static List<Products> cartList;
    /**
     * Tabs in fixed order: 0 scanner, 1 product list, 2 order. The code rewrites the title of tab
     * 2 as "Your Order(n)" after cart changes, so that index has to stay the order tab.
     */
    public static TabLayout tabLayout;
    public static boolean isGrandTotalVisible = false;

    /**
     * Handed to BillUtils.showList together with the cart on each change, so the shown total
     * follows the cart.
     */
    public static TextView total_value;
    Button btn_save,btn_cancel,btn_scanBarcode,btn_addBarcode;
    /**
     * Spinner positions map to table ids through actualTableIdList. A null selected item means the
     * spinner has no tables, and the table-order writes test for it before touching the store.
     */
    public static Spinner select_table_number;
    /**
     * Its checked state also decides whether save, print and PDF include the GST id and the
     * CGST/SGST rows.
     */
    public static CheckBox gstenabledCheckBox;      // GST checkbox
    /**
     * Positions map to GST tax ids through actualGstTaxIdList, which
     * loadGstTaxSpinnerAndUpdateTableOrder rebuilds together with the adapter.
     */
    public static Spinner gstTaxesSpinner;     // GST taxes spinner
    /**
     * When checked, the service tax percentage from preferences is stored on the invoice and table
     * orders; unchecked stores 0 on the invoice.
     */
    public static CheckBox servicechargeCheckBox;        // Service charge checkbox

    /*-- Used for BT printer functionality */
    public static RelativeLayout main_layout;

    /**
     * Manual barcode entry, shown only while the scanner tab is selected. addToCartListByBarcode
     * also writes each looked-up code back into it.
     */
    public static EditText txtEnteredBarcode;
    /**
     * dd-MM-yyyy pattern for the date text. saveInvoice passes that text through
     * BillUtils.getConvertedDate, so the two have to agree on the format.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Invoice date; tapping it opens the picker. In edit mode it shows the stored date and is
     * disabled.
     */
    TextView txtSelectDate;
    /**
     * Parallel to the table spinner: entry i is the id of the table shown at position i, filled in
     * loadTableSpinnerData in the same loop as the labels.
     */
    public static ArrayList<Integer> actualTableIdList = new ArrayList<>();
    /**
     * Parallel to the GST spinner entries; cleared before each reload so positions keep matching
     * the adapter.
     */
    public static ArrayList<Integer> actualGstTaxIdList = new ArrayList<>();

    /**
     * Grand total in words, set on each save and read by generatePDF for the amount-in-words cell,
     * so the PDF has to come after a save.
     */
    String totalinwords;

    /**
     * Date picker for txtSelectDate, built in initview and starting on today.
     */
    private DatePickerDialog fromDatePickerDialog;

    /**
     * Row holding the manual barcode field and add button; made visible only when the scanner tab
     * is selected.
     */
    LinearLayout enterBarcodeLayout;
    /**
     * Request code for the storage permission, which the PDF output writes through.
     */
    static final int MY_PERMISSIONS_REQUEST_FOR_ST = 321;

    /**
     * Read from BillUtils.getServiceTax in initview. An empty string means none is set, and
     * addToCartListByBarcode then leaves the order's service tax unset.
     */
    public static String serviceTax;       // Service tax set in preferences

    /**
     * Customer of the invoice being edited, shown in the customer field; clearAllText sets it back
     * to null.
     */
    public static Customer invoiceCustomerDetails;
    /**
     * The user names from preferences go into the PDF's sales person line. printBillNo is the
     * invoice number string printed on receipts: the stored number in edit mode, otherwise the one
     * generated on save.
     */
    String getUserfirsname, getUserlastname, printBillNo;
    /**
     * The "loginCredentials" preferences, read for the user names and the invoice printer size.
     */
    SharedPreferences sharedPreference;
    /**
     * Payment mode id of the edited invoice. Save writes its own value from the radio buttons: 1
     * for cash, 0 for credit.
     */
    public static int cashCreditPaidByVal;
    /**
     * index is the prodList position of the last barcode product. getCallFromVal is the call code
     * from the arguments, and invoice_id is the edited invoice. currBillNumber is the row id
     * returned by createInvoice and printed on the PDF. billnumber is the id the next invoice is
     * expected to get (last id + 1), or the edited id, used as invoice id on line items and
     * accounting rows.
     */
    int index, getCallFromVal, invoice_id, currBillNumber,billnumber;
    /**
     * Stored invoice loaded in edit mode; updateInvoice keeps its date and generatePDF names the
     * file by its number.
     */
    Invoice getinvoice;
    /**
     * Stored line items of the edited invoice, loaded once in initview. Save walks it to restore
     * stock, then again to delete the old tax rows after the details themselves are gone.
     */
    List<InvoiceDetails> getInvoiceList = new ArrayList<>();
    /**
     * Copied from getCallFromVal in initview, so other classes can read the mode statically.
     */
    public static int fragmentCall = 0;                    // identifies the calling fragment
    
    /**
     * Bold heading font created by initializeFonts. createHeadings needs it, so generatePDF
     * initialises it before drawing any heading.
     */
    private BaseFont bfBold;
    /**
     * Header and footer lines from settings, reloaded before each print or PDF build.
     */
    List<Setting> headerInfoList, footerInfoList;

    // Generated invoice PDF
    private File myfile;

    /**
     * Inflates the layout, requests the camera and storage permissions, runs initview, then
     * attaches the listeners for barcode entry, GST, service charge, save, cancel and table
     * choice. Everything sits in one try block: an exception in initview skips all listener setup,
     * but the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_register, container, false);

        try {

            // Two separate requests, each with its own request code, so their results can be told
            // apart.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST);
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_FOR_ST);

            // Must come before the listeners below: it finds the buttons, spinners and checkboxes
            // they are set on and fills the static lists they read.
            initview();

            // Trims the entered text; an empty entry only shows a toast, anything else goes to the
            // barcode lookup.
            btn_addBarcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String enteredBarcode = txtEnteredBarcode.getText().toString().trim();
                    if (!enteredBarcode.equals("")) {
                        addToCartListByBarcode(enteredBarcode);
                    } else {
                        Toast.makeText(getActivity(), "Please add barcode", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Reacts only to key down of Enter or D-pad centre, so one press adds the product
            // once. Returning true consumes the key; other keys return false so normal typing
            // still reaches the field.
            txtEnteredBarcode.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // Perform action on enter key press
                        String enteredBarcode = txtEnteredBarcode.getText().toString().trim();
                        if (!enteredBarcode.equals("")) {
                            addToCartListByBarcode(enteredBarcode);
                        } else {
                            Toast.makeText(getActivity(), "Please add barcode", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    return false;
                }
            });

            // On a new GST choice, the chosen tax id is written onto the selected table's stored
            // orders, if that table has any. The cart is then redrawn so the totals use the new
            // rate.
            gstTaxesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println("in item selected listner of tax spinner ");
                    System.out.println("item selected is :: "+actualGstTaxIdList.get(gstTaxesSpinner.getSelectedItemPosition()));

                    // Without a selected table there is no order row to update; only the redraw
                    // below runs.
                    if (select_table_number != null && select_table_number.getSelectedItem() != null) {
                        // Spinner position to table id, using the parallel list filled with the
                        // table labels.
                        int getTableId = actualTableIdList.get(select_table_number.getSelectedItemPosition());

                        TableOrder tableOrder = new TableOrder();
                        tableOrder.setTableId(getTableId);
                        tableOrder.setGstTax(actualGstTaxIdList.get(gstTaxesSpinner.getSelectedItemPosition()));

                        if (TableOrderDAO.open(getActivity()).checkTableAvailable(getTableId)) {      // Update GST tax of the stored orders
                            TableOrderDAO.open(getActivity()).updateGSTTax(tableOrder);
                            System.out.println("updated gst tax");
                        } else {            // No products stored for the table. Do nothing
                            System.out.println("no need to update gst tax");
                        }
                    }

                    // Redrawn even without a table, so the on-screen totals follow the spinner.
                    BillUtils.showList(getActivity(), cartList, CartListFragment.product_cart_listview, total_value);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            /* Show or hide the GST rows when the GST checkbox changes */

            gstenabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Checking shows the GST selector and the CGST, SGST and total rows, reloads the
                // GST spinner and stamps the chosen tax id on the table's stored orders.
                // Unchecking hides the selector and the CGST/SGST rows but leaves the total row
                // visible and the stored orders unchanged.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Looked up on each change from the fragment's root view, which onCreateView
                    // sets before this listener can fire.
                    LinearLayout selectgsttaxsLayout = (LinearLayout) view.findViewById(R.id.selectgsttaxLayout);
                    System.out.println("in on checked change listner of gst enabled");
                    if (isChecked) {
                        selectgsttaxsLayout.setVisibility(View.VISIBLE);
                        CartListFragment.trcgstlayout.setVisibility(View.VISIBLE);
                        CartListFragment.trsgstlayout.setVisibility(View.VISIBLE);
                        CartListFragment.trtotallayout.setVisibility(View.VISIBLE);
                        // Rebuilds actualGstTaxIdList and the adapter, so the id lookup below sees
                        // the current GST taxes.
                        loadGstTaxSpinnerAndUpdateTableOrder();

                        if (select_table_number != null && select_table_number.getSelectedItem() != null) {
                            int getTableId = actualTableIdList.get(select_table_number.getSelectedItemPosition());

                            TableOrder tableOrder = new TableOrder();
                            tableOrder.setTableId(getTableId);
                            // With no GST taxes defined the spinner has no selection, and 0 is
                            // stored; 0 is also the value written when GST is off.
                            if(gstTaxesSpinner!=null&&gstTaxesSpinner.getSelectedItem()!=null){
                                tableOrder.setGstTax(actualGstTaxIdList.get(gstTaxesSpinner.getSelectedItemPosition()));
                            }else{
                                tableOrder.setGstTax(0);
                            }


                            // Only tables that already hold orders are updated; an empty table
                            // gets its GST value when its first order is inserted.
                            if (TableOrderDAO.open(getActivity()).checkTableAvailable(getTableId)) {      // Update GST tax of the stored orders
                                TableOrderDAO.open(getActivity()).updateGSTTax(tableOrder);
                                System.out.println("updated gst tax");
                            } else {            // No products stored for the table. Do nothing
                                System.out.println("no need to update gst tax");
                            }
                        }

                        // Redraws so the CGST and SGST totals reflect the newly shown rows.
                        BillUtils.showList(getActivity(), cartList, CartListFragment.product_cart_listview, total_value);

                    } else {
                        // The table's stored orders keep their GST id here; only the screen
                        // changes.
                        selectgsttaxsLayout.setVisibility(View.GONE);
                        CartListFragment.trcgstlayout.setVisibility(View.GONE);
                        CartListFragment.trsgstlayout.setVisibility(View.GONE);
                        BillUtils.showList(getActivity(), cartList, CartListFragment.product_cart_listview, total_value);
                    }

                }
            });


            /* Show or hide the service charge row when the service charge checkbox changes */
            servicechargeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Checking shows the service charge and total rows and writes the service tax
                // percentage from preferences onto the selected table's stored orders. Unchecking
                // hides the service charge row and redraws without touching the stored orders.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The same row is made visible twice; the total row is shown as well.
                    if (isChecked) {
                        CartListFragment.trservicechargelayout.setVisibility(View.VISIBLE);
                        CartListFragment.trservicechargelayout.setVisibility(View.VISIBLE);
                        CartListFragment.trtotallayout.setVisibility(View.VISIBLE);

                        // Orders can only be tagged when a table is selected.
                        if(select_table_number!=null&&select_table_number.getSelectedItem()!=null){
                            int getTableId = actualTableIdList.get(select_table_number.getSelectedItemPosition());

                            TableOrder tableOrder = new TableOrder();
                            tableOrder.setTableId(getTableId);
                            // An empty preference means no percentage is set, and 0 is stored
                            // instead of parsing.
                            if (!BillUtils.getServiceTax(getActivity()).equals("")) {
                                tableOrder.setServiceTax(Float.parseFloat(BillUtils.getServiceTax(getActivity())));
                            } else {
                                tableOrder.setServiceTax(0);
                            }

                            // Tables with no stored orders are skipped; new orders pick up the
                            // setting when inserted.
                            if (TableOrderDAO.open(getActivity()).checkTableAvailable(getTableId)) {      // Update service tax of the stored orders
                                TableOrderDAO.open(getActivity()).updateServiceTax(tableOrder);
                                System.out.println("updated service tax");
                            } else {            // No products stored for the table. Do nothing
                                System.out.println("no need to update service tax");
                            }
                        }

                        BillUtils.showList(getActivity(), cartList, CartListFragment.product_cart_listview, total_value);
                    } else {
                        // Stored orders keep their service tax value; only the screen row is
                        // hidden.
                        CartListFragment.trservicechargelayout.setVisibility(View.GONE);
                        BillUtils.showList(getActivity(), cartList, CartListFragment.product_cart_listview, total_value);
                    }
                }
            });

            // Save flow: reject an empty cart or an unknown customer, and refuse credit for the
            // walk-in entry. In edit mode, drop the old accounting rows, update the header,
            // restore stock and delete the old details; otherwise create a new invoice. Then add
            // accounting rows, merge duplicate products, write line items, open the output dialog
            // and advance the bill number. One try block covers it all, so a failure midway leaves
            // earlier writes in place.
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        System.out.println("Inside save button");

                        // An empty cart stops here, before any database write.
                        if (cartList.isEmpty()) {
                            Toast.makeText(getActivity(), getString(R.string.emptycartlist), Toast.LENGTH_SHORT).show();
                        } else {
                            // The typed customer text must equal an entry of autotextlist exactly;
                            // its index is also used to pick the Customer from allcustomer, so the
                            // two lists are kept in the same order.
                            String custName = CartListFragment.txtcustname.getText().toString();
                            // -1 means the text matches no known customer, which the else branch
                            // at the end reports.
                            final int getIndexOfCustomer = CartListFragment.autotextlist.indexOf(custName);

                            Log.d("getIndexOfCustomer", "" + getIndexOfCustomer);
                            // Only a matched customer continues; the id of that Customer is
                            // written on the invoice.
                            if (getIndexOfCustomer != -1) {
                                Customer customer = CartListFragment.allcustomer.get(getIndexOfCustomer);

                                Log.d("selected cust id ", "" + customer.getId());
                                // Entry 0 is the walk-in customer (clearAllText puts it in the
                                // field), and credit is refused for it.
                                if( getIndexOfCustomer == 0 && CartListFragment.rgPaidBy.getCheckedRadioButtonId() == R.id.rbCredit ){
                                    Toast.makeText(getActivity(),"You cannot select credit option for walkin customer", Toast.LENGTH_SHORT).show();
                                }else{
                                    // Credit maps to 0 and cash to 1; if neither radio is checked
                                    // the value stays 0.
                                    int isCreditOrCash = 0;
                                    if( CartListFragment.rgPaidBy.getCheckedRadioButtonId() == R.id.rbCredit ){
                                        isCreditOrCash = 0;
                                    }else if( CartListFragment.rgPaidBy.getCheckedRadioButtonId() == R.id.rbCash ){
                                        isCreditOrCash = 1;
                                    }
                                    // Rounds the grand total to a whole number before converting,
                                    // e.g. 1234.5 becomes 1235. The result is kept for the PDF.
                                    totalinwords = Words.convertNumberToWords(Math.round(BillUtils.grandTotalAmt));
                                    // Edit path order matters: stored quantities are read from the
                                    // details table before deleteInvoiceTransaction removes those
                                    // rows, and the tax rows are deleted by the transaction ids
                                    // kept in getInvoiceList.
                                    if( getCallFromVal == MainActivity.EDIT_INVOICE_REQUEST_CODE ){
                                        // Delete and re-save
                                        AccountingDAO.open(getActivity()).deleteAccountingTransaction(invoice_id);

                                        // Update invoice master table
                                        updateInvoice(printBillNo, customer.getId(), BillUtils.sumOfTotal, BillUtils.grandTotalAmt, totalinwords, isCreditOrCash, "notes", 1);


                                        // Reset back product quantity
                                        for( int i=0;i<getInvoiceList.size();i++ ){
                                            // Each stored product's original quantity is looked up
                                            // by invoice id and product id together.
                                            String strInoviceID = String.valueOf(invoice_id);
                                            // Stored quantity is looked up per product in the
                                            // details table, which still holds this invoice's rows
                                            // at this point.
                                            String strProdId = String.valueOf(getInvoiceList.get(i).getProductId());
                                            // Returns the detail row for this invoice and product;
                                            // its quantity is what the invoice had taken from
                                            // stock.
                                            InvoiceDetails invoiceD = InvoiceTransactionDAO.open(getActivity()).getInvoiceByInvIdAndProId(strInoviceID, strProdId);

                                            // Carries only the product id and the stored quantity
                                            // to updateDeletingProductQuantity.
                                            Products products = new Products();
                                            products.setId(getInvoiceList.get(i).getProductId());
                                            // The stored quantity is a double and is narrowed to
                                            // float here.
                                            products.setQuantity((float) invoiceD.getQuantity());
                                            // Handing the old quantity back means the line items
                                            // written below can take the new quantities without
                                            // counting the old ones twice.
                                            ProductsDAO.open(getActivity()).updateDeletingProductQuantity(products);
                                        }
                                        // Delete details from details table
                                        InvoiceTransactionDAO.open(getActivity()).deleteInvoiceTransaction(invoice_id);

                                        /* Delete all taxes stored for this invoice */
                                        for (int i = 0; i < getInvoiceList.size(); i++) {
                                            // Uses the transaction ids from getInvoiceList, loaded
                                            // in initview, so they are still known after the
                                            // detail rows are gone.
                                            InvoiceTransactionTaxesDAO.open(getActivity()).deleteInvoiceTransactionTaxes(getInvoiceList.get(i).getId());
                                        }

                                    }else{
                                        // New invoice path: generate the invoice number, insert
                                        // the header and remember the returned row id.
                                        System.out.println("BillUtils.sumOfTotal " + BillUtils.grandTotalAmt);

                                    // Built from the predicted billnumber and today's date as
                                    // ddMMyyyy; the combined format comes from
                                    // BillUtils.getInvoiceNumber.
                                    String invoice_number = BillUtils.getInvoiceNumber(String.valueOf(billnumber),BillUtils.getDate("ddMMyyyy"));
                                    printBillNo = invoice_number;

                                    // Stored as printBillNo first, so the receipt and PDF print
                                    // the same number as the row.
                                    Long invoiceId = saveInvoice(printBillNo,customer.getId(), BillUtils.sumOfTotal, BillUtils.grandTotalAmt, totalinwords, isCreditOrCash, "notes", 1);
                                    // The row id returned by createInvoice; generatePDF prints it
                                    // as the bill number for new invoices.
                                    currBillNumber = invoiceId.intValue();
                                }
                                    // Runs for both paths and tags the rows with billnumber: the
                                    // edited id, or for a new invoice the id predicted in
                                    // initview, which may differ from the row id just returned.
                                    saveAccountingDetails();

                                    // Consolidate same products
                                    List<Products> tempProductsCArtList = new ArrayList<Products>();

                                    // Merges cart entries by product id with a linear search over
                                    // the merged list. E.g. cart [A×1 10, B×1 5, A×1 10] gives
                                    // [A×2 20, B×1 5]. The first entry's own object is kept, so
                                    // the summed count and total are written into that cart entry
                                    // too.
                                    for (int j = 0; j < cartList.size(); j++) {
                                        int productFound = 0;    // 1 if product is found
                                        int indexOfProdFound = -1;
                                        for (int i = 0; i < tempProductsCArtList.size(); i++) {

                                            // Products match on id only; price and discount of
                                            // later entries are not compared.
                                            if (cartList.get(j).getId() == tempProductsCArtList.get(i).getId()) {
                                                Log.d("tempProductsCArtList", "product matched at : " + i);
                                                productFound = 1;
                                                indexOfProdFound = i;
                                                break;
                                            }
                                        }
                                        // A match adds count and amount onto the earlier entry
                                        // instead of adding a row.
                                        if (productFound != 0) {
                                            // Count and total are summed separately; the unit
                                            // price of the first entry stays as it was.
                                            tempProductsCArtList.get(indexOfProdFound).setNoOfProducts(tempProductsCArtList.get(indexOfProdFound).getNoOfProducts() + cartList.get(j).getNoOfProducts());
                                            tempProductsCArtList.get(indexOfProdFound).setTotal_amt(tempProductsCArtList.get(indexOfProdFound).getTotal_amt() + cartList.get(j).getTotal_amt());
                                        } else {
                                            // The cart object itself is added, not a copy.
                                            tempProductsCArtList.add(cartList.get(j));
                                        }
                                    }
                                    Log.d("tempProductsCArtLi size", "" + tempProductsCArtList.size());
                                    Log.d("cartList size", "" + cartList.size());
                                    for (int j = 0; j < tempProductsCArtList.size(); j++) {
                                        Log.d("tempProductsCArtList in save at " + j, tempProductsCArtList.get(j).toString());
                                    }

                                    // One line item per merged product, all under billnumber,
                                    // which links them to the invoice.
                                    for (int ii = 0; ii < tempProductsCArtList.size(); ii++) {
                                        saveInvoiceTranaction(ii,billnumber,tempProductsCArtList.get(ii).getId(),tempProductsCArtList.get(ii).getNoOfProducts(),tempProductsCArtList.get(ii).getSellingPrice(),tempProductsCArtList.get(ii).getTotal_amt(),tempProductsCArtList.get(ii).getDiscount(),tempProductsCArtList.get(ii).getProdTaxValue());
                                    }
                                    // Debug logging
                                    for (int i = 0; i < cartList.size(); i++) {
                                        Log.d("cartList in save at " + i, cartList.get(i).toString());
                                    }
                                    // The dialog gets the merged list, so print, PDF and share
                                    // show one row per product.
                                    invoiceAlertDailog(tempProductsCArtList);
                                    /* Update invoice number for the next invoice */
                                    Invoice invoice = InvoiceDAO.open(getActivity()).getInvoiceNumber();
                                    // Next bill number: latest invoice id + 1, e.g. latest 41
                                    // gives 42, so further saves from this screen get new numbers.
                                    billnumber = invoice.getId()+1;
                                }

                            } else {
                                Toast.makeText(getActivity(), "Please select customer", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // In edit mode Cancel abandons the edit and replaces this fragment with a fresh
            // new-invoice one. Otherwise it asks for confirmation, deletes the selected table's
            // stored orders and resets the screen.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The replacement fragment gets INVOICE_REQUEST_CODE, so its initview
                        // takes the new-invoice path.
                        if (getCallFromVal == MainActivity.EDIT_INVOICE_REQUEST_CODE) {
                            MainActivity.toolbar.setTitle("" + getString(R.string.create_invoice));
                            NewInvoiceFragment newInvoiceFragment = new NewInvoiceFragment();
                            Bundle args = new Bundle();
                            args.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);
                            newInvoiceFragment.setArguments(args);
                            // Replacing this fragment tears its view down, which also deletes all
                            // stored table orders.
                            getFragmentManager().beginTransaction().replace(R.id.content_main, newInvoiceFragment).commit();
                        } else {
                            // Non-edit reset is confirmed first, because it discards the table's
                            // stored orders.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            alertDialog.setMessage("Are you sure you want to RESET Orders");

                            alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    /* Delete the table orders when the orders are reset */

                                    if (select_table_number != null && select_table_number.getSelectedItem() != null) {
                                        // Only the selected table's orders are deleted; other
                                        // tables keep theirs.
                                        TableOrderDAO.open(getActivity()).deleteTableOrders(actualTableIdList.get(select_table_number.getSelectedItemPosition()));

                                    }

                                    // Runs after the delete, clearing the cart and restoring the
                                    // default customer, payment and checkboxes.
                                    clearAllText();
                                }
                            });

                            alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            alertDialog.show();

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });



            // Switching tables reloads that table's stored orders into the cart. The cart is
            // cleared first, so it only ever holds one table's orders. With no orders the product
            // list is reloaded and GST and service charge are unchecked; otherwise each order
            // becomes a cart entry and the table's GST and service settings are restored.
            select_table_number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position maps directly to a table id because the labels and ids were
                    // appended in the same loop.
                    int getTableId = actualTableIdList.get(position);

                    System.out.println("NewInvoiceFragment.prodList.size() "+NewInvoiceFragment.prodList.size());
                    // Stored orders of this table, one row per insertOrder call.
                    List<TableOrder> getTableOrderList = TableOrderDAO.open(getActivity()).getOrderByTableId(getTableId);

                    System.out.println("table order list size is :: "+getTableOrderList.size());

                    // Cleared before either branch, so entries from the previous table never carry
                    // over.
                    cartList.clear();
                    // No stored orders: reset the screen for an empty table.
                    if (getTableOrderList.size() == 0) {
                        System.out.println("in if statemnet od table spinner");
                        System.out.println("cart list size :: "+cartList.size());
                        tabLayout.getTabAt(2).setText("Your Order(" + cartList.size() + ")");
                        prodList.clear();
                        ProductListFragment.allProducts.clear();
                        // Fresh product list sorted by name, copied entry by entry into prodList
                        // so both lists hold the same objects.
                        ProductListFragment.allProducts = ProductsDAO.open(getActivity()).getAllProducts(" ORDER BY productname ASC ");
                        for (int i = 0; i < ProductListFragment.allProducts.size(); i++) {
                            NewInvoiceFragment.prodList.add(ProductListFragment.allProducts.get(i));
                        }
                        // setChecked runs the checkbox listeners only when the state changes;
                        // unchecking hides the rows and redraws.
                        gstenabledCheckBox.setChecked(false);
                        servicechargeCheckBox.setChecked(false);
                        ProductListFragment.showList(getActivity());
                        // Redraws with the now empty cart so the totals go to zero.
                        BillUtils.showList(getActivity(), cartList, CartListFragment.product_cart_listview, total_value);
                        Toast.makeText(getActivity(), "No orders for table " + getTableId, Toast.LENGTH_SHORT).show();
                    } else {
                        for (int j = 0; j < getTableOrderList.size(); j++) {
                            Log.d("getTableOrderList at" + j, getTableOrderList.get(j).toString());
                        }
                        // Each order row becomes one cart entry, so a product added twice shows as
                        // two entries until save merges them.
                        for (int j = 0; j < getTableOrderList.size(); j++) {
                            // A fresh Products object is built from the product list entry, so the
                            // cart entry and the list entry stay separate. Quantity, total and
                            // order id are then taken from the stored order, not from the product,
                            // and the product's taxes are worked out on that total.
                            Products prod = null;
                            // Looks the stored product id up in prodList to copy its name, price
                            // and other details.
                            for (int i = 0; i < NewInvoiceFragment.prodList.size(); i++) {
                                if (getTableOrderList.get(j).getProductId() == NewInvoiceFragment.prodList.get(i).getId()) {
                                    Log.d("product matched at ", "" + i);
                                    prod = new Products();
                                    prod.setId(prodList.get(i).getId());
                                    prod.setProdName(prodList.get(i).getProdName());
                                    prod.setProdCategory(prodList.get(i).getProdCategory());
                                    prod.setQuantity(prodList.get(i).getQuantity());
                                    prod.setBarCode(prodList.get(i).getBarCode());
                                    prod.setPurchaseRate((float) prodList.get(i).getPurchaseRate());
                                    prod.setSellingPrice((float) NewInvoiceFragment.prodList.get(i).getSellingPrice());
                                    prod.setProdImagePath(prodList.get(i).getProdImagePath());
                                    prod.setProdUnit(prodList.get(i).getProdUnit());
                                    break;
                                }
                            }
                            Log.d("getTableOrderList in j", getTableOrderList.get(j).toString());
                            Log.d("prod at ", "id : " + prod.getId());
                            Log.d("table order quantity", "" + getTableOrderList.get(j).getNoOfProducts());
                            // Quantity comes from the stored order, not from the product list.
                            prod.setNoOfProducts(getTableOrderList.get(j).getNoOfProducts());
                            prod.setTotal_amt(getTableOrderList.get(j).getTotalPrice());
                            // Tax amount = sum of each tax rate × line total / 100. E.g. total 200
                            // with 5% and 2.5% taxes gives 10 + 5 = 15.
                            for (ProductTax productTax : ProductTaxDAO.open(getActivity()).getAllTaxesByProduct(prod.getId())) {
                                prod.setProdTaxValue(prod.getProdTaxValue() + TaxDAO.open(getActivity()).getTaxvalue(productTax.getTaxId()).getTax_value() * prod.getTotal_amt() / 100.0F);
                            }
                            // Keeps the stored order row id on the cart entry, tying the entry to
                            // its row in the table-order store.
                            prod.setTableOrderId(getTableOrderList.get(j).getId());
                            Log.d("prod set quantity", "" + prod.getNoOfProducts());

                            // Added after the tax is computed, so the redraw below sees it.
                            cartList.add(prod);
                            System.out.println("cart list size :: "+cartList.size());
                            /* Restore the GST and service charge selection stored for the table */
                            System.out.println("selected tax is :: "+getTableOrderList.get(j).getGstTax());
                            // Each row sets the checkboxes again, so with mixed rows the last row
                            // processed decides the final state.
                            if (getTableOrderList.get(j).getGstTax() != 0) {
                                System.out.println("selected tax is :: "+getTableOrderList.get(j).getGstTax());
                                gstenabledCheckBox.setChecked(true);
                                // Finds the spinner position for the stored GST id through the
                                // parallel id list.
                                int gstTaxPosition = actualGstTaxIdList.indexOf(getTableOrderList.get(j).getGstTax());
                                gstTaxesSpinner.setSelection(gstTaxPosition);
                            } else {
                                gstenabledCheckBox.setChecked(false);
                                System.out.println(" no tax selected ");
                            }

                            // A non-zero stored service tax turns the service charge box on.
                            if (getTableOrderList.get(j).getServiceTax() != 0) {
                                servicechargeCheckBox.setChecked(true);
                                System.out.println("service tax is "+getTableOrderList.get(j).getServiceTax());
                            } else {
                                servicechargeCheckBox.setChecked(false);
                                System.out.println(" no service tax ");
                            }
                            System.out.println();
                        }
                        for (int i = 0; i < cartList.size(); i++) {
                            Log.d("cart list at " + i, cartList.get(i).toString());
                        }
                        // Title and both lists are refreshed once, after the whole cart is
                        // rebuilt.
                        tabLayout.getTabAt(2).setText("Your Order(" + cartList.size() + ")");
                        BillUtils.showList(getActivity(), cartList, CartListFragment.product_cart_listview, total_value);
                        ProductListFragment.showList(getActivity());
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    System.out.println("in nothing selected");
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Finds the product by barcode, then its prodList entry by name. It sets quantity 1, total =
     * selling price and the tax on that total, then stores a table order if a table is selected. A
     * copy goes into the cart, the screen is refreshed and a KOT line for that one unit is
     * printed. Unknown barcodes only show a toast.
     */
    private void addToCartListByBarcode(String scanContent){
        System.out.println("Scanned barcode::" + scanContent);

        // Writes the code back into the entry field, so a scanned code is shown the same way as a
        // typed one.
        txtEnteredBarcode.setText("" + scanContent);
        // Returns null for an unknown barcode, handled by the outer else.
        Products productbyBarcode = ProductsDAO.open(getActivity()).getProductbyBarcode(scanContent);

        if(productbyBarcode != null){
            System.out.println("Product name : " + productbyBarcode.getProdName());

            index = -1;
            for(int k=0; k < prodList.size(); k++){
                // The prodList entry is found by product name, not id; the first entry with that
                // name wins.
                if (prodList.get(k).getProdName().equals(productbyBarcode.getProdName())){
                    index=k;
                    System.out.println("Index ::"+index);
                    System.out.println("product found in prodList is ::"+prodList.get(index).getProdName());
                    break;
                }
            }

            // A barcode product missing from prodList is reported the same way as an unknown
            // barcode.
            if (index < 0) {
                Toast.makeText(getActivity(), "No Product found for " + scanContent + " barcode", Toast.LENGTH_SHORT).show();
                return;
            }

            if(cartList.size() == 0){
                prodList.get(index).setNoOfProducts(1);
                prodList.get(index).setTotal_amt((float) (prodList.get(index).getSellingPrice() * 1.0));
            }

            // Each add is one unit at the selling price, e.g. price 45.5 gives total 45.5; several
            // scans make several entries.
            prodList.get(index).setNoOfProducts(1);
            prodList.get(index).setTotal_amt((float)((prodList.get(index).getSellingPrice())*(1)));

            // Sums tax rate × total / 100 over the product's taxes, e.g. 45.5 with a 5% tax gives
            // 2.275.
            List<ProductTax> prodTaxList = ProductTaxDAO.open(getActivity()).getAllTaxesByProduct(prodList.get(index).getId());
            float sumOfTaxAmount = 0;
            float prodTotal = prodList.get(index).getTotal_amt();
            for(int l=0; l<prodTaxList.size(); l++){

                Tax taxvalue = TaxDAO.open(getActivity()).getTaxvalue(prodTaxList.get(l).getTaxId());
                sumOfTaxAmount += taxvalue.getTax_value() * prodTotal / 100.0F;
                System.out.println("sumOfTaxAmount"+sumOfTaxAmount);
            }
            // The prodList entry holds quantity, total and tax at this point, and the cart gets a
            // copy of it below.
            prodList.get(index).setProdTaxValue(sumOfTaxAmount);

            // With a table selected, each add inserts its own order row; the same product scanned
            // twice gives two rows.
            if (select_table_number != null && select_table_number.getSelectedItem() != null) {

                int getTableId = NewInvoiceFragment.actualTableIdList.get(NewInvoiceFragment.select_table_number.getSelectedItemPosition());

                TableOrder tableOrder = new TableOrder();
                tableOrder.setTableId(getTableId);
                // The row records product, count 1, total, and the current GST and service
                // choices.
                tableOrder.setProductId(prodList.get(index).getId());
                tableOrder.setNoOfProducts(prodList.get(index).getNoOfProducts());
                tableOrder.setTotalPrice(prodList.get(index).getTotal_amt());


                // GST id is stored only while GST is checked and the spinner has a selection;
                // unchecked stores 0.
                if (NewInvoiceFragment.gstenabledCheckBox.isChecked()) {

                    if (gstTaxesSpinner != null && gstTaxesSpinner.getSelectedItem() != null) {
                        tableOrder.setGstTax(NewInvoiceFragment.actualGstTaxIdList.get(NewInvoiceFragment.gstTaxesSpinner.getSelectedItemPosition()));
                    }
                } else {
                    tableOrder.setGstTax(0);

                }

                // Uses the service tax read in initview; an empty value leaves the row's service
                // tax unset.
                if (NewInvoiceFragment.servicechargeCheckBox.isChecked()) {
                    if (!serviceTax.equals("")) {
                        tableOrder.setServiceTax(Float.parseFloat(serviceTax));
                    }
                } else {
                    tableOrder.setServiceTax(0);
                }
                // insertOrder returns the new row id as a Long.
                Long tableOrderId = TableOrderDAO.open(getActivity()).insertOrder(tableOrder);
                System.out.println("order added in table_order " + tableOrderId);
                // Long to int through its string form; the id is copied into the cart entry below
                // together with the other fields.
                prodList.get(index).setTableOrderId(Integer.parseInt(String.valueOf(tableOrderId)));
            }

            // A copy of the product list entry is appended, so later changes to the entry do not
            // show in the cart.
            NewInvoiceFragment.cartList.add(prodList.get(index).copy());
            // Confirms the add on the activity's root view.
            BillUtils.showSnackBar(getView().getRootView(), getActivity(), "Product Added Successfully", BillUtils.SUCCESS);

            System.out.println("Size of cart list is :: "+cartList.size());
            tabLayout.getTabAt(2).setText("Your Order(" + cartList.size() + ")");
            BillUtils.showList(getActivity(), cartList, CartListFragment.product_cart_listview, NewInvoiceFragment.total_value);

            // Print KOT for the added product
            SharedPreferences sharedPreference = getActivity().getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
            // KOT printer width from preferences: 2 selects two-inch, any other value including
            // the default 0 selects three-inch.
            int prineterSize = sharedPreference.getInt("Selected_KOT_Printer_Size", 0);
            System.out.println("prineterSize :: " + prineterSize);

            // Prints quantity 1 of this product only, matching the single unit just added.
            if (prineterSize == 2){
                MainActivity.PrintKOTBt(CartListFragment.printKOTInTwoInch(1, prodList.get(index)),getActivity());
            }else{
                MainActivity.PrintKOTBt(CartListFragment.printKOTInThreeInch(1, prodList.get(index)),getActivity());
            }

        }else{
            Toast.makeText(getActivity(), "No Product found for " + scanContent + " barcode", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a non-cancelable dialog after save with print, PDF, share and cancel. The invoice is
     * already stored, so each button only picks the output. Each one resets the screen and deletes
     * the selected table's stored orders, directly or through the print methods. Print, PDF and
     * cancel then return to EditInvoiceFragment in edit mode.
     */
    private void invoiceAlertDailog(final List<Products> tempProductsCArtList) {
        final AlertDialog alertforaction = new AlertDialog.Builder(getActivity()).create();
        View alertView = LayoutInflater.from(getActivity()).inflate(R.layout.action_for_invoice, null);
        alertforaction.setView(alertView);

        ImageView printinvoicebutton = (ImageView) alertView.findViewById(R.id.printinvoicebtn);
        ImageView pdfinvoicebutton = (ImageView) alertView.findViewById(R.id.pdfinvoicebtn);
        ImageView shareinvoicebutton = (ImageView) alertView.findViewById(R.id.shareinvoicebtn);
        Button cancelbutton = (Button) alertView.findViewById(R.id.action_cancel_btn);

        // Back cannot close it, so one of the buttons with its reset always runs.
        alertforaction.setCancelable(false);

        pdfinvoicebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // generatePDF sets myfile, which viewPdf then opens, so the two calls must stay in
                // this order.
                generatePDF(tempProductsCArtList);
                viewPdf();
                Toast.makeText(getActivity(),"PDF generated",Toast.LENGTH_SHORT).show();
                alertforaction.dismiss();
                // The table spinner keeps its selection through the reset, so the delete below
                // still targets the billed table.
                clearAllText();
                // Deletes only the billed table's stored orders.
                if (NewInvoiceFragment.select_table_number != null && NewInvoiceFragment.select_table_number.getSelectedItem() != null) {
                    TableOrderDAO.open(getActivity()).deleteTableOrders(NewInvoiceFragment.actualTableIdList.get(NewInvoiceFragment.select_table_number.getSelectedItemPosition()));

                }
                // In edit mode the screen goes back to the invoice list after output.
                if (getCallFromVal == MainActivity.EDIT_INVOICE_REQUEST_CODE) {
                    getFragmentManager().beginTransaction().replace(R.id.content_main, new EditInvoiceFragment()).commit();
                }
            }
        });

        printinvoicebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Invoice printer width uses a different key from the KOT width; 2 selects
                // two-inch, anything else three-inch.
                int prineterSize = sharedPreference.getInt("Selected_Printer_Size", 0);
                System.out.println("prineterSize :: " + prineterSize);

                // Both print methods reset the screen and delete the table's orders themselves.
                if (prineterSize == 2) {
                    printInvoiceInTwoInch(tempProductsCArtList);
                } else {
                    printInvoiceINThreeInchPrinter(tempProductsCArtList);
                }

                alertforaction.dismiss();
                // Same return to EditInvoiceFragment as the PDF button.
                if (getCallFromVal == MainActivity.EDIT_INVOICE_REQUEST_CODE) {
                    getFragmentManager().beginTransaction().replace(R.id.content_main, new EditInvoiceFragment()).commit();
                }

            }
        });

        shareinvoicebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // Writes the PDF first, because the share needs myfile to exist.
                    generatePDF(tempProductsCArtList);
                    // FileProvider turns the file into a content URI for the receiving app, using
                    // the authority from resources.
                    Uri photoURI = FileProvider.getUriForFile(getActivity(),
                            getString(R.string.file_provider_authority),
                            myfile);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setDataAndType(photoURI, "application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    // A missing handler throws ActivityNotFoundException, caught below.
                    startActivity(intent);
                    clearAllText();
                    if (select_table_number != null && select_table_number.getSelectedItem() != null) {
                        TableOrderDAO.open(getActivity()).deleteTableOrders(NewInvoiceFragment.actualTableIdList.get(NewInvoiceFragment.select_table_number.getSelectedItemPosition()));

                    }

                } catch (ActivityNotFoundException e) {
                    // Without a share target the screen is still reset and the table's orders
                    // deleted, as on success.
                    Toast.makeText(getActivity(), getString(R.string.noappinstalled), Toast.LENGTH_SHORT).show();
                    clearAllText();
                    if (select_table_number != null && select_table_number.getSelectedItem() != null) {
                        TableOrderDAO.open(getActivity()).deleteTableOrders(NewInvoiceFragment.actualTableIdList.get(NewInvoiceFragment.select_table_number.getSelectedItemPosition()));
                    }
                }

            }
        });

        // Cancel only skips output; the saved invoice, line items and accounting rows stay.
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the reset, like the other buttons.
                alertforaction.dismiss();
                clearAllText();
                if (NewInvoiceFragment.select_table_number != null && NewInvoiceFragment.select_table_number.getSelectedItem() != null) {
                    TableOrderDAO.open(getActivity()).deleteTableOrders(NewInvoiceFragment.actualTableIdList.get(NewInvoiceFragment.select_table_number.getSelectedItemPosition()));

                }
                if (getCallFromVal == MainActivity.EDIT_INVOICE_REQUEST_CODE) {
                    getFragmentManager().beginTransaction().replace(R.id.content_main, new EditInvoiceFragment()).commit();
                }

            }
        });

        alertforaction.show();
    }


    /**
     * Opens myfile in a PDF viewer through a FileProvider URI. The read grant lets the viewer open
     * the file, and NO_HISTORY keeps the viewer off the back stack. Any failure, including no
     * viewer, is only printed.
     */
    private void viewPdf() {
        try {
        Intent target = new Intent(Intent.ACTION_VIEW);

        // Depends on myfile having been set by generatePDF.
        Uri photoURI = FileProvider.getUriForFile(getActivity(),
                getString(R.string.file_provider_authority),
                myfile );

        target.setDataAndType(photoURI, "application/pdf");
        // setFlags replaces any earlier flags with just these two.
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(target);
            } catch (Exception e) {
        e.printStackTrace();

    }
}


    /* Load all GST taxes into the spinner, with the sum of CGST and SGST */
    public void loadGstTaxSpinnerAndUpdateTableOrder() {
        // Rebuilds the GST spinner from the database: one label per tax as name plus combined CGST
        // and SGST, with ids kept in actualGstTaxIdList at the same positions.
        System.out.println("in loadGstTaxSpinnerAndUpdateTableOrder");
        ArrayList<GstTaxes> alllistData = new ArrayList<>();
        // Cleared before refilling, so position i of the id list matches label i of the new
        // adapter.
        actualGstTaxIdList.clear();
        List<GstTaxes> allTaxesList = GSTTaxesDAO.open(getActivity()).getAllTaxes();
        System.out.println("allTaxesList size :: "+allTaxesList.size());
        List<String> categories = new ArrayList<>();
        for (GstTaxes allgst : allTaxesList) {
            // Combined rate for the label, e.g. CGST 2.5 and SGST 2.5 give "name 5.0%".
            float taxetotal = allgst.getCGST() + allgst.getSGST();
            categories.add(allgst.getTaxName() + " " + taxetotal + "%");
            actualGstTaxIdList.add(allgst.getId());
        }
        // Uses the same item and drop-down layouts as the table spinner.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, categories);
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);
        gstTaxesSpinner.setAdapter(dataAdapter);
    }

    /**
     * Reads user names, sets up the date picker, creates empty prodList and cartList, builds the
     * three tabs and pager, and finds the views. It then branches on the call code. Edit mode
     * loads the stored invoice into the cart and the table orders and restores the GST and service
     * settings; a new invoice gets the next bill number and the table list. Errors are only
     * printed.
     */
    public void initview() {

        try {

            // Same preferences file read later for the invoice printer size.
            sharedPreference = getActivity().getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
            getUserfirsname = sharedPreference.getString("User_Name", "");
            getUserlastname = sharedPreference.getString("User_Last_name", "");

            enterBarcodeLayout = (LinearLayout) view.findViewById(R.id.enterBarcodeLayout);
            btn_addBarcode = (Button) view.findViewById(R.id.btn_addBarcode);
            txtEnteredBarcode = (EditText) view.findViewById(R.id.txtenteredbarcode);
            txtSelectDate = (TextView) view.findViewById(R.id.txtSelectDate);

            // Clicking the date text opens the date picker dialog
            dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

            // Opens the picker built further down; it exists by the time a tap can happen.
            txtSelectDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fromDatePickerDialog.show();
                }
            });

            Calendar newCalendar = Calendar.getInstance();

            // Starts on today's date.
            txtSelectDate.setText(dateFormatter.format(newCalendar.getTime()));

            Calendar newDate = null;

            newDate = Calendar.getInstance();

            // Picker opens on today; a chosen date is written back as dd-MM-yyyy. The zero-based
            // month from the picker goes straight into Calendar.set, which also counts months from
            // 0.
            fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // A new Calendar per selection, so earlier choices do not leak into later
                    // ones.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    txtSelectDate.setText(dateFormatter.format(newDate.getTime()));
                }

            }, newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));


            /* Service tax amount set in preferences */
            serviceTax = BillUtils.getServiceTax(getActivity());

            // Replaced with new empty lists each time the view is built.
            prodList = new ArrayList<>();
            cartList = new ArrayList<>();


            tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

            // Order fixes the indexes the code relies on: 0 scanner, 1 product list, 2 order.
            tabLayout.addTab(tabLayout.newTab().setText("Barcode Scanner"));
            tabLayout.addTab(tabLayout.newTab().setText("Product List"));
            tabLayout.addTab((tabLayout.newTab().setText("Your Order(" + cartList.size() + ")")));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            final ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
            // Pager gets the tab count, 3, so pages and tabs line up.
            final MyPagerAdapter adapter = new MyPagerAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount());

            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // Opens on the product list page.
            viewPager.setCurrentItem(1);  // open the product list tab

            System.out.println("get tab count " + adapter.getCount());
            System.out.println("current fragment :: " + viewPager.getCurrentItem());

            // Keeps pager and tabs in step. The scanner tab starts the camera and shows manual
            // entry; leaving it or choosing the list stops the camera. Leaving the list tab
            // reloads products and clears its search and category filter.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition(), true);
                    System.out.println("onTabSelected");

                    // Camera and manual entry apply only when the scanner view exists.
                    if (tab.getPosition() == 0) {
                        // Resume the scanner
                        if (BarcodeFragment.mScannerView != null) {
                            BarcodeFragment.mScannerView.startCamera();
                            enterBarcodeLayout.setVisibility(View.VISIBLE);
                            System.out.println("is activated after start" + BarcodeFragment.mScannerView.isActivated());
                        }
                    } else {
                        enterBarcodeLayout.setVisibility(View.GONE);
                    }

                    // The list tab also stops the camera in case it was still running.
                    if (tab.getPosition() == 1) {
                        // Pause the scanner
                        if (BarcodeFragment.mScannerView != null) {
                            BarcodeFragment.mScannerView.stopCamera();
                            System.out.println("is activated after stop" + BarcodeFragment.mScannerView.isActivated());
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                    System.out.println("onTabUnselected");
                    // Leaving the scanner tab stops the camera; leaving the list tab reloads
                    // products from the database.
                    if (tab.getPosition() == 0) {
                        // Pause the scanner
                        if (BarcodeFragment.mScannerView != null) {
                            BarcodeFragment.mScannerView.stopCamera();
                            System.out.println("is activated after stop" + BarcodeFragment.mScannerView.isActivated());
                        }
                    } else if (tab.getPosition() == 1) {
                        // Reloaded so quantity or total values set on list entries by earlier adds
                        // are replaced by fresh database rows.
                        ProductListFragment.allProducts.clear();
                        prodList.clear();
                        ProductListFragment.allProducts = ProductsDAO.open(getActivity()).getAllProducts(" ORDER BY productname ASC ");
                        for (int i = 0; i < ProductListFragment.allProducts.size(); i++) {
                            NewInvoiceFragment.prodList.add(ProductListFragment.allProducts.get(i));
                        }
                        ProductListFragment.showList(getActivity());
                        // Search text and category filter go back to their defaults.
                        ProductListFragment.search_prod_name.setText("");
                        ProductListFragment.search_category_spinner.setSelection(0);
                        // Pause the scanner
                        if (BarcodeFragment.mScannerView != null) {
                            BarcodeFragment.mScannerView.stopCamera();
                            System.out.println("is activated after stop" + BarcodeFragment.mScannerView.isActivated());
                        }
                    }

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    System.out.println("onTabReselected");
                    // Reselecting the scanner tab restarts the camera by stopping and starting it.
                    if (tab.getPosition() == 0) {
                        if (BarcodeFragment.mScannerView != null) {
                            // Restart the scanner
                            BarcodeFragment.mScannerView.stopCamera();
                            BarcodeFragment.mScannerView.startCamera();
                            System.out.println("is activated after start" + BarcodeFragment.mScannerView.isActivated());
                        }
                    }
                }
            });

            // Looked up in the activity, not this fragment's view.
            main_layout = (RelativeLayout) getActivity().findViewById(R.id.main_layout);

            total_value = (TextView) view.findViewById(R.id.total_value);

            // These are found before the listeners in onCreateView use them.
            btn_save = (Button) view.findViewById(R.id.btn_save_for_invoice);
            btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

            select_table_number = (Spinner) view.findViewById(R.id.select_table_number);
            gstenabledCheckBox = (CheckBox) view.findViewById(R.id.gstenabledCheckBox);
            servicechargeCheckBox = (CheckBox) view.findViewById(R.id.servicechargeCheckBox);
            gstTaxesSpinner = (Spinner) view.findViewById(R.id.select_gst_taxes);


            // Edit invoice handling

            getCallFromVal = getArguments().getInt(MainActivity.CALL_FROM_FRAGMENT);
            // Made static so other classes can read which mode this screen is in.
            fragmentCall = getCallFromVal;
            System.out.println("value of CALL_FROM_FRAGMENT :: " + getCallFromVal);
            // Edit mode: tables are loaded first so the invoice's table can be preselected and its
            // orders stored under it.
            if (getCallFromVal == MainActivity.EDIT_INVOICE_REQUEST_CODE) {
                loadTableSpinnerData();

                System.out.println("SELECTED INVOICE Is " + getArguments().getInt(MainActivity.STR_INVOICE_ID));
                invoice_id = getArguments().getInt(MainActivity.STR_INVOICE_ID);



                /* Invoice number while editing an invoice */
                billnumber = invoice_id;

                // Stored line items and header of the invoice being edited.
                getInvoiceList = InvoiceTransactionDAO.open(getActivity()).getInvoices(invoice_id);
                getinvoice = InvoiceDAO.open(getActivity()).getInvoice(invoice_id);
                Log.d("trasaction list size", "" + getInvoiceList.size());

                // Stored date shown in display form and locked, since updateInvoice keeps the
                // original date.
                txtSelectDate.setText(BillUtils.getReverseDate(getinvoice.getDate()));
                txtSelectDate.setEnabled(false);
                // Receipts in edit mode print the stored invoice number.
                printBillNo = getinvoice.getInvoiceNumber();
                System.out.println("cust id " + getinvoice.getCustId());

                /* Customer of the selected invoice, shown in the customer name field */
                NewInvoiceFragment.invoiceCustomerDetails = CustomerDAO.open(getActivity()).getCustomerById(getinvoice.getCustId());
                // Shown as "First Last# contact". Save looks this exact text up in
                // CartListFragment.autotextlist, so the format has to match its entries.
                CartListFragment.txtcustname.setText(NewInvoiceFragment.invoiceCustomerDetails.getFname() + " " + NewInvoiceFragment.invoiceCustomerDetails.getLname() + "# " + NewInvoiceFragment.invoiceCustomerDetails.getContactNum());

                /* Cash/credit type of the invoice, used for the radio button in the cart list */
                cashCreditPaidByVal = getinvoice.getPaymentModId();
                Log.d("cashCreditPaidByVal", "" + cashCreditPaidByVal);

                // Preselect the invoice's table

                int spinnerPos = 0;

                // Finds the spinner position of the invoice's table; if it is not found, position
                // 0 is used.
                for (int i = 0; i < NewInvoiceFragment.actualTableIdList.size(); i++) {
                    if (NewInvoiceFragment.actualTableIdList.get(i) == getinvoice.getTableId()) {
                        spinnerPos = i;
                        break;
                    }
                }
                System.out.println("getinvoice.getTableId() " + getinvoice.getTableId());
                System.out.println("tablePos :: " + spinnerPos);
                // Selected before the loop below so the stored orders go under the invoice's
                // table.
                NewInvoiceFragment.select_table_number.setSelection(spinnerPos);

                // Each stored line item becomes one cart entry and one table order. Price and
                // total come from the line item, and name and purchase rate from the current
                // product row.
                for (int i = 0; i < getInvoiceList.size(); i++) {
                    Products prod = new Products();
                    Products prodretrival = ProductsDAO.open(getActivity()).getProduct(getInvoiceList.get(i).getProductId());
                    Log.d("product at " + i, getInvoiceList.get(i).getProductId() + " Qty : " + getInvoiceList.get(i).getQuantity());
                    prod.setId(getInvoiceList.get(i).getProductId());
                    prod.setProdName(prodretrival.getProdName());
                    // Unit price as stored on the invoice, not the product's current price.
                    prod.setSellingPrice(getInvoiceList.get(i).getUnitPrice());
                    prod.setNoOfProducts((int) getInvoiceList.get(i).getQuantity());
                    prod.setTotal_amt(getInvoiceList.get(i).getTotal());
                    // Purchase rate rounded to 2 decimals, e.g. 12.3456 gives 12.35.
                    prod.setPurchaseRate(BillUtils.round((float) prodretrival.getPurchaseRate(), 2));

                    /* Tax amount of the product */
                    List<ProductTax> prodTaxList = ProductTaxDAO.open(getActivity()).getAllTaxesByProduct(getInvoiceList.get(i).getProductId());
                    // Tax recomputed from the product's current taxes on the stored line total,
                    // e.g. 200 at 5% gives 10.
                    float sumOfTaxAmount = 0;
                    float prodTotal = getInvoiceList.get(i).getTotal();
                    for (int l = 0; l < prodTaxList.size(); l++) {
                        Tax taxvalue = TaxDAO.open(getActivity()).getTaxvalue(prodTaxList.get(l).getTaxId());
                        sumOfTaxAmount += taxvalue.getTax_value() * prodTotal / 100.0F;
                        System.out.println("sumOfTaxAmount" + sumOfTaxAmount);
                    }
                    prod.setProdTaxValue(sumOfTaxAmount);

                    // Store the invoice's products as orders of the selected table

                    if (select_table_number != null && select_table_number.getSelectedItem() != null) {

                        // Table id of the preselected position.
                        int getTableId = NewInvoiceFragment.actualTableIdList.get(NewInvoiceFragment.select_table_number.getSelectedItemPosition());
                        System.out.println("getTableId :: " + getTableId);

                        TableOrder tableOrder = new TableOrder();
                        tableOrder.setTableId(getTableId);
                        tableOrder.setProductId(getInvoiceList.get(i).getProductId());
                        tableOrder.setNoOfProducts((int) getInvoiceList.get(i).getQuantity());
                        tableOrder.setTotalPrice(getInvoiceList.get(i).getTotal());
                        // Each order carries the invoice's GST id and service tax, so switching
                        // back to this table restores those settings.
                        tableOrder.setGstTax(getinvoice.getTax());
                        tableOrder.setServiceTax(getinvoice.getServicetax());


                        // Insert order follows the stored line items; the returned id is kept on
                        // the cart entry.
                        Long tableOrderId = TableOrderDAO.open(getActivity()).insertOrder(tableOrder);
                        System.out.println("order added in table_order " + tableOrderId);
                        prod.setTableOrderId(Integer.parseInt(String.valueOf(tableOrderId)));
                    } else {
                        System.out.println("in else condition");
                    }
                    // Added whether or not a table exists; the table order is only written when
                    // one does.
                    cartList.add(prod);
                }

                // Reads the table's orders back after the inserts; the result is only logged.
                List<TableOrder> allTableOrderList = TableOrderDAO.open(getActivity()).getOrderByTableId(actualTableIdList.get(select_table_number.getSelectedItemPosition()));
                Log.d("getOrderByTableId size", "" + allTableOrderList.size());
                for (int i = 0; i < allTableOrderList.size(); i++) {
                    Log.d("table order at " + i, "" + allTableOrderList.get(i).toString());
                }

                Log.d("cartList size after", "" + cartList.size());

                System.out.println("getinvoice.getIsGst() :: " + getinvoice.getIsGst());
                // isGst 1 means GST was on. If the box was unchecked, setChecked also runs the GST
                // listener; the block below shows the rows and loads the spinner as well.
                if (getinvoice.getIsGst() == 1) {
                    gstenabledCheckBox.setChecked(true);
                    LinearLayout selectgsttaxsLayout = (LinearLayout) view.findViewById(R.id.selectgsttaxLayout);
                    if (gstenabledCheckBox.isChecked()) {
                        selectgsttaxsLayout.setVisibility(View.VISIBLE);
                        System.out.println("visible");
                        CartListFragment.trcgstlayout.setVisibility(View.VISIBLE);
                        CartListFragment.trsgstlayout.setVisibility(View.VISIBLE);

                        CartListFragment.trtotallayout.setVisibility(View.VISIBLE);
                        // The spinner must be loaded before the stored tax can be selected below.
                        loadGstTaxSpinnerAndUpdateTableOrder();
                    } else {
                        selectgsttaxsLayout.setVisibility(View.GONE);
                        CartListFragment.trcgstlayout.setVisibility(View.GONE);
                        CartListFragment.trsgstlayout.setVisibility(View.GONE);
                    }


                    // Selects the invoice's GST id through the parallel id list.
                    if (gstTaxesSpinner != null && gstTaxesSpinner.getSelectedItem() != null) {
                        System.out.println("index of selected spinner is :: "+actualGstTaxIdList.indexOf(getinvoice.getTax()));
                        gstTaxesSpinner.setSelection(actualGstTaxIdList.indexOf(getinvoice.getTax()));
                    }

                } else {
                    gstenabledCheckBox.setChecked(false);
                }
                // A non-zero stored service tax turns service charge on and shows its rows.
                if (getinvoice.getServicetax() != 0) {
                    servicechargeCheckBox.setChecked(true);
                    CartListFragment.trservicechargelayout.setVisibility(View.VISIBLE);
                    CartListFragment.trservicechargelayout.setVisibility(View.VISIBLE);
                    CartListFragment.trservicechargelayout.setVisibility(View.VISIBLE);
                    CartListFragment.trtotallayout.setVisibility(View.VISIBLE);

                } else {
                    servicechargeCheckBox.setChecked(false);
                    CartListFragment.trservicechargelayout.setVisibility(View.GONE);
                }

                // Opens the order tab so the loaded cart is shown first.
                viewPager.setCurrentItem(2);

                tabLayout.getTabAt(2).setText("Your Order(" + cartList.size() + ")");

                BillUtils.showList(getActivity(), cartList, CartListFragment.product_cart_listview, total_value);

            } else {
                // Next bill number = latest invoice id + 1, e.g. latest 41 gives 42; used for the
                // invoice number, line items and accounting rows of the next save.
                billnumber = InvoiceDAO.open(getActivity()).getInvoiceNumber().getId() + 1;
                // Tables load after billnumber is set; the table listener then fills the cart from
                // stored orders.
                loadTableSpinnerData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the invoice row from the arguments and the screen, and inserts it. It reads the date
     * field, the selected table, the service tax when that box is checked, and the GST flag, id
     * and CGST/SGST rates when GST is checked. Returns the new row id from createInvoice.
     */
    private Long saveInvoice(String invoiceNumber,int custId, float total,float grandTotal, String amntinwords, int paymentModId, String notes, int salesPersonId) {

        Invoice invoice = new Invoice();

        invoice.setInvoiceNumber(invoiceNumber);
        // Converts the dd-MM-yyyy text to the stored form through BillUtils.getConvertedDate.
        invoice.setDate(BillUtils.getConvertedDate(txtSelectDate.getText().toString()));
        invoice.setCustId(custId);
        // Totals are rounded to whole units, e.g. 1234.49 gives 1234 and 1234.5 gives 1235.
        invoice.setTotal(Math.round(total));
        invoice.setGrandTotal(Math.round(grandTotal));
        invoice.setAmntinwords(amntinwords);
        invoice.setPaymentModId(paymentModId);
        // Without a selected table the table id is left unset.
        if (select_table_number != null && select_table_number.getSelectedItem() != null) {
            invoice.setTableId(NewInvoiceFragment.actualTableIdList.get(NewInvoiceFragment.select_table_number.getSelectedItemPosition()));
        }

        // Service tax comes from preferences when checked; an empty preference and an unchecked
        // box both store 0.
        if (servicechargeCheckBox.isChecked()) {
            if (!BillUtils.getServiceTax(getActivity()).equals("")) {
                invoice.setServicetax(Float.parseFloat(BillUtils.getServiceTax(getActivity())));
            } else {
                invoice.setServicetax(0);
            }
        } else {
            invoice.setServicetax(0);
        }
        // GST on stores the enabled flag; with a selected tax it also stores the id and copies its
        // CGST and SGST rates onto the invoice row.
        if (gstenabledCheckBox.isChecked()) {
            invoice.setIsGst(BillUtils.gstEnabled);
            if (gstTaxesSpinner != null && gstTaxesSpinner.getSelectedItem() != null) {
                int getGstId = actualGstTaxIdList.get(gstTaxesSpinner.getSelectedItemPosition());
                GstTaxes gstTaxes = GSTTaxesDAO.open(getActivity()).getGstTax(getGstId);
                // Tax id plus the two rates read from the GST table at save time.
                invoice.setTax(getGstId);
                invoice.setcGSTTax(gstTaxes.getCGST());
                invoice.setsGSTTax(gstTaxes.getSGST());
            }
        } else {
            // GST off stores the disabled flag and tax id 0.
            invoice.setIsGst(BillUtils.gstDiabled);
            invoice.setTax(0);
        }
        invoice.setNotes(notes);
        invoice.setSalesperson(salesPersonId);

        // The returned Long is the new row id, used as currBillNumber.
        return InvoiceDAO.open(getActivity()).createInvoice(invoice);
    }

    /**
     * Writes two accounting rows for billnumber with today's date and customer id 1: a debit of
     * minus the grand total, then a credit of the same amount. The same object is reused, changing
     * only narration, amount and type between inserts.
     */
    private void saveAccountingDetails(){
        Accounting accounting = new Accounting();

        // billnumber is the predicted id for a new invoice or the edited id, the same value used
        // on the line items.
        accounting.setInvoiceId(billnumber);
        accounting.setDate(setTimeAndDate("yyyy-MM-dd"));
        // Customer id is fixed at 1 for both rows.
        accounting.setCust_id(1);
        accounting.setAccount_Narr("Invoice No#<" + billnumber + ">");
        // Negative amount built through text, e.g. 250.5 becomes "-250.5" and parses to -250.5.
        accounting.setAmount(Float.parseFloat("-" + BillUtils.grandTotalAmt));
        accounting.setPay_Type("Debit");

        // First insert: the debit row.
        AccountingDAO.open(getActivity()).addAccountingInfo(accounting);

        // Second entry
        accounting.setAccount_Narr("Payment Received Against Invoice No#<" + billnumber + ">");
        // "+250.5" parses to 250.5, since Float.parseFloat accepts a leading plus sign.
        accounting.setAmount(Float.parseFloat("+" + BillUtils.grandTotalAmt));
        accounting.setPay_Type("Credit");

        // Second insert: the credit row.
        AccountingDAO.open(getActivity()).addAccountingInfo(accounting);
    }

    /**
     * Writes one line item and then updates stock with its quantity. Quantity is rounded to 3
     * decimals and money values to 2. For each of the product's taxes it then stores a tax row of
     * line total × rate / 100, e.g. 200 × 5 / 100 = 10, linked to the new line item's id.
     */
    private void saveInvoiceTranaction(int i, int invoiceId, int productId,float noOfProducts, double price, float total,float discount, float rowtaxamount) {

        final InvoiceDetails invoiceDetails = new InvoiceDetails();

        invoiceDetails.setInvoiceId(invoiceId);
        invoiceDetails.setProductId(productId);
        // Quantity keeps 3 decimals, e.g. 1.23456 gives 1.235.
        invoiceDetails.setQuantity(round(noOfProducts,3));
        invoiceDetails.setUnitPrice(round((float) price, 2));
        invoiceDetails.setTotal(round((float) total, 2));
        invoiceDetails.setDisocount(round(discount, 2));
        invoiceDetails.setTaxamount(round(rowtaxamount,2));                  // tax amount of this transaction

        // The returned id links the tax rows below to this line item.
        Long invoiceTrasationId = InvoiceTransactionDAO.open(getActivity()).createInvoiceTransaction(invoiceDetails);
        Products prod = new Products();
        prod.setId(productId);
        prod.setQuantity(round(noOfProducts, 3));
        // Passes the same rounded quantity to updateProductQuantity.
        ProductsDAO.open(getActivity()).updateProductQuantity(prod);

        // Taxes come from the product's current tax list, not from the cart entry.
        List<ProductTax> prodTaxList = ProductTaxDAO.open(getActivity()).getAllTaxesByProduct(productId);
        for(int l=0; l<prodTaxList.size(); l++) {
            Tax taxvalue = TaxDAO.open(getActivity()).getTaxvalue(prodTaxList.get(l).getTaxId());
            InvoiceTransactionTaxes invtaxtran = new InvoiceTransactionTaxes();
            // Long id to int through its string form.
            invtaxtran.setInvoiceTransId(Integer.parseInt(String.valueOf(invoiceTrasationId)));
            invtaxtran.setTaxId(taxvalue.getId());
            // Uses the unrounded total passed in, so the stored tax amount can carry more digits
            // than the line total.
            invtaxtran.setTaxValue(total*taxvalue.getTax_value()/100);
            InvoiceTransactionTaxesDAO.open(getActivity()).createInvoiceTransactionTaxes(invtaxtran);
        }
    }


    /**
     * Rewrites the edited invoice's header under its existing id, keeping the original date.
     * Totals, customer, payment mode, table, service tax and GST id and rates are handled like
     * saveInvoice. Shows a success toast after InvoiceDAO.updateInvoice.
     */
    private void updateInvoice(String invoiceNumber,int custId, float total,float grandTotal, String amntinwords, int paymentModId, String notes, int salesPersonId) {

        Invoice invoice = new Invoice();

        invoice.setId(invoice_id);
        invoice.setInvoiceNumber(invoiceNumber);
        // Original invoice date, regardless of the date field.
        invoice.setDate(getinvoice.getDate());
        invoice.setCustId(custId);
        invoice.setTotal(Math.round(total));
        invoice.setGrandTotal(Math.round(grandTotal));
        invoice.setAmntinwords(amntinwords);
        invoice.setPaymentModId(paymentModId);
        if (select_table_number != null && select_table_number.getSelectedItem() != null) {
            invoice.setTableId(NewInvoiceFragment.actualTableIdList.get(NewInvoiceFragment.select_table_number.getSelectedItemPosition()));
        }


        if (servicechargeCheckBox.isChecked()) {

            if (!BillUtils.getServiceTax(getActivity()).equals("")) {
                invoice.setServicetax(Float.parseFloat(BillUtils.getServiceTax(getActivity())));
            } else {
                invoice.setServicetax(0);
            }
        } else {
            invoice.setServicetax(0);
        }

        // With GST checked the tax id and rates are copied from the selected GST entry.
        if (gstenabledCheckBox.isChecked()) {

            if (gstTaxesSpinner != null && gstTaxesSpinner.getSelectedItem() != null) {
                int getGstId = actualGstTaxIdList.get(gstTaxesSpinner.getSelectedItemPosition());
                invoice.setTax(getGstId);
                GstTaxes gstTaxes = GSTTaxesDAO.open(getActivity()).getGstTax(getGstId);
                invoice.setcGSTTax(gstTaxes.getCGST());
                invoice.setsGSTTax(gstTaxes.getSGST());
            }
        } else {
            // GST off writes the disabled flag and tax id 0.
            invoice.setIsGst(BillUtils.gstDiabled);
            invoice.setTax(0);
        }
        invoice.setNotes(notes);
        invoice.setSalesperson(salesPersonId);
        // Updates by the id set at the top of this method.
        InvoiceDAO.open(getActivity()).updateInvoice(invoice);
        Toast.makeText(getActivity(),getString(R.string.updateinvoicesuccessfully),Toast.LENGTH_SHORT).show();
    }


    /**
     * Formats the current time with the given pattern, e.g. "yyyy-MM-dd" or "dd MMM yyyy".
     */
    public String setTimeAndDate(String GiveDateFormat){
        Date date= new Date();
        SimpleDateFormat sdf=new SimpleDateFormat(GiveDateFormat);
        String currentDate =sdf.format(date);
        return currentDate;
    }


    /**
     * Rounds to a number of decimals by scaling, rounding and scaling back. E.g. round(12.3456f,
     * 2): 1234.56 rounds to 1235, giving 12.35.
     */
    public static float round(float d, int decimal) {
        // A negative number of decimals throws IllegalArgumentException.
        if (decimal < 0) throw new IllegalArgumentException();
        // Scale factor 10^decimal, e.g. 100 for 2 decimals.
        long power = (long) Math.pow(10, decimal);
        d *= power;
        // Math.round on a float returns an int, so a scaled value beyond the int range saturates
        // before widening to long.
        long i = Math.round(d);
        return (float) i / power;
    }

    // Pads or cuts str to size characters; align 0 pads on the left, otherwise on the right
    private StringBuffer append(int size,String str,int align) {

        // Builds a fixed-width cell for receipt columns.
        StringBuffer s = new StringBuffer();
        // Text longer than the width (compared after trimming) is cut to its first size
        // characters, e.g. width 4 with "Particulars" gives "Part".
        if (str.toString().trim().length() > size) {
            s.append(str.substring(0, size));
            System.out.println("return string in if case" + s);
            return s;
        }
        // A run of size spaces used for padding.
        StringBuffer spaces = new StringBuffer();
        for (int i = 0; i < size; i++) {
            spaces.append(" ");
            System.out.println("Space appended");
        }

        // Align 0 right-justifies: spaces plus text, dropping as many leading characters as the
        // text is long, e.g. width 8 with "Rate" gives "    Rate".
        if (align == 0 ) {
            s = new StringBuffer((spaces.toString() + str).substring(str.length()));
        } else {
            // Other align values left-justify: text plus spaces cut to size, e.g. "Rate    ".
            s = new StringBuffer((str + spaces.toString()).substring(0, size));
        }

        System.out.println("return string in else case" + s);
        return s;
    }



    /**
     * Resets the screen to a blank invoice. It empties the cart and reloads the product list from
     * the database, then redraws both lists and the order tab title. GST and service charge are
     * unchecked and the date set to today. The customer goes back to the walk-in entry with cash
     * selected. Stored table orders are left alone; callers delete them separately.
     */
    public void clearAllText(){
        // Emptying the cart first lets the redraw below show zero totals.
        cartList.clear();
        ProductListFragment.allProducts.clear();
        prodList.clear();
        // Fresh rows replace list entries whose quantity or total were set by earlier adds.
        ProductListFragment.allProducts = ProductsDAO.open(getActivity()).getAllProducts(" ORDER BY productname ASC ");
        for (int i = 0; i < ProductListFragment.allProducts.size(); i++) {
            NewInvoiceFragment.prodList.add(ProductListFragment.allProducts.get(i));
        }

        ProductListFragment.showList(getActivity());

        tabLayout.getTabAt(2).setText("Your Order(" + cartList.size() + ")");
        BillUtils.showList(getActivity(), cartList, CartListFragment.product_cart_listview, total_value);
        System.out.println("Cart size id"+cartList.size());

        // Unchecking runs the checkbox listeners if the state changes; their unchecked branches
        // only hide rows and redraw.
        gstenabledCheckBox.setChecked(false);
        servicechargeCheckBox.setChecked(false);

        Calendar newCalendar = Calendar.getInstance();
        txtSelectDate.setText(dateFormatter.format(newCalendar.getTime()));

        // Clears the edited invoice's customer.
        NewInvoiceFragment.invoiceCustomerDetails = null;
        /* Walk-in customer by default */
        CartListFragment.chbIsWalkinCustomer.setChecked(true);
        CartListFragment.txtcustname.setText("");
        // Entry 0 of the customer list is the walk-in customer, which save refuses for credit.
        CartListFragment.txtcustname.setText(""+CartListFragment.autotextlist.get(0));
        CartListFragment.txtcustname.setEnabled(false);
        CartListFragment.rbCash.setChecked(true);
    }


    // Result of the camera permission request for the barcode scanner
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only the camera request code is examined, reading its first grant result, before the
        // call goes to the superclass.
        if (requestCode == MY_PERMISSIONS_REQUEST && grantResults.length > 0) {
            int result = grantResults[0];
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * On destroy the camera stops, every stored table order is deleted for all tables, and the
     * screen is reset.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("in ondestroy of new invoice frag");
        if (BarcodeFragment.mScannerView != null) {
            BarcodeFragment.mScannerView.stopCamera();
        }

        // Deletes the orders of every table, not only the selected one.
        TableOrderDAO.open(getActivity()).deleteAllRecords();
        clearAllText();
    }

    /**
     * Detaching also stops the camera and deletes all stored table orders.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (BarcodeFragment.mScannerView != null) {
            BarcodeFragment.mScannerView.stopCamera();
        }

        TableOrderDAO.open(getActivity()).deleteAllRecords();
    }

    /**
     * Destroying the view stops the camera, deletes all stored table orders and resets the screen,
     * so unsaved table orders do not outlive this screen.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (BarcodeFragment.mScannerView != null) {
            BarcodeFragment.mScannerView.stopCamera();
        }

        TableOrderDAO.open(getActivity()).deleteAllRecords();
        clearAllText();
    }

    /**
     * Builds a plain-text receipt 32 characters wide: header lines from settings, then bill
     * number, today's date, table and customer. Next come one row per merged product with its tax
     * lines, the totals, service charge, CGST and SGST, the grand total in words and the footer
     * lines. It is sent through MainActivity.findBT, then the screen is reset and the table's
     * orders deleted.
     */
    private void printInvoiceInTwoInch(List<Products> tempProductsCArtList) {
        try {
            // Font configuration
            byte[] format1 = {27, 33, 0};
            byte[] format = {27, 33, 0};
            StringBuffer s = new StringBuffer();
            // Header and footer lines are reloaded from settings for each print.
            headerInfoList = SettingDAO.open(getActivity()).getHeaderInfo();
            footerInfoList = SettingDAO.open(getActivity()).getFooterInfo();
            // Print header
            for (int i = 0; i < headerInfoList.size(); i++) {
                s.append(headerInfoList.get(i).getPropertyvalue() + "");
                s.append("\n");
            }
            // printBillNo: the stored number in edit mode, the generated one after a new save.
            s.append("Bill No. : " + printBillNo);
            System.out.println("printBillNo :: "+printBillNo);
            s.append("\n");
            // Prints today's date, not the stored invoice date.
            s.append("Date : " + setTimeAndDate("dd MMM yyyy"));
            s.append("\n");

            // The table line appears only when a table is selected.
            if (select_table_number != null && select_table_number.getSelectedItem() != null) {
                s.append("Table Number " + select_table_number.getSelectedItem().toString());
                s.append("\n");
            }
            s.append("Name : " + CartListFragment.txtcustname.getText().toString());
            s.append("\n");
            s.append("--------------------------------");
            s.append("\n");
            // Column widths 12 + 4 + 8 + 8 = 32, matching the dashed separator.
            s.append(append(12, "Particulars", 1));
            s.append(append(4, "Qty", 0));
            s.append(append(8, "Rate", 0));
            s.append(append(8, "Amt", 0));
            s.append("\n");
            s.append("--------------------------------");
            s.append("\n");
            Log.d("tempProductsCArtLi size",""+tempProductsCArtList.size());
            Log.d("cartList size",""+NewInvoiceFragment.cartList.size());

            // One row per merged product; names are uppercased and cut to 12 characters.
            for (int i = 0; i < tempProductsCArtList.size(); i++) {
                s.append(append(12, tempProductsCArtList.get(i).getProdName().toUpperCase(), 1));
                s.append(append(4, String.valueOf(tempProductsCArtList.get(i).getNoOfProducts()), 0));
                s.append(append(8, String.valueOf(tempProductsCArtList.get(i).getSellingPrice()), 0));
                s.append(append(8, String.valueOf(tempProductsCArtList.get(i).getTotal_amt() ), 0));
                s.append("\n");
                List<ProductTax> prodTaxList = ProductTaxDAO.open(getActivity()).getAllTaxesByProduct(tempProductsCArtList.get(i).getId());
                StringBuffer tempst = new StringBuffer();
                /* Taxes of the product */
                for (int j = 0; j < prodTaxList.size(); j++) {
                    Tax tax = TaxDAO.open(getActivity()).getTaxvalue(prodTaxList.get(j).getTaxId());
                    // Tax line: type right-justified in 6, a space, rate in 16, then the tax
                    // amount with no padding.
                    tempst.append(append(6, tax.getTax_type(), 0));
                    tempst.append(" ");
                    tempst.append(append(16, tax.getTax_value() + " %", 0));
                    // Tax amount = line total × rate / 100, e.g. 100 at 5% gives 5.0.
                    tempst.append(tempProductsCArtList.get(i).getTotal_amt() * tax.getTax_value() / 100);
                    // A single tax gets no newline here; the newline added after the block ends
                    // it.
                    if (prodTaxList.size() != 1) {
                        tempst.append("\n");
                    }

                }
                // Products without taxes add no extra line.
                if (tempst.toString() != null && !tempst.toString().equals("")) {
                    s.append(tempst.toString());
                    s.append("\n");
                }
            }

            s.append("--------------------------------");
            s.append("\n");
            // Label 24 + value 8 = 32 columns.
            s.append("" + append(24, "Total", 0) + append(8, String.valueOf(BillUtils.sumOfTotal), 0));
            s.append("\n");

            /* Service charge */
            if (servicechargeCheckBox.isChecked()) {
                // An empty service tax preference prints "@ 0%"; the amount comes from BillUtils
                // either way.
                if (!BillUtils.getServiceTax(getActivity()).equals("")) {
                    s.append("" + append(24, "Service Charge @ " + BillUtils.getServiceTax(getActivity()) + "%", 0) + append(8, String.valueOf(BillUtils.serviceChargeTotal), 0));
                } else {
                    s.append("" + append(24, "Service Charge @ 0%", 0) + append(8, String.valueOf(BillUtils.serviceChargeTotal), 0));
                }
                s.append("\n");
            }


            /* CGST and SGST */
            if (gstenabledCheckBox.isChecked()) {
                // CGST and SGST lines show the selected tax's rates and the totals computed by
                // BillUtils.
                if (gstTaxesSpinner != null && gstTaxesSpinner.getSelectedItem() != null) {

                    int getGstId = actualGstTaxIdList.get(gstTaxesSpinner.getSelectedItemPosition());
                    GstTaxes gstTaxes = GSTTaxesDAO.open(getActivity()).getGstTax(getGstId);

                    s.append("" + append(24, "CGST @ " + gstTaxes.getCGST() + "%", 0) + append(8, String.valueOf(BillUtils.cgstTotal), 0));
                    s.append("\n");
                    s.append("" + append(24, "SGST @ " + gstTaxes.getSGST() + "%", 0) + append(8, String.valueOf(BillUtils.sgstTotal), 0));
                    s.append("\n");
                }
            }


            s.append("--------------------------------");
            s.append("\n");
            // Grand total as computed by BillUtils, unrounded here.
            s.append("" + append(24, "Total Amount", 0) + append(8, String.valueOf(BillUtils.grandTotalAmt), 0));
            s.append("\n");
            // Words come from the rounded grand total, e.g. 1234.5 gives the words for 1235.
            s.append("In Words : "+ Words.convertNumberToWords(Math.round(BillUtils.grandTotalAmt)));
            s.append("\n");


            // Footer lines go last, one per line.
            for (int k = 0; k < footerInfoList.size(); k++) {
                s.append("" + footerInfoList.get(k).getPropertyvalue());
                s.append("\n");
            }

            // Hands the finished text to MainActivity for Bluetooth printing.
            MainActivity.findBT(s.toString(), getActivity());


            // Reset runs before the delete; the table spinner keeps its selection, so the billed
            // table's orders are removed.
            clearAllText();
            if (select_table_number != null && select_table_number.getSelectedItem() != null) {
                TableOrderDAO.open(getActivity()).deleteTableOrders(actualTableIdList.get(select_table_number.getSelectedItemPosition()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same receipt as the two-inch version, 48 characters wide: column widths 18 + 6 + 12 + 12 and
     * label 36 + value 12.
     */
    private void printInvoiceINThreeInchPrinter(List<Products> tempProductsCArtList) {
        try {
            StringBuffer s = new StringBuffer();
            headerInfoList = SettingDAO.open(getActivity()).getHeaderInfo();
            footerInfoList = SettingDAO.open(getActivity()).getFooterInfo();

            // Print header
            for (int i = 0; i < headerInfoList.size(); i++) {
                s.append(headerInfoList.get(i).getPropertyvalue() + "");
                s.append("\n");
            }

            s.append("Bill No. : " + printBillNo);
            System.out.println("printBillNo :: "+printBillNo);
            s.append("\n");
            s.append("Date : " + setTimeAndDate("dd MMM yyyy"));
            s.append("\n");

            if (select_table_number != null && select_table_number.getSelectedItem() != null) {
                s.append("Table Number " + select_table_number.getSelectedItem().toString());
                s.append("\n");
            }

            s.append("Name : " + CartListFragment.txtcustname.getText().toString());
            s.append("\n");
            // 48 dashes match the total column width.
            s.append("------------------------------------------------");
            s.append("\n");
            // Product name column of 18, left-aligned; the numeric columns are right-aligned.
            s.append(append(18, "Particulars", 1));
            s.append(append(6, "Qty", 0));
            s.append(append(12, "Rate", 0));
            s.append(append(12, "Amt", 0));
            s.append("\n");
            s.append("------------------------------------------------");
            s.append("\n");
            /* Consolidated products */
            for (int i = 0; i < tempProductsCArtList.size(); i++) {
                // Names are uppercased and cut to 18 characters.
                s.append(append(18, tempProductsCArtList.get(i).getProdName().toUpperCase(), 1));
                s.append(append(6, String.valueOf(tempProductsCArtList.get(i).getNoOfProducts()), 0));
                s.append(append(12, String.valueOf(tempProductsCArtList.get(i).getSellingPrice()), 0));
                s.append(append(12, String.valueOf(tempProductsCArtList.get(i).getTotal_amt()), 0));
                s.append("\n");


                /* Taxes of the product */
                List<ProductTax> prodTaxList = ProductTaxDAO.open(getActivity()).getAllTaxesByProduct(tempProductsCArtList.get(i).getId());
                StringBuffer tempst = new StringBuffer();
                for (int j = 0; j < prodTaxList.size(); j++) {
                    Tax tax = TaxDAO.open(getActivity()).getTaxvalue(prodTaxList.get(j).getTaxId());
                    tempst.append(append(6, tax.getTax_type(), 0));
                    tempst.append(" ");
                    tempst.append(append(16, tax.getTax_value() + " %", 0));
                    // Tax amount = line total × rate / 100, e.g. 200 at 5% gives 10.0.
                    tempst.append(tempProductsCArtList.get(i).getTotal_amt() * tax.getTax_value() / 100);
                    if (prodTaxList.size() != 1) {
                        tempst.append("\n");
                    }

                }
                if (tempst.toString() != null && !tempst.toString().equals("")) {
                    s.append(tempst.toString());
                    s.append("\n");
                }
            }

            s.append("------------------------------------------------");
            s.append("\n");
            // Totals use 36 for the label and 12 for the value.
            s.append("" + append(36, "Total", 0) + append(12, String.valueOf(BillUtils.sumOfTotal), 0));
            s.append("\n");

            /* Service charge */
            if (servicechargeCheckBox.isChecked()) {
                if (!BillUtils.getServiceTax(getActivity()).equals("")) {
                    s.append("" + append(36, "Service Charge @ " + BillUtils.getServiceTax(getActivity()) + "%", 0) + append(12, String.valueOf(BillUtils.serviceChargeTotal), 0));
                } else {
                    s.append("" + append(36, "Service Charge @ 0%", 0) + append(12, String.valueOf(BillUtils.serviceChargeTotal), 0));
                }
                s.append("\n");
            }


            /* CGST and SGST */
            if (gstenabledCheckBox.isChecked()) {
                if (gstTaxesSpinner != null && gstTaxesSpinner.getSelectedItem() != null) {

                    int getGstId = actualGstTaxIdList.get(gstTaxesSpinner.getSelectedItemPosition());
                    GstTaxes gstTaxes = GSTTaxesDAO.open(getActivity()).getGstTax(getGstId);

                    // Rates come from the GST row selected in the spinner; amounts from BillUtils.
                    s.append("" + append(36, "CGST @ " + gstTaxes.getCGST() + "%", 0) + append(12, String.valueOf(BillUtils.cgstTotal), 0));
                    s.append("\n");
                    s.append("" + append(36, "SGST @ " + gstTaxes.getSGST() + "%", 0) + append(12, String.valueOf(BillUtils.sgstTotal), 0));
                    s.append("\n");
                }
            }


            s.append("------------------------------------------------");
            s.append("\n");
            s.append("" + append(36, "Total Amount", 0) + append(12, String.valueOf(BillUtils.grandTotalAmt), 0));
            s.append("\n");
            s.append("In Words : "+Words.convertNumberToWords(Math.round(BillUtils.grandTotalAmt)));
            s.append("\n");

            for (int k = 0; k < footerInfoList.size(); k++) {
                s.append("" + footerInfoList.get(k).getPropertyvalue());
                s.append("\n");
            }

            // Sent to the Bluetooth printer through MainActivity.
            MainActivity.findBT(s.toString(), getActivity());

            // Reset first, then delete the billed table's stored orders.
            clearAllText();
            if (select_table_number != null && select_table_number.getSelectedItem() != null) {
                TableOrderDAO.open(getActivity()).deleteTableOrders(actualTableIdList.get(select_table_number.getSelectedItemPosition()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills the table spinner from all stored tables; labels and ids are appended in the same
     * loop, so spinner position i matches actualTableIdList entry i. Errors are only printed.
     */
    private void loadTableSpinnerData() {
        try {
        ArrayList<RestoTables> alllistData = new ArrayList<>();
        // Every table from the database, in the order the DAO returns them.
        List<RestoTables> allTablesList = RestoTableDAO.open(getActivity()).getAllTables();
        List<String> labels = new ArrayList<>();
        for (RestoTables cr : allTablesList) {
            labels.add(cr.getRestoTableName());
            // The id goes in at the same position as its label.
            actualTableIdList.add(cr.getId());
        }
            System.out.println("size of labes ::" + labels.size());


            System.out.println("size of categorieslst ::" + allTablesList.size());
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, labels);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(R.layout.checkedtextview);
            // Adding data to spinner
            select_table_number.setAdapter(dataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * On each resume, checks the licence expiry stored with the company. If the current time is
     * past it, a non-cancelable dialog with a clickable message is shown. Its single button opens
     * UpdateRegisterActivity, and a notification opening the same activity is posted. Before
     * expiry nothing is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The dialog reuses the category/unit layout; its add buttons are hidden in the
            // expired case.
            final android.app.AlertDialog alert = new android.app.AlertDialog.Builder(getActivity()).create();
            View alertView = LayoutInflater.from(getActivity()).inflate(R.layout.categoryunitnotexists, null);
            alert.setView(alertView);
            alert.setCancelable(false);
            final Button addcategory = (Button) alertView.findViewById(R.id.addcategoriesifnotexists);
            final Button addunits = (Button) alertView.findViewById(R.id.addunitsifnotexists);

            TextView notexiststxt = (TextView) alertView.findViewById(R.id.notexiststxt);

            final Button cancel = (Button) alertView.findViewById(R.id.cancelifnotexists);

            // Block the app when the licence has expired
            Company company = CompanyDAO.open(getActivity()).getExpiryDate();
            System.out.println("expiry date :: "+company.getExpiryDate());
            if (company != null) {
                // CheckDates(now, expiry) is true while now is on or before the expiry, so only
                // the else branch acts.
                if (CheckDates(BillUtils.getDate("yyyy-MM-dd HH:mm:ss"), company.getExpiryDate())) {
                } else {
                    // Only the bottom button remains, relabelled OK.
                    addunits.setVisibility(View.GONE);
                    addcategory.setVisibility(View.GONE);
                    cancel.setText(getString(R.string.btn_ok));
                    // The message is HTML so it can hold links.
                    notexiststxt.setText(Html.fromHtml("You are using either a trial pack or licence Pack, Which has expired. Would you Like to Activate it now!. If you wanted to activate the product, Please contact us on \n "
                            + " <a href = \"mailto: " + "support@vendor.example" + "\">" + "support@vendor.example "
                            + "</a> \n or extend the licence on \n <a href=\"http://www.vendor.example/activate\">http://www.vendor.example/activate</a> "));

                    // LinkMovementMethod makes the links in the text tappable.
                    notexiststxt.setMovementMethod(LinkMovementMethod.getInstance());
                    // The button opens UpdateRegisterActivity instead of closing the dialog.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(getActivity(), UpdateRegisterActivity.class);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Shown before the notification is posted.
                    alert.show();
                    // The notification opens the same activity as the button.
                    Intent in = new Intent(getActivity(), UpdateRegisterActivity.class);
                    // The current time truncated to an int serves as the request code; flags are
                    // 0.
                    PendingIntent pIntent = PendingIntent.getActivity(getActivity(), (int) System.currentTimeMillis(), in, 0);

                    // Build notification
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("STBillWise Expiry Alert")
                            .setContentText("Your Licence is Expired")
                            .setContentIntent(pIntent)
                            .setAutoCancel(true);
                    // Builds the notification and posts it through the system service; auto-cancel
                    // removes it when tapped.
                    NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

                    // Launch notification
                    notificationManager.notify(101,builder.build());

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Compares two "yyyy-MM-dd HH:mm:ss" timestamps: true when d1 is before or equal to d2, false
     * when after. Equal timestamps give true.
     */
    public static boolean CheckDates(String d1, String d2) {

        // Both strings must use this pattern.
        SimpleDateFormat dfDate  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean b = false;

        try {
            // Before or equal means d1 is not later than d2.
            if(dfDate.parse(d1).before(dfDate.parse(d2)) || dfDate.parse(d1).equals(dfDate.parse(d2)))
            {
                b = true;// d1 is on or before d2
            }

        } catch (ParseException e) {
            // Unparseable input is printed and the method returns false.
            e.printStackTrace();
        }
        return b;
    }


    /**
     * Writes the invoice PDF into an InvoicePdf folder under the app folder on external storage.
     * The file is named after the invoice number, and myfile is set for viewPdf and share. Header
     * lines are drawn as text; one table carries customer, date, bill number, column titles,
     * product and tax rows, totals and footer. A new page starts every 25 products. Errors are
     * only printed.
     */
    public void generatePDF(List<Products> tempProductsCArtList){
        try {
            // Root folder on external storage; the PDF folder sits one level below it.
            String Rootfilepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.ROOTFOLDERNAME;
            String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.ROOTFOLDERNAME + "/InvoicePdf";

            System.out.println("Path is :: " + Rootfilepath);

            File root = new File(Rootfilepath);
            File fileforqr = new File(filepath);


            // mkdir creates one level at a time, so the root is made before its InvoicePdf child.
            if (!root.exists()) {
                root.mkdir();    // create root directory
                fileforqr.mkdir();  // under root directory, create InvoicePdf directory
                Log.i("Invoice_Frag", "Pdf Directory created");
            } else if (!fileforqr.exists()) {
                fileforqr.mkdir();
                Log.i("Invoice_Frag", "Pdf Directory already exists and created child Directory ");
            } else {
                Log.i("Invoice_Frag", "already exists");
            }


            // File named by invoice number; saving the same number again writes over the same
            // file.
            if (getCallFromVal == MainActivity.EDIT_INVOICE_REQUEST_CODE) {
                String invnum = String.valueOf(getinvoice.getInvoiceNumber());
                myfile = new File(filepath, invnum + ".pdf");
            } else {
                String invnum = this.printBillNo;
                myfile = new File(filepath, invnum + ".pdf");
            }

            // Default page size.
            Document document = new Document();
            System.out.println("Page size is :: " + document.getPageSize());
            // The writer must be attached before document.open.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(myfile));
            // bfBold must exist before createHeadings runs below.
            initializeFonts();
            System.out.println("After font.");
            // Content can only be added after opening.
            document.open();

            // Direct content draws at absolute positions, used for headings and table output.
            final PdfContentByte cb = writer.getDirectContent();

            document.addTitle("Receipt");


            SettingDAO.open(getActivity()).getAllSetting();
            headerInfoList = SettingDAO.open(getActivity()).getHeaderInfo();
            footerInfoList = SettingDAO.open(getActivity()).getFooterInfo();

            // Headings start at y 790 and step down 20 each, e.g. three lines at 790, 770 and 750;
            // x is 300 points from the left.
            float puty = 790;

            for (int z = 0; z < headerInfoList.size(); z++) {
                createHeadings(cb, 300, puty, headerInfoList.get(z).getPropertyvalue(), 16);
                puty = puty - 20;
            }


            // Four equal columns across a total width of 500 points; writeSelectedRows needs the
            // total width set.
            float[] columnWidths = new float[]{2f, 2f, 2f, 2f};
            PdfPTable table = new PdfPTable(columnWidths);
            // Absolute width, since the table is written at a fixed position rather than added to
            // the document flow.
            table.setTotalWidth(500f);

            // Customer row spans all 4 columns with no border.
            PdfPCell cellcust = new PdfPCell(new Phrase("Name : " + CartListFragment.txtcustname.getText().toString().trim()));
            cellcust.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellcust.setBorder(0);
            cellcust.setFixedHeight(25f);
            cellcust.setColspan(4);
            table.addCell(cellcust);
            // Header row counts grow to 3 as the top rows are added: customer, date/bill, column
            // titles.
            table.setHeaderRows(1);

            PdfPCell cellDate = new PdfPCell(new Phrase("Date : " + setTimeAndDate("yyyy-MM-dd")));
            cellDate.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellDate.setBorder(1);
            cellDate.setBorderWidthTop(2f);
            cellDate.setBorderWidthBottom(2f);
            cellDate.setFixedHeight(25f);
            cellDate.setColspan(2);
            table.addCell(cellDate);

            PdfPCell cellBillno;
            if (getCallFromVal == MainActivity.EDIT_INVOICE_REQUEST_CODE) {
                // Edit mode prints the invoice row id; new invoices print currBillNumber from
                // createInvoice, not the printBillNo string.
                cellBillno = new PdfPCell(new Phrase("Bill No. : " + getinvoice.getId()));
            } else {
                cellBillno = new PdfPCell(new Phrase("Bill No. : " + currBillNumber));
            }
            cellBillno.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellBillno.setBorder(1);
            cellBillno.setBorderWidthTop(2f);
            cellBillno.setBorderWidthBottom(2f);
            cellBillno.setFixedHeight(25f);
            cellBillno.setColspan(2);
            table.addCell(cellBillno);
            // Date and bill number share one row, 2 columns each.
            table.setHeaderRows(2);

            Font bfBold12Bold = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
            PdfPCell cellpart = new PdfPCell(new Phrase("Products",bfBold12Bold));
            cellpart.setHorizontalAlignment(Element.ALIGN_LEFT);
            // setBorder replaces the earlier value, so only 1 (top) remains before the bottom
            // width is set.
            cellpart.setBorder(2);
            cellpart.setBorder(1);
            cellpart.setBorderWidthBottom(3f);
            cellpart.setFixedHeight(25f);
            cellpart.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cellpart);

            PdfPCell cellqty = new PdfPCell(new Phrase("Qty.",bfBold12Bold));
            cellqty.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellqty.setBorder(2);
            cellqty.setBorder(1);
            cellqty.setBorderWidthBottom(3f);
            cellqty.setFixedHeight(25f);
            cellqty.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cellqty);

            PdfPCell cellrate = new PdfPCell(new Phrase("Price",bfBold12Bold));
            cellrate.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellrate.setBorder(2);
            cellrate.setBorder(1);
            cellrate.setBorderWidthBottom(3f);
            cellrate.setFixedHeight(25f);
            cellrate.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cellrate);

            PdfPCell cellamt = new PdfPCell(new Phrase("Total",bfBold12Bold));
            cellamt.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellamt.setBorder(2);
            cellamt.setBorder(1);
            cellamt.setBorderWidthBottom(3f);
            cellamt.setFixedHeight(25f);
            cellamt.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cellamt);
            // Column titles complete the third header row.
            table.setHeaderRows(3);
            

            System.out.println("getLastCompletedRowIndex :: " + table.getLastCompletedRowIndex());
            int pagecounter = 0;
            // pagecounter counts products on the current page; pageno numbers pages from 1.
            int pageno = 1;

            // Each product adds a row, then one row per tax.
            for (int i = 0; i < tempProductsCArtList.size(); i++) {

                System.out.println("Inside Loop");

                // Start a new page every 25 products
                if (pagecounter == 25) {
                    // At the 26th product the current table is written at y 680, a new page
                    // starts, the headings are redrawn and a new table with the same top rows is
                    // begun. E.g. 60 products break before products 26 and 51, giving pages 2 and
                    // 3.
                    table.writeSelectedRows(0, -1, document.leftMargin(), 680, writer.getDirectContent());
                    // Starts the next page; the header and table below go onto it.
                    document.newPage();
                    pagecounter = 0;
                    pageno = pageno + 1;

                    // Headings continue from the current puty rather than from 790.
                    for (int z = 0; z < headerInfoList.size(); z++) {
                        createHeadings(cb, 300, puty, headerInfoList.get(z).getPropertyvalue(), 16);

                        puty = puty - 20;
                    }

                    // A new table object for the page; the previous one was already written out.
                    table = new PdfPTable(columnWidths);
                    table.setTotalWidth(500f);

                    PdfPCell cellcust5 = new PdfPCell(new Phrase("Name : " + CartListFragment.txtcustname.getText().toString().trim()));
                    cellcust5.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellcust5.setBorder(0);
                    cellcust5.setFixedHeight(25f);
                    cellcust5.setColspan(4);
                    table.addCell(cellcust5);
                    table.setHeaderRows(1);

                    PdfPCell cellDate5 = new PdfPCell(new Phrase("Date : " + setTimeAndDate("yyyy-MM-dd")));
                    cellDate5.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellDate5.setBorder(1);
                    cellDate5.setBorderWidthTop(2f);
                    cellDate5.setBorderWidthBottom(2f);
                    cellDate5.setFixedHeight(25f);
                    cellDate5.setColspan(2);
                    table.addCell(cellDate5);

                    PdfPCell cellBillno5;
                    if (getCallFromVal == MainActivity.EDIT_INVOICE_REQUEST_CODE) {
                        // On later pages the bill number cell also shows the page number.
                        cellBillno5 = new PdfPCell(new Phrase("Bill No. : " + getinvoice.getId() + " Page no: " + pageno));
                    } else {
                        cellBillno5 = new PdfPCell(new Phrase("Bill No. : " + currBillNumber + "Page no: " + pageno));
                    }
                    cellBillno5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellBillno5.setBorder(1);
                    cellBillno5.setBorderWidthTop(2f);
                    cellBillno5.setBorderWidthBottom(2f);
                    cellBillno5.setFixedHeight(25f);
                    cellBillno5.setColspan(2);
                    table.addCell(cellBillno5);
                    table.setHeaderRows(2);

                    final Font bfBold12Bold5 = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
                    PdfPCell cellpart5 = new PdfPCell(new Phrase("Products",bfBold12Bold5));
                    cellpart5.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellpart5.setBorder(2);
                    cellpart5.setBorder(1);
                    cellpart5.setBorderWidthBottom(3f);
                    cellpart5.setFixedHeight(25f);
                    cellpart5.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cellpart5);

                    PdfPCell cellqty5 = new PdfPCell(new Phrase("Qty.",bfBold12Bold5));
                    cellqty5.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellqty5.setBorder(2);
                    cellqty5.setBorder(1);
                    cellqty5.setBorderWidthBottom(3f);
                    cellqty5.setFixedHeight(25f);
                    cellqty5.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cellqty5);

                    PdfPCell cellrate5 = new PdfPCell(new Phrase("Price",bfBold12Bold5));
                    cellrate5.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellrate5.setBorder(2);
                    cellrate5.setBorder(1);
                    cellrate5.setBorderWidthBottom(3f);
                    cellrate5.setFixedHeight(25f);
                    cellrate5.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cellrate5);

                    PdfPCell cellamt5 = new PdfPCell(new Phrase("Total",bfBold12Bold5));
                    cellamt5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellamt5.setBorder(2);
                    cellamt5.setBorder(1);
                    cellamt5.setBorderWidthBottom(3f);
                    cellamt5.setFixedHeight(25f);
                    cellamt5.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cellamt5);
                    table.setHeaderRows(3);

                }


                // Product name cell; only the first product row gets a top border, the others
                // none.
                PdfPCell cellPartName = new PdfPCell(new Phrase(tempProductsCArtList.get(i).getProdName()));
                cellPartName.setHorizontalAlignment(Element.ALIGN_LEFT);
                // Border 1 (top) separates the first product from the column titles.
                if (i == 0) {
                    cellPartName.setBorder(1);
                } else {
                    cellPartName.setBorder(0);
                }
                table.addCell(cellPartName);

                PdfPCell cellqtyr = new PdfPCell(new Phrase(tempProductsCArtList.get(i).getNoOfProducts() + ""));
                cellqtyr.setHorizontalAlignment(Element.ALIGN_CENTER);
                if (i == 0) {
                    cellqtyr.setBorder(1);
                } else {
                    cellqtyr.setBorder(0);
                }
                table.addCell(cellqtyr);

                PdfPCell cellratr = new PdfPCell(new Phrase(tempProductsCArtList.get(i).getSellingPrice() + ""));
                cellratr.setHorizontalAlignment(Element.ALIGN_CENTER);
                if (i == 0) {
                    cellratr.setBorder(1);
                } else {
                    cellratr.setBorder(0);
                }
                table.addCell(cellratr);

                PdfPCell cellamtr = new PdfPCell(new Phrase(tempProductsCArtList.get(i).getTotal_amt() + ""));
                cellamtr.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (i == 0) {
                    cellamtr.setBorder(1);
                } else {
                    cellamtr.setBorder(0);
                }
                table.addCell(cellamtr);

                // Taxes of the product
                List<ProductTax> prodTaxList = ProductTaxDAO.open(getActivity()).getAllTaxesByProduct(tempProductsCArtList.get(i).getId());
                // Each tax adds a row: name and rate across 2 columns, then the tax amount.
                if (!prodTaxList.isEmpty()) {
                    for (int j = 0; j < prodTaxList.size(); j++) {
                        Tax tax = TaxDAO.open(getActivity()).getTaxvalue(prodTaxList.get(j).getTaxId());
                        // Label such as type plus rate, e.g. "<type> 5.0%".
                        PdfPCell cellTaxName = new PdfPCell(new Phrase(tax.getTax_type() + " " + tax.getTax_value() + "%"));
                        cellTaxName.setFixedHeight(20f);
                        cellTaxName.setBorder(0);
                        cellTaxName.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cellTaxName.setColspan(2);
                        table.addCell(cellTaxName);

                        // Tax amount = line total × rate / 100, e.g. 200 at 5% gives 10.0.
                        PdfPCell cellTaxAmount = new PdfPCell(new Phrase("" + tempProductsCArtList.get(i).getTotal_amt() * tax.getTax_value() / 100));
                        cellTaxAmount.setFixedHeight(20f);
                        cellTaxAmount.setBorder(0);
                        cellTaxAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        // The amount cell spans 3 columns.
                        cellTaxAmount.setColspan(3);
                        table.addCell(cellTaxAmount);
                    }
                }

                System.out.println("End of record " + i);
                System.out.println("getLastCompletedRowIndex :: " + table.getLastCompletedRowIndex());


                // Counts products only; tax rows do not advance the page counter.
                pagecounter = pagecounter + 1;
            }

            // Short invoices (under 15 products) get blank filler rows before the totals; longer
            // ones go straight to totals with left-aligned values and a different order.
            if (tempProductsCArtList.size() < 15) {

                // Fill the table with blank rows
                int length = 15 - tempProductsCArtList.size();
                // Runs length + 1 times, e.g. 4 products give 12 blank rows.
                for (int si = 0; si <= length; si++) {
                    System.out.print(" In side conditional loop");
                    PdfPCell blCell = new PdfPCell(new Phrase(" "));
                    blCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    blCell.setBorder(0);
                    blCell.setColspan(4);
                    table.addCell(blCell);
                }

                // Thin empty row with a bottom border separating the items from the totals.
                PdfPCell cellemb = new PdfPCell(new Phrase(""));
                cellemb.setBorder(2);
                cellemb.setFixedHeight(20f);
                cellemb.setColspan(4);
                cellemb.setBorderWidthBottom(2f);
                table.addCell(cellemb);

                // Totals take 2 columns for the label and 2 for the value.
                PdfPCell cellTotal = new PdfPCell(new Phrase("Total",bfBold12Bold));
                cellTotal.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTotal.setBorder(1);
                cellTotal.setFixedHeight(25f);
                cellTotal.setBorder(2);
                cellTotal.setColspan(2);
                cellTotal.setBorderWidthBottom(2f);
                table.addCell(cellTotal);

                // Subtotal rounded to 2 decimals, e.g. 123.456 gives 123.46.
                PdfPCell cellTotamt = new PdfPCell(new Phrase("" + round(BillUtils.sumOfTotal, 2),bfBold12Bold));
                cellTotamt.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellTotamt.setBorder(1);
                cellTotamt.setFixedHeight(25f);
                cellTotamt.setBorder(2);
                cellTotamt.setColspan(2);
                cellTotamt.setBorderWidthBottom(2f);
                table.addCell(cellTotamt);

                // Service charge row only when the box is checked, using BillUtils' computed
                // amount.
                if (servicechargeCheckBox.isChecked()) {
                    // Service charge
                    PdfPCell cellTotal5 = new PdfPCell(new Phrase("Service Charge @ " + BillUtils.getServiceTax(getActivity()) + "%",bfBold12Bold));
                    cellTotal5.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellTotal5.setBorder(1);
                    cellTotal5.setFixedHeight(25f);
                    cellTotal5.setBorder(2);
                    cellTotal5.setColspan(2);
                    cellTotal5.setBorderWidthBottom(2f);
                    table.addCell(cellTotal5);

                    // Unrounded service charge from BillUtils.
                    PdfPCell cellServicecharge = new PdfPCell(new Phrase("" + BillUtils.serviceChargeTotal,bfBold12Bold));
                    cellServicecharge.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellServicecharge.setBorder(1);
                    cellServicecharge.setFixedHeight(25f);
                    cellServicecharge.setBorder(2);
                    cellServicecharge.setColspan(2);
                    cellServicecharge.setBorderWidthBottom(2f);
                    table.addCell(cellServicecharge);
                }


                // CGST and SGST rows only when GST is checked and a tax is selected.
                if (gstenabledCheckBox.isChecked()) {
                    // CGST and SGST
                    if (gstTaxesSpinner != null && gstTaxesSpinner.getSelectedItem() != null) {

                        int getGstId = actualGstTaxIdList.get(gstTaxesSpinner.getSelectedItemPosition());
                        GstTaxes gstTaxes = GSTTaxesDAO.open(getActivity()).getGstTax(getGstId);

                        PdfPCell cellTotalcgts = new PdfPCell(new Phrase("CGST @ " + gstTaxes.getCGST() + "%",bfBold12Bold));
                        cellTotalcgts.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellTotalcgts.setBorder(1);
                        cellTotalcgts.setFixedHeight(25f);
                        cellTotalcgts.setBorder(2);
                        cellTotalcgts.setColspan(2);
                        cellTotalcgts.setBorderWidthBottom(2f);
                        table.addCell(cellTotalcgts);

                        PdfPCell cellCgst = new PdfPCell(new Phrase("" + BillUtils.cgstTotal,bfBold12Bold));
                        cellCgst.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellCgst.setBorder(1);
                        cellCgst.setFixedHeight(25f);
                        cellCgst.setBorder(2);
                        cellCgst.setColspan(2);
                        cellCgst.setBorderWidthBottom(2f);
                        table.addCell(cellCgst);

                        PdfPCell cellTotalsgst = new PdfPCell(new Phrase("SGST @ " + gstTaxes.getSGST() + "%",bfBold12Bold));
                        cellTotalsgst.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellTotalsgst.setBorder(1);
                        cellTotalsgst.setFixedHeight(25f);
                        cellTotalsgst.setBorder(2);
                        cellTotalsgst.setColspan(2);
                        cellTotalsgst.setBorderWidthBottom(2f);
                        table.addCell(cellTotalsgst);

                        PdfPCell cellSgst = new PdfPCell(new Phrase("" + BillUtils.sgstTotal,bfBold12Bold));
                        cellSgst.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellSgst.setBorder(1);
                        cellSgst.setFixedHeight(25f);
                        cellSgst.setBorder(2);
                        cellSgst.setColspan(2);
                        cellSgst.setBorderWidthBottom(2f);
                        table.addCell(cellSgst);
                    }
                }


                // Grand total row with a grey background.
                PdfPCell cellTotamt5 = new PdfPCell(new Phrase("Total Amount",bfBold12Bold));
                cellTotamt5.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTotamt5.setBorder(1);
                cellTotamt5.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellTotamt5.setFixedHeight(25f);
                cellTotamt5.setBorder(2);
                cellTotamt5.setColspan(2);
                cellTotamt5.setBorderWidthBottom(2f);
                table.addCell(cellTotamt5);


                // Grand total rounded to 2 decimals.
                PdfPCell cellTotamtr = new PdfPCell(new Phrase("" + round(BillUtils.grandTotalAmt, 2),bfBold12Bold));
                cellTotamtr.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellTotamtr.setBorder(1);
                cellTotamtr.setFixedHeight(25f);
                cellTotamtr.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellTotamtr.setBorder(2);
                cellTotamtr.setColspan(2);
                cellTotamtr.setBorderWidthBottom(2f);
                table.addCell(cellTotamtr);

                PdfPCell cellamtinwords = new PdfPCell(new Phrase("Amount In Words",bfBold12Bold));
                cellamtinwords.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellamtinwords.setBorder(1);
                cellamtinwords.setFixedHeight(25f);
                cellamtinwords.setBorder(2);
                cellamtinwords.setColspan(1);
                cellamtinwords.setBorderWidthBottom(2f);
                table.addCell(cellamtinwords);

                // Currency from BillUtils plus the words from the last save, ending in "Only".
                PdfPCell cellTotamtword = new PdfPCell(new Phrase(BillUtils.getCurrency(getActivity())+" "+totalinwords+" Only"));
                cellTotamtword.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellTotamtword.setBorder(1);
                cellTotamtword.setFixedHeight(25f);
                cellTotamtword.setBorder(2);
                cellTotamtword.setColspan(3);
                cellTotamtword.setBorderWidthBottom(2f);               // right middle

                table.addCell(cellTotamtword);


                // Footer lines from settings, one centred row each.
                for (int b = 0; b < footerInfoList.size(); b++) {

                    PdfPCell cellfhead = new PdfPCell(new Phrase(footerInfoList.get(b).getPropertyvalue()));
                    cellfhead.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellfhead.setFixedHeight(20f);
                    cellfhead.setBorder(0);
                    cellfhead.setColspan(4);
                    table.addCell(cellfhead);
                }


                // Sales person line from the user names read in initview.
                PdfPCell cellfheadper = new PdfPCell(new Phrase("Sales Person" + " : " + getUserfirsname + " " + getUserlastname));
                cellfheadper.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellfheadper.setFixedHeight(20f);
                cellfheadper.setBorder(0);
                cellfheadper.setColspan(4);
                table.addCell(cellfheadper);

                // Fixed footer text from resources ends the table.
                PdfPCell cellfhead4th = new PdfPCell(new Phrase("" + getResources().getString(R.string.footertext)));
                cellfhead4th.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellfhead4th.setBorder(0);
                cellfhead4th.setColspan(4);
                table.addCell(cellfhead4th);


            } else {


                // Totals for 15 or more products: no filler rows, values left-aligned, separator
                // placed after the tax rows.
                PdfPCell cellTotal = new PdfPCell(new Phrase("Total",bfBold12Bold));
                cellTotal.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTotal.setBorder(1);
                cellTotal.setFixedHeight(25f);
                cellTotal.setBorder(2);
                cellTotal.setColspan(2);
                cellTotal.setBorderWidthBottom(2f);
                table.addCell(cellTotal);

                PdfPCell cellTotamt = new PdfPCell(new Phrase("" + round(BillUtils.sumOfTotal, 2),bfBold12Bold));
                // Subtotal rounded to 2 decimals, left-aligned in this branch.
                cellTotamt.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTotamt.setBorder(1);
                cellTotamt.setFixedHeight(25f);
                cellTotamt.setBorder(2);
                cellTotamt.setColspan(2);
                cellTotamt.setBorderWidthBottom(2f);
                table.addCell(cellTotamt);

                if (servicechargeCheckBox.isChecked()) {
                    // Service charge
                    PdfPCell cellTotal5 = new PdfPCell(new Phrase("Service Charge @ " + BillUtils.getServiceTax(getActivity()) + "%",bfBold12Bold));
                    cellTotal5.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellTotal5.setBorder(1);
                    cellTotal5.setFixedHeight(25f);
                    cellTotal5.setBorder(2);
                    cellTotal5.setColspan(2);
                    cellTotal5.setBorderWidthBottom(2f);
                    table.addCell(cellTotal5);

                    PdfPCell cellServicecharge = new PdfPCell(new Phrase("" + BillUtils.serviceChargeTotal,bfBold12Bold));
                    cellServicecharge.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellServicecharge.setBorder(1);
                    cellServicecharge.setFixedHeight(25f);
                    cellServicecharge.setBorder(2);
                    cellServicecharge.setColspan(2);
                    cellServicecharge.setBorderWidthBottom(2f);
                    table.addCell(cellServicecharge);
                }

                if (gstenabledCheckBox.isChecked()) {

                    // CGST and SGST
                    if (gstTaxesSpinner != null && gstTaxesSpinner.getSelectedItem() != null) {

                        int getGstId = actualGstTaxIdList.get(gstTaxesSpinner.getSelectedItemPosition());
                        GstTaxes gstTaxes = GSTTaxesDAO.open(getActivity()).getGstTax(getGstId);

                        PdfPCell cellTotalcgts = new PdfPCell(new Phrase("CGST @ " + gstTaxes.getCGST() + "%",bfBold12Bold));
                        cellTotalcgts.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellTotalcgts.setBorder(1);
                        cellTotalcgts.setFixedHeight(25f);
                        cellTotalcgts.setBorder(2);
                        cellTotalcgts.setColspan(2);
                        cellTotalcgts.setBorderWidthBottom(2f);
                        table.addCell(cellTotalcgts);

                        PdfPCell cellCgst = new PdfPCell(new Phrase("" + BillUtils.cgstTotal,bfBold12Bold));
                        cellCgst.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellCgst.setBorder(1);
                        cellCgst.setFixedHeight(25f);
                        cellCgst.setBorder(2);
                        cellCgst.setColspan(2);
                        cellCgst.setBorderWidthBottom(2f);
                        table.addCell(cellCgst);

                        PdfPCell cellTotalsgst = new PdfPCell(new Phrase("SGST @ " + gstTaxes.getSGST() + "%",bfBold12Bold));
                        cellTotalsgst.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellTotalsgst.setBorder(1);
                        cellTotalsgst.setFixedHeight(25f);
                        cellTotalsgst.setBorder(2);
                        cellTotalsgst.setColspan(2);
                        cellTotalsgst.setBorderWidthBottom(2f);
                        table.addCell(cellTotalsgst);

                        PdfPCell cellSgst = new PdfPCell(new Phrase("" + BillUtils.sgstTotal,bfBold12Bold));
                        cellSgst.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cellSgst.setBorder(1);
                        cellSgst.setFixedHeight(25f);
                        cellSgst.setBorder(2);
                        cellSgst.setColspan(2);
                        cellSgst.setBorderWidthBottom(2f);
                        table.addCell(cellSgst);


                    }
                }


                // Separator row before the grand total.
                PdfPCell cellemb = new PdfPCell(new Phrase(""));
                cellemb.setBorder(2);
                cellemb.setFixedHeight(20f);
                cellemb.setColspan(5);
                cellemb.setBorderWidthBottom(2f);
                table.addCell(cellemb);


                // Grand total label spans 3 columns here, value 2.
                PdfPCell cellTotamt5 = new PdfPCell(new Phrase("Total Amount",bfBold12Bold));
                cellTotamt5.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTotamt5.setBorder(1);
                cellTotamt5.setBorder(2);
                cellTotamt5.setColspan(3);
                cellTotamt5.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellTotamt5.setBorderWidthBottom(2f);
                cellTotamt5.setFixedHeight(25f);
                table.addCell(cellTotamt5);

                // Grand total rounded to 2 decimals, right-aligned.
                PdfPCell cellTotamtr = new PdfPCell(new Phrase("" + round(BillUtils.grandTotalAmt, 2),bfBold12Bold));
                cellTotamtr.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellTotamtr.setBorder(1);
                cellTotamtr.setBorder(2);
                cellTotamtr.setBorderWidthBottom(2f);
                cellTotamtr.setColspan(2);
                cellTotamtr.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellTotamtr.setFixedHeight(25f);
                table.addCell(cellTotamtr);


                PdfPCell cellamtinwords = new PdfPCell(new Phrase("Amount In Words",bfBold12Bold));
                cellamtinwords.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellamtinwords.setBorder(1);
                cellamtinwords.setFixedHeight(25f);
                cellamtinwords.setBorder(2);
                cellamtinwords.setColspan(1);
                cellamtinwords.setBorderWidthBottom(2f);
                table.addCell(cellamtinwords);

                PdfPCell cellTotamtword = new PdfPCell(new Phrase(BillUtils.getCurrency(getActivity())+" "+totalinwords+" Only"));
                cellTotamtword.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellTotamtword.setBorder(1);
                cellTotamtword.setFixedHeight(25f);
                cellTotamtword.setBorder(2);
                cellTotamtword.setColspan(3);
                cellTotamtword.setBorderWidthBottom(2f);               // right middle
                table.addCell(cellTotamtword);

                for (int b = 0; b < footerInfoList.size(); b++) {

                    PdfPCell cellfhead = new PdfPCell(new Phrase(footerInfoList.get(b).getPropertyvalue()));
                    cellfhead.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellfhead.setFixedHeight(20f);
                    cellfhead.setBorder(0);
                    cellfhead.setColspan(4);
                    table.addCell(cellfhead);
                }

                PdfPCell cellfheadper = new PdfPCell(new Phrase("Sales Person" + " : " + getUserfirsname + " " + getUserlastname));
                cellfheadper.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellfheadper.setFixedHeight(20f);
                cellfheadper.setBorder(0);
                cellfheadper.setColspan(4);
                table.addCell(cellfheadper);

                PdfPCell cellfhead4th = new PdfPCell(new Phrase("" + getResources().getString(R.string.footertext)));
                cellfhead4th.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellfhead4th.setBorder(0);
                cellfhead4th.setColspan(4);
                table.addCell(cellfhead4th);
            }


            // Writes all rows of the last table (from row 0 to the end) at the left margin with
            // its top at y 680.
            table.writeSelectedRows(0, -1, document.leftMargin(), 680, writer.getDirectContent());

            // Closing finishes the file, so myfile is complete only after this call.
            document.close();

        }catch(Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Draws one heading line with bfBold at an absolute position; text is trimmed first and starts
     * at x. initializeFonts must have run, or bfBold is not set.
     */
    private void createHeadings(PdfContentByte cb, float x, float y, String text, int fontsiz) {

        // Text drawing must sit between beginText and endText.
        cb.beginText();
        cb.setFontAndSize(bfBold, fontsiz);
        // Places the text at x, y in page coordinates.
        cb.setTextMatrix(x, y);
        cb.showText(text.trim());
        cb.endText();

    }

    /**
     * Creates the built-in Helvetica Bold in CP1252 without embedding it in the PDF. A failure is
     * only printed and leaves bfBold as it was.
     */
    private void initializeFonts() {
        try {
            // Built-in font, so nothing is read from the device's storage.
            bfBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}

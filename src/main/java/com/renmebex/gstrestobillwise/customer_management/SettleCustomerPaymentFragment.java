/*
 * Lets the user pick a customer, lists that customer's archived invoices with an outstanding
 * total, and on confirmation deletes them and offers a printable settlement receipt. Picking a
 * suggestion sets getCustomer, loads invoiceList from ArchieInvoiceDAO, and passes it to showList,
 * which also stores the sum in grandTotalAmount. The settle button uses all three fields. It
 * removes each invoice's transactions and then the customer's invoices, and opens the receipt
 * dialog. The receipt is printed from the fields as they were before the delete, and the list is
 * reloaded only when that dialog closes. Tapping an invoice rebuilds its line items with tax from
 * the product, tax and product-tax tables and shows them in a dialog.
 */
package com.renmebex.gstrestobillwise.customer_management;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.ArchieInvoiceAdapter;
import com.renmebex.gstrestobillwise.Adapters.ProductsCartAdapter;
import com.renmebex.gstrestobillwise.Fragments.NewInvoiceFragment;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.ArchieInvoiceDAO;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.SettingDAO;
import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Customer;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.pojo.InvoiceDetails;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.Setting;
import com.renmebex.gstrestobillwise.utils.BillUtils;
import com.renmebex.gstrestobillwise.utils.Words;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SettleCustomerPaymentFragment extends Fragment {
    View view;
    ListView listViewCustomerInvoices;

    TextView txtCustomerHeading,txtError;
    TextView txtTotalAmount;
    Button btnSettlePayment,btnCancel;
    ProgressDialog progresDialog;
    List<Invoice> invoiceList = new ArrayList<>();
    List<Customer> allcustomer = null;
    ArchieInvoiceAdapter archieInvoiceAdapter = null;
    /**
     * This is set when a suggestion is picked. The settle, receipt and reload paths all read it,
     * and the settle path checks it for null.
     */
    Customer getCustomer = null;
    /**
     * This is set only by showList, from the invoices it was last given.
     */
    float grandTotalAmount = 0;
    AutoCompleteTextView edtCustomerName;
    List<String> autotextlist = new ArrayList<String>();

    SharedPreferences sharedPreference;
    List<Setting> headerInfoList;
    List<Setting> footerInfoList;

    public SettleCustomerPaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_settle_customer_payment, container, false);
        initView();

        edtCustomerName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                    long id) {

                String customerName = edtCustomerName.getText().toString();
                // entries look like "first last# mobile"
                String[] splitofdashbordstatus = customerName.split("#");
                // The entries come from fetchData, so index 1 is the mobile part, for example "
                // 12345", which is trimmed before the lookup.
                String taskID = splitofdashbordstatus[1];
                txtCustomerHeading.setText("Selected Customer :" + customerName);

                getCustomer = CustomerDAO.open(getActivity()).getCustomerByMobile(taskID.trim());

                // clear() empties the list object the current adapter still holds, and the next
                // line then replaces the reference with the fresh query result.
                invoiceList.clear();
                // The first argument is a condition text naming archie_inv.archie_custid with the
                // selected customer's numeric id.
                invoiceList = ArchieInvoiceDAO.open(getActivity()).getArchieInvoiceByCustId(" AND archie_inv.archie_custid = " + getCustomer.getId(), "");
                Log.d("invoiceList size", "" + invoiceList.size());
                showList(invoiceList);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NewInvoiceFragment invoiceFragment = new NewInvoiceFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);
                invoiceFragment.setArguments(bundle);
                // replace() swaps this screen out of content_main for a new invoice screen, and
                // the bundle carries the invoice request code.
                getFragmentManager().beginTransaction().replace(R.id.content_main, invoiceFragment).commit();
                MainActivity.toolbar.setTitle(getString(R.string.create_invoice));
            }
        });
        listViewCustomerInvoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.d("archie invoice id ", "" + invoiceList.get(position).getId());
                Log.d("archie invoice no ", "" + invoiceList.get(position).getInvoiceNumber());

                List<InvoiceDetails> invoicesDetailsList = ArchieInvoiceDAO.open(getActivity()).getArchieInvoicesTrasactions(invoiceList.get(position).getId());
                ArrayList<Products> productList = new ArrayList<>();

                // Each transaction line becomes a Products row. The id, price, quantity and total
                // come from the line, and the name and purchase rate come from the product table.
                for (int iCount = 0; iCount < invoicesDetailsList.size(); iCount++) {
                    Products products = new Products();
                    Products productDetail1 = ProductsDAO.open(getActivity()).getProduct(invoicesDetailsList.get(iCount).getProductId());

                    products.setId(invoicesDetailsList.get(iCount).getProductId());
                    products.setProdName(productDetail1.getProdName());
                    products.setSellingPrice(invoicesDetailsList.get(iCount).getUnitPrice());
                    // The cast drops any fraction, so a quantity of 2.5 shows as 2.
                    products.setNoOfProducts((int) invoicesDetailsList.get(iCount).getQuantity());
                    products.setTotal_amt(invoicesDetailsList.get(iCount).getTotal());
                    products.setPurchaseRate(BillUtils.round((float) productDetail1.getPurchaseRate(), 2));

                    List<ProductTax> productTaxList = ProductTaxDAO.open(getActivity()).getAllTaxesByProduct(invoicesDetailsList.get(iCount).getProductId());
                    float sumOfTaxAmount = 0;
                    // Tax is charged on the line total, not on the unit price.
                    float taxamount = invoicesDetailsList.get(iCount).getTotal();

                    for (int j = 0; j < productTaxList.size(); j++) {
                        TaxDAO taxDAO = TaxDAO.open(getActivity());

                        float productTaxPercent = taxDAO.getTaxvalue(productTaxList.get(j).getTaxId()).getTax_value();

                        // Each linked tax adds total × percent / 100. For example, a line total of
                        // 200 with taxes of 2.5 and 2.5 gives 5 + 5 = 10.
                        sumOfTaxAmount = sumOfTaxAmount + (taxamount * productTaxPercent) / 100;
                        System.out.println("sumOfTaxAmount" + sumOfTaxAmount);
                    }
                    products.setProdTaxValue(sumOfTaxAmount);
                    productList.add(products);

                }

                ShowInvoiceDetailsAlrtDailoge(productList, invoiceList.get(position));
            }
        });
        btnSettlePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Settling needs a loaded, non-empty invoice list and a selected customer.
                    if (invoiceList.size() != 0 && getCustomer != null) {


                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        alert.setCancelable(false);
                        alert.setTitle("Settle Payment");
                        alert.setMessage(Html.fromHtml("<font color='red'></font> \n \n") + " Are you sure you want to settle payment for " + getCustomer.getFname() + " " + getCustomer.getLname());

                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {


                                try {
                                    showProgressDialog();

                                    // Transactions are deleted invoice by invoice, using the ids
                                    // still held in invoiceList. After that, one call removes
                                    // every archived invoice of the customer.
                                    for(int i=0;i<invoiceList.size();i++){
                                        ArchieInvoiceDAO.open(getActivity()).deleteAllArchieTransactionsByInvId(invoiceList.get(i).getId());

                                    }

                                    ArchieInvoiceDAO.open(getActivity()).deleteAllCustomersArchieInvoices(getCustomer.getId());

                                    hideProgressDialog();

                                    arg0.dismiss();

                                    Toast.makeText(getActivity(), "Payment Settled Successfully", Toast.LENGTH_SHORT).show();

                                    // grandTotalAmount still holds the total from before the
                                    // deletes, which the receipt prints. The list is reloaded when
                                    // that dialog is closed.
                                    invoiceAlertDailog();


                                } catch (Exception e) {

                                    // On failure both dialogs close and the stack trace is
                                    // printed, but no toast is shown and the list is not reloaded.
                                    arg0.dismiss();
                                    hideProgressDialog();

                                    e.printStackTrace();
                                }
                            }
                        });

                        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.show();

                    } else {
                        Toast.makeText(getActivity(), "No invoices found for this customer", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


        return view;
    }

    private void initView() {

        // Mode 0 is Context.MODE_PRIVATE. The printer-size value read in the receipt dialog comes
        // from this preference file.
        sharedPreference = getActivity().getSharedPreferences("loginCredentials", 0);
        // One ProgressDialog is created here and reused, because hideProgressDialog hides it
        // rather than dismissing it.
        progresDialog = new ProgressDialog(getActivity());

        txtCustomerHeading = (TextView) view.findViewById(R.id.txtCustomerHeading);
        listViewCustomerInvoices = (ListView) view.findViewById(R.id.listViewCustomerInvoices);
        btnSettlePayment = (Button) view.findViewById(R.id.btnSettlePayment);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        txtTotalAmount = (TextView) view.findViewById(R.id.txtTotalAmount);
        edtCustomerName = (AutoCompleteTextView) view.findViewById(R.id.edtCustomerName);
        txtError = (TextView) view.findViewById(R.id.txtError);

        // The suggestions are loaded while the views are set up, before onCreateView attaches any
        // listeners.
        fetchData();
    }

    private void fetchData() {
        // Suggestions are built with the same "first last# mobile" format that the item listener
        // splits on "#".
        allcustomer = CustomerDAO.open(getActivity()).getCustomers("");
        for (int i = 0; i < allcustomer.size(); i++) {
            autotextlist.add(allcustomer.get(i).getFname() + " " + allcustomer.get(i).getLname() + "# " + allcustomer.get(i).getContactNum());

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, autotextlist);
        edtCustomerName.setAdapter(adapter);
    }

    private void showList(List<Invoice> invoiceList) {
        int invoiceListSize = invoiceList.size();

        float total = 0;

        if (invoiceListSize != 0) {
            listViewCustomerInvoices.setVisibility(View.VISIBLE);
            txtError.setVisibility(View.GONE);


            archieInvoiceAdapter = new ArchieInvoiceAdapter(getActivity(), R.layout.row_customer_invoice, invoiceList);
            listViewCustomerInvoices.setAdapter(archieInvoiceAdapter);
            for (int i = 0; i < invoiceList.size(); i++) {
                // Only invoices whose payment mode id is 0 count toward the total. For example,
                // grand totals of 100 (mode 0), 50 (mode 1) and 25.5 (mode 0) give 125.5.
                if (invoiceList.get(i).getPaymentModId() == 0) {
                    total = (total + invoiceList.get(i).getGrandTotal());
                }
            }

        }
         else {
            listViewCustomerInvoices.setVisibility(View.GONE);
            txtError.setVisibility(View.VISIBLE);
            txtError.setText("No invoices Found for this customer");
        }


        // The stored total is replaced on every call. After the post-settlement reload it becomes
        // the sum of whatever invoices remain, or 0 if the list is empty.
        grandTotalAmount = total;
        // The amount is shown after the rupee sign, using Float's default string form.
        txtTotalAmount.setText("\u20b9 " + total);
    }

    private void showProgressDialog() {
        progresDialog.setMessage("Please wait...");
        progresDialog.show();
        progresDialog.setCancelable(false);
    }

    private void hideProgressDialog() {
        // hide() keeps the dialog object, so showProgressDialog can show it again on the next
        // settlement.
        progresDialog.hide();
    }

    private void invoiceAlertDailog() {
        final Button cancel_btn;
        final ImageView pdforinvoice, shareinvoice, printinvoice;
        final AlertDialog alertforaction = new AlertDialog.Builder(getActivity()).create();

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.action_for_invoice, null);

        alertforaction.setView(view);

        printinvoice = (ImageView) view.findViewById(R.id.printinvoicebtn);
        pdforinvoice = (ImageView) view.findViewById(R.id.pdfinvoicebtn);
        shareinvoice = (ImageView) view.findViewById(R.id.shareinvoicebtn);

        cancel_btn = (Button) view.findViewById(R.id.action_cancel_btn);

        // Only the print icon and the cancel button stay usable in this dialog.
        pdforinvoice.setVisibility(View.GONE);
        shareinvoice.setVisibility(View.GONE);
        printinvoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The stored size is only logged here, and the two-inch layout is printed whatever
                // it is.
                int printerSize = sharedPreference.getInt("Selected_Printer_Size", 0);
                System.out.println("prineterSize :: " + printerSize);
                // The receipt is built before the reload below, so it still uses the
                // pre-settlement grandTotalAmount.
                printInvoiceInTwoInch();

                // dismiss() does not fire the cancel listener, so each close path reloads the list
                // once.
                alertforaction.dismiss();
                invoiceList = ArchieInvoiceDAO.open(getActivity()).getArchieInvoiceByCustId(" AND archie_inv.archie_custid = " + getCustomer.getId(), "");
                Log.d("invoiceList size", "" + invoiceList.size());
                showList(invoiceList);

            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertforaction.dismiss();

                invoiceList = ArchieInvoiceDAO.open(getActivity()).getArchieInvoiceByCustId(" AND archie_inv.archie_custid = " + getCustomer.getId(), "");
                Log.d("invoiceList size", "" + invoiceList.size());
                showList(invoiceList);

            }
        });

        // This covers closing the dialog with back or by tapping outside, which cancels it rather
        // than going through either button.
        alertforaction.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                invoiceList = ArchieInvoiceDAO.open(getActivity()).getArchieInvoiceByCustId(" AND archie_inv.archie_custid = " + getCustomer.getId(), "");
                Log.d("invoiceList size", "" + invoiceList.size());
                showList(invoiceList);
            }
        });

        alertforaction.show();
    }

    private void printInvoiceInTwoInch() {
        try {

            final byte[] D = {27, 33, 0};
            final byte[] D1 = {27, 33, 0};
            // The header and footer lines come from SettingDAO and are printed one property value
            // per line around the receipt body.
            headerInfoList = SettingDAO.open(getActivity()).getHeaderInfo();
            footerInfoList = SettingDAO.open(getActivity()).getFooterInfo();
            StringBuffer stringBuffer = new StringBuffer();
            //Display Header
            for (int i = 0; i < headerInfoList.size(); i++) {
                stringBuffer.append("" + headerInfoList.get(i).getPropertyvalue());
                stringBuffer.append("\n");
            }


            stringBuffer.append("--------------------------------");
            stringBuffer.append("\n");
            stringBuffer.append("Customer Payment Settlement");
            stringBuffer.append("\n");
            stringBuffer.append("--------------------------------");
            stringBuffer.append("\n");
            stringBuffer.append("Date : " + setTimeAndDate("dd MMM yyyy"));
            stringBuffer.append("\n");
            stringBuffer.append("Name : " + getCustomer.getFname() + " " + getCustomer.getLname() + "#" + getCustomer.getContactNum());
            stringBuffer.append("\n");
            stringBuffer.append("--------------------------------");
            stringBuffer.append("\n");
            // The amount is grandTotalAmount from the last showList call, in Float's default
            // string form.
            stringBuffer.append(getCustomer.getFname() + " " + getCustomer.getLname() + " has successfully paid Rs. " + grandTotalAmount);
            stringBuffer.append("\n");
            stringBuffer.append("--------------------------------");
            stringBuffer.append("\n");
            // Label left-aligned in 24 columns, amount right-aligned in 8. E.g. "1234.5" becomes "
            // 1234.5". A longer amount widens its column and narrows the label's.
            String amountText = String.valueOf(grandTotalAmount);
            // Float.toString uses E notation from 10,000,000 upward. For example, 12345678f prints
            // as "1.2345678E7", which is 11 characters, so the amount column widens to 11.
            int amountWidth = Math.max(8, amountText.length());
            stringBuffer.append("" + append(32 - amountWidth, "Total Amount", 1) + append(amountWidth, amountText, 0));
            stringBuffer.append("\n");
            stringBuffer.append("--------------------------------");
            stringBuffer.append("\n");

            for (int i = 0; i < footerInfoList.size(); i++) {
                stringBuffer.append("" + footerInfoList.get(i).getPropertyvalue());
                stringBuffer.append("\n");
            }
            // The finished text goes to MainActivity.findBT together with the activity. An
            // exception anywhere in building it is caught and printed, and nothing is sent.
            MainActivity.findBT(stringBuffer.toString(), getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats the current moment with the given SimpleDateFormat pattern, using the default locale
     * and time zone.
     */
    public String setTimeAndDate(String date) {
        Date c = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(date);
        String formattedDate = sdf.format(c);
        return formattedDate;
    }

    // pads or truncates str to numOfChar characters; i == 0 aligns right, otherwise left
    private StringBuffer append(int numOfChar, String str, int i) {
        StringBuffer stringBuffer = new StringBuffer();

        // The length is checked on the trimmed text, but the cut keeps the first numOfChar
        // characters of the untrimmed text.
        if (str.toString().trim().length() > numOfChar) {
            stringBuffer.append(str.substring(0, numOfChar));
            System.out.println("return string in if case" + stringBuffer);
            return stringBuffer;
        } else {
            StringBuffer space = new StringBuffer();
            for (int j = 0; j < numOfChar; j++) {
                space.append(" ");
                System.out.println("Space appended");
            }

            if (i == 0) {

                StringBuffer ss2 = new StringBuffer(space.toString() + str);
                // Dropping the first str.length() characters of spaces + str keeps its last
                // numOfChar characters. For example, numOfChar 8 and "1234.5" give two spaces
                // followed by "1234.5".
                stringBuffer = new StringBuffer(ss2.substring(str.length()));

            } else {

                StringBuffer same = new StringBuffer(str + space.toString());
                // Taking the first numOfChar characters of str + spaces pads on the right. For
                // example, numOfChar 8 and "1234.5" give "1234.5" followed by two spaces.
                stringBuffer = new StringBuffer(same.substring(0, numOfChar));
            }
            System.out.println("return string in else case" + stringBuffer);
            return stringBuffer;
        }


    }

    /**
     * Shows one invoice's rebuilt line items in a ProductsCartAdapter list, with its date, number
     * and grand total, plus the total in words. Any exception while building the dialog is caught
     * and printed, and no dialog appears.
     */
    public void ShowInvoiceDetailsAlrtDailoge(ArrayList<Products> availableProductsArrayList, Invoice saleOrderDetails) {
        Log.d("Show Alrt Dailoge", "Alrt Dailoge");

        try {

            Log.d("Product list size ", "" + availableProductsArrayList.size());
            Dialog dialog = new Dialog(getActivity());
            // The title feature must be requested before setContentView, because the window
            // rejects feature requests once content is set.
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_view_invoice);

            TextView txtDate = (TextView) dialog.findViewById(R.id.txtDate);
            TextView txtInvoiceNumber = (TextView) dialog.findViewById(R.id.txtInvoiceNumber);
            ListView invoiceProductList = (ListView) dialog.findViewById(R.id.invoiceProductList);
            TextView txtGrandTotal = (TextView) dialog.findViewById(R.id.txtGrandTotal);
            TextView txtTotalInWords = (TextView) dialog.findViewById(R.id.txtTotalInWords);
            ProductsCartAdapter productsCartAdapter = new ProductsCartAdapter(getActivity(), R.layout.row_cart_invoice, availableProductsArrayList);
            invoiceProductList.setAdapter(productsCartAdapter);

            txtDate.setText("" + saleOrderDetails.getDate());
            txtInvoiceNumber.setText("" + saleOrderDetails.getInvoiceNumber());
            txtGrandTotal.setText("" + saleOrderDetails.getGrandTotal());
            System.out.println("saleOrderDetails.getTotalAmt() : " + saleOrderDetails.getGrandTotal());
            // The grand total is rounded half up to a whole number before conversion. For example,
            // 99.5 becomes 100, and " Only" is appended to the words.
            txtTotalInWords.setText("" + Words.convertNumberToWords(Math.round(Float.parseFloat("" + saleOrderDetails.getGrandTotal()))) + " Only");

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}

/*
 * Searches saved invoices by bill number, date range or customer and opens the chosen one for
 * editing. A radio group picks the mode, shows that mode's input layout and reloads the full list.
 * Each search hands a SQL condition and an order clause to InvoiceDAO.getInvoiceByCustId, stores
 * the result in invoiceList and rebuilds the list adapter through showList. Tapping a row stores
 * the invoice ID in MainActivity.INVOICE_ID and replaces this screen with NewInvoiceFragment in
 * edit mode. initView must run before the other setup calls because it creates invoiceList and
 * binds every view they use.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.InvoiceEditAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Customer;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.pojo.InvoiceDetails;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditInvoiceFragment extends Fragment {
    View view;
    /**
     * Invoices the list view shows; each search reassigns it and passes it to showList, so row
     * positions index it.
     */
    List<Invoice> invoiceList;
    InvoiceEditAdapter customerlistadpater;
    List<Customer> allcustomer;
    List<InvoiceDetails> invoicedetails;
    RadioGroup radio_btn_Group;
    RadioButton radio_btn;
    LinearLayout searchByDateLayout;
    LinearLayout searchByBillLayout;
    LinearLayout searchByNameLayout;
    Button search_billno_btn;
    Button search_invoice;
    AutoCompleteTextView searchcustomer;
    EditText getbillno;
    Customer getcustomer;
    String getradioText;
    ListView listview;
    List<String> autotextlist = new ArrayList<>();
    TextView from_date,to_date;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * dd-MM-yyyy format shared by both date pickers for the text they write into from_date and
     * to_date.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog toDatePickerDialog;
    Button search_date_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_edit_invoice,container,false);
        initView();
        fetchData();
        setDateTimeField();
        addOntextChange();
        // Bill-number search is the layout shown at start.
        searchByBillLayout.setVisibility(View.VISIBLE);
        radio_btn_Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each mode shows its own input layout, hides the other two, clears other fields
                // and reloads the full list; clearing a field also fires its text watcher, which
                // reloads the list again.
                switch (checkedId){
                    case R.id.radio_btn_date:
                        searchByDateLayout.setVisibility(View.VISIBLE);
                        searchByBillLayout.setVisibility(View.INVISIBLE);
                        searchByNameLayout.setVisibility(View.INVISIBLE);
                        getbillno.setText("");
                        searchcustomer.setText("");
                        showallList();
                        break;
                    case R.id.radio_btn_billno:
                        searchByBillLayout.setVisibility(View.VISIBLE);
                        searchByDateLayout.setVisibility(View.INVISIBLE);
                        searchByNameLayout.setVisibility(View.INVISIBLE);
                        searchcustomer.setText("");
                        showallList();
                        break;
                    case R.id.radio_btn_name:
                        searchByNameLayout.setVisibility(View.VISIBLE);
                        searchByDateLayout.setVisibility(View.INVISIBLE);
                        searchByBillLayout.setVisibility(View.INVISIBLE);
                        showallList();
                        getbillno.setText("");
                        break;
                }
            }
        });

        search_date_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceList.clear();

                // Both dates are read as displayed and converted with BillUtils.getConvertedDate
                // before going into the query.
                String from_date_str = BillUtils.getConvertedDate(from_date.getText().toString());
                String to_date_str = BillUtils.getConvertedDate(to_date.getText().toString());

                System.out.println("from_date_str : "+from_date_str);
                System.out.println("to_date_str : "+to_date_str);

                // The upper bound gets " 23:59" appended so invoices later in the end day, up to
                // 23:59, fall inside the inclusive BETWEEN; results come newest first by invoice
                // id.
                invoiceList = InvoiceDAO.open(getActivity()).getInvoiceByCustId(" AND inv.invoiedate BETWEEN '"+from_date_str+"' AND '"+to_date_str+" 23:59'"," ORDER BY inv.invoiceid DESC");
                showList(invoiceList);

            }
        });

        searchcustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Entries read "first last# mobile"; the customer is looked up by mobile
                String temp  = searchcustomer.getText().toString();
                // Takes the part after '#', e.g. "A B# 12345" gives " 12345", which trim turns
                // into "12345".
                String custname  = temp.split("#")[1];
                custname = custname.trim();
                getcustomer = CustomerDAO.open(getActivity()).getCustomerByMobile(custname);
                invoiceList.clear();
                // Filters to the chosen customer's id, with no order clause.
                invoiceList = InvoiceDAO.open(getActivity()).getInvoiceByCustId(" AND cust.id = "+getcustomer.getId(),"");
                showList(invoiceList);
            }
        });

        // Any edit of the customer field reloads the full invoice list; picking a suggestion sets
        // the text before the item click listener runs, so the customer's invoices are what stay
        // shown.
        searchcustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                showallList();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showallList();
            }

            @Override
            public void afterTextChanged(Editable s) {
                showallList();
            }
        });
        
        search_billno_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enteredbill = getbillno.getText().toString();
                // An empty entry fails here; otherwise the regex accepts an optional minus sign
                // followed by digits, so "42" and "-7" pass while "4a" gets the same error, and
                // either error leaves the list as it was.
                if (enteredbill.equals("")) {
                    getbillno.setError(getString(R.string.enterbillno));
                } else if (!enteredbill.matches("-?\\d+")) {
                    // Only numeric bill numbers go into the query
                    getbillno.setError(getString(R.string.enterbillno));
                } else{
                    invoiceList.clear();
                    // Matches the single invoice whose id equals the entered number.
                    invoiceList = InvoiceDAO.open(getActivity()).getInvoiceByCustId(" AND inv.invoiceid = "+enteredbill,"");
                    showList(invoiceList);

                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i matches invoiceList because showList always builds the adapter from the list
                // just assigned to invoiceList.
                int selectedID = invoiceList.get(i).getId();
                List<InvoiceDetails> getSelectedInvoiceList = new ArrayList<>();
                Log.d("Selected invoice id is",selectedID+"");
                // The id is kept both in the static MainActivity.INVOICE_ID and in the arguments,
                // next to the edit request code that tells NewInvoiceFragment which caller opened
                // it.
                MainActivity.INVOICE_ID=selectedID;
                NewInvoiceFragment newInvoiceFragment = new NewInvoiceFragment();
                Bundle args = new Bundle();
                args.putInt(MainActivity.CALL_FROM_FRAGMENT,MainActivity.EDIT_INVOICE_REQUEST_CODE);
                args.putInt(MainActivity.STR_INVOICE_ID , MainActivity.INVOICE_ID);
                System.out.println(MainActivity.STR_INVOICE_ID+" :: "+MainActivity.INVOICE_ID);
                newInvoiceFragment.setArguments(args);
                // replace removes this fragment from content_main rather than stacking on top of
                // it.
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_main, newInvoiceFragment)
                        .commit();
            }
        });
        return view;
    }
    
    public void initView(){
        // Created here so the clear() in showallList, called at the end of this method, has a list
        // to act on.
        invoiceList = new ArrayList<>();
        listview = (ListView) view.findViewById(R.id.listvieweditininvoice);
        radio_btn_Group = (RadioGroup) view.findViewById(R.id.radiogroup_search);
        searchByDateLayout = (LinearLayout) view.findViewById(R.id.searchByDate);
        searchByBillLayout = (LinearLayout) view.findViewById(R.id.searchByBillNo);
        searchByNameLayout = (LinearLayout) view.findViewById(R.id.searchByName);
        search_billno_btn = (Button) view.findViewById(R.id.search_billno_btn);
        searchcustomer = (AutoCompleteTextView) view.findViewById(R.id.autocompleteEditTextViewforcustomer);
        getbillno = (EditText) view.findViewById(R.id.entered_billno);
        from_date = (TextView) view.findViewById(R.id.from_date);
        to_date = (TextView) view.findViewById(R.id.to_date);
        search_date_btn = (Button) view.findViewById(R.id.search_date_btn);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        // to_date starts at today's date; from_date keeps its layout text until a date is picked.
        String date_time = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        to_date.setText(date_time);
        showallList();
    }

    private void setDateTimeField() {

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialogs are assigned further down this method, which finishes before any
                // click can arrive.
                fromDatePickerDialog.show();
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDatePickerDialog.show();
            }
        });

        // Both pickers open on today's date.
        Calendar calendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int year, int month, int day) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so the value passes straight
                // through.
                newDate.set(year,month,day);
                from_date.setText(dateFormatter.format(newDate.getTime()));
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year,monthOfYear,dayOfMonth);
                to_date.setText(dateFormatter.format(newDate.getTime()));
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
    }
    public void addOntextChange(){
        // Every change to the bill number field reloads the full list from all three callbacks, so
        // results of an earlier search are replaced as soon as the user edits.
        getbillno.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                showallList();
                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                showallList();
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                showallList();
                                            }
        });
    }
    /**
     * No filter, newest invoices first by id; every mode switch and field edit falls back to this.
     */
    public void showallList(){
        invoiceList.clear();
        invoiceList = InvoiceDAO.open(getActivity()).getInvoiceByCustId("", " ORDER BY inv.invoiceid DESC");
        showList(invoiceList);
    }
    private void showList(List<Invoice> allcustomer) {
        // A new adapter is made for each result set rather than the old one being updated.
        customerlistadpater = new InvoiceEditAdapter(getActivity(), R.layout.row_edit_invoice, allcustomer);
        listview.setAdapter(customerlistadpater);
    }
    private void fetchData() {
        showallList();
        // Customers are loaded once here, so the suggestions stay as they were when the screen
        // opened.
        allcustomer = CustomerDAO.open(getActivity()).getCustomers("");
        for (int i = 0; i < allcustomer.size(); i++) {
            // Each suggestion reads "first last# contact", the format the item click listener
            // splits on '#'.
            autotextlist.add(allcustomer.get(i).getFname() + " " + allcustomer.get(i).getLname() + "# " + allcustomer.get(i).getContactNum() );
        }
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, autotextlist);
        searchcustomer.setAdapter(adapter);
    }
}

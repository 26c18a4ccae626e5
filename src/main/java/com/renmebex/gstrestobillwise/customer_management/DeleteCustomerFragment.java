/*
 * Lists customers and lets the user multi-select and delete them. onCreateView opens the database,
 * binds the views and calls fetchData, which loads every customer into a fresh
 * CustomerDeleteAdapter and fills the search suggestions. Picking a suggestion reloads the list
 * with that customer's matches. A long press starts a modal action mode: toggled rows are tracked
 * by the adapter, Delete removes the selected customers from the adapter and database after
 * confirmation, and Select All alternates through flag. showList replaces customerDeleteAdapter
 * each time, so selection state belongs only to the adapter currently shown.
 */
package com.renmebex.gstrestobillwise.customer_management;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.CustomerDeleteAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;
import com.renmebex.gstrestobillwise.pojo.Customer;

import java.util.ArrayList;
import java.util.List;

public class DeleteCustomerFragment extends Fragment {
    View view;
    List<Customer> allcustomer = null;
    List<Customer> custmerByName = null;
    private DatabaseHandler dbhandler;
    Customer customer;

    CustomerDeleteAdapter customerDeleteAdapter;
    AutoCompleteTextView searchcustomer;
    ListView listview;
    SQLiteDatabase db;
    Button delete_customer;
    /**
     * Reused across loads; fetchData clears it before refilling, so suggestions do not pile up.
     */
    List<String> autotextlist = new ArrayList<String>();
    SparseBooleanArray selected;
    ArrayList<Customer> list = new ArrayList<Customer>();
    List<Customer> myList;
    /**
     * True means the next Select All press selects rows; onDestroyActionMode resets it to true.
     */
    boolean flag = true;

    /**
     * positionList is recreated on every toggle, so it holds only the latest toggled position.
     * getposition keeps the last value returned by toggleSelection.
     */
    ArrayList<Integer> getCheckedCustomers;
    List<Integer> positionList;
    int checkedCount;
    int getposition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_delete_customer, container, false);
        getActivity().setTitle(getString(R.string.delete_account));
        dbhandler = new DatabaseHandler(getActivity());
        db = dbhandler.getWritableDatabase();
        allcustomer = new ArrayList<Customer>();
        getCheckedCustomers = new ArrayList<Integer>();
        init();
        fetchData();
        searchcustomer.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Both this callback and beforeTextChanged reload the full list without using the
                // typed text; narrowing the list happens through the suggestion click in
                // fetchData.
                allcustomer = CustomerDAO.open(getActivity()).getCustomers("");
                showList(allcustomer);

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                allcustomer = CustomerDAO.open(getActivity()).getCustomers("");
                showList(allcustomer);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Modal multiple choice starts the action mode on long press and routes each check change
        // to the listener below.
        listview.setChoiceMode(listview.CHOICE_MODE_MULTIPLE_MODAL);
        listview.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {
                // Row 0 is never passed to the adapter's toggleSelection, so it cannot become part
                // of the adapter's selection here.
                if (position != 0) {
                    positionList = new ArrayList<Integer>();
                    checkedCount = listview.getCheckedItemCount();
                    mode.setTitle(checkedCount + "  Selected");
                    System.out.println("position" + position);
                    getposition = customerDeleteAdapter.toggleSelection(position);
                    positionList.add(getposition);
                }

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.do_you_want_to_delete_selected_record));
                        // The negative button does nothing itself; the dialog simply closes and
                        // the selection stays.
                        builder.setNegativeButton(getString(R.string.negativebutton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton(getString(R.string.positivebutton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Keys in a SparseBooleanArray are ascending, so walking from the
                                // end removes the highest positions first, and lower keys still
                                // point at the same rows. For example, with rows 2 and 5 selected,
                                // row 5 goes first and row 2 is unchanged.
                                selected = customerDeleteAdapter.getSelectedIds();
                                for (int i = (selected.size() - 1); i >= 0; i--) {
                                    if (selected.valueAt(i)) {
                                        Customer customer = customerDeleteAdapter.getItem(selected.keyAt(i));
                                        customerDeleteAdapter.remove(customer);
                                        CustomerDAO.open(getActivity()).deleteCustomerbyid(customer);
                                        customerDeleteAdapter.notifyDataSetChanged();
                                        customerDeleteAdapter.removeSelection();
                                    }
                                }
                                // After deletion the action mode ends, and fetchData rebuilds the
                                // list and suggestions from the database.
                                mode.finish();
                                selected.clear();
                                fetchData();

                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.setIcon(R.mipmap.ic_launcher);
                        alert.setTitle(getString(R.string.confirmation));
                        alert.show();
                        return true;

                    case R.id.selectAll:
                        // flag alternates the action: the first press selects every row but row 0,
                        // the next clears the selection and shows 0.
                        if (flag) {
                            // When the last value returned by toggleSelection was 0, the adapter's
                            // selection is cleared before selecting all.
                            if (getposition == 0) {
                                customerDeleteAdapter.removeSelection();
                            }
                            // positionList stays unset until an item other than the first was toggled
                            if (positionList != null) {
                                // Clears the selection once per recorded toggle; positionList
                                // holds at most one entry.
                                for (int k = 0; k < positionList.size(); k++) {
                                    customerDeleteAdapter.removeSelection();
                                }
                            }
                            // Toggling flips state, which is why the selection is cleared first.
                            // With 5 rows, rows 1 to 4 are toggled on.
                            for (int i = 1; i < customerDeleteAdapter.getCount(); i++) {
                                customerDeleteAdapter.toggleSelection(i);

                                // Row 0 stays out, as in single selection, so the title ends up
                                // showing every other row selected.
                                checkedCount = customerDeleteAdapter.getCount() - 1;
                                mode.setTitle(checkedCount + "  Selected");

                            }
                            flag = false;
                        } else {
                            // Second press: the title resets to 0 and every selection is cleared.
                            checkedCount = 0;
                            mode.setTitle(checkedCount + "  Selected");
                            customerDeleteAdapter.removeSelection();
                            flag = true;
                        }


                        return true;

                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Ends the action mode in a clean state, so the next long press starts with Select
                // All selecting.
                flag = true;
                customerDeleteAdapter.removeSelection();
                customerDeleteAdapter.notifyDataSetChanged();

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in onCreateView.
        if (db != null) {
            db.close();
        }
    }

    private void init() {
        searchcustomer = (AutoCompleteTextView) view.findViewById(R.id.autocompleteEditTextViewforcustomer);
        listview = (ListView) view.findViewById(R.id.listviewfordeletecustomer);
    }

    /**
     * Reloads all customers and rebuilds the autocomplete adapter and its item-click handler from
     * the fresh list.
     */
    private void fetchData() {
        custmerByName = new ArrayList<Customer>();
        allcustomer = CustomerDAO.open(getActivity()).getCustomers("");
        showList(allcustomer);

        autotextlist.clear();
        for (int i = 0; i < allcustomer.size(); i++) {
            // Each suggestion reads like "First Last# 9876543210": the name, a "#", then the
            // contact number.
            autotextlist.add(allcustomer.get(i).getFname() + " " + allcustomer.get(i).getLname() + "# " + allcustomer.get(i).getContactNum());
        }

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, autotextlist);
        searchcustomer.setAdapter(adapter1);
        searchcustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The whole chosen suggestion string is passed to getCustomer, and its result
                // replaces the list.
                String customername = searchcustomer.getText().toString();
                custmerByName = CustomerDAO.open(getActivity()).getCustomer(customername);
                showList(custmerByName);
            }
        });
    }


    /**
     * A new adapter is built on each call, so selections made in the previous adapter are dropped.
     */
    private void showList(List<Customer> lst) {
        customerDeleteAdapter = new CustomerDeleteAdapter(getActivity(), R.layout.row_delete, lst);
        listview.setAdapter(customerDeleteAdapter);

    }
}

/*
 * Shows the customers returned by CustomerDAO in a ListView, offers name-and-mobile suggestions in
 * an AutoCompleteTextView, and opens UpdateCustomerFragment for a tapped row. onCreateView opens a
 * DatabaseHandler, fills the list and suggestions through fetchData, and then wires three
 * listeners. Each listener puts new contents into the shared allcustomer field and rebuilds the
 * ListView adapter from it through showList. Picking a suggestion narrows the list to one customer
 * found by mobile number, and any text edit reloads the list in full. onDestroyView closes the
 * handler opened in onCreateView.
 */
package com.renmebex.gstrestobillwise.customer_management;

import android.database.sqlite.SQLiteDatabase;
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
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renmebex.gstrestobillwise.Adapters.CustomerAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;
import com.renmebex.gstrestobillwise.pojo.Customer;

import java.util.ArrayList;
import java.util.List;

public class EditCustomerFragment extends Fragment {


    Customer customer;
    SQLiteDatabase db;
    ListView listview;
    View view;

    AutoCompleteTextView searchcustomer;
    CustomerAdapter customerlistadpater;
    /**
     * Row taps index straight into this list, so it must be the same list the current adapter
     * shows. Every path that assigns it then passes it to showList.
     */
    List<Customer> allcustomer = null;
    /**
     * Suggestion strings built by fetchData, each in the form "first last# mobile".
     */
    List<String> autotextlist = new ArrayList<String>();
    private DatabaseHandler dbhandler;

    public EditCustomerFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_edit_customer, container, false);

        getActivity().setTitle(getString(R.string.edit_account));

        searchcustomer = (AutoCompleteTextView) view.findViewById(R.id.autocompleteEditTextViewforcustomer);

        dbhandler = new DatabaseHandler(getActivity());
        db = dbhandler.getWritableDatabase();
        allcustomer = new ArrayList<Customer>();

        listview = (ListView) view.findViewById(R.id.listviewforcustomer);

        fetchData();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                UpdateCustomerFragment upcustomerfragment;
                Bundle bundle;

                // The customer whose id is 1 is refused with a toast. Every other row opens the
                // update screen.
                if (allcustomer.get(position).getId() != 1) {

                    Log.d("position", "" + position);

                    upcustomerfragment = new UpdateCustomerFragment();
                    bundle = new Bundle();


                    String email = allcustomer.get(position).getEmail();
                    // The only thing handed to the update screen is the contact number, under the
                    // key "CUSTOMERMOBILE".
                    bundle.putString("CUSTOMERMOBILE", allcustomer.get(position).getContactNum());
                    upcustomerfragment.setArguments(bundle);

                    FragmentTransaction upcustomertransaction = getFragmentManager().beginTransaction();

                    // This uses add() rather than replace(), so this fragment stays in
                    // content_main underneath the update fragment.
                    upcustomertransaction.add(R.id.content_main, upcustomerfragment).commit();

                } else {
                    Toast.makeText(getActivity(), "You cannot edit this customer data", Toast.LENGTH_SHORT).show();
                }
            }
        });


        searchcustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                    long id) {

                // entries look like "first last# mobile"
                String[] splitofdashbordstatus = searchcustomer.getText().toString().split("#");

                // Index 1 is the text after the first '#'. For example, "A B# 12345" gives "
                // 12345", which is trimmed before the lookup.
                String taskID = splitofdashbordstatus[1];

                Customer customer = CustomerDAO.open(getActivity()).getCustomerByMobile(taskID.trim());

                // The list now holds exactly one customer, so a later row tap at position 0 maps
                // to that customer.
                allcustomer.clear();

                allcustomer.add(customer);

                showList(allcustomer);

            }
        });




        searchcustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This runs on every edit, whatever was typed, with the same call fetchData makes.
                // AutoCompleteTextView replaces the text before it calls the item listener, so the
                // one-row list set by a picked suggestion is the one left on screen.
                allcustomer = CustomerDAO.open(getActivity()).getCustomers("");

                showList(allcustomer);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    private void fetchData() {
        allcustomer = CustomerDAO.open(getActivity()).getCustomers("");

        showList(allcustomer);

        for (int i = 0; i < allcustomer.size(); i++) {
            autotextlist.add(allcustomer.get(i).getFname() + " " + allcustomer.get(i).getLname() + "# " + allcustomer.get(i).getContactNum());

        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, autotextlist);
        searchcustomer.setAdapter(adapter);

        showList(allcustomer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This closes the handler opened in onCreateView.
        dbhandler.close();
    }

    private void showList(List<Customer> allcustomer) {
        // A new adapter is built on every call, so the ListView always reflects the list that was
        // passed in.
        customerlistadpater = new CustomerAdapter(getActivity(), R.layout.row_customer, allcustomer);
        listview.setAdapter(customerlistadpater);
    }

}

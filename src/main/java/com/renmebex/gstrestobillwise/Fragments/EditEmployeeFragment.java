/*
 * Lists employees and lets the user open one for editing. onCreateView binds the views, fills a
 * category spinner from LevelDAO, then loads every user from UserDAO into both the name
 * autocomplete and the list. Picking a spinner category copies the users whose level category
 * matches into list and shows only those. Tapping a list row or choosing a suggested name opens
 * EditSingleEmployeeFragment with that user's ID as the USER_ID string argument. actualCatIdList
 * runs parallel to the spinner labels, so a spinner position maps to a category ID.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.EmployeeListAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;
import com.renmebex.gstrestobillwise.dbmodel.LevelDAO;
import com.renmebex.gstrestobillwise.dbmodel.UserDAO;
import com.renmebex.gstrestobillwise.pojo.Levelcategory;
import com.renmebex.gstrestobillwise.pojo.User;

import java.util.ArrayList;
import java.util.List;

public class EditEmployeeFragment extends Fragment {
    View view;
    AutoCompleteTextView edit_employee;
    Spinner spinner;
    ListView recyclerView;
    List<Levelcategory> levelList;
    /**
     * Category IDs in the same order as the spinner labels built in loadSpinnerData, so entry i is
     * the ID of spinner item i.
     */
    ArrayList<Integer> actualCatIdList = new ArrayList<>();
    EmployeeListAdapter employeelistadapter;
    /**
     * Users of the selected category, rebuilt by filterData; list row clicks index into it.
     */
    ArrayList<User> list = new ArrayList<>();
    /**
     * User names in allusers order, so a name's index here is the same user's index in allusers.
     */
    List<String> autotextlist = new ArrayList<>();
    private SQLiteDatabase db;
    private DatabaseHandler databaseHandler;
    private int position;
    private List<User> allusers = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_edit_employee, container,  false);
        // init runs first because the other two steps use the views it looks up; filterData,
        // reached from the spinner callback, reads allusers, which fetchData sets.
        init();
        loadSpinnerData();
        fetchData();

        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EditSingleEmployeeFragment editSingleEmployeeFragment = new EditSingleEmployeeFragment();
                Bundle args = new Bundle();
                // The row position indexes list, the category-filtered users that filterData last
                // passed to showList.
                args.putString("USER_ID",  String.valueOf(list.get(position).getID()));



                editSingleEmployeeFragment.setArguments(args);
                // add places the editor in content_main without removing this fragment.
                getFragmentManager().beginTransaction().add(R.id.content_main, editSingleEmployeeFragment).commit();
            }
        });

        return view;
    }

    private void init() {
        edit_employee = (AutoCompleteTextView) view.findViewById(R.id.autocompleteEditTextView1);
        spinner = (Spinner) view.findViewById(R.id.spinneremployee);
        recyclerView = (ListView) view.findViewById(R.id.listViewemp);
    }

    private void loadSpinnerData() {
        levelList = LevelDAO.open(getActivity()).getAllevel();
        List<String> catList = new ArrayList<>();

        for (Levelcategory levelcategory : levelList) {
            catList.add(levelcategory.getLevelCategoryName());
            // Added in the same loop as the label so both lists share positions.
            actualCatIdList.add(levelcategory.getId());
        }
        // Creating adapter for spinner

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinneritem, catList);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position,
                                       long id) {
                list.clear();
                // For an ArrayAdapter the item ID equals the position, so this picks the category
                // ID at the selected spinner position; selecting the third label passes
                // actualCatIdList.get(2).
                filterData(actualCatIdList.get((int) spinner.getSelectedItemId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg, boolean hasFocus) {
                if (!hasFocus) {
                    // The spinner is hidden once it loses focus.
                    spinner.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void fetchData() {
        allusers = UserDAO.open(getActivity()).getAllUsers();
        System.out.println("allusers size" + allusers.size());
        for (int i = 0; i < allusers.size(); i++) {
            autotextlist.add(allusers.get(i).getUserName());

        }
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, autotextlist);
        edit_employee.setAdapter(adapter);

        edit_employee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts rows of the dropdown after it is filtered by the typed
                // text, so the chosen name is looked up in the full autotextlist to get its
                // allusers index; with two users of the same name, indexOf returns the first.
                position = autotextlist.indexOf(edit_employee.getText().toString());
                EditSingleEmployeeFragment edf = new EditSingleEmployeeFragment();

                Bundle args = new Bundle();
                args.putString("USER_ID",  String.valueOf(allusers.get(position).getID()));


                edf.setArguments(args);
                getFragmentManager().beginTransaction().add(R.id.content_main, edf).commit();
            }
        });
        // Every user is shown until filterData swaps in a category's users.
        showList(allusers);
    }



    private void filterData(int catId) {
        list.clear();
        for (int i = 0; i < allusers.size(); i++) {
            // Users are matched by level category ID; when none match, an empty list is shown.
            if(allusers.get(i).getLevelCategory() == catId) {
                list.add(allusers.get(i));
            }
        }
        showList(list);
    }

    private void showList(List<User> allusers) {
        // A new adapter is built on every call instead of the old one being updated.
        employeelistadapter = new EmployeeListAdapter(getActivity(), R.layout.list_employee_details, allusers);
        recyclerView.setAdapter(employeelistadapter);
    }
}

/*
 * Shows employees in a list where a long-press starts multi-select and the action bar can delete
 * the chosen users from the database. onCreateView wires the pieces in order: init finds views and
 * reads the logged-in user id, loadSpinnerData fills the level spinner whose selection narrows the
 * list to one level, and fetchData reloads allusers and feeds full names to the search box. Every
 * change to what is shown goes through showList, which builds a new adapter, so the selection
 * listener reads the employeeDeleteAdapter field afresh each time rather than holding one
 * instance. The list field holds the current level's users and is shared by the spinner,
 * filterData and the delete handler.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.EmployeeDeleteAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.LevelDAO;
import com.renmebex.gstrestobillwise.dbmodel.UserDAO;
import com.renmebex.gstrestobillwise.pojo.Levelcategory;
import com.renmebex.gstrestobillwise.pojo.User;

import java.util.ArrayList;
import java.util.List;

public class DeleteEmployeeFragment extends Fragment {
    ListView listView;
    EmployeeDeleteAdapter employeeDeleteAdapter;
    Spinner spinner;
    View view;
    int checkedCount;
    int getposition;
    List<Levelcategory> levelList;
    AutoCompleteTextView edit_employee;
    /**
     * Every user from the database; fetchData replaces it wholesale and deleted users are removed
     * from it.
     */
    List<User> allusers = null;
    List<User> myList;
    List<String> autotextlist = new ArrayList<>();
    ArrayList<Integer> actualCatIdList = new ArrayList<>();
    SharedPreferences sharedpreference;
    boolean flag = true;
    /**
     * Id of the logged-in user read from preferences; the delete handler refuses to remove the
     * user with this id.
     */
    int getUserIdFromShredPref;
    List<User> EmpByName = null;
    /**
     * Users of the chosen level, filled by filterData and shown by showList; the delete handler
     * also removes from it.
     */
    ArrayList<User> list = new ArrayList<>();
    List<Integer> positionList;
    public ArrayList<Integer> selectedIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.list_employee_delete_details, container, false);
        init();
        loadSpinnerData();
        fetchData();
        // The adapter starts over every user; a spinner selection later swaps it for the filtered
        // list through showList.
        employeeDeleteAdapter = new EmployeeDeleteAdapter(getActivity(), R.layout.list_employee_delete_details, allusers);
        listView.setAdapter(employeeDeleteAdapter);
        // Multiple-modal mode makes a long-press open an action mode with checkbox selection,
        // driven by the listener below.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                positionList = new ArrayList<>();
                // Selection is tracked in the adapter, which the delete handler later reads; the
                // list view's own checked count is used only for the title.
                getposition = employeeDeleteAdapter.toggleSelection(position);
                positionList.add(getposition);
                checkedCount = listView.getCheckedItemCount();
                mode.setTitle(checkedCount + "  Selected");
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.do_you_want_to_delete_selected_record));
                        builder.setNegativeButton(getString(R.string.negativebutton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(getString(R.string.positivebutton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SparseBooleanArray selected = employeeDeleteAdapter.getSelectedIds();
                                // Positions are walked from the highest key down, so removing a
                                // row never shifts a position still to be read. For example, with
                                // rows 1 and 3 chosen, row 3 is removed first and row 1 still
                                // points at the same user.
                                for (int i = (selected.size() - 1); i >= 0; i--) {
                                    if (selected.valueAt(i)) {
                                        User selectUserIds = employeeDeleteAdapter.getItem(selected.keyAt(i));
                                        // The logged-in user is skipped with a message, and the
                                        // loop goes on, so the other chosen users are still
                                        // deleted.
                                        if (getUserIdFromShredPref == selectUserIds.getID()) {
                                            Toast.makeText(getActivity(), getString(R.string.youareloggedin), Toast.LENGTH_SHORT).show();
                                        } else {
                                            employeeDeleteAdapter.remove(selectUserIds);
                                            allusers.remove(selectUserIds);
                                            list.remove(selectUserIds);
                                            // The user is dropped from the adapter, both in-memory
                                            // lists and the database, keeping the level filter and
                                            // the full list in step.
                                            UserDAO.open(getActivity()).deleteUser(selectUserIds);
                                            employeeDeleteAdapter.notifyDataSetChanged();
                                            employeeDeleteAdapter.removeSelection();
                                        }
                                    }
                                }
                                // Re-showing list builds a fresh adapter, so the view matches the
                                // users of the level that remain.
                                showList(list);
                                mode.finish();
                                selected.clear();
                                employeeDeleteAdapter.notifyDataSetChanged();
                                employeeDeleteAdapter.removeSelection();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setIcon(R.mipmap.ic_launcher);
                        dialog.setTitle(getString(R.string.confirmation));
                        dialog.show();
                        return true;
                    case R.id.selectAll:
                        // flag alternates select-all and clear-all on each press. Closing the
                        // action mode resets it.
                        if (flag == true) {
                            // Any selection made before select-all is cleared first, so the
                            // toggles below turn every row on rather than flipping chosen rows
                            // off.
                            for (int i = 0; i <= (positionList.size()); i++) {
                                employeeDeleteAdapter.removeSelection();
                            }
                            // Toggling starts at position 0, and the title count matches. For
                            // example, with 5 rows, rows 0 to 4 are toggled and the title reads
                            // "5  Selected".
                            for (int i = 0; i < employeeDeleteAdapter.getCount(); i++) {
                                employeeDeleteAdapter.toggleSelection(i);
                                checkedCount = listView.getCount();
                                mode.setTitle(checkedCount + "  Selected");
                            }
                            flag = false;
                            return true;
                        } else {
                            employeeDeleteAdapter.removeSelection();
                            checkedCount = 0;
                            mode.setTitle(checkedCount + "  Selected");
                            flag = true;
                            return true;
                        }
                    default:
                        return false;
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflating the menu and returning true lets the action mode open, with its delete
                // and select-all items handled in onActionItemClicked.
                mode.getMenuInflater().inflate(R.menu.menu, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                flag = true;
                // The adapter's selection is cleared and its rows redrawn whenever the mode ends,
                // whether by back press or after a delete.
                employeeDeleteAdapter.removeSelection();
                employeeDeleteAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu needs no update when the mode is
                // refreshed.
                return false;
            }
        });
        return view;
    }

    private void init() {
        listView = view.findViewById(R.id.listView);
        spinner = view.findViewById(R.id.spinner1);
        edit_employee = view.findViewById(R.id.autocompleteEditTextView);
        levelList = new ArrayList<>();
        myList = new ArrayList<>();
        allusers = UserDAO.open(getActivity()).getAllUsers();
        // A missing User_Id falls back to "0"; a stored value that is not a whole number makes
        // Integer.parseInt throw.
        sharedpreference = getActivity().getSharedPreferences("loginCredentials", getActivity().MODE_PRIVATE);
        getUserIdFromShredPref = Integer.parseInt(sharedpreference.getString("User_Id", "0"));
    }

    private void loadSpinnerData() {
        levelList = LevelDAO.open(getActivity()).getAllevel();
        List<String> categories = new ArrayList<>();
        for (Levelcategory levelcategory : levelList) {
            categories.add(levelcategory.getLevelCategoryName());
            // actualCatIdList runs in step with categories, so spinner position i maps to the
            // level id at index i. For example, with levels of ids 4 and 7, picking the second
            // entry gives 7.
            actualCatIdList.add(levelcategory.getId());
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinneritem, categories);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                // list is emptied first because filterData only appends to it.
                list.clear();
                // For an ArrayAdapter the item id is the position, so the cast value can index
                // actualCatIdList.
                int getCategoryID = actualCatIdList.get((int) spinner.getSelectedItemId());
                filterData(getCategoryID);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

            }
        });
        spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                // When the spinner loses focus it is hidden but keeps its space in the layout,
                // since INVISIBLE is used rather than GONE.
                if (hasfocus == false) {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void filterData(int categoryId) {
        for (int i = 0; i < allusers.size(); i++) {
            // Users whose level category equals the chosen id are appended; an id with no users
            // leaves list empty and shows an empty list.
            if (allusers.get(i).getLevelCategory() == categoryId) {
                list.add(allusers.get(i));
            }
        }
        showList(list);
    }

    private void fetchData() {
        // The list loaded by init is cleared, then the field is replaced by a fresh list from the
        // database, so the adapter built afterwards sees current data.
        allusers.clear();
        EmpByName = new ArrayList<>();
        allusers = UserDAO.open(getActivity()).getAllUsers();
        for (int i = 0; i < allusers.size(); i++) {
            // Suggestions take the form "first last", the format the click handler below splits
            // apart.
            autotextlist.add(allusers.get(i).getFirstName() + " " + allusers.get(i).getLastName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, autotextlist);
        edit_employee.setAdapter(arrayAdapter);
        edit_employee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String EmpName = edit_employee.getText().toString();
                // The text is split at the last space. For example, "A B C" gives fname "A B" and
                // lname "C".
                int sep = EmpName.lastIndexOf(" ");
                // A picked suggestion always contains the space added when it was built, so sep is
                // at least 0.
                String fname = EmpName.substring(0, sep);
                String lname = EmpName.substring(sep + 1);
                // The name parts are looked up in the database, and the matches replace the shown
                // list without touching list or allusers.
                EmpByName = UserDAO.open(getActivity()).getUserNameList(fname, lname);
                showList(EmpByName);
                // The box is emptied so the next search starts fresh.
                edit_employee.setText("");
            }
        });
    }

    private void showList(List<User> list) {
        // Each call makes and attaches a new adapter over the given list, leaving any selection
        // held by the old adapter behind.
        employeeDeleteAdapter = new EmployeeDeleteAdapter(getActivity(), R.layout.list_employee_delete_details, list);
        listView.setAdapter(employeeDeleteAdapter);
    }
}

/*
 * Provides a screen for adding, editing, activating or deactivating, listing and deleting
 * restaurant tables stored through RestoTableDAO. onCreateView inflates a shared form layout,
 * relabels it through initView, fills the Yes/No spinner and then wires six buttons. The edit,
 * delete and view buttons each open a dialog listing the tables through showList, which replaces
 * the shared adapter and binds it to the tableListView field set by the dialog opened last.
 * Picking a row in the edit dialog stores its id in selectedTableId and swaps the add, edit,
 * delete and view buttons for update and cancel; a finished update or cancel swaps them back.
 * Delete uses a multi-select action mode on the list, and after a delete or update the list is
 * reloaded from the DAO.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.TableListAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.RestoTableDAO;
import com.renmebex.gstrestobillwise.pojo.RestoTables;
import com.renmebex.gstrestobillwise.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddEditRestoTablesFragment extends Fragment {
    /**
     * Root of the inflated layout; initView looks up every widget from it, so it must be assigned
     * before initView runs.
     */
    View view;

    EditText edit_Table_Name;
    Button update_RestoTable, add_new_RestoTable, edit_RestoTable, delete_RestoTable, view_RestoTable, cancel_RestoTable;
    Spinner spinner_isactive;
    ListView tableListView;

    /**
     * Rebuilt on each checked-state change in the delete dialog, and its size bounds how many
     * times Select All clears the adapter's selection.
     */
    List<Integer> positionList;
    String txtRestoTableName, txtSpinnerIsActive;
    RestoTables restoTables;
    TableListAdapter tableListAdapter;
    /**
     * Selection map read from the adapter when deletion is confirmed; keys are adapter positions
     * and each value marks whether that row is selected.
     */
    SparseBooleanArray selected;

    /**
     * selectedTableId holds the id of the row last picked in the edit dialog and stays 0 until one
     * is picked; checkedCount is the number shown in the action mode title.
     */
    int selectedTableId = 0, checkedCount;
    /**
     * Starts true so the first Select All press selects every row.
     */
    boolean flag = true;
    /**
     * Fresh full list from the DAO after a delete or update, handed to showList.
     */
    private List<RestoTables> alltabls = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The form layout and its widget ids are shared with the units screen; initView swaps in
        // table-specific hint and button labels.
        view = inflater.inflate(R.layout.activity_add_edit_units, container, false);
        initView();
        // Must run after initView, which assigns spinner_isactive.
        loadSpinner();
        add_new_RestoTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtRestoTableName = edit_Table_Name.getText().toString();
                txtSpinnerIsActive = spinner_isactive.getSelectedItem().toString();
                // The lookup by name runs before the empty check, so it also runs for an empty
                // name; a non-null result means a table with that name exists and the save is
                // refused.
                restoTables = RestoTableDAO.open(getActivity()).getTable(txtRestoTableName);
                // The spinner only offers Yes or No, so in practice only an empty name reaches
                // this error.
                if (txtRestoTableName.equals("") || txtSpinnerIsActive.equals("")) {
                    Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.errorinrestotable));
                } else {
                    if (restoTables != null) {
                        Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.selected_table_already_exist));
                    } else {
                        RestoTables tables = new RestoTables();
                        tables.setRestoTableName(txtRestoTableName);
                        tables.setIsActive(txtSpinnerIsActive);
                        // New rows carry no id; only name and active flag are set before the DAO
                        // creates the record, after which the form resets to an empty name and Yes
                        // at position 0.
                        RestoTableDAO.open(getActivity()).createRestoTable(tables);
                        Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.table_saved_successfully));
                        edit_Table_Name.setText("");
                        spinner_isactive.setSelection(0);
                    }
                }
            }
        });

        edit_RestoTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the form first means closing the dialog without a pick leaves no
                // half-filled edit state.
                edit_Table_Name.setText("");
                spinner_isactive.setSelection(0);
                final AlertDialog alertdialog = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View layout = inflater.inflate(R.layout.alert_for_level_list_display, null);
                alertdialog.setView(layout);
                alertdialog.show();
                // The field is reassigned to this dialog's list, so showList and later adapter
                // calls target the list opened most recently.
                tableListView = (ListView) layout.findViewById(R.id.listView_level);
                TextView columnTwo = (TextView) layout.findViewById(R.id.column_two);
                TextView details = (TextView) layout.findViewById(R.id.txtdetails);
                columnTwo.setText(getString(R.string.table_name));
                details.setText(getString(R.string.table_deatils));
                // showList needs tableListView, assigned just above, before it can bind the new
                // adapter.
                List<RestoTables> tables = RestoTableDAO.open(getActivity()).getAllTablesinclNo();
                showList(tables);
                tableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                            long id) {

                        // Row values are read back from the row's TextViews, not from the adapter,
                        // so the id text must parse as an int or parseInt throws
                        // NumberFormatException.
                        TextView id_rownew1 = (TextView) view
                                .findViewById(R.id.categoryid_row1_value);
                        TextView name_row1 = (TextView) view
                                .findViewById(R.id.categoryname_row1_value);
                        TextView state_row1 = (TextView) view
                                .findViewById(R.id.categorystate_row1_value);

                        selectedTableId = Integer.parseInt(id_rownew1.getText().toString());
                        edit_Table_Name.setText(name_row1.getText().toString());
                        // Maps the row's state text onto the spinner's two entries: "yes" in any
                        // case gives position 0 (Yes) and any other text gives 1 (No); for example
                        // "Yes" becomes "YES" and selects 0, while "no" selects 1.
                        if (state_row1.getText().toString().toUpperCase().equals("YES")) {
                            spinner_isactive.setSelection(0);
                        } else {
                            spinner_isactive.setSelection(1);
                        }
                        // Enters update mode: only update and cancel stay visible, and since only
                        // this click shows the update button, the update handler runs with
                        // selectedTableId set from a picked row.
                        add_new_RestoTable.setVisibility(View.GONE);
                        delete_RestoTable.setVisibility(View.GONE);
                        edit_RestoTable.setVisibility(View.GONE);
                        view_RestoTable.setVisibility(View.GONE);
                        update_RestoTable.setVisibility(View.VISIBLE);
                        cancel_RestoTable.setVisibility(View.VISIBLE);
                        alertdialog.dismiss();
                    }
                });
            }

        });
        delete_RestoTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_Table_Name.setText("");
                spinner_isactive.setSelection(0);   //setting it to the default position 0
                AlertDialog alertdialog = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // inflate custom layout and get views
                // pass null as parent view because will be in dialog layout
                final View layout = inflater.inflate(R.layout.alert_for_level_list_display, null);
                alertdialog.setView(layout);
                alertdialog.show();
                tableListView = (ListView) layout.findViewById(R.id.listView_level);
                TextView columnTwo = (TextView) layout.findViewById(R.id.column_two);
                TextView details = (TextView) layout.findViewById(R.id.txtdetails);
                columnTwo.setText(getString(R.string.table_name));
                details.setText(getString(R.string.table_deatils));
                List<RestoTables> tables = RestoTableDAO.open(getActivity()).getAllTablesinclNo();
                showList(tables);
                // CHOICE_MODE_MULTIPLE_MODAL starts an action mode when a row is long-pressed, and
                // the listener below drives its title and menu.
                tableListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                tableListView.setMultiChoiceModeListener(
                        new AbsListView.MultiChoiceModeListener() {
                            @Override
                            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                                  long id, boolean checked) {
                                // checkedCount comes from the ListView's own checked count, while
                                // the adapter keeps a separate selection through toggleSelection;
                                // deletion later reads the adapter's selection.
                                positionList = new ArrayList<Integer>();
                                checkedCount = tableListView.getCheckedItemCount();
                                mode.setTitle(checkedCount + "  " + "Selected");
                                System.out.println("position" + position);
                                position = tableListAdapter.toggleSelection(position);
                                positionList.add(position);

                            }

                            @Override
                            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                // Returning true lets the action mode start, showing the menu
                                // whose delete and selectAll items are handled in
                                // onActionItemClicked.
                                mode.getMenuInflater().inflate(R.menu.menu, menu);
                                return true;
                            }

                            @Override
                            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                // Returning false reports that the menu was not changed.
                                return false;
                            }

                            @Override
                            public boolean onActionItemClicked(final ActionMode mode,
                                                               MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.delete:
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                getActivity());
                                        // Nothing is deleted until the positive button is pressed;
                                        // the negative button only closes the dialog.
                                        builder.setMessage(getString(R.string.do_you_want_to_delete_selected_record));
                                        builder.setNegativeButton(R.string.negativebutton,
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                    }
                                                });
                                        builder.setPositiveButton(R.string.positivebutton,
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface arg0,
                                                                        int arg1) {


                                                        selected = tableListAdapter.getSelectedIds();
                                                        // Walks the selection from last to first and deletes
                                                        // each row whose value is true, fetching the item by
                                                        // its adapter position; for example keys 1 and 3
                                                        // both true delete row 3 first, then row 1.
                                                        for (int j = (selected.size() - 1); j >= 0; j--) {
                                                            if (selected.valueAt(j)) {
                                                                RestoTables selectedItem = tableListAdapter
                                                                        .getItem(selected.keyAt(j));

                                                                RestoTableDAO.open(getActivity()).deleteTable(selectedItem);
                                                                tableListAdapter.notifyDataSetChanged();
                                                                tableListAdapter.removeSelection();
                                                            }
                                                        }
                                                        // Ending the mode triggers onDestroyActionMode,
                                                        // which clears the adapter selection and resets
                                                        // flag; the list is then rebuilt from a fresh DAO
                                                        // query so the deleted rows disappear.
                                                        mode.finish();
                                                        selected.clear();
                                                        alltabls = RestoTableDAO.open(getActivity()).getAllTablesinclNo();
                                                        showList(alltabls);
                                                    }
                                                });
                                        AlertDialog dialog = builder.create();
                                        dialog.setIcon(R.mipmap.ic_launcher);
                                        dialog.setTitle(R.string.confirmation);
                                        dialog.show();
                                        return true;
                                    case R.id.selectAll:
                                        // flag alternates the same menu item between selecting
                                        // every row and clearing all. It is reset when the
                                        // action mode ends.
                                        if (flag) {
                                            // Clears any existing selection first, so toggling
                                            // each row afterwards turns every row on instead of
                                            // flipping rows that were already selected.
                                            for (int i = 0; i <= positionList.size(); i++) {
                                                tableListAdapter.removeSelection();
                                            }
                                            for (int a = 0; a < tableListAdapter.getCount(); a++) {
                                                tableListAdapter.toggleSelection(a);
                                                // The title uses the list's total row count, so a
                                                // list of 5 rows shows "5  Selected".
                                                checkedCount = tableListView.getCount();
                                                mode.setTitle(checkedCount + "  Selected");
                                            }
                                            flag = false;
                                        } else {
                                            // The second press clears the adapter selection and
                                            // shows "0  Selected".
                                            checkedCount = 0;
                                            mode.setTitle(checkedCount + "  Selected");
                                            tableListAdapter.removeSelection();
                                            flag = true;
                                        }
                                        return true;
                                    default:
                                        // Menu items other than delete and selectAll are reported
                                        // as not handled.
                                        return false;
                                }
                            }

                            @Override
                            public void onDestroyActionMode(ActionMode mode) {
                                // Runs whether the mode ends through finish or because the user
                                // closes it; resetting flag makes the next Select All select
                                // again.
                                tableListAdapter.removeSelection();
                                tableListAdapter.notifyDataSetChanged();
                                flag = true;
                            }
                        });
            }

        });
        // Opens the same list dialog for viewing only: no click or choice listener is attached to
        // its rows.
        view_RestoTable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edit_Table_Name.setText("");
                spinner_isactive.setSelection(0);   //setting it to the default position 0
                final AlertDialog alertdialog = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // inflate custom layout and get views
                final View layout = inflater.inflate(R.layout.alert_for_level_list_display, null);
                alertdialog.setView(layout);
                alertdialog.show();
                tableListView = (ListView) layout.findViewById(R.id.listView_level);
                TextView columnTwo = (TextView) layout.findViewById(R.id.column_two);
                TextView details = (TextView) layout.findViewById(R.id.txtdetails);
                columnTwo.setText(getString(R.string.table_name));
                details.setText(getString(R.string.table_deatils));
                List<RestoTables> tables = RestoTableDAO.open(getActivity()).getAllTablesinclNo();
                showList(tables);
            }
        });
        update_RestoTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtRestoTableName = edit_Table_Name.getText().toString();
                // Looked up with both the picked id and the edited name; a non-null result is
                // treated as a name clash and blocks the update, and the lookup runs before the
                // empty-name check.
                restoTables = RestoTableDAO.open(getActivity()).getTAbleExpOne(selectedTableId, txtRestoTableName);
                if (edit_Table_Name.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.please_provide_table_name), Toast.LENGTH_SHORT).show();
                } else {
                    if (restoTables != null) {
                        Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.selected_table_already_exist));
                    } else {
                        // Compares the selected spinner item directly with "No"; deactivating asks
                        // for confirmation first, while keeping Yes runs the same update at once.
                        if (spinner_isactive.getSelectedItem().equals("No")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getActivity());
                            builder.setMessage(getString(R.string.do_you_want_to_deactive_selected_record));
                            builder.setNegativeButton(R.string.negativebutton,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            builder.setPositiveButton(R.string.positivebutton,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface arg0,
                                                            int arg1) {
                                            // Builds the update from selectedTableId plus the
                                            // current form values, and the DAO writes that record.
                                            RestoTables tables = new RestoTables();
                                            tables.setId(selectedTableId);
                                            tables.setRestoTableName(edit_Table_Name.getText().toString());
                                            tables.setIsActive(spinner_isactive.getSelectedItem().toString());


                                            RestoTableDAO.open(getActivity()).updateRestoTable(tables);
                                            edit_Table_Name.setText("");
                                            spinner_isactive.setSelection(0);

                                            // Restores the default button set, leaving update
                                            // mode.
                                            add_new_RestoTable.setVisibility(View.VISIBLE);
                                            delete_RestoTable.setVisibility(View.VISIBLE);
                                            edit_RestoTable.setVisibility(View.VISIBLE);
                                            view_RestoTable.setVisibility(View.VISIBLE);
                                            update_RestoTable.setVisibility(View.GONE);
                                            cancel_RestoTable.setVisibility(View.GONE);
                                            Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.table_updated_successfully));
                                            // tableListAdapter here is the one built by the edit
                                            // dialog, the only way into update mode; showList then
                                            // replaces it with one built on a fresh query.
                                            tableListAdapter.notifyDataSetChanged();
                                            alltabls = RestoTableDAO.open(getActivity()).getAllTablesinclNo();
                                            showList(alltabls);
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.setIcon(R.mipmap.ic_launcher);
                            dialog.setTitle(R.string.confirmation);
                            dialog.show();

                        } else {
                            // Same update steps as the confirmed branch, run without a dialog when
                            // the spinner shows Yes.
                            RestoTables tables = new RestoTables();
                            tables.setId(selectedTableId);
                            tables.setRestoTableName(edit_Table_Name.getText().toString());
                            tables.setIsActive(spinner_isactive.getSelectedItem().toString());
                            RestoTableDAO.open(getActivity()).updateRestoTable(tables);
                            edit_Table_Name.setText("");
                            spinner_isactive.setSelection(0);

                            add_new_RestoTable.setVisibility(View.VISIBLE);
                            delete_RestoTable.setVisibility(View.VISIBLE);
                            edit_RestoTable.setVisibility(View.VISIBLE);
                            view_RestoTable.setVisibility(View.VISIBLE);
                            update_RestoTable.setVisibility(View.GONE);
                            cancel_RestoTable.setVisibility(View.GONE);
                            Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.table_updated_successfully));
                            tableListAdapter.notifyDataSetChanged();
                            alltabls = RestoTableDAO.open(getActivity()).getAllTablesinclNo();
                            showList(alltabls);
                        }
                    }
                }
            }
        });

        cancel_RestoTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Discards the edit by clearing the form and restoring the default buttons;
                // selectedTableId keeps its last value but is only read after another row is
                // picked.
                edit_Table_Name.setText("");
                spinner_isactive.setSelection(0);
                add_new_RestoTable.setVisibility(View.VISIBLE);
                delete_RestoTable.setVisibility(View.VISIBLE);
                edit_RestoTable.setVisibility(View.VISIBLE);
                view_RestoTable.setVisibility(View.VISIBLE);
                update_RestoTable.setVisibility(View.GONE);
                cancel_RestoTable.setVisibility(View.GONE);
            }
        });
        return view;
    }

    private void initView() {
        // Ids named for units come from the shared layout and are reused here for tables.
        edit_Table_Name = (EditText) view.findViewById(R.id.unit_name);
        spinner_isactive = (Spinner) view.findViewById(R.id.spinner_isactive);

        add_new_RestoTable = (Button) view.findViewById(R.id.add_new_unit);
        edit_RestoTable = (Button) view.findViewById(R.id.edit_unit_type);
        delete_RestoTable = (Button) view.findViewById(R.id.delete_unit);
        view_RestoTable = (Button) view.findViewById(R.id.view_units);
        update_RestoTable = (Button) view.findViewById(R.id.update_unit);
        cancel_RestoTable = (Button) view.findViewById(R.id.cancel_unit);

        // Starts in add mode, with update and cancel hidden until a row is picked in the edit
        // dialog.
        add_new_RestoTable.setVisibility(View.VISIBLE);
        delete_RestoTable.setVisibility(View.VISIBLE);
        edit_RestoTable.setVisibility(View.VISIBLE);
        view_RestoTable.setVisibility(View.VISIBLE);
        update_RestoTable.setVisibility(View.GONE);
        cancel_RestoTable.setVisibility(View.GONE);

        edit_Table_Name.setHint(getString(R.string.entertablename)+"");
        add_new_RestoTable.setText(getString(R.string.addrestotable));
        edit_RestoTable.setText(getString(R.string.editrestotable));
        delete_RestoTable.setText(getString(R.string.deleterestotable));
        view_RestoTable.setText(getString(R.string.viewallrestotable));
        update_RestoTable.setText(getString(R.string.updaterestotable));
        cancel_RestoTable.setText(getString(R.string.cancelrestotable));
    }
    private void loadSpinner() {
        // Entry order fixes the positions the rest of the fragment relies on: Yes is position 0
        // and No is position 1.
        List<String> is_active = new ArrayList<String>();
        is_active.add("Yes");
        is_active.add("No");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, is_active);

        // Drop down layout style
        dataAdapter
                .setDropDownViewResource(R.layout.checkedtextview);
        spinner_isactive.setAdapter(dataAdapter);
    }

    /**
     * Creates a new adapter on every call, dropping any selection the previous one held, and binds
     * it to whichever list tableListView currently points at, so that field must be assigned
     * first.
     */
    public void showList(List<RestoTables> tables) {
        tableListAdapter = new TableListAdapter(getActivity(),
                R.layout.list_category_details, tables);
        tableListView.setAdapter(tableListAdapter);
        tableListAdapter.notifyDataSetChanged();
    }
}

/*
 * Manages measurement units through one form: an EditText for the unit name and a Yes/No spinner
 * for the active state, stored through UnitsDAO, with ProductsDAO used to find units that products
 * still reference. The form has two modes. In browse mode the add, edit, delete and view buttons
 * show; picking a row in the edit dialog switches to update mode, where only update and cancel
 * show, until an update or a cancel switches back. Edit, delete and view each open a dialog whose
 * list showList fills, replacing the shared list view and adapter fields that the delete and
 * update handlers read afterwards.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.content.Context;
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

import com.renmebex.gstrestobillwise.Adapters.UnitListAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.UnitsDAO;
import com.renmebex.gstrestobillwise.pojo.Units;
import com.renmebex.gstrestobillwise.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddEditUnitsFragment extends Fragment {

    View view;
    EditText unit_name;
    Button add_new_unit, edit_unit_type, delete_unit, view_units, update_unit, cancel_unit;
    Spinner spinner_isactive;
    Units unit;
    /**
     * Id of the row picked in the edit dialog; the update handler reads it as the record to
     * overwrite. It stays 0 until a row is picked, and the update button only becomes visible
     * through that pick.
     */
    int SelectedUnitId = 0;
    /**
     * Unit ids referenced by products, held as strings and reloaded at each delete confirmation.
     */
    private List<String> allProduct_UnitId = null;
    private List<Units> allUnits = null;
    Context context;
    ListView Unit_listview;
    /**
     * Replaced on every showList call, so it belongs to the list in the most recently opened
     * dialog.
     */
    UnitListAdapter unitListAdapter;
    /**
     * Position-to-checked map taken from the adapter when a delete is confirmed.
     */
    SparseBooleanArray selected;
    int checkedCount;
    /**
     * True means the next Select All selects every row; false means it clears them.
     */
    boolean flag = true;
    /**
     * Recreated on every check change, so it holds only the value from the latest toggle.
     */
    List<Integer> positionList;

    List<Units> myList;
    String txtUnitName, txtSpinnerIsActive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment host attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.activity_add_edit_units, container, false);

        // initView has to run first: loadSpinner and every listener below use the fields it fills.
        initView();
        loadSpinner();

        add_new_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtUnitName = unit_name.getText().toString();
                txtSpinnerIsActive = spinner_isactive.getSelectedItem().toString();

                // The lookup by name runs before the empty check; a null result means no unit with
                // this name exists yet.
                unit = UnitsDAO.open(getActivity()).getUnit(txtUnitName);

                // The spinner only offers Yes or No, so in practice the empty name decides this
                // branch.
                if (txtUnitName.equals("") || txtSpinnerIsActive.equals("")) {
                    Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.enter_a_new_Unit_type_and_select_an_isactive_state));
                } else if (unit != null) {
                    Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.selected_unit_already_exist));
                } else {
                    Units u = new Units();

                    u.setUnitType(txtUnitName);
                    u.setIsactive(txtSpinnerIsActive);

                    long unit_id = UnitsDAO.open(getActivity()).createUnits(u);
                    Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.unit_saved_successfully));
                    // Resets the form so the next entry starts blank with Yes selected.
                    unit_name.setText("");
                    spinner_isactive.setSelection(0);
                }
            }
        });

        edit_unit_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the form before the pick, so closing the dialog without a choice leaves
                // no old values behind.
                unit_name.setText("");
                spinner_isactive.setSelection(0);

                // create() builds the dialog at once, so the row listener below can dismiss it
                // through this same reference.
                AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Inflated with a null root because the dialog supplies the parent once setView is
                // called.
                View dialog_view = inflater.inflate(R.layout.alert_for_level_list_display, null);
                builder.setView(dialog_view);
                builder.show();

                // Reassigns the shared list view field, so showList binds the adapter into this
                // dialog.
                Unit_listview = dialog_view.findViewById(R.id.listView_level);

                TextView col1 = (TextView) dialog_view.findViewById(R.id.column_two);
                TextView col2 = (TextView) dialog_view.findViewById(R.id.txtdetails);

                col1.setText(getString(R.string.unit_type));
                col2.setText(getString(R.string.unit_details));

                // This local list shadows the field of the same name; the field is left untouched.
                List<Units> myList = UnitsDAO.open(getActivity()).getAllUnitsinclNo();
                showList(myList);

                Unit_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Values come back from the row's own TextViews, so the row layout must
                        // keep these ids, and the id text must be numeric or parseInt throws
                        // NumberFormatException.
                        TextView UnitId = (TextView) view.findViewById(R.id.categoryid_row1_value);
                        TextView UnitType = (TextView) view.findViewById(R.id.categoryname_row1_value);
                        TextView isActive = (TextView) view.findViewById(R.id.categorystate_row1_value);

                        SelectedUnitId = Integer.parseInt(UnitId.getText().toString());
                        unit_name.setText(UnitType.getText().toString());

                        // Compared in upper case, so "Yes" or "yes" maps to spinner position 0 and
                        // anything else to 1, matching the order set in loadSpinner.
                        if (isActive.getText().toString().toUpperCase().equals("YES")) {
                            spinner_isactive.setSelection(0);
                        } else {
                            spinner_isactive.setSelection(1);
                        }

                        // Enters update mode: only update and cancel stay visible until one of
                        // them restores browse mode.
                        add_new_unit.setVisibility(View.GONE);
                        delete_unit.setVisibility(View.GONE);
                        edit_unit_type.setVisibility(View.GONE);
                        view_units.setVisibility(View.GONE);
                        update_unit.setVisibility(View.VISIBLE);
                        cancel_unit.setVisibility(View.VISIBLE);

                        // Close the AlertDialog
                        builder.dismiss();
                    }
                });
            }
        });

        delete_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit_name.setText("");
                spinner_isactive.setSelection(0);

                AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialog_view = inflater.inflate(R.layout.alert_for_level_list_display, null);
                builder.setView(dialog_view);
                builder.show();
                Unit_listview = dialog_view.findViewById(R.id.listView_level);
                TextView col1 = (TextView) dialog_view.findViewById(R.id.column_two);
                TextView col2 = (TextView) dialog_view.findViewById(R.id.txtdetails);
                col1.setText(getString(R.string.unit_type));
                col2.setText(getString(R.string.unit_details));

                List<Units> myList = UnitsDAO.open(getActivity()).getAllUnitsinclNo();

                showList(myList);

                // In this mode a long press starts an action mode whose menu comes from
                // onCreateActionMode.
                Unit_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                Unit_listview.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                    @Override
                    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                        positionList = new ArrayList<>();
                        // The title counts the list view's checked rows, for example "3  Selected"
                        // after three checks.
                        checkedCount = Unit_listview.getCheckedItemCount();
                        mode.setTitle(checkedCount + "  Selected");

                        System.out.println("position" + position);
                        // The adapter keeps its own selection apart from the list view's checked
                        // state, and the delete step reads that adapter selection.
                        int j = unitListAdapter.toggleSelection(position);
                        positionList.add(j);
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        mode.getMenuInflater().inflate(R.menu.menu, menu);
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        // Returning false reports that the menu was not changed.
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.delete:
                                AlertDialog.Builder delete_builder = new AlertDialog.Builder(getActivity());
                                delete_builder.setMessage(getString(R.string.do_you_want_to_delete_selected_record));

                                delete_builder.setNegativeButton(R.string.negativebutton, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        //  Do nothing
                                    }
                                });
                                delete_builder.setPositiveButton(R.string.positivebutton, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Loaded at confirmation time, so products saved after the
                                        // dialog opened are counted too.
                                        allProduct_UnitId = ProductsDAO.open(getActivity()).getUnitId();
                                        selected = unitListAdapter.getSelectedIds();
                                        // Walks the selection from the last entry down; entries
                                        // stored as false are skipped by the valueAt check.
                                        for (int i = (selected.size() - 1); i >= 0; i--) {
                                            if (selected.valueAt(i)) {
                                                Units unit = (Units) unitListAdapter.getItem(selected.keyAt(i));

                                                // Compares as strings: unit id 7 becomes "7" and
                                                // matches a product entry "7". A unit in use gets
                                                // its own error dialog, while the other selected
                                                // units are still deleted.
                                                if (allProduct_UnitId.contains("" + unit.getId())) {
                                                    Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.we_can_not_delete_unit) + " " + unit.getUnitType() + " " + getString(R.string.as_it_has_active_product_assigned));
                                                } else {
                                                    UnitsDAO.open(getActivity()).deleteUnits(unit);
                                                    unitListAdapter.notifyDataSetChanged();
                                                    unitListAdapter.removeSelection();
                                                }
                                            }
                                        }
                                        // Finishing the action mode triggers onDestroyActionMode,
                                        // which clears the adapter selection and resets flag.
                                        mode.finish();
                                        selected.clear();

                                        // Reloads from storage and rebuilds the adapter so deleted
                                        // rows drop out of the list.
                                        allUnits = UnitsDAO.open(getActivity()).getAllUnitsinclNo();
                                        showList(allUnits);
                                    }
                                });

                                AlertDialog alert = delete_builder.create();
                                alert.setIcon(R.mipmap.ic_launcher);
                                alert.setTitle(R.string.confirmation);

                                alert.show();
                                return true;
                            case R.id.selectAll:
                                // flag alternates between select-all and clear. It is reset when
                                // the action mode ends.
                                if (flag == true) {
                                    // Clears the earlier selection before toggling each row on, so
                                    // rows that were already selected are not toggled back off.
                                    for (int i = 0; i <= positionList.size(); i++) {
                                        unitListAdapter.removeSelection();
                                    }
                                    for (int j = 0; j < unitListAdapter.getCount(); j++) {
                                        unitListAdapter.toggleSelection(j);
                                        // The title uses the total row count, for example "5
                                        // Selected" for a list of five units.
                                        checkedCount = Unit_listview.getCount();
                                        mode.setTitle(checkedCount + "  Selected");
                                    }
                                    flag = false;
                                } else {
                                    // Second press: clears the adapter selection and sets the
                                    // title back to "0  Selected".
                                    checkedCount = 0;
                                    mode.setTitle(checkedCount + "  Selected");
                                    unitListAdapter.removeSelection();
                                    flag = true;
                                }

                                return true;
                        }
                        // Any other menu item is left unhandled.
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Clears the selection so the next action mode starts empty, and resets
                        // flag so Select All selects first again.
                        unitListAdapter.removeSelection();
                        unitListAdapter.notifyDataSetChanged();
                        flag = true;
                    }
                });
            }
        });

        // Read-only listing: this dialog sets no item or choice listener.
        view_units.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit_name.setText("");
                spinner_isactive.setSelection(0);

                AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialog_view = inflater.inflate(R.layout.alert_for_level_list_display, null);
                builder.setView(dialog_view);
                builder.show();

                Unit_listview = dialog_view.findViewById(R.id.listView_level);

                TextView col1 = (TextView) dialog_view.findViewById(R.id.column_two);
                TextView col2 = (TextView) dialog_view.findViewById(R.id.txtdetails);

                col1.setText(getString(R.string.unit_type));
                col2.setText(getString(R.string.unit_details));

                List<Units> myList = UnitsDAO.open(getActivity()).getAllUnitsinclNo();

                showList(myList);
            }
        });

        update_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtUnitName= unit_name.getText().toString();
                // Looks up a unit with the new name, passing the selected id; a non-null result is
                // treated as a name clash and blocks the update.
                unit = UnitsDAO.open(getActivity()).getUnitExpOne(SelectedUnitId, txtUnitName);

                // An empty name is reported twice, as a toast and as a dialog, and nothing is
                // saved.
                if (unit_name.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.please_provide_unit_name), Toast.LENGTH_SHORT).show();
                    Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.please_provide_unit_name));

                } else {
                    if (unit != null) {
                        Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.selected_unit_already_exist));
                    } else if (spinner_isactive.getSelectedItem().equals("No")) {
                        AlertDialog.Builder delete_builder = new AlertDialog.Builder(getActivity());
                        delete_builder.setMessage(getString(R.string.do_you_want_to_deactive_selected_record));
                        delete_builder.setNegativeButton(R.string.negativebutton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //  Do nothing
                            }
                        });
                        delete_builder.setPositiveButton(R.string.positivebutton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // A fresh Units object carrying the selected id; the DAO update is
                                // keyed on that id.
                                Units u = new Units();
                                u.setId(SelectedUnitId);
                                u.setUnitType(unit_name.getText().toString());
                                u.setIsactive(spinner_isactive.getSelectedItem().toString());

                                UnitsDAO.open(getActivity()).updateunit(u);

                                unit_name.setText("");
                                spinner_isactive.setSelection(0);

                                // Back to browse mode after saving.
                                add_new_unit.setVisibility(View.VISIBLE);
                                delete_unit.setVisibility(View.VISIBLE);
                                edit_unit_type.setVisibility(View.VISIBLE);
                                view_units.setVisibility(View.VISIBLE);
                                update_unit.setVisibility(View.GONE);
                                cancel_unit.setVisibility(View.GONE);

                                Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.unit_updated_successfully));
                                unitListAdapter.notifyDataSetChanged();

                                // Reloads from storage into the list view last assigned, which
                                // here is the one from the edit dialog.
                                allUnits = UnitsDAO.open(getActivity()).getAllUnitsinclNo();
                                showList(allUnits);
                            }
                        });

                        AlertDialog Deactive_alert = delete_builder.create();
                        Deactive_alert.setIcon(R.mipmap.ic_launcher);
                        Deactive_alert.setTitle(R.string.confirmation);

                        Deactive_alert.show();

                    } else {
                        // Same save and reset steps as the confirmed deactivation, without asking
                        // first.
                        Units u = new Units();
                        u.setId(SelectedUnitId);
                        u.setUnitType(unit_name.getText().toString());
                        u.setIsactive(spinner_isactive.getSelectedItem().toString());

                        UnitsDAO.open(getActivity()).updateunit(u);

                        unit_name.setText("");
                        spinner_isactive.setSelection(0);

                        add_new_unit.setVisibility(View.VISIBLE);
                        delete_unit.setVisibility(View.VISIBLE);
                        edit_unit_type.setVisibility(View.VISIBLE);
                        view_units.setVisibility(View.VISIBLE);
                        update_unit.setVisibility(View.GONE);
                        cancel_unit.setVisibility(View.GONE);

                        Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.unit_updated_successfully));
                        unitListAdapter.notifyDataSetChanged();

                        allUnits = UnitsDAO.open(getActivity()).getAllUnitsinclNo();
                        showList(allUnits);
                    }
                }
            }
        });

        cancel_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards the edits without saving; SelectedUnitId keeps its value until the next
                // pick replaces it.
                unit_name.setText("");
                spinner_isactive.setSelection(0);

                add_new_unit.setVisibility(View.VISIBLE);
                delete_unit.setVisibility(View.VISIBLE);
                edit_unit_type.setVisibility(View.VISIBLE);
                view_units.setVisibility(View.VISIBLE);
                update_unit.setVisibility(View.GONE);
                cancel_unit.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * Looks the widgets up inside the inflated root, so view must already be set, then puts the
     * buttons in browse mode.
     */
    private void initView() {

        unit_name = (EditText) view.findViewById(R.id.unit_name);
        spinner_isactive = (Spinner) view.findViewById(R.id.spinner_isactive);
        add_new_unit = (Button) view.findViewById(R.id.add_new_unit);

        edit_unit_type = (Button) view.findViewById(R.id.edit_unit_type);
        delete_unit = (Button) view.findViewById(R.id.delete_unit);
        view_units = (Button) view.findViewById(R.id.view_units);

        update_unit = (Button) view.findViewById(R.id.update_unit);
        cancel_unit = (Button) view.findViewById(R.id.cancel_unit);

        add_new_unit.setVisibility(View.VISIBLE);
        delete_unit.setVisibility(View.VISIBLE);
        edit_unit_type.setVisibility(View.VISIBLE);
        view_units.setVisibility(View.VISIBLE);
        update_unit.setVisibility(View.GONE);
        cancel_unit.setVisibility(View.GONE);
    }

    /**
     * Yes sits at position 0 and No at position 1; the reset calls and the edit handler depend on
     * these positions, and the label itself is the value saved as the active state.
     */
    private void loadSpinner() {
        List<String> lables = new ArrayList<String>();

        lables.add("Yes");
        lables.add("No");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, lables);

        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);

        spinner_isactive.setAdapter(dataAdapter);
    }

    /**
     * Builds a new adapter on every call instead of refreshing the old one, so selection held by
     * the previous adapter is dropped; Unit_listview must already have been set by one of the
     * dialogs.
     */
    public void showList(List<Units> unitlist) {
        unitListAdapter = new UnitListAdapter(getActivity(), R.layout.list_category_details, unitlist);
        Unit_listview.setAdapter(unitListAdapter);
        unitListAdapter.notifyDataSetChanged();
    }
}

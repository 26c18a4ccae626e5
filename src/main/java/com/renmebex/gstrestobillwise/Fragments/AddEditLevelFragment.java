/*
 * Manages user levels on one screen: each level has a name and a Yes/No active state and is
 * created, listed, renamed or deleted through LevelDAO, while PermissionDAO keeps one permission
 * row per activity name in step with each level. onCreateView inflates the layout, binds the
 * widgets in init, fills the Yes/No spinner and then wires six buttons. The edit, delete and view
 * buttons each open a dialog whose list is filled by showList, which replaces the shared
 * levelListAdapter on whichever list Level_listview last pointed to. Picking a row to edit swaps
 * the button bar into update/cancel mode, and update or cancel swaps it back. Deletion uses a
 * multi-select action bar and skips any level whose id appears in the id list returned by
 * UserDAO.getLevelId.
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

import com.renmebex.gstrestobillwise.Adapters.LevelListAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.LevelDAO;
import com.renmebex.gstrestobillwise.dbmodel.PermissionDAO;
import com.renmebex.gstrestobillwise.dbmodel.UserDAO;
import com.renmebex.gstrestobillwise.pojo.Levelcategory;
import com.renmebex.gstrestobillwise.pojo.UserPermission;

import java.util.ArrayList;
import java.util.List;

public class AddEditLevelFragment extends Fragment {

    Context context;
    List<Levelcategory> myList;
    /**
     * Holds the list reloaded after a delete or an update; it is only written, then passed to
     * showList.
     */
    private List<Levelcategory> allLevels = null;
    // variable declaration
    EditText txtLevelName;
    Spinner Spinner_IsActive;
    Button add_Level;
    Button view_Level;
    Button edit_Level_Name;
    Button update_Level;
    Button delete_Level;
    Button cancel_Level;
    LevelListAdapter levelListAdapter;
    /**
     * Rebuilt on every checked-state change, so it holds at most the one position from the latest
     * change; select-all uses its size.
     */
    List<Integer> positionList;
    Levelcategory level;
    ListView Level_listview;
    /**
     * SelectedLevelId is the id of the row picked in the edit dialog and is read by update;
     * getposition keeps the last value returned by toggleSelection; checkedCount feeds the
     * action-bar title.
     */
    int SelectedLevelId = 0, getposition, checkedCount;
    /**
     * Select-all toggle: true means the next select-all press selects every row, false means it
     * clears them.
     */
    boolean flag = true;
    SparseBooleanArray selected;
    String txtSpinnerIsActive, txtLevelName1;
    /**
     * Level ids, as strings, returned by UserDAO.getLevelId; a level is kept from deletion when
     * its id is in this list.
     */
    private List<String> allUser_LevelId = null;
    /**
     * Root of the inflated layout; init looks up every widget from it, so it must be set before
     * init runs.
     */
    View view;
    /**
     * Name the level had when it was picked for editing; update uses it to find the permission
     * rows to rename.
     */
    String getLevelName = "";

    /**
     * Inflates the layout, binds widgets, fills the spinner, then attaches all button handlers
     * before returning the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_add_edit_level, container, false);
        init();

        loadSpinnerData();


        add_Level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Add: read the typed name and the chosen active state, then reject empty or
                // duplicate names before creating anything.
                txtLevelName1 = txtLevelName.getText().toString();
                txtSpinnerIsActive = Spinner_IsActive.getSelectedItem().toString();

                // The lookup runs before validation, so an empty name is still passed to getLevel;
                // its result is only used once the name is known to be non-empty.
                level = LevelDAO.open(getActivity()).getLevel(txtLevelName1);
                // The spinner only offers Yes and No, so in practice only an empty name reaches
                // this message.
                if (txtLevelName1.equals("") || txtSpinnerIsActive.equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.enter_a_new_level_name_and_select_an_isactive_state), Toast.LENGTH_SHORT).show();
                } else {

                    // A non-null result means a level with this name already exists, so nothing is
                    // written.
                    if (level != null) {
                        Toast.makeText(getActivity(), getString(R.string.selected_level_already_exist), Toast.LENGTH_SHORT).show();
                    } else {

                        Levelcategory level = new Levelcategory();
                        level.setLevelCategoryName(txtLevelName1);
                        level.setIsActive(txtSpinnerIsActive);

                        // The value returned by createlevel is cast to int and used as the new
                        // level's id in every permission row below.
                        long returnCode = LevelDAO.open(getActivity()).createlevel(level);
                        String[] activiy_list = getActivity().getResources().getStringArray(R.array.activities_names);
                        /* Insert permissions according to activity list */

                        for (int i = 0; i < activiy_list.length; i++) {
                            UserPermission permission = new UserPermission();
                            permission.setUserlevelId((int) returnCode);
                            permission.setUserlevelname(txtLevelName1);
                            permission.setActivityName(activiy_list[i]);
                            permission.setSelectedPermission("No");
                            PermissionDAO.open(getActivity()).createLevelPermissions(permission);
                        }

                        Toast.makeText(getActivity(), getString(R.string.level_saved_successfully), Toast.LENGTH_SHORT).show();
                        // Clearing the name and resetting the spinner to Yes readies the form for
                        // the next level.
                        txtLevelName.setText("");
                        Spinner_IsActive.setSelection(0);

                    }

                }

            }
        });

        edit_Level_Name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit: clear the form, then show every level in a dialog so one can be picked for
                // editing.
                txtLevelName.setText("");
                Spinner_IsActive.setSelection(0);

                final AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = inflater.inflate(R.layout.alert_for_level_list_display, null);
                ad.setView(view);
                ad.show();
                Level_listview = (ListView) view.findViewById(R.id.listView_level);
                // Each dialog gets its own list view, and Level_listview is re-pointed at it so
                // showList binds to this dialog.
                List<Levelcategory> levels = LevelDAO.open(getActivity()).getAllLevelsinclNo();
                showList(levels);

                Level_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Row 0 is skipped here, as in the delete and select-all code, which only
                        // work from row 1 upward.
                        if (position != 0) {

                            TextView text_id = (TextView) view.findViewById(R.id.categoryid_row1_value);

                            TextView text_name = (TextView) view.findViewById(R.id.categoryname_row1_value);

                            TextView text_state = (TextView) view.findViewById(R.id.categorystate_row1_value);


                            // The id is read back from the row's text, so that text must be a
                            // plain integer or parseInt throws.
                            SelectedLevelId = Integer.parseInt(text_id.getText().toString());
                            txtLevelName.setText(text_name.getText().toString());
                            getLevelName = text_name.getText().toString();


                            // State text is compared case-insensitively with YES; Yes is spinner
                            // index 0 and anything else selects index 1, No.
                            if (text_state.getText().toString().toUpperCase().equals("YES")) {
                                Spinner_IsActive.setSelection(0);
                            } else {
                                Spinner_IsActive.setSelection(1);
                            }

                            // Hide add, delete, edit and view and show update and cancel, so
                            // update is reachable only after a row has set SelectedLevelId and
                            // getLevelName.
                            add_Level.setVisibility(View.GONE);
                            delete_Level.setVisibility(View.GONE);
                            edit_Level_Name.setVisibility(View.GONE);
                            view_Level.setVisibility(View.GONE);

                            update_Level.setVisibility(View.VISIBLE);
                            cancel_Level.setVisibility(View.VISIBLE);

                            ad.dismiss();

                        }

                    }
                });


            }
        });

        delete_Level.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delete: clear the form and show all levels in a dialog whose list supports
                // multi-select with an action bar.
                txtLevelName.setText("");
                Spinner_IsActive.setSelection(0);

                final AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = inflater.inflate(R.layout.alert_for_level_list_display, null);
                ad.setView(view);
                ad.show();
                Level_listview = (ListView) view.findViewById(R.id.listView_level);
                List<Levelcategory> levels = LevelDAO.open(getActivity()).getAllLevelsinclNo();
                showList(levels);
                // In modal multi-choice mode a long press starts the action mode, and each later
                // tap changes a row's checked state.
                Level_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                Level_listview.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

                    @Override
                    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                        // positionList is replaced on each call, so earlier positions are dropped
                        // and only the latest one is kept.
                        positionList = new ArrayList<Integer>();
                        // Calls toggleSelection method from LevelListAdapter class
                        if (position != 0) {
                            // The adapter tracks its own selection; the list's checked count is
                            // used only for the title, for example "2  Selected".
                            getposition = levelListAdapter.toggleSelection(position);
                            positionList.add(getposition);
                            checkedCount = Level_listview.getCheckedItemCount();
                            mode.setTitle(checkedCount + "  Selected");
                        }

                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        mode.getMenuInflater().inflate(R.menu.menu, menu);
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        // Returning false reports that the menu was not changed here.
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:

                                // The delete action asks for confirmation first; the negative
                                // button does nothing and leaves the selection in place.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(getString(R.string.do_you_want_to_delete_selected_record));
                                builder.setNegativeButton(getString(R.string.negativebutton), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.setPositiveButton(getString(R.string.positivebutton), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The user level ids are fetched once per confirmed delete
                                        // and checked against every selected level.
                                        allUser_LevelId = UserDAO.open(getActivity()).getLevelId();

                                        selected = levelListAdapter.getSelectedIds();
                                        // The selection is walked from its last entry back to the
                                        // first, and only entries whose value is true are acted
                                        // on.
                                        for (int i = (selected.size() - 1); i >= 0; i--) {
                                            if (selected.valueAt(i)) {
                                                Levelcategory level = (Levelcategory) levelListAdapter.getItem(selected.keyAt(i));
                                                // Ids are compared as strings, so level 3 matches
                                                // only the exact entry "3"; a match shows a message
                                                // and that level is kept.
                                                if (allUser_LevelId.contains("" + level.getId())) {
                                                    Toast.makeText(getActivity(), getString(R.string.we_can_not_delete_level) + level.getLevelCategoryName() + getString(R.string.as_it_has_active_employee_assigned), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // The level row is removed first, then its
                                                    // permission rows by level id, so neither is left
                                                    // behind for a deleted level.
                                                    LevelDAO.open(getActivity()).deleteLevel(level);// Remove selected items
                                                    levelListAdapter.notifyDataSetChanged();
                                                    levelListAdapter.removeSelection();
                                                    PermissionDAO.open(getActivity()).deletePermissions(level.getId());
                                                }
                                            }
                                        }
                                        // Close action mode
                                        mode.finish();
                                        // After the action bar closes, the list is reloaded and
                                        // shown through a new adapter so deleted rows disappear.
                                        selected.clear();
                                        allLevels = LevelDAO.open(getActivity()).getAllLevelsinclNo();
                                        showList(allLevels);

                                    }

                                });
                                AlertDialog dialog = builder.create();
                                dialog.setIcon(R.mipmap.ic_launcher);
                                dialog.setTitle(getString(R.string.confirmation));
                                dialog.show();
                                break;
                            case R.id.selectAll:

                                // flag is reset whenever the multi-select bar closes. Each press
                                // of select-all alternates between selecting every level row and
                                // clearing them all.
                                if (flag) {
                                    // Because toggleSelection flips a row, all existing selection
                                    // is cleared first so that every toggle below turns a row on.
                                    if (getposition == 0) {
                                        levelListAdapter.removeSelection();
                                    }
                                    // removeSelection is called positionList.size() + 1 times,
                                    // which is twice since positionList holds at most one entry.
                                    for (int j = 0; j <= positionList.size(); j++) {
                                        levelListAdapter.removeSelection();
                                    }
                                    // Rows 1 to count-1 are toggled; with a header row and four
                                    // levels the title becomes "4  Selected".
                                    for (int i = 1; i < levelListAdapter.getCount(); i++) {
                                        levelListAdapter.toggleSelection(i);// highlight each and every rows
                                        checkedCount = Level_listview.getCount() - 1;
                                        mode.setTitle(checkedCount + "  Selected");
                                    }
                                    flag = false;
                                } else {
                                    // Second press: clear every selection, show zero selected and
                                    // re-arm select-all.
                                    levelListAdapter.removeSelection();
                                    checkedCount = 0;
                                    mode.setTitle(checkedCount + "  Selected");
                                    flag = true;
                                }

                                break;
                            default:
                                return false;

                        }
                        return true;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Closing the action bar clears highlights and resets flag, so the next
                        // select-all press always selects.
                        levelListAdapter.removeSelection();// Remove view highlights
                        levelListAdapter.notifyDataSetChanged();
                        flag = true;

                    }
                });

            }
        });

        view_Level.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // View: clear the form and show all levels read-only, with no item listeners
                // attached to the list.
                txtLevelName.setText("");
                Spinner_IsActive.setSelection(0);
                final AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = inflater.inflate(R.layout.alert_for_level_list_display, null);
                ad.setView(view);
                ad.show();
                Level_listview = (ListView) view.findViewById(R.id.listView_level);
                List<Levelcategory> levels = LevelDAO.open(getActivity()).getAllLevelsinclNo();
                showList(levels);
            }
        });

        update_Level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Update: save the edited name and state for the level picked in the edit dialog.
                txtLevelName1 = txtLevelName.getText().toString();

                // getLevelExpOne is given both the selected id and the new name; a non-null result
                // means the name clashes and the update is refused.
                level = LevelDAO.open(getActivity()).getLevelExpOne(SelectedLevelId, txtLevelName1);

                // The empty-name check comes after the lookup but returns before anything is
                // written.
                if (txtLevelName.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.please_provide_level_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (level != null) {
                    Toast.makeText(getActivity(), getString(R.string.selected_level_already_exist), Toast.LENGTH_SHORT).show();
                } else {

                    Levelcategory levelcategory = new Levelcategory();
                    levelcategory.setId(SelectedLevelId);
                    levelcategory.setLevelCategoryName(txtLevelName.getText().toString());
                    levelcategory.setIsActive(Spinner_IsActive.getSelectedItem().toString());

                    // Permission rows are renamed from the old name to the new one before the
                    // level row itself is updated.
                    PermissionDAO.open(getActivity()).updateLevelName(getLevelName,txtLevelName.getText().toString());

                    LevelDAO.open(getActivity()).updateLevel(levelcategory);

                    txtLevelName.setText("");
                    Spinner_IsActive.setSelection(0);

                    // Restore the normal button bar once the update has been saved.
                    add_Level.setVisibility(View.VISIBLE);
                    delete_Level.setVisibility(View.VISIBLE);
                    edit_Level_Name.setVisibility(View.VISIBLE);
                    view_Level.setVisibility(View.VISIBLE);

                    update_Level.setVisibility(View.GONE);
                    cancel_Level.setVisibility(View.GONE);

                    Toast.makeText(getActivity(), getString(R.string.level_updated_successfully), Toast.LENGTH_SHORT).show();

                    // The list is reloaded from the database and shown again in Level_listview,
                    // the list from the most recently opened dialog.
                    levelListAdapter.notifyDataSetChanged();
                    allLevels = LevelDAO.open(getActivity()).getAllLevelsinclNo();
                    showList(allLevels);

                }

            }
        });

        // Cancel: drop the edit without saving and restore the normal button bar; SelectedLevelId
        // and getLevelName keep their values until the next pick overwrites them.
        cancel_Level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtLevelName.setText("");
                Spinner_IsActive.setSelection(0);

                add_Level.setVisibility(View.VISIBLE);
                delete_Level.setVisibility(View.VISIBLE);
                edit_Level_Name.setVisibility(View.VISIBLE);
                view_Level.setVisibility(View.VISIBLE);

                update_Level.setVisibility(View.GONE);
                cancel_Level.setVisibility(View.GONE);
            }
        });
        return view;

    }

    /**
     * Looks up every widget from view and sets the starting bar: add, delete, edit and view shown,
     * update and cancel hidden.
     */
    private void init() {
        txtLevelName = (EditText) view.findViewById(R.id.level_name);

        Spinner_IsActive = (Spinner) view.findViewById(R.id.spinner_isactive);

        add_Level = (Button) view.findViewById(R.id.add_new_level);
        edit_Level_Name = (Button) view.findViewById(R.id.edit_level_name);
        delete_Level = (Button) view.findViewById(R.id.delete_level);
        view_Level = (Button) view.findViewById(R.id.view_level);
        update_Level = (Button) view.findViewById(R.id.update_level);
        cancel_Level = (Button) view.findViewById(R.id.cancel_level);

        add_Level.setVisibility(View.VISIBLE);
        delete_Level.setVisibility(View.VISIBLE);
        edit_Level_Name.setVisibility(View.VISIBLE);
        view_Level.setVisibility(View.VISIBLE);

        update_Level.setVisibility(View.GONE);
        cancel_Level.setVisibility(View.GONE);
    }

    private void loadSpinnerData() {

        // Spinner Drop down elements
        List<String> lables = new ArrayList<String>();
        // Yes at index 0 and No at index 1; the edit and reset code selects by these indices.
        lables.add("Yes");
        lables.add("No");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, lables);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);

        // attaching data adapter to spinner
        Spinner_IsActive.setAdapter(dataAdapter);
    }

    /**
     * Builds a fresh LevelListAdapter on each call, so any selection held by the previous adapter
     * is dropped; Level_listview must already point at the target list.
     */
    public void showList(List<Levelcategory> myList) {
        // Creating adapter for the List view
        levelListAdapter = new LevelListAdapter(getActivity(), R.layout.list_category_details, myList);
        // Attaching the adapter to the listview
        Level_listview.setAdapter(levelListAdapter);
        levelListAdapter.notifyDataSetChanged();

    }
}

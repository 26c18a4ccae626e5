/*
 * Lets the user pick an employee level from a spinner, lists that level's per-activity permissions
 * and edits one permission through a Yes/No dialog saved by PermissionDAO. onCreateView runs init,
 * then loadSpinnerData, which fills the level names together with a parallel list of level ids.
 * Choosing a level loads activitylist from PermissionDAO and binds it to the ListView. Tapping a
 * row opens changeInListview, whose save button replaces that row in activitylist, writes it to
 * the database and rebinds the list.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.ActivitiesAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.LevelDAO;
import com.renmebex.gstrestobillwise.dbmodel.PermissionDAO;
import com.renmebex.gstrestobillwise.pojo.Levelcategory;
import com.renmebex.gstrestobillwise.pojo.UserPermission;

import java.util.ArrayList;
import java.util.List;

public class UserPermissionFragment extends Fragment {
    ListView listview;
    Spinner selectemployelevel, txtset_permission_spinner;
    ActivitiesAdapter activityAdapter;
    View view;
    /**
     * Rows currently shown. ListView positions index this list directly, both in the click handler
     * and in the dialog's save handler.
     */
    List<UserPermission> activitylist;
    /**
     * Stored record of the row being edited, fetched when the dialog opens. Both
     * loadSpinnerDataforPermission and the save handler read it.
     */
    UserPermission getActivityPermissionInfo;
    List<Levelcategory> alllevels = null;
    /**
     * Level ids in the same order as the spinner's names, so a spinner position maps to the
     * matching id.
     */
    List<Integer> actualLevelId = new ArrayList<>();

    public UserPermissionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_user_permission, container, false);
        // init must run first, because loadSpinnerData sets the adapter on the spinner that init
        // looks up.
        init();
        loadSpinnerData();
        selectemployelevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectemployelevel.getSelectedItem().toString();
                // The selected position indexes actualLevelId. This relies on loadSpinnerData
                // adding names and ids in the same loop order.
                activitylist = PermissionDAO.open(getActivity()).getLevelsPermission(actualLevelId.get(selectemployelevel.getSelectedItemPosition()));
                showList(activitylist);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The activity name is passed along, but changeInListview reads the name from
                // activitylist again itself.
                changeInListview(position, activitylist.get(position).getActivityName());
            }
        });
        return view;
    }

    private void init() {
        activitylist = new ArrayList<UserPermission>();
        alllevels = new ArrayList<>();
        listview = (ListView) view.findViewById(R.id.listviewforlevel);
        selectemployelevel = (Spinner) view.findViewById(R.id.selectemployeelevelspinner);
    }

    private void loadSpinnerData() {
        List<Levelcategory> alllevel = LevelDAO.open(getActivity()).getAllevel();
        List<String> allLevelName = new ArrayList<String>();
        for (Levelcategory levelcategory : alllevel) {
            allLevelName.add(levelcategory.getLevelCategoryName());
            actualLevelId.add(levelcategory.getId());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, allLevelName);
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);
        selectemployelevel.setAdapter(dataAdapter);
    }

    private void showList(List<UserPermission> activitylist) {
        activityAdapter = new ActivitiesAdapter(getActivity(), R.layout.row_activities, activitylist);
        listview.setAdapter(activityAdapter);
    }

    /**
     * Builds an edit dialog for the row at position: it shows the level and activity names and
     * preselects the stored Yes/No value. Saving writes the chosen value back through
     * PermissionDAO.
     */
    public void changeInListview(final int position, String currentactivitytEdit) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        String ActivitiesForSet = activitylist.get(position).getActivityName();
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View textEntryView = factory.inflate(R.layout.alert_for_user_access_permissions, null);
        alert.setView(textEntryView);
        // Looked up from the database by level id and activity name, so the dialog shows the
        // stored values rather than the list row's copy.
        getActivityPermissionInfo = PermissionDAO.open(getActivity()).getInfoById(activitylist.get(position).getUserlevelId(),activitylist.get(position).getActivityName());

        txtset_permission_spinner = (Spinner) textEntryView.findViewById(R.id.txtset_permission_spinner);
        // This call must follow the assignment above, because it reads the stored permission from
        // getActivityPermissionInfo.
        loadSpinnerDataforPermission();

        TextView txtuser_level = (TextView) textEntryView.findViewById(R.id.txtuser_level);
        TextView txtactivity_name = (TextView)textEntryView.findViewById(R.id.txtactivity_name);
        txtuser_level.setText(getActivityPermissionInfo.getUserlevelname());
        txtactivity_name.setText(getActivityPermissionInfo.getActivityName());

        alert.setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Removing and re-adding at the same position replaces the entry while keeping row
                // order. The new object copies the fetched record and takes the spinner's choice.
                activitylist.remove(position);
                UserPermission userPermission = new UserPermission();
                userPermission.setUserlevelId(getActivityPermissionInfo.getUserlevelId());
                userPermission.setUserlevelname(getActivityPermissionInfo.getUserlevelname());
                userPermission.setActivityName(getActivityPermissionInfo.getActivityName());
                userPermission.setSelectedPermission(txtset_permission_spinner.getSelectedItem().toString());
                activitylist.add(position, userPermission);
                // The database update comes after the list change. showList then builds a fresh
                // adapter so the row reflects the new value.
                PermissionDAO.open(getActivity()).updateAccessPermission(userPermission);
                showList(activitylist);
                Toast.makeText(getActivity(), getString(R.string.infosaved), Toast.LENGTH_SHORT).show();
            }
        });
        alert.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    private void loadSpinnerDataforPermission() {
        List<String> allLevelName = new ArrayList<String>();
        // Permissions are stored and compared as these literal strings, so a stored value must
        // match one exactly to be preselected.
        allLevelName.add("Yes");
        allLevelName.add("No");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, allLevelName);
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);
        txtset_permission_spinner.setAdapter(dataAdapter);
        String strText = getActivityPermissionInfo.getSelectedPermission();
        // Preselect the stored permission, falling back to the first entry
        int selection = 0;
        // Example: a stored "No" matches index 1 and selects it. A null or any other value matches
        // nothing, because equals returns false, so selection stays 0 ("Yes").
        for (int i = 0; i < allLevelName.size(); i++) {
            if (allLevelName.get(i).equals(strText)) {
                selection = i;
                break;
            }
        }
        txtset_permission_spinner.setSelection(selection);
    }
}

/*
 * Lets the user add, edit, delete and list product categories, each with a name and a Yes/No
 * active state. One form (the name EditText and the IsActive spinner) serves both adding and
 * editing. Picking a row in the edit dialog switches the fragment into edit mode, where only
 * Update and Cancel are shown, until an update succeeds or Cancel is pressed. The edit, delete and
 * view buttons each open a dialog whose ListView is stored in Category_listview and filled by
 * showList. The shared categoryListAdapter therefore always belongs to the most recently opened
 * list. Deletion uses the ListView's multi-choice action mode together with the adapter's own
 * selection, and skips any category that ProductsDAO reports as still used by products.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.CategoryListAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the form views, the current list adapter and the edit and delete state as fields, so the
 * anonymous listeners created in onCreateView can share them.
 */
public class AddCategoryFragment extends Fragment
{
    View view;
    LinearLayout add_category;
    TableLayout relativeLayout12;
    EditText txtCategoryName;
    Spinner Spinner_IsActive;
    Button Add_Category;
    Button Edit_Category_Name;
    Button Delete_Category;
    Button View_Categories;
    ListView Category_listview;

    /**
     * Replaced by a new instance on every showList call, so listeners always read the adapter of
     * the list most recently shown.
     */
    CategoryListAdapter categoryListAdapter;

    Button update_category;
    Button cancel_category;
    String txtname;
    /**
     * Id of the category picked in the edit dialog; stays 0 until a row is picked and is what the
     * update writes back to.
     */
    int SelectedCatId = 0;

    /**
     * Recreated on every checked-state change, so after any change it holds exactly one position.
     */
    List<Integer> positn;
    List<ProdCategory> myList;
    /**
     * Category ids referenced by products, as strings; reloaded each time a delete is confirmed.
     */
    private List<String> allProduct_CategoryId = null;
    private List<ProdCategory> allCategories=null;
    long id;

    int positionlist;
    int checkedCount;
    boolean checked;

    String txtSpinnerIsActive,txtCategoryName1;
    ProdCategory category;
    boolean flag=true;
    /**
     * The adapter's selection map, keyed by row position, with true for rows that are selected.
     */
    SparseBooleanArray selected;

    View listItem;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_add_category, container, false);

        // init must run first because loadSpinnerData and every listener below use the views it
        // looks up.
        init();
        loadSpinnerData();


        Add_Category.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The spinner text is "Yes" or "No", taken from the adapter built in
                // loadSpinnerData.
                txtCategoryName1 = txtCategoryName.getText().toString().trim();
                txtSpinnerIsActive = Spinner_IsActive.getSelectedItem().toString();

                // Looks up an existing category with this name before validating; a non-null
                // result means the name is taken.
                category = CategoryDAO.open(getActivity()).getCategory(txtCategoryName1);


                // With the two-item spinner adapter the spinner text is never empty, so in
                // practice only an empty name reaches this error.
                if(txtCategoryName1.equals("") || txtSpinnerIsActive.equals(""))
                {
                    Utils.showErrorOrSuccessDialog(getActivity(),getString(R.string.enter_a_new_category_name_and_select_an_isactive_state));
                }
                else
                {
                    if(category !=null)
                    {
                        Utils.showErrorOrSuccessDialog(getActivity(),getString(R.string.selected_category_already_exist));
                    }
                    else
                    {
                        ProdCategory category = new ProdCategory();
                        // The name is trimmed when read, so surrounding spaces are not saved.
                        category.setProdCategoryName(txtCategoryName1.trim());
                        category.setIsActive(txtSpinnerIsActive);



                        long category_id = CategoryDAO.open(getActivity()).createCategory(category);

                        Utils.showErrorOrSuccessDialog(getActivity(),getString(R.string.category_saved_successfully));
                        // Resets the form for the next entry; position 0 is "Yes".
                        txtCategoryName.setText("");
                        Spinner_IsActive.setSelection(0);
                    }

                }
            }
        });

        Edit_Category_Name.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clears the form so that only the row picked below fills it.
                txtCategoryName.setText("");
                Spinner_IsActive.setSelection(0);
                AlertDialog alertdialog = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogview = inflater.inflate(R.layout.alert_for_category_list_display, null);
                alertdialog.setView(dialogview);
                alertdialog.show();

                // Rebinding the field to this dialog's ListView makes showList and the row
                // listener work on this list.
                Category_listview = (ListView) dialogview.findViewById(R.id.listView_category);

                List<ProdCategory> categories = CategoryDAO.open(getActivity()).getAllCategoriesinclNo();

                showList(categories);
                Category_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View row, int rowid, long id)
                    {

                        TextView txtcatid = (TextView) row.findViewById(R.id.categoryid_row1_value);
                        TextView txtcat = (TextView) row.findViewById(R.id.categoryname_row1_value);
                        TextView txtstate = (TextView) row.findViewById(R.id.categorystate_row1_value);

                        // Takes the id from the row's text, so the row layout must show a plain
                        // integer there or parseInt throws.
                        SelectedCatId = Integer.parseInt(txtcatid.getText().toString());

                        txtCategoryName.setText(txtcat.getText().toString());
                        txtname = txtCategoryName.getText().toString();
                        // Case-insensitive match on the row's state: "yes" selects spinner
                        // position 0 (Yes); any other text selects position 1 (No).
                        if (txtstate.getText().toString().toUpperCase().equals("YES"))
                            Spinner_IsActive.setSelection(0);
                        else
                            Spinner_IsActive.setSelection(1);

                        // Enters edit mode: every main action is hidden, so the only ways out are
                        // Update or Cancel.
                        Add_Category.setVisibility(View.GONE);
                        Delete_Category.setVisibility(View.GONE);
                        Edit_Category_Name.setVisibility(View.GONE);
                        View_Categories.setVisibility(View.GONE);

                        update_category.setVisibility(View.VISIBLE);
                        cancel_category.setVisibility(View.VISIBLE);
                        alertdialog.dismiss();
                    }
                });
            }
        });

        Delete_Category.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                txtCategoryName.setText("");
                Spinner_IsActive.setSelection(0);
                AlertDialog alertdialog = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogview = inflater.inflate(R.layout.alert_for_category_list_display, null);
                alertdialog.setView(dialogview);
                alertdialog.show();

                Category_listview = (ListView) dialogview.findViewById(R.id.listView_category);

                List<ProdCategory> categories = CategoryDAO.open(getActivity()).getAllCategoriesinclNo();


                showList(categories);

                // In MULTIPLE_MODAL mode a long press starts the action mode, and later taps
                // toggle rows while it is open.
                Category_listview.setChoiceMode(Category_listview.CHOICE_MODE_MULTIPLE_MODAL);
                Category_listview.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

                    @Override
                    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                        positn = new ArrayList<Integer>();
                        // The adapter keeps its own selection, separate from the ListView's
                        // checked state. The title count below comes from the ListView, the rows
                        // to delete from the adapter.
                        positionlist = categoryListAdapter.toggleSelection(position);
                        positn.add(positionlist);
                        checkedCount = Category_listview.getCheckedItemCount();
                        mode.setTitle(checkedCount + "  Selected");
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu)
                    {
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
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        int id = item.getItemId();

                        switch (id) {
                            case R.id.delete:

                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(getString(R.string.do_you_want_to_delete_selected_record));
                                builder.setNegativeButton(getString(R.string.negativebutton), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                                builder.setPositiveButton(getString(R.string.positivebutton), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {

                                        // Fetched once per confirmation and then checked against
                                        // every selected row.
                                        allProduct_CategoryId = ProductsDAO.open(getActivity()).getCategoryId();

                                        selected = categoryListAdapter.getSelectedIds();
                                        // Delete selected categories that have no products assigned
                                        for (int i = (selected.size() - 1); i >= 0; i--) {
                                            // Skips positions the adapter has recorded but marked
                                            // as unselected.
                                            if (selected.valueAt(i)) {
                                                ProdCategory selectedItem = (ProdCategory) categoryListAdapter.getItem(selected.keyAt(i));
                                                // Ids are compared as strings, e.g. category 7 is
                                                // blocked when "7" is in the product list.
                                                if(allProduct_CategoryId.contains(""+selectedItem.getId()))
                                                {
                                                    // One dialog is shown for each selected category
                                                    // that still has products, while the other selected
                                                    // rows are still deleted.
                                                    Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.we_can_not_delete) +" " + selectedItem.getProdCategoryName()+" "+getString(R.string.as_it_has_active_products_assigned));
                                                }
                                                else {
                                                    CategoryDAO.open(getActivity()).deleteCategory(selectedItem);
                                                    categoryListAdapter.notifyDataSetChanged();
                                                    categoryListAdapter.removeSelection();
                                                }
                                            }
                                        }
                                        // Ending the action mode also runs onDestroyActionMode,
                                        // which clears the adapter selection and resets flag.
                                        mode.finish();

                                        selected.clear();
                                        // Reloads from the database and rebinds, so deleted rows
                                        // leave the list.
                                        allCategories = CategoryDAO.open(getActivity()).getAllCategoriesinclNo();
                                        showList(allCategories);
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setIcon(R.mipmap.ic_launcher);
                                alertDialog.setTitle(R.string.confirmation);
                                alertDialog.show();

                                return true;
                            case R.id.selectAll:
                                // flag alternates this action between select all and clear all. It
                                // is reset whenever the multi-select bar closes.
                                if (flag)
                                {
                                    // Clears any earlier selection. positn holds one entry here,
                                    // so removeSelection runs twice.
                                    for (int i = 0; i <= positn.size(); i++)
                                    {
                                        categoryListAdapter.removeSelection();
                                    }

                                    // With the selection cleared, toggling each row selects all of
                                    // them. The title uses the ListView row count, e.g. 5 rows
                                    // gives "5  Selected".
                                    for(int i = 0; i < categoryListAdapter.getCount(); i++)
                                    {
                                        categoryListAdapter.toggleSelection(i);
                                        checkedCount = Category_listview.getCount();
                                        mode.setTitle(checkedCount + "  Selected");
                                    }
                                    flag = false;
                                }
                                else
                                {
                                    // Second press: clears the adapter selection and shows a count
                                    // of 0.
                                    checkedCount = 0;
                                    mode.setTitle(checkedCount + "  Selected");
                                    categoryListAdapter.removeSelection();
                                    flag = true;
                                }
                                return true;

                        }
                        // Menu items other than delete and selectAll are not handled here.
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Resets the toggle so the next action mode's first select-all press
                        // selects every row.
                        flag = true;

                        categoryListAdapter.removeSelection();
                        categoryListAdapter.notifyDataSetChanged();

                    }
                });

            }
        });

        View_Categories.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                txtCategoryName.setText("");
                Spinner_IsActive.setSelection(0);
                AlertDialog alertdialog = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogview = inflater.inflate(R.layout.alert_for_category_list_display, null);
                alertdialog.setView(dialogview);
                alertdialog.show();

                Category_listview = (ListView) dialogview.findViewById(R.id.listView_category);

                List<ProdCategory> categories = CategoryDAO.open(getActivity()).getAllCategoriesinclNo();

                showList(categories);
            }
        });

        update_category.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // Unlike the add path, the name is not trimmed here, so surrounding spaces are
                // saved.
                txtCategoryName1 = txtCategoryName.getText().toString();
                txtSpinnerIsActive = Spinner_IsActive.getSelectedItem().toString();

                String mselection = "categoryname = '" + txtCategoryName.getText().toString() + "'" + " AND id <> " + SelectedCatId;
                // Looks up, together with the selected id, whether this name clashes; a non-null
                // result blocks the update as a duplicate.
                category = CategoryDAO.open(getActivity()).getCatExpOne(SelectedCatId, txtCategoryName1);

                // An empty name is rejected before the duplicate check is acted on.
                if(txtCategoryName.getText().toString().equals(""))
                {
                    Utils.showErrorOrSuccessDialog(getActivity(),getString(R.string.please_provide_category_name));
                }
                else
                {
                    if(category !=null)
                    {
                        Utils.showErrorOrSuccessDialog(getActivity(), getString(R.string.selected_category_already_exist));
                    }
                    else {

                        // Setting a category to No needs confirmation; setting it to Yes saves at
                        // once. Both branches then do the same save and reset.
                        if(Spinner_IsActive.getSelectedItem().toString().equals(getString(R.string.no)))
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(getString(R.string.do_you_want_to_deactive_selected_category));
                            builder.setNegativeButton(getString(R.string.negativebutton), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.setPositiveButton(getString(R.string.positivebutton), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int whichbutton) {

                                    // Reads the form when the user confirms, not when Update was
                                    // pressed, so any edit made while the dialog is open is saved.
                                    ProdCategory category = new ProdCategory();
                                    category.setId(SelectedCatId);
                                    category.setProdCategoryName(txtCategoryName.getText().toString());
                                    category.setIsActive(Spinner_IsActive.getSelectedItem().toString());

                                    // Writes the name and state for the row with SelectedCatId.
                                    CategoryDAO.open(getActivity()).updatecategory(category);

                                    txtCategoryName.setText("");
                                    Spinner_IsActive.setSelection(0);

                                    // Leaves edit mode and shows the main buttons again.
                                    Add_Category.setVisibility(View.VISIBLE);
                                    Delete_Category.setVisibility(View.VISIBLE);
                                    Edit_Category_Name.setVisibility(View.VISIBLE);
                                    View_Categories.setVisibility(View.VISIBLE);

                                    update_category.setVisibility(View.GONE);
                                    cancel_category.setVisibility(View.GONE);

                                    Utils.showErrorOrSuccessDialog(getActivity(),getString(R.string.category_updated_successfully));

                                    categoryListAdapter.notifyDataSetChanged();
                                    // Reloads the categories and rebinds the list last opened,
                                    // which shows the new name and state.
                                    allCategories = CategoryDAO.open(getActivity()).getAllCategoriesinclNo();
                                    showList(allCategories);
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setIcon(R.mipmap.ic_launcher);
                            alertDialog.setTitle(getString(R.string.confirmation));
                            // Nothing is saved until the positive button is pressed; the negative
                            // button only closes the dialog.
                            alertDialog.show();

                        }
                        else {
                            ProdCategory category = new ProdCategory();
                            category.setId(SelectedCatId);
                            category.setProdCategoryName(txtCategoryName.getText().toString());
                            category.setIsActive(Spinner_IsActive.getSelectedItem().toString());

                            // Same save as the confirmed branch above, run at once because the
                            // state stays Yes.
                            CategoryDAO.open(getActivity()).updatecategory(category);

                            txtCategoryName.setText("");
                            Spinner_IsActive.setSelection(0);

                            Add_Category.setVisibility(View.VISIBLE);
                            Delete_Category.setVisibility(View.VISIBLE);
                            Edit_Category_Name.setVisibility(View.VISIBLE);
                            View_Categories.setVisibility(View.VISIBLE);

                            update_category.setVisibility(View.GONE);
                            cancel_category.setVisibility(View.GONE);

                            Utils.showErrorOrSuccessDialog(getActivity(),getString(R.string.category_updated_successfully));

                            // The reload below replaces this adapter anyway, so the list ends up
                            // showing fresh data.
                            categoryListAdapter.notifyDataSetChanged();

                            allCategories = CategoryDAO.open(getActivity()).getAllCategoriesinclNo();
                            showList(allCategories);
                        }



                    }
                }
            }
        });

        // Leaves edit mode without saving; SelectedCatId keeps its value until another row is
        // picked.
        cancel_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtCategoryName.setText("");
                Spinner_IsActive.setSelection(0);

                Add_Category.setVisibility(View.VISIBLE);
                Delete_Category.setVisibility(View.VISIBLE);
                Edit_Category_Name.setVisibility(View.VISIBLE);
                View_Categories.setVisibility(View.VISIBLE);

                update_category.setVisibility(View.GONE);
                cancel_category.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * Looks up every form view from the inflated layout and starts in the normal mode, with the
     * four main buttons shown and Update and Cancel hidden.
     */
    private void init()
    {
        add_category = (LinearLayout)view.findViewById(R.id.add_category);
        relativeLayout12 = (TableLayout)view.findViewById(R.id.relativeLayout12);
        txtCategoryName = (EditText)view.findViewById(R.id.category_name);
        Spinner_IsActive = (Spinner)view.findViewById(R.id.spinner_isactive);
        Add_Category = (Button)view.findViewById(R.id.add_new_category);
        Edit_Category_Name = (Button)view.findViewById(R.id.edit_category_name);
        Delete_Category = (Button)view.findViewById(R.id.delete_category);
        View_Categories = (Button)view.findViewById(R.id.view_categories);
        update_category = (Button)view.findViewById(R.id.update_category);
        cancel_category = (Button)view.findViewById(R.id.cancel_category);

        Add_Category.setVisibility(View.VISIBLE);
        Delete_Category.setVisibility(View.VISIBLE);
        Edit_Category_Name.setVisibility(View.VISIBLE);
        View_Categories.setVisibility(View.VISIBLE);

        update_category.setVisibility(View.GONE);
        cancel_category.setVisibility(View.GONE);
    }

    /**
     * Fills the IsActive spinner with "Yes" at position 0 and "No" at position 1. The setSelection
     * calls and the row-state check in the edit listener depend on this order.
     */
    private void loadSpinnerData()
    {
        List list = new ArrayList<>();
        list.add("Yes");
        list.add("No");

        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.spinneritem, list);
        arrayAdapter.setDropDownViewResource(R.layout.checkedtextview);
        Spinner_IsActive.setAdapter(arrayAdapter);
    }

    /**
     * Builds a new adapter for P and binds it to Category_listview, so callers must assign
     * Category_listview first, and any selection held by the previous adapter is dropped.
     */
    public void showList(List<ProdCategory> P)
    {
        categoryListAdapter = new CategoryListAdapter(getActivity(), R.layout.list_category_details,P);
        Category_listview.setAdapter(categoryListAdapter);
        categoryListAdapter.notifyDataSetChanged();
    }
}

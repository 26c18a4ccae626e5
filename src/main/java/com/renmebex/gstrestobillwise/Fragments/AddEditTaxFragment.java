/*
 * Android fragment screen for adding, editing, deleting and listing tax records, each as a name, a
 * percentage and a Yes/No active flag, stored through TaxDAO. onCreateView inflates the layout,
 * binds the widgets in init, fills the active spinner and attaches one click listener per button.
 * Edit, delete and view each open a dialog listing every tax. Each dialog reassigns the shared
 * Tax_listview, and showList builds a fresh taxListAdapter over it, so later refreshes act on
 * whichever list was opened last. Choosing a row in the edit dialog stores SelectedTaxId and
 * switches the form into update mode, which only update or cancel ends. Delete checks
 * ProductTaxDAO's tax ids first, so taxes still assigned to products are kept.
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

import com.renmebex.gstrestobillwise.Adapters.TaxListAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.pojo.Tax;

import java.util.ArrayList;
import java.util.List;

public class AddEditTaxFragment extends Fragment {
    View view;
    EditText txtTaxName,txtTaxValue;
    String  txtTaxName1,txtTaxValue1,txtSpinnerIsActive;
    Button add_tax,edit_tax,delete_tax,view_tax,update_tax,cancel_tax;
    Spinner Spinner_IsActive;
    /**
     * Id of the tax picked in the edit dialog, read by the update button; it is 0 until a row is
     * picked and keeps its last value after cancel.
     */
    int SelectedTaxId=0;
    /**
     * When true, the next select-all selects every row; when false, it clears the selection.
     * onDestroyActionMode sets it back to true.
     */
    boolean flag =true;
    Tax tax;
    /**
     * Points at the list inside the dialog opened most recently; showList needs it to be set
     * first.
     */
    ListView Tax_listview;
    TaxListAdapter taxListAdapter;
    List<Tax> myList;
    Context context;
    SparseBooleanArray selected;
    /**
     * Distinct tax ids in use by products, as strings, so they are matched against "" plus the tax
     * id.
     */
    private List<String> allProd_TaxId = null;
    private List<String> No_TaxId=null;
    private List<Tax> allTax=null;
    /**
     * Rebuilt as a new list on every check change, so it holds one position at a time.
     */
    List<Integer> positionList;
    int getposition;
    int checkedCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // attachToRoot is false because the fragment's returned view is attached by the
         // framework.
         view =  inflater.inflate(R.layout.activity_add_edit_tax, container, false);
        try {
            // init must run before loadSpinnerData, since the spinner field is only bound inside
            // init.
            init();
            loadSpinnerData();
        }catch (Exception e){
            e.printStackTrace();
        }
        add_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtTaxName1=txtTaxName.getText().toString();
                txtTaxValue1=txtTaxValue.getText().toString();
                // The spinner holds only "Yes" or "No", and that text is stored as the tax's
                // active value.
                txtSpinnerIsActive=Spinner_IsActive.getSelectedItem().toString();
               // A non-null result means a tax with this name and value text already exists, and
               // the add is refused below.
               tax = TaxDAO.open(getActivity()).getTax(txtTaxName1,txtTaxValue1);

               if (txtTaxName1.equals("")||txtTaxValue1.equals("")||txtSpinnerIsActive.equals("")){
                    Toast.makeText(getActivity(),getString(R.string.enter_tax_and_percentage),Toast.LENGTH_SHORT).show();
                   }
               else {
                   if (tax != null) {
                       Toast.makeText(getActivity(),getString(R.string.enter_tax_allready_exists),Toast.LENGTH_SHORT).show();
                   }
                   else {

                       Tax tax1 = new Tax();
                       tax1.setTax_type(txtTaxName1);
                       try {
                           // Non-numeric text such as "abc" throws, so the toast is shown and
                           // nothing is saved; "18" becomes 18.0.
                           tax1.setTax_value(Float.parseFloat(txtTaxValue1));
                       } catch (NumberFormatException e) {
                           Toast.makeText(getActivity(),getString(R.string.enter_tax_and_percentage),Toast.LENGTH_SHORT).show();
                           return;
                       }
                       tax1.setIsActive(txtSpinnerIsActive);
                       TaxDAO.open(getActivity()).createTax(tax1);
                       Toast.makeText(getActivity(),getString(R.string.tax_saved_Successfully),Toast.LENGTH_SHORT).show();
                       // Resets the form to blank fields and position 0, which is "Yes".
                       txtTaxName.setText("");
                       txtTaxValue.setText("");
                       Spinner_IsActive.setSelection(0);

                   }
               }
            }
        });
        edit_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the form before the picker opens, so leaving the dialog without a choice
                // leaves no stale values.
                txtTaxName.setText("");
                txtTaxValue.setText("");
                Spinner_IsActive.setSelection(0);

                AlertDialog alertdialog;
                 alertdialog = new AlertDialog.Builder(getActivity()).create();
                final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_for_tax, null);
                alertdialog.setView(dialogView);
                alertdialog.show();
                // The list view is looked up inside the dialog's own layout, and showList then
                // binds an adapter to it.
                Tax_listview=(ListView) dialogView.findViewById(R.id.listView_tax);

                List<Tax> alltax = TaxDAO.open(getActivity()).getAllTaxsinclNo();
                showList(alltax);

                System.out.print("all"+alltax);
                Tax_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // Values are read from the tapped row's text views, so the form receives
                        // exactly the text the adapter rendered; the id text must parse as an
                        // integer.
                        TextView Tax_Id = (TextView) view.findViewById(R.id.taxid_row1_value);
                        TextView Tax_Name = (TextView) view.findViewById(R.id.taxname_row1_value);
                        TextView Tax_value = (TextView) view.findViewById(R.id.taxvalue_row1_value);
                        TextView Tax_state = (TextView) view.findViewById(R.id.taxstate_row1_value);

                        SelectedTaxId = Integer.parseInt(Tax_Id.getText().toString());
                        txtTaxName.setText(Tax_Name.getText().toString());
                        txtTaxValue.setText(Tax_value.getText().toString());

                        // The comparison ignores case: "Yes" or "yes" selects position 0 ("Yes"),
                        // and any other text selects position 1 ("No").
                        if (Tax_state.getText().toString().toUpperCase().equals("YES")) {
                            Spinner_IsActive.setSelection(0);
                        } else {
                            Spinner_IsActive.setSelection(1);
                        }

                        // Enters update mode: only update and cancel stay visible until one of
                        // them restores the normal buttons.
                        add_tax.setVisibility(View.GONE);
                        delete_tax.setVisibility(View.GONE);
                        edit_tax.setVisibility(View.GONE);
                        view_tax.setVisibility(View.GONE);
                        update_tax.setVisibility(View.VISIBLE);
                        cancel_tax.setVisibility(View.VISIBLE);
                        alertdialog.dismiss();
                    }
                });
            }
        });
        delete_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtTaxName.setText("");
                txtTaxValue.setText("");
                Spinner_IsActive.setSelection(0);

                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_for_tax, null);
                alertDialog.setView(dialogView);
                alertDialog.show();
                Tax_listview=(ListView) dialogView.findViewById(R.id.listView_tax);

                List<Tax> alltax = TaxDAO.open(getActivity()).getAllTaxsinclNo();
                showList(alltax);


                // In multiple-modal mode a long press starts an action mode, and every later check
                // change calls onItemCheckedStateChanged.
                Tax_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                Tax_listview.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                    @Override
                    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                        positionList = new ArrayList<>();
                        // The adapter keeps its own selection map, separate from the ListView's
                        // checked state, and delete reads that map. The title uses the ListView's
                        // count: checking rows 0 and 2 shows "2  Selected".
                        getposition = taxListAdapter.toggleSelection(position);

                        positionList.add(getposition);
                        checkedCount = Tax_listview.getCheckedItemCount();
                        mode.setTitle(checkedCount + "  " + "Selected");
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        // The inflated menu provides the selectAll and delete items handled below.
                        mode.getMenuInflater().inflate(R.menu.menu, menu);
                        return true;
                    }

                    @Override
                    public boolean onActionItemClicked( final ActionMode mode, MenuItem item) {
                        int itemId = item.getItemId();
                        switch (itemId) {
                            case R.id.selectAll:

                                // First press: clear the adapter's selection, then toggle each row
                                // so that every row ends up selected. With 5 rows, all 5 become
                                // selected.
                                if (flag) {

                                    for (int i = 0; i < positionList.size(); i++) {

                                        taxListAdapter.removeSelection();
                                    }

                                    for (int i = 0; i < taxListAdapter.getCount(); i++) {

                                        taxListAdapter.toggleSelection(i);
                                        // The title count is the row count. For example,
                                        // 5 rows show "5  Selected".
                                        checkedCount = Tax_listview.getCount();
                                        mode.setTitle(checkedCount + "  " + "Selected");
                                    }
                                    flag = false;
                                } else {
                                    // Second press clears the adapter's selection and sets the
                                    // title to "0  Selected". The ListView's own checked state is
                                    // not changed here.
                                    checkedCount = 0;
                                    mode.setTitle(checkedCount + "  " + "Selected");
                                    taxListAdapter.removeSelection();
                                    flag = true;
                                }
                                break;
                            case R.id.delete:
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage( getString(R.string.do_you_want_to_delete_selected_record));
                                builder.setNegativeButton(R.string.negativebutton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                                builder.setPositiveButton(R.string.positivebutton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Fetched only when the user confirms, so it reflects the
                                        // product assignments at that moment.
                                        allProd_TaxId = ProductTaxDAO.open(getActivity()).getDistinctTaxId();

                                        selected = taxListAdapter.getSelectedIds();
                                        // Walks the adapter's selection map from the last entry;
                                        // keyAt(j) is the row position and entries whose value is
                                        // false are skipped.
                                        for (int j = (selected.size() - 1); j >= 0; j--) {
                                            if (selected.valueAt(j)) {
                                                Tax selectedItem = (Tax) taxListAdapter.getItem(selected.keyAt(j));

                                                // A tax with id 3 matches "3" in the product list.
                                                // It is kept, and a toast names it, while the other
                                                // selected taxes are still deleted.
                                                if (allProd_TaxId.contains(""+selectedItem.getId())){
                                                    Toast.makeText(getActivity(), getString(R.string.we_can_not_delete_tax)+ " " + selectedItem.getTax_type() + " " + getString(R.string.as_it_has_active_product_assigned), Toast.LENGTH_SHORT).show();
                                                }
                                                else {

                                                    TaxDAO.open(getActivity()).deleteTax(selectedItem);
                                                    taxListAdapter.notifyDataSetChanged();
                                                    taxListAdapter.removeSelection();
                                                }
                                            }
                                        }
                                        // Finishing the mode triggers onDestroyActionMode. The
                                        // list is then reloaded from the database and given a
                                        // fresh adapter, so deleted rows disappear.
                                        mode.finish();
                                        selected.clear();
                                        allTax = TaxDAO.open(getActivity()).getAllTaxsinclNo();
                                        showList(allTax);
                                    }
                                });
                                // The icon and title are set on the created dialog before it is
                                // shown.
                                AlertDialog alertDialog = builder.create();

                                alertDialog.setIcon(R.mipmap.ic_launcher);
                                alertDialog.setTitle( getString(R.string.confirmation));
                                alertDialog.show();

                                break;
                            default:
                                // Returning false leaves unknown menu items unhandled.
                                return false;

                        }
                        return true;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Resets select-all so the next action mode starts by selecting every row,
                        // and clears the adapter's selection.
                        flag = true;
                        taxListAdapter.removeSelection();
                        taxListAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        // Returning false tells the framework the menu did not change.
                        return false;
                    }
                });
            }
        });

        // Read-only listing: the dialog's rows have no click or selection handlers.
        view_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtTaxName.setText("");
                txtTaxValue.setText("");
                Spinner_IsActive.setSelection(0);
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_for_tax, null);
                alertDialog.setView(dialogView);
                alertDialog.show();
                Tax_listview=(ListView) dialogView.findViewById(R.id.listView_tax);

                List<Tax> alltax = TaxDAO.open(getActivity()).getAllTaxsinclNo();
                showList(alltax);

            }
        });
        update_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTaxName1=txtTaxName.getText().toString();
                txtTaxValue1=txtTaxValue.getText().toString();
                txtSpinnerIsActive=Spinner_IsActive.getSelectedItem().toString();

                // Same blank-field check as add, with the same message.
                if (txtTaxName1.equals("")||txtTaxValue1.equals("")||txtSpinnerIsActive.equals("")){
                    Toast.makeText(getActivity(),getString(R.string.enter_tax_and_percentage),Toast.LENGTH_SHORT).show();
                }
                else {
                    // Look up a different tax with the same name and value only once the value is known to be non-empty
                    Float taxValue;
                    try {
                        taxValue = Float.valueOf(txtTaxValue1);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(),getString(R.string.enter_tax_and_percentage),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A non-null result blocks the update with the same "already exists" message
                    // used by add.
                    tax = TaxDAO.open(getActivity()).getTaxExpOne(SelectedTaxId,txtTaxName1,taxValue);

                    if (tax != null) {
                        Toast.makeText(getActivity(),getString(R.string.enter_tax_allready_exists),Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // The record is built with SelectedTaxId so that updateTax targets the tax
                        // picked in the edit dialog. The value text was already parsed above, so
                        // parseFloat succeeds here.
                        Tax tax = new Tax();
                        tax.setId(SelectedTaxId);
                        tax.setTax_type(txtTaxName.getText().toString());
                        tax.setTax_value(Float.parseFloat(txtTaxValue.getText().toString()));
                        tax.setIsActive(Spinner_IsActive.getSelectedItem().toString());
                        TaxDAO.open(getActivity()).updateTax(tax);

                        txtTaxName.setText("");
                        txtTaxValue.setText("");
                        Spinner_IsActive.setSelection(0);
                        // Leaves update mode by restoring the normal buttons, mirroring the cancel
                        // handler.
                        add_tax.setVisibility(View.VISIBLE);
                        delete_tax.setVisibility(View.VISIBLE);
                        edit_tax.setVisibility(View.VISIBLE);
                        view_tax.setVisibility(View.VISIBLE);
                        update_tax.setVisibility(View.GONE);
                        cancel_tax.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),getString(R.string.tax_updated_successfully),Toast.LENGTH_SHORT).show();
                        taxListAdapter.notifyDataSetChanged();
                        // Reloads all taxes and rebinds them to the list view opened most
                        // recently.
                        allTax=TaxDAO.open(getActivity()).getAllTaxsinclNo();
                        showList(allTax);

                    }
                }

            }
        });

        cancel_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Discards the form and restores normal mode. SelectedTaxId is kept until the next
                // edit overwrites it.
                txtTaxName.setText("");
                txtTaxValue.setText("");
                Spinner_IsActive.setSelection(0);
                add_tax.setVisibility(View.VISIBLE);
                delete_tax.setVisibility(View.VISIBLE);
                edit_tax.setVisibility(View.VISIBLE);
                view_tax.setVisibility(View.VISIBLE);
                update_tax.setVisibility(View.GONE);
                cancel_tax.setVisibility(View.GONE);

            }
        });
    return view;
    }
    /**
     * Binds the form widgets from the inflated view and sets the normal-mode buttons: add, edit,
     * delete and view are shown, and update and cancel are hidden.
     */
    private void init(){
        txtTaxName=(EditText) view.findViewById(R.id.tax_name);
        txtTaxValue=(EditText) view.findViewById(R.id.tax_value);
        Spinner_IsActive=(Spinner)view.findViewById(R.id.spinner_isactive);

        add_tax=(Button) view.findViewById(R.id.add_Tax);
        edit_tax=(Button) view.findViewById(R.id.edit_tax);
        delete_tax=(Button) view.findViewById(R.id.delete_tax);
        view_tax=(Button) view.findViewById(R.id.view_tax);
        update_tax=(Button) view.findViewById(R.id.update_tax);
        cancel_tax=(Button) view.findViewById(R.id.cancel_tax);


        add_tax.setVisibility(View.VISIBLE);
        delete_tax.setVisibility(View.VISIBLE);
        edit_tax.setVisibility(View.VISIBLE);
        view_tax.setVisibility(View.VISIBLE);
        update_tax.setVisibility(View.GONE);
        cancel_tax.setVisibility(View.GONE);

    }
    /**
     * Position 0 is "Yes" and position 1 is "No". The resets to setSelection(0) and the edit
     * dialog's YES mapping both rely on this order.
     */
    private void loadSpinnerData() {
        List<String> list = new ArrayList<String>();
        list.add("Yes");
        list.add("No");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, list);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);
        Spinner_IsActive.setAdapter(dataAdapter);
    }
     /**
      * Builds a new adapter on every call, so any selection held by the previous adapter is
      * dropped. Tax_listview must already point at a dialog's list.
      */
     public void showList(List<Tax> alltax){
        taxListAdapter=new TaxListAdapter(getActivity(),R.layout.list_tax_details,alltax);
        Tax_listview.setAdapter(taxListAdapter);
        taxListAdapter.notifyDataSetChanged();
     }
}

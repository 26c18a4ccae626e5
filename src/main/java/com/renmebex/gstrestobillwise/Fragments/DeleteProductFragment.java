/*
 * Lists products for multi-select deletion, narrowed by a category spinner or a name search, and
 * removes the chosen ones from the database unless an invoice transaction still refers to them.
 * onCreateView runs init to find views, loadSpinnerData to build the category choices with a
 * leading All entry whose id is 0, and fetchData to load allProducts, fill the search suggestions
 * and show every product. Each change of what is shown goes through showList, which makes a new
 * productDeleteAdapter, and the selection listener reads that field each time. After a delete,
 * allProducts is trimmed and filterData rebuilds the view for the category still selected in the
 * spinner.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.app.AlertDialog;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.ProductDeleteAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.pojo.Products;

import java.util.ArrayList;
import java.util.List;

public class DeleteProductFragment extends Fragment {
    ListView recyclerView;
    ProductDeleteAdapter productDeleteAdapter;
    AutoCompleteTextView edit_product;
    Spinner spinner;
    View view;
    /**
     * Database id of the spinner's current category, where 0 means All.
     */
    int actualCatId;
    View CUNotExistedView;
    Button addcategoriesifnotexists, addunitsifnotexists;
    int checkedCount;
    TextView notexiststxt;
    /**
     * Parallel to the spinner entries: index 0 holds 0 for All, followed by each category's id.
     */
    ArrayList<Integer> actualCatIdList = new ArrayList<>();
    List<String> autotextlist = new ArrayList<>();
    private List<Products> allProducts = null;
    List<Products> prodByName = null;
    /**
     * Product ids used by invoice transactions, held as strings and reloaded on every confirmed
     * delete.
     */
    List<String> allInvoice_assignprod = null;
    List<Products> myList;
    /**
     * Products of the current category when a specific one is chosen; filterData clears and
     * refills it.
     */
    ArrayList<Products> list = new ArrayList<>();
    List<Integer> positionList;
    boolean flag = true;
    /**
     * Adapter positions mapped to their checked state, taken from the adapter when a delete is
     * confirmed.
     */
    SparseBooleanArray selected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.list_product_delete_details, container, false);
        init();
        loadSpinnerData();
        fetchData();
        // No adapter is set here because fetchData already attached one through showList.
        recyclerView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        recyclerView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                positionList = new ArrayList<>();
                // The adapter keeps the selection that the delete handler reads; the list view's
                // checked count only sets the title.
                int getposition = productDeleteAdapter.toggleSelection(position);
                positionList.add(getposition);
                checkedCount = recyclerView.getCheckedItemCount();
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
                                // In-use ids are fetched at the moment of confirming, so invoices
                                // made since the screen opened are taken into account.
                                allInvoice_assignprod = InvoiceTransactionDAO.open(getActivity()).getproductId();
                                selected = productDeleteAdapter.getSelectedIds();
                                // Walking keys from highest to lowest means removing one row never
                                // shifts a position still waiting to be read. For example, with
                                // rows 0 and 2 chosen, row 2 goes first and row 0 still names the
                                // same product.
                                for (int i = (selected.size() - 1); i >= 0; i--) {
                                    if (selected.valueAt(i)) {
                                        Products selectProduct = productDeleteAdapter.getItem(selected.keyAt(i));
                                        // The id is turned into a string because the in-use list
                                        // holds strings. A product found in any invoice is kept
                                        // and named in a message, and the rest of the selection is
                                        // still processed.
                                        if (allInvoice_assignprod.contains(selectProduct.getId() + "")) {
                                            Toast.makeText(getActivity(), getString(R.string.we_can_not_delete) + " " + selectProduct.getProdName() + " " + getString(R.string.as_it_has_active_invoices_assign), Toast.LENGTH_SHORT).show();
                                        } else {
                                            productDeleteAdapter.remove(selectProduct);
                                            // Removing it from allProducts as well lets filterData
                                            // below rebuild the view without reloading from the
                                            // database.
                                            allProducts.remove(selectProduct);
                                            ProductsDAO.open(getActivity()).deleteProduct(selectProduct);
                                            productDeleteAdapter.removeSelection();
                                        }
                                    }
                                }
                                mode.finish();
                                selected.clear();
                                productDeleteAdapter.notifyDataSetChanged();
                                // The spinner position picks the category id again, and filterData
                                // replaces the adapter so the view shows the remaining products of
                                // that category.
                                actualCatId = actualCatIdList.get((int) spinner.getSelectedItemId());
                                filterData(actualCatId);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setIcon(R.mipmap.ic_launcher);
                        dialog.setTitle(getString(R.string.confirmation));
                        dialog.show();
                        return true;
                    case R.id.selectAll:
                        if (flag == true) {
                            // Earlier selection is cleared first, so the toggles below switch
                            // every row on instead of flipping already chosen rows off.
                            for (int i = 0; i <= (positionList.size()); i++) {
                                productDeleteAdapter.removeSelection();
                            }
                            // Each row from 0 to count minus 1 is toggled once, and the title uses
                            // the list view's row count, so with 4 rows it reads "4  Selected".
                            for (int i = 0; i < productDeleteAdapter.getCount(); i++) {
                                productDeleteAdapter.toggleSelection(i);
                                checkedCount = recyclerView.getCount();
                                mode.setTitle(checkedCount + "  Selected");
                            }
                            flag = false;
                            return true;
                        } else {
                            // This second press clears everything and sets flag so the next press
                            // selects all again. flag is also reset when the action mode closes.
                            checkedCount = 0;
                            mode.setTitle(checkedCount + "  Selected");
                            productDeleteAdapter.removeSelection();
                            flag = true;
                            return true;
                        }
                    default:
                        return false;
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Leaving the mode resets flag and drops the adapter's selection, so the next
                // long-press starts with nothing chosen and the first select-all press selects.
                flag = true;
                productDeleteAdapter.removeSelection();
                productDeleteAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false leaves the menu as created when the mode is refreshed.
                return false;
            }
        });
        return view;

    }

    private void init() {
        edit_product = view.findViewById(R.id.autocompleteEditTextView);
        spinner = view.findViewById(R.id.spinner1);
        recyclerView = view.findViewById(R.id.listView);
    }

    private void loadSpinnerData() {
        List<ProdCategory> getprodcategory = CategoryDAO.open(getActivity()).getAllCategories("");
        List<String> categories = new ArrayList<>();
        // The dialog built from categoryunitnotexists cannot be dismissed by back press or an
        // outside touch, so the user must pick one of its buttons.
        final AlertDialog alertdialog = new AlertDialog.Builder(getActivity()).create();
        CUNotExistedView = LayoutInflater.from(getActivity()).inflate(R.layout.categoryunitnotexists, null);
        alertdialog.setView(CUNotExistedView);
        alertdialog.setCancelable(false);
        addcategoriesifnotexists = CUNotExistedView.findViewById(R.id.addcategoriesifnotexists);
        addunitsifnotexists = CUNotExistedView.findViewById(R.id.addunitsifnotexists);
        notexiststxt = CUNotExistedView.findViewById(R.id.notexiststxt);
        Button cancel = CUNotExistedView.findViewById(R.id.cancelifnotexists);
        // Cancel closes the dialog and moves to the new-invoice screen, passing
        // INVOICE_REQUEST_CODE under CALL_FROM_FRAGMENT and retitling the toolbar.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.dismiss();
                NewInvoiceFragment newInvoiceFragment = new NewInvoiceFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);
                newInvoiceFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.content_main, newInvoiceFragment).commit();
                MainActivity.toolbar.setTitle(getString(R.string.create_invoice));
            }
        });
        StringBuffer sb = new StringBuffer();
        // With no categories the dialog is shown, its add-categories button made visible and its
        // message built from the categories label plus the not-exists text.
        if (getprodcategory.size() == 0) {
            addcategoriesifnotexists.setVisibility(View.VISIBLE);
            String add = (getString(R.string.categories));
            alertdialog.show();
            sb.append(add).append(" ").append(getString(R.string.cunotexists));
            notexiststxt.setText(sb);
            addcategoriesifnotexists.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding a category replaces this screen with AddCategoryFragment in
                    // content_main and closes the dialog.
                    getFragmentManager().beginTransaction().replace(R.id.content_main, new AddCategoryFragment()).commit();
                    alertdialog.dismiss();

                }
            });
        }
        // All is always position 0 with id 0, which filterData treats as no filter, so the spinner
        // has an entry even when no categories exist.
        categories.add("All");
        actualCatIdList.add(0);
        // Each category adds its name and id at the same index, so position i maps to
        // actualCatIdList index i. For example, with categories of ids 3 and 8 the list is 0, 3,
        // 8, and picking the third entry gives 8.
        for (ProdCategory prodCategory : getprodcategory) {
            categories.add(prodCategory.getProdCategoryName());
            actualCatIdList.add(prodCategory.getId());
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinneritem, categories);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                list.clear();
                // For an ArrayAdapter the selected item id equals its position, which is why it
                // can index actualCatIdList.
                actualCatId = actualCatIdList.get((int) spinner.getSelectedItemId());
                filterData(actualCatId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                // When the spinner loses focus it is hidden but keeps its space in the layout.
                if (hasfocus == false) {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void filterData(int categoryId) {
        list.clear();
        // Id 0 shows allProducts itself, so the adapter then works over the same list that the
        // delete handler trims.
        if (categoryId == 0) {
            showList(allProducts);
        } else {
            for (int i = 0; i < allProducts.size(); i++) {
                // Only products whose category equals the chosen id are kept; an id with no
                // products gives an empty list.
                if (allProducts.get(i).getProdCategory() == categoryId) {
                    list.add(allProducts.get(i));
                }
            }
            showList(list);
        }
        // These calls act on the adapter just made by showList.
        productDeleteAdapter.notifyDataSetChanged();
        productDeleteAdapter.removeSelection();
    }

    private void fetchData() {
        prodByName = new ArrayList<>();
        allProducts = ProductsDAO.open(getActivity()).getAllProducts("");
        for (int i = 0; i < allProducts.size(); i++) {
            // Product names become the search box's suggestions.
            autotextlist.add(allProducts.get(i).getProdName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, autotextlist);
        edit_product.setAdapter(arrayAdapter);
        edit_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String ProdName = edit_product.getText().toString();
                // The picked name is looked up whole, and the matches replace the shown list
                // without changing allProducts or list.
                prodByName = ProductsDAO.open(getActivity()).getProductNameList(ProdName);
                showList(prodByName);
                // Clearing the box readies it for the next search.
                edit_product.setText("");
            }
        });
        // Every product is shown until a spinner choice or a search narrows the view.
        showList(allProducts);
    }

    private void showList(List<Products> list) {
        // Each call builds a new adapter over the given list, using the list_delete_roducts row
        // layout, and attaches it, leaving the old adapter's selection behind.
        productDeleteAdapter = new ProductDeleteAdapter(getActivity(), R.layout.list_delete_roducts, list);
        recyclerView.setAdapter(productDeleteAdapter);
        productDeleteAdapter.notifyDataSetChanged();
        productDeleteAdapter.removeSelection();
    }
}

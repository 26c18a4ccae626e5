/*
 * Lists every stored product in a ListView, lets the user narrow it by category through a spinner
 * or by name through an autocomplete box, and opens the chosen product in AddProcuctTabFragment
 * for editing. onCreateView fills the spinner from the categories and builds actualCatIdList,
 * which maps each spinner position to a category id. Picking a category reloads products from
 * ProductsDAO and rebuilds the list adapter through filterData and showList. Typed text filters
 * that adapter in place. With no categories stored, a blocking dialog offers to add one or to go
 * back to the invoice screen.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renmebex.gstrestobillwise.Adapters.ProductListAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.pojo.Products;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EditProductFragment extends Fragment
{
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    View view;
    Button addcategoriesifnotexists,addunitsifnotexists;
    TextView notexiststxt;
    View CUNotExistedView;
    /**
     * Latest product load from ProductsDAO; autotextlist is built from it in the same order, so an
     * index into one addresses the same product in the other.
     */
    private List<Products> allProducts=null;
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;
    private int position;
    AutoCompleteTextView edit_product;
    ProductListAdapter productListAdapter;
    Spinner spinner;
    ListView recyclerView;
    Toolbar toolbar=null;
    /**
     * Category id for each spinner position, with 0 at position 0 standing for "All"; filled in
     * loadSpinnerData in the same loop as the spinner labels.
     */
    ArrayList<Integer> actualCatIdList = new ArrayList<>();
    /**
     * Products of the selected category, handed to showList when a specific category is chosen.
     */
    ArrayList<Products> list = new ArrayList<>();

    List<String> autotextlist = new ArrayList<>();
    DecimalFormat df;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        view=layoutInflater.inflate(R.layout.layout_product_list, container, false);
        // init must run first because the next two steps use the views it looks up.
        init();
        loadSpinnerData();
        fetchData();

        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                AddProcuctTabFragment addProcuctTabFragment=new AddProcuctTabFragment();
                Bundle bundle=new Bundle();
                // The clicked row's Products object comes from the adapter, so the id matches the
                // row shown even when the list is filtered.
                String proID=String.valueOf(((Products) parent.getItemAtPosition(position)).getId());
                bundle.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.EDIT_PRODUCT_REQUEST_CODE);
                bundle.putString("ProductId",proID);
                addProcuctTabFragment.setArguments(bundle);
                // add, not replace, places the editor over this fragment in content_main without
                // removing it.
                getFragmentManager().beginTransaction().add(R.id.content_main,addProcuctTabFragment).commit();

            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                list.clear();

                // ArrayAdapter reports an item's position as its id, so this maps the spinner
                // position to a category id; e.g. categories 5 and 9 give actualCatIdList [0, 5,
                // 9], and picking the second category (position 2) filters by 9.
                int CategoryID = actualCatIdList.get((int) spinner.getSelectedItemId());
                filterData(CategoryID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        spinner.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(!hasFocus) {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }
        });

        return view;
    }



    private void init(){
        df = new DecimalFormat("0.00");
        edit_product=view.findViewById(R.id.autocompleteEditTextView);
        spinner=view.findViewById(R.id.spinner1);
        recyclerView=view.findViewById(R.id.listView);
    }

    private void loadSpinnerData()
    {
        List<ProdCategory> categories=null;
        // The category list decides both whether the dialog below is shown and which entries the
        // spinner gets.
        categories = CategoryDAO.open(getActivity()).getAllCategories("");
        // Not cancelable, so it closes only through one of its buttons.
        final android.app.AlertDialog alertdialog=new android.app.AlertDialog.Builder(getActivity()).create();

        CUNotExistedView= LayoutInflater.from(getActivity()).inflate(R.layout.categoryunitnotexists,null);
        alertdialog.setView(CUNotExistedView);
        alertdialog.setCancelable(false);
        addcategoriesifnotexists=CUNotExistedView.findViewById(R.id.addcategoriesifnotexists);
        addunitsifnotexists=CUNotExistedView.findViewById(R.id.addunitsifnotexists);
        notexiststxt=CUNotExistedView.findViewById(R.id.notexiststxt);
        Button cancelifnotexists = CUNotExistedView.findViewById(R.id.cancelifnotexists);

        cancelifnotexists.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Leaving from the dialog replaces this screen with a new invoice and retitles the
                // shared toolbar.
                alertdialog.dismiss();
                NewInvoiceFragment newInvoiceFragment=new NewInvoiceFragment();
                Bundle bundle=new Bundle();
                bundle.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);
                newInvoiceFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.content_main,newInvoiceFragment).commit();
                MainActivity.toolbar.setTitle(getString(R.string.create_invoice));
            }
        });

        StringBuffer msg=new StringBuffer();

        // With no categories the spinner would hold only "All", so the user is asked to add one;
        // the message is the localized "categories" word followed by the not-exists text.
        if (categories.size()==0)
        {
            addcategoriesifnotexists.setVisibility(View.VISIBLE);
            String msg1 = getString(R.string.categories);
            alertdialog.show();
            msg.append(msg1).append(" ").append(getString(R.string.cunotexists));
            notexiststxt.setText(msg);
            addcategoriesifnotexists.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Replaces this fragment with the category form and adds the step to the back
                    // stack, so Back returns here.
                    getFragmentView("",new AddCategoryFragment());
                    alertdialog.dismiss();
                }
            });
        }

        List<String> list=new ArrayList<String>();
        // Position 0 is always "All" with id 0, which filterData reads as no category filter.
        list.add("All");
        actualCatIdList.clear();
        actualCatIdList.add(0);

        for (ProdCategory category : categories)
        {
            list.add(category.getProdCategoryName());
            actualCatIdList.add(category.getId());
        }
        ArrayAdapter<String> dataAdapter=new ArrayAdapter<String>(getActivity(),R.layout.spinneritem,list);
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);
        spinner.setAdapter(dataAdapter);
    }


    /**
     * Reloads all products, feeds their names to the autocomplete box and shows the full list.
     */
    private void fetchData()
    {

        allProducts= ProductsDAO.open(getActivity()).getAllProducts("");
        autotextlist.clear();
        for (int i = 0; i < allProducts.size(); i++)
        {
            autotextlist.add(allProducts.get(i).getProdName());
        }

        ArrayAdapter<String> dataAdapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line,autotextlist);
        edit_product.setAdapter(dataAdapter);

        edit_product.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The selected name is looked up in autotextlist, and its index picks the product
                // from allProducts because both lists share order; with duplicate names the first
                // match wins.
                int CategoryID = autotextlist.indexOf(edit_product.getText().toString());
                AddProcuctTabFragment addProcuctTabFragment=new AddProcuctTabFragment();
                Bundle bundle=new Bundle();
                String proID=String.valueOf(allProducts.get(CategoryID).getId());
                bundle.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.EDIT_PRODUCT_REQUEST_CODE);
                bundle.putString("ProductId",proID);
                addProcuctTabFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.content_main,addProcuctTabFragment).commit();
                // Clearing the box sends empty text through the watcher added in showList to the
                // list filter.
                edit_product.setText("");
            }
        });
        showList(allProducts);
    }

    /**
     * Replaces the list's adapter with a new ProductListAdapter over the given products and wires
     * the search box's text to that adapter's filter.
     */
    private void showList(List<Products> userArrayList)
    {
        productListAdapter = new ProductListAdapter(getActivity(), R.layout.list_product_details,userArrayList);
        recyclerView.setAdapter(productListAdapter);
        edit_product.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count)
            {
                // Reads productListAdapter when the text changes, so it filters whichever adapter
                // showList installed last.
                productListAdapter.getFilter().filter(c);
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
    }

    /**
     * Re-reads all products so the filter works on current data; id 0 (the "All" entry) shows
     * everything, and any other id keeps products whose category equals it.
     */
    private void filterData(int CategoryID)
    {
        list.clear();
        allProducts= ProductsDAO.open(getActivity()).getAllProducts("");
        if (CategoryID==0)
        {
            list.addAll(allProducts);
            showList(allProducts);
        }
        else
            {
            for (int i = 0; i < allProducts.size(); i++)
            {
                if (allProducts.get(i).getProdCategory() == CategoryID) {

                    list.add(allProducts.get(i));
                }
            }
            showList(list);
        }
    }

    /**
     * Swaps the given fragment into content_main and records the swap on the back stack.
     */
    public void getFragmentView(String value,Fragment fragment)
    {
        fragmentManager=getActivity().getSupportFragmentManager();
        fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_main, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}

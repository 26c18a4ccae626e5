/*
 * Shows the product catalogue for building an invoice and lets the user narrow it by category or
 * by product name. The list on screen comes from the static NewInvoiceFragment.prodList: each path
 * here (first load, name search, category choice) clears and refills that shared list, then calls
 * showList, which sets a fresh AllProductsAdapter on the list view. onCreateView runs setup in a
 * fixed order. It looks up the views, loads products into prodList and the autocomplete names, and
 * fills the category spinner with a parallel list of ids. Only then does it show the first list
 * and attach the spinner listener.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.Adapters.AllProductsAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.pojo.InvoiceDetails;
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.pojo.Products;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends Fragment {

    View view;
    /**
     * These views are static so that other classes and the static showList can reach the views of
     * the most recently created instance; each onCreateView overwrites them.
     */
    public static ListView product_cart_listview;
    public static Spinner search_category_spinner;
    public static AutoCompleteTextView search_prod_name;
    static ListView productListview;
    EditText txtcustname;
    List<String> autotextlist = new ArrayList<String>();
    public static List<Products> allProducts;
    int invoice_id;
    float sumOfTotal=0;
    int getCallFromVal;
    List<InvoiceDetails> getInvoiceList=new ArrayList<>();

    /**
     * Appended only in loadspinnerData: index 0 holds 0 for "All", and index n holds the id of the
     * category at spinner position n.
     */
    ArrayList<Integer> actualCatIdList = new ArrayList<Integer>(); // category id for each spinner position
    public static final int SET_TAG_IN_ADAPTER = 1;
    public static final int RESET_TAG_IN_ADAPTER = 0;
    int billnumber;
    Invoice getinvoice;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_product_list, container, false);
        // Any exception during setup is printed and the inflated view is still returned, so the
        // screen appears, possibly without the list or its listeners.
        try {

            initView();
            fetchData();
            loadspinnerData();
            showList(getActivity());

            // Filter Data when category spinner data is selected
            search_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner position indexes the id list directly, so position 2 gives the
                    // id of the second category in name order.
                    int selectedCategoryId = actualCatIdList.get(position);
                    System.out.println("selected cat id is " + selectedCategoryId);
                    filterData(selectedCategoryId);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
    private void initView(){
        productListview=(ListView)view.findViewById(R.id.select_product_listview);
        search_prod_name=(AutoCompleteTextView)view.findViewById(R.id.search_prod_name);
        search_category_spinner=(Spinner)view.findViewById(R.id.search_category_spinner);
        txtcustname=(EditText)view.findViewById(R.id.txtcustname);

        allProducts = new ArrayList<Products>();
        allProducts.clear();
        // Products come back sorted by name. prodList is cleared and refilled one element at a
        // time, so the shared list object is kept, not replaced.
        allProducts = ProductsDAO.open(getActivity()).getAllProducts(" ORDER BY productname ASC");

        NewInvoiceFragment.prodList.clear();
        for (int i = 0; i < allProducts.size(); i++) {
            NewInvoiceFragment.prodList.add(allProducts.get(i));
        }


    }
    private void fetchData() {
        // Names are added in the same name order, so autotextlist index i matches allProducts
        // index i at this point.
        allProducts = ProductsDAO.open(getActivity()).getAllProducts(" ORDER BY productname ASC ");

        for (int i = 0; i < allProducts.size(); i++) {
            autotextlist.add(allProducts.get(i).getProdName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line,autotextlist);
        search_prod_name.setAdapter(adapter);
        search_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {

                int selectedPosition = autotextlist.indexOf(search_prod_name.getText().toString());
                // The product is looked up by the exact text now in the box, and prodList is
                // narrowed to that single product before the list is redrawn.
                Products p = ProductsDAO.open(getActivity()).getProduct(search_prod_name.getText().toString());
                NewInvoiceFragment.prodList.clear();
                NewInvoiceFragment.prodList.add(p);
                showList(getActivity());

            }
        });


        search_prod_name.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            // Runs before every edit of the search box, including each keystroke, and restores the
            // full product list, so a previous single-product pick or category filter is undone as
            // soon as the text changes.
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Reload the full product list from the database
                allProducts.clear();
                NewInvoiceFragment.prodList.clear();
                allProducts = ProductsDAO.open(getActivity()).getAllProducts(" ORDER BY productname ASC ");
                for (int i = 0; i < allProducts.size(); i++) {
                    NewInvoiceFragment.prodList.add(allProducts.get(i));
                }
                showList(getActivity());

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }
    private void loadspinnerData() {
        List<ProdCategory> categorieslst = CategoryDAO.open(getActivity()).getAllCategories(" ORDER BY categoryname ASC ");
        List<String> labels = new ArrayList<String>();
        // "All" is added first with id 0, which filterData treats as no filter.
        labels.add("All");
        actualCatIdList.add(0);
        for (ProdCategory cat : categorieslst) {
            labels.add(cat.getProdCategoryName());
            actualCatIdList.add(cat.getId());
        }

        System.out.println("size of labes ::" + labels.size());
        System.out.println("size of categorieslst ::" + categorieslst.size());

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, labels);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);

        // attaching data adapter to spinner
        search_category_spinner.setAdapter(dataAdapter);
    }
    /**
     * When prodList is empty the list view keeps whatever adapter it already had. Callers fill
     * prodList first, since the adapter is built from the activity alone.
     */
    public static void showList(final Activity activity){
        if (!NewInvoiceFragment.prodList.isEmpty()){
            for (int i = 0; i <NewInvoiceFragment.prodList.size() ; i++) {
                System.out.println("prod name :: "+NewInvoiceFragment.prodList.get(i).getProdName());
            }
            AllProductsAdapter adapter = new AllProductsAdapter(activity);
            productListview.setAdapter(adapter);
        }
    }

    private void filterData(int selectedCategoryId) {
        allProducts.clear();
        NewInvoiceFragment.prodList.clear();
        // The catalogue is reloaded from the database on each selection, so a filter starts from
        // every product rather than from an earlier filtered result.
        allProducts = ProductsDAO.open(getActivity()).getAllProducts(" ORDER BY productname ASC ");
        if (selectedCategoryId == 0) {
            for (int i = 0; i < allProducts.size(); i++) {
                NewInvoiceFragment.prodList.add(allProducts.get(i));
            }
            showList(getActivity());
        } else {
            for (int j = 0; j < allProducts.size(); j++) {
                // Matches on category id: choosing a category with id 4 keeps only products whose
                // getProdCategory() returns 4.
                if (allProducts.get(j).getProdCategory() == selectedCategoryId) {
                    NewInvoiceFragment.prodList.add(allProducts.get(j));
                }

            }
            System.out.println("Size of prodList is :: " + NewInvoiceFragment.prodList.size());
            // An empty category puts the full list back and moves the spinner to "All". showList
            // is not called here; the change of selection makes the spinner listener run
            // filterData(0), which redraws the list.
            if (NewInvoiceFragment.prodList.size() == 0) {
                Toast.makeText(getActivity(), "No Products found for selected category", Toast.LENGTH_SHORT).show();
                System.out.println("No items in list");
                for (int j = 0; j < allProducts.size(); j++) {
                    NewInvoiceFragment.prodList.add(allProducts.get(j));
                }
                search_category_spinner.setSelection(0);
            } else {
                showList(getActivity());
            }
        }
    }
}

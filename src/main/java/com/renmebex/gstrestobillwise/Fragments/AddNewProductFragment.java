/*
 * A product entry form that loads categories, units and taxes from the DAOs into three spinners.
 * It keeps a live "selling price with tax" label in step with the price field and the tax
 * checkboxes, and on save writes one product row plus one ProductTax row per checked tax. The
 * static AddProcuctTabFragment.getCallFromVal chooses create or edit mode; in edit mode the stored
 * product fills the form, and its tax links are deleted and re-inserted on save. Position-to-id
 * lists built by loadSpinnerData are read by fetchdata, taxcalculate and the save handler, so init
 * runs loadSpinnerData first. A barcode can be typed or generated as a random EAN-13, and a camera
 * or gallery photo is scaled, saved to external storage and linked to the product by file name.
 */
package com.renmebex.gstrestobillwise.Fragments;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.renmebex.gstrestobillwise.Adapters.SpinnerWithCheckBoxAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.DatabaseHandler;
import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.UnitsDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.StateVO;
import com.renmebex.gstrestobillwise.pojo.Tax;
import com.renmebex.gstrestobillwise.pojo.Units;
import com.renmebex.gstrestobillwise.utils.BillUtils;
import com.renmebex.gstrestobillwise.utils.DensityUtils;
import com.renmebex.gstrestobillwise.utils.ZXingUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class AddNewProductFragment extends Fragment implements FragmentManager.OnBackStackChangedListener {
    /**
     * Request code for the camera permission; onRequestPermissionsResult shows a toast when a
     * result under this code is granted.
     */
    static final int MY_PERMISSIONS_REQUEST = 123;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code for the external-storage write permission asked for in onCreateView; its result
     * is only logged.
     */
    static final int MY_PERMISSIONS_REQUEST_FOR_ST = 0;
    ImageView Barcode;
    String selected_item;
    /**
     * Selling price last parsed by taxcalculate, which is the only place that reads it.
     */
    float sell_p;
    int sumoftax;
    Spinner Spinner;
    String getSpinner;
    Button button_barcode;
    Button button_generateBarcode;
    Button buttonsave;
    Button Ok;
    Button Cancel;
    Button button_cancel;
    Button button_capture_Image;
    Spinner spinnerunits;
    Spinner spinnertax;
    TextView txtSellPriceincludetax;
    EditText Prod_name;
    EditText Prod_Quantity;
    EditText Prod_Selling_Price;
    EditText Prod_Purchase_price;
    /**
     * Static, so it refers to the barcode field of the most recently initialised instance; the
     * generate dialog, fetchdata and clearAllText all write to it.
     */
    public static EditText text_barcode;
    TableLayout relativeLayout12;
    private String txtProdName;
    private int dbQuantity;
    private float dbSellPrice;
    private float dbPurchasePrice;
    private String dbProdName;
    /**
     * Holds the code most recently rendered by showBarcode.
     */
    private String mCurrentCodeForCreated = "";
    private Bitmap barcodeBm;
    private Bitmap b;
    private DatabaseHandler databaseHandler;
    private int position;

    List<Tax> taxList;
    List<ProdCategory> categorieslst;
    /**
     * Index i holds the database id of the category at spinner position i; loadSpinnerData fills
     * it in the same order as the spinner labels.
     */
    ArrayList<Integer> actualCatIdList = new ArrayList<Integer>();
    ArrayList<Integer> actualUnitIdList = new ArrayList<Integer>();
    /**
     * Parallel to taxList and listVOs: entry i is the id of tax i, so the save loop and
     * taxcalculate can turn a checkbox index into a tax id.
     */
    ArrayList<Integer> actualTaxIdList = new ArrayList<Integer>();
    String scanContent = "";
    public static ZXingScannerView mScannerView; // Barcode Scanner View
    androidx.fragment.app.FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private SQLiteDatabase db;
    private List<Products> allProducts = null;
    View view;
    /**
     * One checkable entry per tax in taxList order; its selected flag is what taxcalculate and the
     * save loop read.
     */
    ArrayList<StateVO> listVOs;
    FragmentTransaction ft;
    /**
     * File name of the last image saved by createDirectoryAndSaveFile, or "" when there is none;
     * it is stored with the product and reset by clearAllText.
     */
    String strProdImageName = "";
    private String txtBarcode;
    private String txtQuantity;
    private String txtSellPrice;
    private String txtPurchasePrice;
    private String txttaxPrice;
    AlertDialog alertdialog;
    View CUNotExistedView;
    Button addcategoriesifnotexists;
    Button addunitsifnotexists;
    TextView notexiststxt;
    ActionBar actionBar;
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_add_product, container, false);

        fragmentManager = getFragmentManager();
        ft = fragmentManager.beginTransaction();
        ft.addToBackStack(null);

        // Asked each time the view is created; the answer arrives in onRequestPermissionsResult
        // under request code 0.
        ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_FOR_ST);
        // Binds the views and fills the spinners, so it must run before any listener below is
        // attached to those views.
        init();

        // All three callbacks recompute the label; beforeTextChanged still sees the old text, so
        // the value left on screen comes from the later onTextChanged and afterTextChanged calls.
        Prod_Selling_Price.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                taxcalculate();

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                taxcalculate();

            }

            @Override
            public void afterTextChanged(Editable s) {

                taxcalculate();
            }
        });

        // Choosing a row recomputes the price; taxcalculate reads every entry's selected flag, not
        // the selected position.
        spinnertax.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                taxcalculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                taxcalculate();
            }
        });

        // The camera permission is requested only when it is missing and no rationale is due; when
        // a rationale should be shown, no request is made here.
        int hasCamPermission = ContextCompat.checkSelfPermission(getActivity(), CAMERA);
        if (hasCamPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(),
                    CAMERA)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{CAMERA},
                        MY_PERMISSIONS_REQUEST);
            }
        }

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the form for the invoice screen through getFragmentView.
                getFragmentView(getString(R.string.create_invoice), new NewInvoiceFragment());

            }
        });

        button_generateBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A dialog previews a freshly generated EAN-13 before it is put into the barcode
                // field.
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_for_barcode_generate, null);
                alertDialog.setView(dialogView);
                alertDialog.show();
                Barcode = (ImageView) dialogView.findViewById(R.id.productbarcode);
                Ok = (Button) dialogView.findViewById(R.id.btn_ok);
                Cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                // Held in a final local so the OK button uses the same code that the dialog
                // previewed.
                final String finalBarCode = BillUtils.getRandomEAN13();
                Log.e("Billwise", "finalBarCode =" + finalBarCode);

                // showBarcode draws into Barcode, which was just bound to the dialog's image view.
                showBarcode(finalBarCode);

                Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                    }
                });

                Ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The field is made visible and the code is mirrored into the tab
                        // fragment's barcode field, so both show the same value.
                        text_barcode.setVisibility(View.VISIBLE);
                        text_barcode.setText(finalBarCode);
                        AddProcuctTabFragment.txtEnteredBarcode.setText("" + finalBarCode);
                        alertDialog.dismiss();
                    }
                });
            }
        });

        button_capture_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectImage();
            }
        });

        buttonsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For an ArrayAdapter the selected item id equals the position, so it indexes the
                // id lists; for example with categories of ids 7 and 9 and the second row
                // selected, position 1 gives id 9.
                int actualCatId = actualCatIdList.get((int) Spinner.getSelectedItemId());
                int actualUnitIdId = actualUnitIdList.get((int) spinnerunits.getSelectedItemId());

                txtProdName = Prod_name.getText().toString();
                txtQuantity = Prod_Quantity.getText().toString();
                txtSellPrice = Prod_Selling_Price.getText().toString();
                txtPurchasePrice = Prod_Purchase_price.getText().toString();
                txtBarcode = text_barcode.getText().toString();
                txttaxPrice = txtSellPriceincludetax.getText().toString();

                // Name, quantity, selling price and purchase price are required; the barcode may
                // be empty.
                boolean isEntered = false;
                // Name, quantity, selling price and purchase price must be non-empty.
                if (!txtProdName.equals("") && !txtQuantity.equals("") && !txtSellPrice.equals("") && !txtPurchasePrice.equals("")) {
                    isEntered = true;
                }
                if (text_barcode.getText().toString() != null) {

                    if (isEntered) {

                        Products product = null;

                        // Edit mode passes the edited product's id along with the name and trimmed
                        // barcode to the duplicate lookup; create mode checks name and barcode as
                        // typed.
                        if (AddProcuctTabFragment.getCallFromVal == MainActivity.EDIT_PRODUCT_REQUEST_CODE) {
                            product = ProductsDAO.open(getActivity()).getProductExceptOne(AddProcuctTabFragment.getProdID, txtProdName, txtBarcode.trim());
                        } else
                            product = ProductsDAO.open(getActivity()).checkProduct(txtProdName, txtBarcode);

                        // A non-null match means a clashing product exists, so nothing is written
                        // and an error snackbar is shown.
                        if (product != null) {
                            BillUtils.showSnackBar(getView().getRootView(), getActivity(), getString(R.string.selected_product_already_exists), BillUtils.ERROR);

                        } else {

                            Products newProduct = new Products();
                            long createdProdId = 0;
                            newProduct.setProdName(txtProdName);
                            newProduct.setProdCategory(actualCatIdList.get((int) Spinner.getSelectedItemId()));

                            // Quantity and both prices are parsed from the text fields as floats.
                            newProduct.setQuantity(Float.parseFloat(txtQuantity));
                            newProduct.setSellingPrice(Float.parseFloat(txtSellPrice));
                            newProduct.setProdUnit(actualUnitIdList.get((int) spinnerunits.getSelectedItemId()));
                            newProduct.setPurchaseRate(Float.parseFloat(txtPurchasePrice));
                            newProduct.setBarCode(text_barcode.getText().toString());
                            newProduct.setProdImagePath(strProdImageName);

                            // Edit mode overwrites the row and then deletes all its tax links; the
                            // loop below re-inserts only the currently checked taxes, so the
                            // stored set ends up matching the checkboxes.
                            if (AddProcuctTabFragment.getCallFromVal == MainActivity.EDIT_PRODUCT_REQUEST_CODE) {

                                ProductsDAO.open(getActivity()).updateProduct(newProduct, AddProcuctTabFragment.getProdID);
                                ProductTaxDAO.open(getActivity()).deleteProductTaxes(AddProcuctTabFragment.getProdID);

                                BillUtils.showSnackBar(getView().getRootView(), getActivity(), "Product updated successfully", BillUtils.SUCCESS);
                                getFragmentView("Edit Product", new EditProductFragment());

                            } else {
                                // The new row id is written to getProdID so that the tax loop
                                // below links the taxes to this product.
                                createdProdId = ProductsDAO.open(getActivity()).createProduct(newProduct);

                                BillUtils.showSnackBar(getView().getRootView(), getActivity(), "Product added successfully", BillUtils.SUCCESS);

                                AddProcuctTabFragment.getProdID = (int) createdProdId;
                            }

                            ProductTax productTax = null;

                            // Index i walks listVOs, actualTaxIdList and taxList together, relying
                            // on loadSpinnerData having filled all three in taxList order.
                            for (int i = 0; i < listVOs.size(); i++) {
                                if (listVOs.get(i).isSelected() == true) {
                                    System.out.println("Selected values ::: " + listVOs.get(i).getTitle());
                                    productTax = new ProductTax();
                                    productTax.setProductId(AddProcuctTabFragment.getProdID);
                                    productTax.setTaxId(actualTaxIdList.get(i));
                                    productTax.setTaxValue(taxList.get(i).getTax_value());
                                    ProductTaxDAO.open(getActivity()).insertTaxValues(productTax);

                                } else {
                                    System.out.println(" non Selected values ::: " + listVOs.get(i).getTitle());
                                }

                            }

                            // The form is cleared after a save in both modes.
                            clearAllText();
                        }
                    } else {

                        // Shown when any of the four required fields is empty.
                        Snackbar snackbar = Snackbar.make(relativeLayout12, getString(R.string.please_provide_all_value), Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.snackbarcolour));
                        snackbar.show();
                    }
                }

            }
        });

        return view;
    }

    /**
     * Resets the text fields, both barcode fields, the category spinner and the image name; the
     * unit spinner and the tax checkboxes keep their state.
     */
    private void clearAllText() {
        Prod_name.setText("");
        Prod_Quantity.setText("");
        Prod_Selling_Price.setText("");
        Prod_Purchase_price.setText("");
        text_barcode.setText("");
        AddProcuctTabFragment.txtEnteredBarcode.setText("");
        Spinner.setSelection(0);

        strProdImageName = "";

    }

    /**
     * Binds the form views, fills the spinners and, in edit mode, loads the product; fetchdata
     * looks up spinner positions in the id lists, so it must come after loadSpinnerData.
     */
    private void init() {

        Prod_name = (EditText) view.findViewById(R.id.txtProdName);
        Spinner = (Spinner) view.findViewById(R.id.spinnerCategory);
        spinnerunits = (Spinner) view.findViewById(R.id.spinnerunits);
        spinnertax = (Spinner) view.findViewById(R.id.spinnertax);
        Prod_Quantity = (EditText) view.findViewById(R.id.txtQuantity);
        Prod_Selling_Price = (EditText) view.findViewById(R.id.txtSellPrice);
        txtSellPriceincludetax = (TextView) view.findViewById(R.id.txtSellPriceincludetax);
        Prod_Purchase_price = (EditText) view.findViewById(R.id.txtPurchasePrice);
        text_barcode = (EditText) view.findViewById(R.id.setBarcodeText);
        button_generateBarcode = (Button) view.findViewById(R.id.btn_generateBarcode);
        relativeLayout12 = (TableLayout) view.findViewById(R.id.relativeLayout12);
        buttonsave = (Button) view.findViewById(R.id.button_prod_save);
        button_cancel = (Button) view.findViewById(R.id.button_prod_cancel);
        button_capture_Image = (Button) view.findViewById(R.id.button_capture_Image);

        loadSpinnerData();

        System.out.println("value of CALL_FROM_FRAGMENT :: " + AddProcuctTabFragment.getCallFromVal);
        System.out.println("getProdID :: " + AddProcuctTabFragment.getProdID);

        if (AddProcuctTabFragment.getCallFromVal == MainActivity.EDIT_PRODUCT_REQUEST_CODE) {
            fetchdata(AddProcuctTabFragment.getProdID);
        }

    }

    //============= Calculate Final Product Price
    private void taxcalculate() {

        // Adds each checked tax, as a percent of the selling price, to the price and writes the
        // total to the with-tax label.
        String sellamaount = Prod_Selling_Price.getText().toString();
       if (sellamaount.equals("")) {
            // An empty price field shows 0.
            txtSellPriceincludetax.setText("0");
        } else {

            double final_price_without_tax;
            // Text that Float.parseFloat rejects, such as a lone ".", shows 0 like an empty field,
            // since the watcher calls this on every keystroke.
            try {
                // Parsed once into a double for the no-tax case; sell_p is parsed again below for
                // the loop.
                final_price_without_tax = Float.parseFloat(sellamaount);
            } catch (NumberFormatException e) {
                txtSellPriceincludetax.setText("0");
                return;
            }
            sell_p = Float.parseFloat(sellamaount);

            float sumoftax_per_prod_price = 0.0f;
            float final_product_price_withtax = 0.0f;

            // With no taxes loaded the label shows the bare price.
            if (listVOs.size() == 0) {

                final_product_price_withtax = final_product_price_withtax + (float) final_price_without_tax;

            } else {

                // Example: price 200 with 5% and 12% checked adds 10 then 24 for a total of 234;
                // unchecked rows set the total to price plus the taxes added so far, so after the
                // last row it is always the price plus every checked tax, or the bare price when
                // none is checked.
                for (int i = 0; i < listVOs.size(); i++) {

                    if (listVOs.get(i).isSelected() == true) {
                        System.out.println("Selected values in tax list  ::: " + listVOs.get(i).getTitle());
                        int actualTax_Id = actualTaxIdList.get(i);
                        // The percentage is re-read from the database by tax id instead of being
                        // taken from taxList.
                        Tax getSingleTaxObj = TaxDAO.open(getActivity()).getTaxvalue(actualTax_Id);

                        System.out.println("actualTax_Id" + actualTax_Id);

                        // running total of all selected taxes
                        sumoftax_per_prod_price += (sell_p * getSingleTaxObj.getTax_value()) / 100;

                        final_product_price_withtax = sell_p + sumoftax_per_prod_price;

                    } else {
                        final_product_price_withtax = sell_p + sumoftax_per_prod_price;
                    }
                }
            }

            // BigDecimal built from a float prints its exact binary value: 234.0f prints as "234",
            // but 10.1f prints as "10.1000003814697265625".
            System.out.println("taxcalculate   " + new BigDecimal(final_product_price_withtax).toPlainString());

            txtSellPriceincludetax.setText("" + new BigDecimal(final_product_price_withtax).toPlainString());
        }


    }

    /**
     * Fills the category, unit and tax spinners and their parallel id lists, and shows a blocking
     * dialog when no categories or no units exist.
     */
    private void loadSpinnerData() {

        categorieslst = CategoryDAO.open(getActivity()).getAllCategories("");

        List<String> lables = new ArrayList<String>();

        final List<Units> lstUnits = UnitsDAO.open(getActivity()).getAllUnits();
        final List<String> lablesforunits = new ArrayList<String>();

        // Not cancelable, so the user has to choose one of its buttons.
        alertdialog = new AlertDialog.Builder(getActivity()).create();
        CUNotExistedView = LayoutInflater.from(getActivity()).inflate(R.layout.categoryunitnotexists, null);
        alertdialog.setView(CUNotExistedView);
        alertdialog.setCancelable(false);
        addcategoriesifnotexists = CUNotExistedView.findViewById(R.id.addcategoriesifnotexists);
        addunitsifnotexists = CUNotExistedView.findViewById(R.id.addunitsifnotexists);
        notexiststxt = CUNotExistedView.findViewById(R.id.notexiststxt);
        Button canceldialog = CUNotExistedView.findViewById(R.id.cancelifnotexists);

        canceldialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving from this dialog goes to the invoice screen.
                getFragmentView(getString(R.string.create_invoice), new NewInvoiceFragment());
                alertdialog.dismiss();
            }
        });

        boolean iscategoryempty = false;
        boolean isunitempty = false;
        StringBuffer initemptysb = new StringBuffer();
        StringBuffer addcatsb = new StringBuffer();
        StringBuffer addunitsb = new StringBuffer();

        // The message is built from string resources: the categories label, then " and " when both
        // lists are empty, then the units label, then the "not exists" text.
        if (categorieslst.size() == 0) {
            addcategoriesifnotexists.setVisibility(View.VISIBLE);
            addcatsb.append(getString(R.string.categories));
            iscategoryempty = true;
        }
        if (lstUnits.size() == 0) {
            addunitsifnotexists.setVisibility(View.VISIBLE);
            addunitsb.append(getString(R.string.units) + " ");
            isunitempty = true;
        }

        // When both lists have rows there is nothing to report and the dialog is not shown.
        if (iscategoryempty != true && isunitempty != true) {
            alertdialog.dismiss();
        } else {
            alertdialog.show();
            initemptysb.append(addcatsb);
            if (iscategoryempty == true && isunitempty == true) {
                initemptysb.append(" " + getString(R.string.and) + " ");
                initemptysb.append(addunitsb);
            } else {
                initemptysb.append(addunitsb);
            }
            initemptysb.append(getString(R.string.cunotexists));
            notexiststxt.setText(initemptysb);
            // Each add button opens the matching add screen and closes the dialog.
            addcategoriesifnotexists.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getFragmentView("", new AddCategoryFragment());
                    alertdialog.dismiss();
                }
            });
            addunitsifnotexists.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getFragmentView("", new AddEditUnitsFragment());
                    alertdialog.dismiss();
                }
            });
        }

        // Looping through all rows and adding to list
        for (ProdCategory cotegory : categorieslst) {
            // Labels and ids are appended in the same order, so spinner position i matches
            // actualCatIdList entry i.
            lables.add(cotegory.getProdCategoryName());
            actualCatIdList.add(cotegory.getId());
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, lables);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);

        // attaching data adapter to spinner
        Spinner.setAdapter(dataAdapter);


        // Looping through all rows and adding to list
        for (Units cotegory : lstUnits) {
            // Unit labels and ids are appended in matching order, as for categories.
            lablesforunits.add(cotegory.getUnitType());
            actualUnitIdList.add(cotegory.getId());
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, lablesforunits);
        dataAdapter1.setDropDownViewResource(R.layout.checkedtextview);

        // attaching data adapter to spinner
        spinnerunits.setAdapter(dataAdapter1);

        // The order of taxList sets the order of listVOs and actualTaxIdList below.
        taxList = TaxDAO.open(getActivity()).getAllTax();

        //create Custom list view with multiple select

        List<String> listValuesTred = new ArrayList<String>();

        listVOs = new ArrayList<>();

        // for edit mode
        if (AddProcuctTabFragment.getCallFromVal == MainActivity.EDIT_PRODUCT_REQUEST_CODE) {

            // Edit mode pre-checks each tax already linked to the product.
            List<ProductTax> productTaxList = ProductTaxDAO.open(getActivity()).getAllTaxesByProduct(AddProcuctTabFragment.getProdID);

            ArrayList<Integer> actualTaxIds = new ArrayList<Integer>();
            for (int i1 = 0; i1 < productTaxList.size(); i1++) {
                actualTaxIds.add(productTaxList.get(i1).getTaxId());
            }

            for (int j = 0; j < taxList.size(); j++) {
                StateVO stateVO = new StateVO();
                // The title is the tax type, its value and a percent sign.
                stateVO.setTitle(taxList.get(j).getTax_type() + " " + taxList.get(j).getTax_value() + "%");

                // The entry is checked when this tax's id is among the product's linked tax ids.
                if (actualTaxIds.contains(taxList.get(j).getId())) {
                    stateVO.setSelected(true);
                } else {
                    stateVO.setSelected(false);
                }

                listVOs.add(stateVO);
                actualTaxIdList.add(taxList.get(j).getId());
            }

        } else {

            // Create mode starts with every tax unchecked.
            for (int k = 0; k < taxList.size(); k++) {

                StateVO stateVO = new StateVO();
                stateVO.setTitle(taxList.get(k).getTax_type() + " " + taxList.get(k).getTax_value() + "%");
                stateVO.setSelected(false);
                listVOs.add(stateVO);

                actualTaxIdList.add(taxList.get(k).getId());
            }
        }

        // The adapter receives listVOs itself, the same list that taxcalculate and the save loop
        // read.
        SpinnerWithCheckBoxAdapter customSpinnerAdapter = new SpinnerWithCheckBoxAdapter(getActivity(), 0, listVOs);

        spinnertax.setAdapter(customSpinnerAdapter);

        customSpinnerAdapter.notifyDataSetChanged();

    }

    /**
     * Renders the code as an EAN-13 bitmap of 200 by 70 dp converted to pixels and shows it in
     * Barcode, which must already be bound to the dialog view.
     */
    private void showBarcode(String code) {

        mCurrentCodeForCreated = code;

        barcodeBm = ZXingUtil.creatBarcodeBitmap(getActivity(), mCurrentCodeForCreated, BarcodeFormat.EAN_13
                , DensityUtils.dp2px(getActivity(), 200), DensityUtils.dp2px(getActivity(), 70), true);

        Matrix matrix = new Matrix();

        // An identity matrix keeps the size and orientation of the rendered barcode.
        b = Bitmap.createBitmap(barcodeBm, 0, 0, barcodeBm.getWidth(), barcodeBm.getHeight(), matrix, true);

        Barcode.setImageBitmap(b);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FOR_ST:
                // The storage branch only logs the result.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("MyActivity ", "Permission: " + permissions[0] + "was " + grantResults[0]);
                }
                break;
            case MY_PERMISSIONS_REQUEST:
                // The camera branch checks the array length before reading it and shows a toast on
                // grant.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Offers camera, gallery or cancel; request code 1 (camera) and 2 (gallery) are matched again
     * in onActivityResult.
     */
    private void selectImage() {

        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is matched by label text, so the labels and these comparisons must
                // change together.
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 1);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 2);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Any result other than RESULT_OK, a cancelled pick included, shows the no-scan-data
        // toast.
        if (resultCode == RESULT_OK) {

            String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.ROOTFOLDERNAME + "/" + "Images";
            System.out.println("inside onactivityresult");
            if (requestCode == 1) {
                System.out.println("In capture image from camera");
                try {
                    // Without an output location the camera intent returns a small bitmap in the
                    // "data" extra; it is scaled to 285 by 285 whatever its aspect ratio.
                    Bitmap photo = (Bitmap) imageReturnedIntent.getExtras().get("data");
                    photo = Bitmap.createScaledBitmap(photo, 285, 285, true);
                    // The file is named after the current time in milliseconds with a .jpg
                    // extension.
                    String imgname = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    createDirectoryAndSaveFile(photo, imgname);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } else if (requestCode == 2) {
                System.out.println("In select image from gallery");
                // The picked URI is queried for its DATA column to get a file path, which is then
                // decoded into a bitmap.
                Uri selectedImage = imageReturnedIntent.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePath[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                Bitmap yourSelectedImage = BitmapFactory.decodeFile(picturePath);
                System.out.println("path of image from gallery......******************........." + picturePath + "");
                try {
                    // The gallery image is scaled and saved in the same way as a camera photo.
                    yourSelectedImage = Bitmap.createScaledBitmap(yourSelectedImage, 285, 285, true);
                    String imgname = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    createDirectoryAndSaveFile(yourSelectedImage, imgname);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_scan_data_received), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates the app's Images folder on external storage when it is missing, writes the bitmap
     * there as a quality-100 JPEG, and records the file name on success.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.ROOTFOLDERNAME + "/" + "Images";

        File file = new File(root);
        if (!file.exists()) {
            file = new File(root);
            file.mkdirs();
        }
        File newDirectory = new File(root);
        File currentFile = new File(newDirectory, fileName);
        // An existing file with the same name is deleted so the new image replaces it.
        if (currentFile.exists()) {
            currentFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(currentFile);
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            System.out.println("Strored file location and name " + currentFile.getAbsolutePath() + " " + currentFile.getName());
            // Only the name is kept; the folder is implied by AppConfig.ROOTFOLDERNAME.
            strProdImageName = currentFile.getName();
            Toast.makeText(getActivity(), "Image Saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // If writing fails, strProdImageName keeps its earlier value.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the content_main container with the given fragment, sets the toolbar title and adds
     * the change to the back stack; every target receives INVOICE_REQUEST_CODE under
     * CALL_FROM_FRAGMENT.
     */
    public void getFragmentView(String titleName, Fragment fragmentName) {
        Bundle bundle1 = new Bundle();

        bundle1.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);
        fragmentName.setArguments(bundle1);

        // Uses the activity's support fragment manager, replacing the one stored in onCreateView.
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        MainActivity.toolbar.setTitle(titleName);
        fragmentTransaction.replace(R.id.content_main, fragmentName);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Loads the product, selects each spinner row whose id matches the stored id, and fills the
     * text fields.
     */
    private void fetchdata(int prodID) {

        System.out.println("getted prodID :: " + prodID);

        Products product = ProductsDAO.open(getActivity()).getProduct(prodID);

        String prodName = product.getProdName();
        double prodQuantity = product.getQuantity();
        double prodSellPrice = product.getSellingPrice();
        double prodPurchasePrice = product.getPurchaseRate();
        double prodSellPriceWithTax = product.getProdTaxValue();
        int catID = product.getProdCategory();
        int unitID = product.getProdUnit();
        int taxID = product.getProdTax();
        String barcode = product.getBarCode();

        // When no id matches, the first row stays selected.
        int selcatoryindex = 0;
        int selunitindex = 0;
        int seltaxindex = 0;
        for (int i = 0; i < Spinner.getCount(); i++) {
            if (catID == actualCatIdList.get(i)) {
                selcatoryindex = i;
                break;
            }
        }

        for (int i = 0; i < spinnerunits.getCount(); i++) {
            if (unitID == actualUnitIdList.get(i)) {
                selunitindex = i;
                break;
            }
        }

        // Selects the tax spinner row for the product's single tax id; the checkboxes were already
        // set in loadSpinnerData.
        for (int i = 0; i < spinnertax.getCount(); i++) {
            if (taxID == actualTaxIdList.get(i)) {
                seltaxindex = i;
                break;
            }
        }
        spinnerunits.setSelection(selunitindex);
        Spinner.setSelection(selcatoryindex);
        spinnertax.setSelection(seltaxindex);
        Prod_name.setText(prodName);
        // Doubles are turned into text by concatenation, so a quantity of 5 shows as "5.0".
        Prod_Quantity.setText("" + prodQuantity);
        // Setting the price fires the text watcher, so taxcalculate runs here; the stored with-tax
        // value written below replaces its result.
        Prod_Selling_Price.setText("" + prodSellPrice);
        Prod_Purchase_price.setText("" + prodPurchasePrice);
        text_barcode.setVisibility(View.VISIBLE);
        text_barcode.setText("" + barcode);
        AddProcuctTabFragment.txtEnteredBarcode.setText("" + barcode);
        // Set after the price field, so the stored with-tax value is what the label shows once
        // loading ends.
        txtSellPriceincludetax.setText("" + prodSellPriceWithTax);

        // Keeping the stored image name means saving without a new photo keeps the product's
        // existing image.
        strProdImageName = product.getProdImagePath();


        System.out.print("fetch completed");
    }

    /**
     * Required by OnBackStackChangedListener; no action is taken when the back stack changes.
     */
    @Override
    public void onBackStackChanged() {

    }
}

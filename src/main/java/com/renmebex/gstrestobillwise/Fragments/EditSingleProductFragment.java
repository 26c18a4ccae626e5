/*
 * Edits one stored product: onCreateView reads the product id from the fragment arguments, fills
 * the category and unit spinners and a multi-check tax spinner, then copies the stored product
 * into the form with fetchdata. While the user edits, taxcalculate recomputes the tax-inclusive
 * sell price from the sell price and the checked taxes. A dialog can generate a random EAN-13
 * barcode, and a photo can be taken or picked and written as a JPEG under the app's external
 * Images folder. Save checks for a clashing product, updates the product row, deletes and
 * re-inserts its tax rows, and replaces this fragment with EditProductFragment. The index-aligned
 * id lists let spinner positions be turned into database ids in both directions.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.StateVO;
import com.renmebex.gstrestobillwise.pojo.Tax;
import com.renmebex.gstrestobillwise.pojo.Units;
import com.renmebex.gstrestobillwise.utils.DensityUtils;
import com.renmebex.gstrestobillwise.utils.ZXingUtil;
import com.mifmif.common.regex.Generex;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in fields shared by the listeners, so the order of calls in onCreateView
 * matters: views must be bound and spinners filled before fetchdata, and listVOs must exist before
 * taxcalculate runs.
 */
public class EditSingleProductFragment extends Fragment {
    EditText txtProdName,txtQuantity,txtSellPrice,txtPurchasePrice,text_barcode;
    Spinner spinnerCategory,spinnerunits,spinnertax;
    Button button_barcode,button_generateBarcode,buttonsave,button_cancel,button_capture_Image;
    TextView txtSellPriceincludetax;
    ImageView Barcode;
    Button Ok,Cancel;
    /**
     * Holds the last code passed to showBarcode; the code the dialog's OK button copies into the
     * form is its own local finalBarCode.
     */
    private String mCurrentCodeForCreated = "";
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;
    /**
     * barcodeBm is the bitmap ZXingUtil renders and barcodeImage is the copy shown in the dialog.
     */
    private Bitmap barcodeBm;
    /**
     * These string fields are filled from the form only when Save is pressed and are then parsed
     * into the Products object.
     */
    private String spinnerCategory1;
    private String txtProdName1;
    private String txtQuantity1;
    private String txtSellPrice1,txtPurchasePrice1,txtBarcode1,txttaxPrice;
    private Bitmap barcodeImage;
    DecimalFormat df;
    /**
     * Sell price parsed by the last successful taxcalculate call.
     */
    float sell_p;
    String scanContent="";
    private List<Products> allProducts = null;
    /**
     * Position i in the category spinner maps to the category id actualCatIdList.get(i); the list
     * is filled in the same loop as the spinner labels.
     */
    ArrayList<Integer> actualCatIdList = new ArrayList<>();
    /**
     * Tax ids by position, built in the same loop as listVOs, so index i in this list, listVOs and
     * taxList refers to one tax.
     */
    ArrayList<Integer> actualTaxIdList = new ArrayList<>();
    /**
     * Unit ids by position in the units spinner, filled together with the unit labels.
     */
    ArrayList<Integer> actualUnitIdList = new ArrayList<>();
    List<String> autotextlist = new ArrayList<>();
    /**
     * One StateVO per tax, holding its label and check state; the tax adapter, taxcalculate and
     * the save handler all read the selection from here.
     */
    ArrayList<StateVO> listVOs;
    /**
     * Taxes loaded once when the view is built; on save the stored tax value comes from here, not
     * from a fresh query.
     */
    List<Tax>  taxList;
    /**
     * File name only (no folder) of the product image; it starts as the stored path from fetchdata
     * and is replaced when a new image is saved, then written with the product on Save.
     */
    String strProdImageName = "";
    /**
     * Id of the product being edited, parsed from the "ProductId" argument.
     */
    int getproductid;
    private static final int CAMERA_REQUEST = 1888;
    View view;
    /**
     * Request code passed with the camera permission request and checked in
     * onRequestPermissionsResult.
     */
    static final int MY_PERMISSIONS_REQUEST = 123;
        @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            view = inflater.inflate(R.layout.activity_add_product, container, false);
            // The argument must be a string holding an integer; a missing bundle or a non-numeric
            // value throws here and the view is never built.
            getproductid = Integer.parseInt(getArguments().getString("ProductId"));
            System.out.println("ProductId :::"+getproductid);
            // init binds the views that the next three calls fill, and fetchdata needs the id
            // lists that the two spinner loaders build, so this order cannot change.
            init();
            loadSpinnerData();
            loadSpinnerDataforUnits();
            fetchdata();
            // The watcher is attached after fetchdata, so filling the sell price from the stored
            // product does not trigger a recalculation; the stored tax-inclusive value stays shown
            // until the user edits.
            txtSellPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    taxcalculate();
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    taxcalculate();
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    taxcalculate();
                }
            });

            // Picking a spinner row reruns the calculation; the checked set itself lives in
            // listVOs.
            spinnertax.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    taxcalculate();
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    taxcalculate();
                }
            });

            // When a rationale should be shown nothing is requested; otherwise the camera
            // permission is asked for through the host activity.
            if(ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                } else {
                    ActivityCompat.requestPermissions(getActivity(),new String[] {Manifest.permission.CAMERA},MY_PERMISSIONS_REQUEST);
                }
            }

            button_capture_Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();
                }
            });

            button_generateBarcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each press builds a new dialog and draws a new random code, so a code seen
                    // and cancelled earlier is not kept.
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    // Inflate and set the layout for the dialog
                    // Pass null as the parent view because its going in the dialog layout
                    LayoutInflater inflaters = LayoutInflater.from(getActivity());
                    View dialogLayout1 = inflaters.inflate(R.layout.alert_for_barcode_generate, null);
                    alertDialog.setView(dialogLayout1);
                    alertDialog.show();

                    // These fields point at the current dialog's views; showBarcode draws into
                    // Barcode, so this lookup must come before it.
                    Barcode = (ImageView) dialogLayout1.findViewById(R.id.productbarcode);
                    Ok = (Button) dialogLayout1.findViewById(R.id.btn_ok);
                    Cancel = (Button) dialogLayout1.findViewById(R.id.btn_cancel);

            /*Code generation for EAN-13 barcode*/

                    Generex generex = new Generex("\\d{10}");
                    // Generex gives ten random digits matching the pattern; with the fixed "28"
                    // prefix the buffer is the 12 data digits of an EAN-13 code.
                    String randomBarCode = generex.random();
                    StringBuffer buffer = new StringBuffer("28" + randomBarCode);
                    int value = 0;
                    // Even indexes 0,2,…,10 get weight 1 and odd indexes 1,3,…,11 get weight 3 in
                    // the check-digit sum.
                    int oddValue1 = Integer.parseInt("" + buffer.charAt(0));
                    int oddValue2 = Integer.parseInt("" + buffer.charAt(2));
                    int oddValue3 = Integer.parseInt("" + buffer.charAt(4));
                    int oddValue4 = Integer.parseInt("" + buffer.charAt(6));
                    int oddValue5 = Integer.parseInt("" + buffer.charAt(8));
                    int oddValue6 = Integer.parseInt("" + buffer.charAt(10));

                    int evenValue1 = Integer.parseInt("" + buffer.charAt(1));
                    int evenValue2 = Integer.parseInt("" + buffer.charAt(3));
                    int evenValue3 = Integer.parseInt("" + buffer.charAt(5));
                    int evenValue4 = Integer.parseInt("" + buffer.charAt(7));
                    int evenValue5 = Integer.parseInt("" + buffer.charAt(9));
                    int evenValue6 = Integer.parseInt("" + buffer.charAt(11));

                    // Example: for buffer "281234567890" the weight-1 digits 2+1+3+5+7+9 give 27
                    // and the weight-3 digits (8+2+4+6+8+0)×3 give 84, so value is 111.
                    value = oddValue1 + oddValue2 + oddValue3 + oddValue4 + oddValue5 + oddValue6;
                    value += (evenValue1 + evenValue2 + evenValue3 + evenValue4 + evenValue5 + evenValue6) * 3;
                    // check digit must be a single digit (0-9)
                    int evenCheckDigit = (10 - (value % 10)) % 10;
                    // With value 111, 111 % 10 = 1 and (10 − 1) % 10 = 9, giving "2812345678909";
                    // the outer % 10 turns a sum ending in 0 into check digit 0 instead of 10.
                    final String finalBarCode = buffer + "" + evenCheckDigit;
                    // Renders the 13-digit code into the dialog's image so the user sees it before
                    // accepting.
                    showBarcode(finalBarCode);

                    Cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    // OK is the only path that puts the generated code into the barcode field;
                    // Cancel discards it.
                    Ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            text_barcode.setVisibility(View.VISIBLE);
                            text_barcode.setText(finalBarCode);
                            alertDialog.dismiss();
                        }
                    });

                }
            });

            buttonsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //The first spinner(spinnerCategory)
                    //get the position of the selected item of spinnercategory
                    int catposition = (int) spinnerCategory.getSelectedItemId();
                    //map the position to the actual category id
                    int prodCategoryPosition = actualCatIdList.get(catposition);

                    //The second spinner (spinnerunits)
                    //get the position of the selected item of spinnerunits
                    int unitposition = (int) spinnerunits.getSelectedItemId();
                    //map the position to the actual unit id
                    int prodUnitsPosition = actualUnitIdList.get(unitposition);

                    //get productName
                    txtProdName1 = txtProdName.getText().toString();
                    //get productQuantity
                    txtQuantity1 = txtQuantity.getText().toString();
                    //get Sell price
                    txtSellPrice1 = txtSellPrice.getText().toString();
                    //get purchase  price
                    txtPurchasePrice1 = txtPurchasePrice.getText().toString();
                    //get txt_bar_code
                    txtBarcode1 = text_barcode.getText().toString();
                    //get tax price
                    txttaxPrice = txtSellPriceincludetax.getText().toString();

                    // Set only when name, quantity, sell price and purchase price are all
                    // non-empty; the barcode may be empty.
                    boolean checkflag = false;

                    // An empty quantity fails this check. A non-numeric quantity or price still
                    // reaches Float.parseFloat below and throws NumberFormatException.
                    if (!(txtProdName.getText().toString().equals(""))
                            && !(txtQuantity.getText().toString().equals(""))
                            && !(txtSellPrice.getText().toString().equals(""))
                            && !(txtPurchasePrice.getText().toString().equals(""))) {
                        checkflag = true;
                    }

                    // String.toString never returns null, so this test passes for any barcode
                    // text, and the checkflag test below decides whether the save goes ahead.
                    if (!(text_barcode.getText().toString() == null)) {
                        //for update
                        if (checkflag) {
                            //check if another product with the same details already exists
                            if (ProductsDAO.open(getActivity()).getProductExceptOne(getproductid, txtProdName1, txtBarcode1.trim()) != null) {
                                Toast.makeText(getActivity(), getString(R.string.selected_product_already_exists), Toast.LENGTH_SHORT).show();
                            } else {
                                // Builds a full replacement record; the id is set both here and
                                // passed to updateProduct.
                                Products prodObject = new Products();
                                prodObject.setId(getproductid);
                                prodObject.setProdName(txtProdName1);
                                prodObject.setQuantity(Float.parseFloat(txtQuantity1));
                                prodObject.setSellingPrice(Float.parseFloat(txtSellPrice1));
                                prodObject.setPurchaseRate(Float.parseFloat(txtPurchasePrice1));
                                prodObject.setBarCode(txtBarcode1);
                                // The category and unit values here are database ids taken from
                                // the id lists, not spinner positions.
                                prodObject.setProdCategory(prodCategoryPosition);
                                prodObject.setProdUnit(prodUnitsPosition);
                                // Either the stored image path from fetchdata or the file name of
                                // an image saved on this screen.
                                prodObject.setProdImagePath(strProdImageName);


                                // Product fields are written first, then the tax links are rebuilt
                                // separately.
                                ProductsDAO.open(getActivity()).updateProduct(prodObject,getproductid);

                                // All existing tax links are removed so that unchecked taxes
                                // disappear; the loop below re-inserts only the checked ones,
                                // leaving the product with no taxes if none are checked.
                                ProductTaxDAO.open(getActivity()).deleteProductTaxes(getproductid);

                                // Walks listVOs by index; taxList and actualTaxIdList share its
                                // indexing because all three were built in one loop.
                                for (int i = 0; i < listVOs.size(); i++) {
                                    if (listVOs.get(i).isSelected()) {
                                        System.out.println("Selected values ::: " + listVOs.get(i).getTitle());

                                        //Insert the product ID, tax ID, Tax value in ProductTax table.
                                        ProductTax mProductTax = new ProductTax();
                                        mProductTax.setProductId(getproductid);
                                        // The tax value is copied into the link row at save time
                                        // from the list loaded with the view.
                                        mProductTax.setTaxId(actualTaxIdList.get(i));
                                        mProductTax.setTaxValue(taxList.get(i).getTax_value());


                                        ProductTaxDAO.open(getActivity()).insertTaxValues(mProductTax);


                                    } else {
                                        System.out.println(" non Selected values ::: " + listVOs.get(i).getTitle());

                                    }
                                }
                                Toast.makeText(getActivity(), getString(R.string.productupdatedsuccessfully), Toast.LENGTH_SHORT).show();
                                // Going back to the list happens only after a successful update;
                                // on a clash or empty field the user stays on this form.
                                EditProductFragment fragment=new EditProductFragment();
                                // The list fragment replaces this one in content_main.
                                getFragmentManager().beginTransaction().replace(R.id.content_main,fragment).commit();

                            }
                        } else {
                            //display toast to add data in edit text fields
                            Toast.makeText(getActivity(), getString(R.string.please_provide_all_value), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });

            return view;
        }

        /**
         * Binds the form views from the inflated layout; it must run before any listener or loader
         * touches a widget. df is created here but the tax display below is built with string
         * concatenation.
         */
        private void init() {
            df = new DecimalFormat("0.00");
            txtProdName = (EditText) view.findViewById(R.id.txtProdName);
            spinnerCategory = (Spinner) view.findViewById(R.id.spinnerCategory);
            spinnerunits = (Spinner) view.findViewById(R.id.spinnerunits);
            spinnertax = (Spinner) view.findViewById(R.id.spinnertax);
            txtQuantity = (EditText) view.findViewById(R.id.txtQuantity);
            txtSellPrice = (EditText) view.findViewById(R.id.txtSellPrice);
            txtPurchasePrice = (EditText) view.findViewById(R.id.txtPurchasePrice);
            button_barcode = (Button) view.findViewById(R.id.btn_scan);
            text_barcode = (EditText) view.findViewById(R.id.setBarcodeText);
            button_generateBarcode = (Button) view.findViewById(R.id.btn_generateBarcode);
            buttonsave = (Button) view.findViewById(R.id.button_prod_save);
            button_cancel = (Button) view.findViewById(R.id.button_prod_cancel);
            txtSellPriceincludetax = (TextView) view.findViewById(R.id.txtSellPriceincludetax);
            button_capture_Image = (Button) view.findViewById(R.id.button_capture_Image);

        }

        /**
         * Builds the category spinner and the multi-check tax spinner, and fills actualCatIdList,
         * actualTaxIdList and listVOs that fetchdata, taxcalculate and save depend on.
         */
        private void loadSpinnerData() {
            // An empty filter string is passed to fetch the categories; their order fixes the
            // spinner positions and actualCatIdList.
            List<ProdCategory> categoryList = CategoryDAO.open(getActivity()).getAllCategories("");
            List<String> categorytype = new ArrayList<String>();
            for (ProdCategory category : categoryList) {
                categorytype.add(category.getProdCategoryName());
                actualCatIdList.add(category.getId());
            }

            ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, categorytype);
            myAdapter.setDropDownViewResource(R.layout.checkedtextview);
            spinnerCategory.setAdapter(myAdapter);
            // Both listeners are empty, so choosing a category only changes the spinner selection
            // that Save reads.
            spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spinnerCategory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                }
            });


//Fill the tax spinner with checkboxes so that multiple taxes can be selected.

            taxList = TaxDAO.open(getActivity()).getAllTax();
            List<StateVO> m_parts = new ArrayList<StateVO>();
            listVOs = new ArrayList<>();
            // The product's current tax links decide which checkboxes start ticked.
            List<ProductTax> productTaxes = ProductTaxDAO.open(getActivity()).getAllTaxesByProduct(getproductid);
            ArrayList<Integer> alreadyProductTaxed = new ArrayList<>();
            for (int i = 0; i < productTaxes.size(); i++) {
                alreadyProductTaxed.add(productTaxes.get(i).getTaxId());
            }

            // Labels join the tax type, its value and a percent sign, with spaces between type and
            // value.
            for (int i = 0; i < taxList.size(); i++) {
                StateVO stateVO = new StateVO();
                stateVO.setTitle(taxList.get(i).getTax_type() + " " + taxList.get(i).getTax_value() + "%");
                // A tax starts ticked when its id appears among the product's stored links; a link
                // whose tax id is not in the tax list is ignored.
                if (alreadyProductTaxed.contains(taxList.get(i).getId())) {
                    stateVO.setSelected(true);
                } else {
                    stateVO.setSelected(false);
                }
                listVOs.add(stateVO);
                actualTaxIdList.add(taxList.get(i).getId());
            }
            // The adapter works on listVOs itself, so ticking a box in the dropdown changes the
            // state that taxcalculate and save read.
            SpinnerWithCheckBoxAdapter taxAdapter = new SpinnerWithCheckBoxAdapter(getActivity(), 0, listVOs);
            spinnertax.setAdapter(taxAdapter);

        }


        /**
         * Fills the units spinner with unit names and records each unit's id at the same position
         * in actualUnitIdList.
         */
        private void loadSpinnerDataforUnits() {

            List<Units> unitList = UnitsDAO.open(getActivity()).getAllUnits();
            System.out.print("unitList" + unitList.size());
            List<String> units = new ArrayList<String>();
            for (Units unit : unitList) {
                units.add(unit.getUnitType());

                // Adding to the id list in the same iteration keeps position i of the spinner
                // matched to id i.
                actualUnitIdList.add(unit.getId());
            }

            ArrayAdapter<String> Spinneradapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, units);
            Spinneradapter.setDropDownViewResource(R.layout.checkedtextview);
            spinnerunits.setAdapter(Spinneradapter);
        }

        /**
         * Copies the stored product into the form and moves each spinner to the row holding the
         * stored id.
         */
        private void fetchdata() {

            // Reads the product by the id from the arguments; the loops below expect the id lists
            // to be already filled.
            Products products = ProductsDAO.open(getActivity()).getProduct(getproductid);
            String upProdName = products.getProdName();
            double upProdQuan = products.getQuantity();
            double upProdSellPrice = products.getSellingPrice();
            double upProdPurchasePrice = products.getPurchaseRate();
            double pruchasePricewithtax = products.getProdTaxValue();
            int upCategoryID = products.getProdCategory();
            int upProdUnitID = products.getProdUnit();
            int tax = products.getProdTax();

            String txt = products.getBarCode();

            //The first spinner(spinnerCategory)
            //find the position of the product's category in spinnercategory
            int catposition = 0;
            // Searches the position list for the stored category id; when none matches, position 0
            // stays selected.
            for (int i = 0; i < spinnerCategory.getCount(); i++) {
                int catID = actualCatIdList.get(i);
                if (upCategoryID == catID) {
                    catposition = i;
                    break;

                }
            }

            //The second spinner (spinnerunits)
            //find the position of the product's unit in spinnerunits
            int unitposition = 0;
            for (int i = 0; i < spinnerunits.getCount(); i++) {
                int unitID = actualUnitIdList.get(i);
                if (upProdUnitID == unitID) {
                    unitposition = i;
                    break;

                }
            }

            //The third spinner (spinnertax)
            //find the position of the product's tax in spinnertax
            int taxposition = 0;

            // Matches the product's single stored tax id against the tax list only to move the
            // spinner selection; the checked taxes come from the link rows read in
            // loadSpinnerData.
            for (int i = 0; i < spinnertax.getCount(); i++) {
                int taxID = actualTaxIdList.get(i);
                if (tax == taxID) {
                    taxposition = i;
                    break;

                }
            }

            // setSelection happens after all three searches, so each spinner shows the stored
            // value or its first row.
            spinnerunits.setSelection(unitposition);
            spinnerCategory.setSelection(catposition);
            spinnertax.setSelection(taxposition);
            txtProdName.setText(upProdName);
            // Values are set by concatenating doubles, so a quantity of 5 shows as "5.0", and
            // Float.parseFloat accepts that on save.
            txtQuantity.setText(upProdQuan + "");
            txtSellPrice.setText(upProdSellPrice + "");
            txtPurchasePrice.setText(upProdPurchasePrice + "");
            text_barcode.setVisibility(View.VISIBLE);
            text_barcode.setText(txt + "");
            // Shows the stored tax-inclusive value until the next recalculation replaces it.
            txtSellPriceincludetax.setText(pruchasePricewithtax+"");
            // Keeps the stored image unless a new one is saved before Save is pressed.
            strProdImageName = products.getProdImagePath();


            System.out.print("fetch completed");
        }

        /**
         * Sets the tax-inclusive field to the sell price plus every checked tax as a percentage of
         * that sell price; taxes are added, not compounded.
         */
        private void taxcalculate() {
            String purchasePriceExcludetax = txtSellPrice.getText().toString();
            // An empty sell price shows "0" rather than a price.
            if (purchasePriceExcludetax.equals("")) {
                txtSellPriceincludetax.setText("0");
            } else {

                // Text that Float.parseFloat rejects, such as a lone ".", shows 0 like an empty
                // field, since the watcher calls this on every keystroke.
                try {
                    sell_p = Float.parseFloat(txtSellPrice.getText().toString());
                } catch (NumberFormatException e) {
                    txtSellPriceincludetax.setText("0");
                    return;
                }
                float afterCalculatingTaxValue = 0.00f;
                // This stays the sell price when no tax is checked, so the field then shows the
                // untaxed price.
                float finalpriceWithTax = sell_p;

                // Example: sell price 100 with 5% and 12% ticked: after the first tax the running
                // tax is 5 and the total 105, after the second 17 and 117, shown as "117.0".
                for (int i = 0; i < listVOs.size(); i++) {
                    if (listVOs.get(i).isSelected()) {
                        System.out.println("Selected values in tax  ::: " + listVOs.get(i).getTitle());
                        //To get the actual Tax Id (not the visual tax object to user view).
                        int tax_id = actualTaxIdList.get(i);

                        // Each checked tax is read again from the database by id, so the
                        // percentage used is the current stored value.
                        Tax taxValue = TaxDAO.open(getActivity()).getTaxvalue(tax_id);
                        System.out.println("actualTax_Id" + tax_id);
                        // Each tax is applied to the untaxed sell_p, not to the running total,
                        // which keeps the sum additive.
                        afterCalculatingTaxValue = (float) sell_p * taxValue.getTax_value() / 100 + afterCalculatingTaxValue;
                        finalpriceWithTax = sell_p + afterCalculatingTaxValue;

                    }

                }
                // The float is written with string concatenation, so no fixed number of decimals
                // is applied.
                txtSellPriceincludetax.setText(finalpriceWithTax + "");

            }


        }

    //function to show barcode
    private void showBarcode(String mCurrentCodeForCreated) {
        // Keeps the code in the field and draws it in the dialog's ImageView, which must already
        // be bound.
        this.mCurrentCodeForCreated = mCurrentCodeForCreated;
        // Width and height are 200 dp and 70 dp converted to pixels, so the barcode is the same
        // physical size on screens of any density.
        barcodeBm = ZXingUtil.creatBarcodeBitmap(getActivity(), mCurrentCodeForCreated, BarcodeFormat.EAN_13, DensityUtils.dp2px(getActivity(), 200), DensityUtils.dp2px(getActivity(), 70), true);
        Matrix matrix = new Matrix();
        // An identity matrix makes this a plain same-size copy of the rendered barcode.
        barcodeImage = Bitmap.createBitmap(barcodeBm, 0, 0, barcodeBm.getWidth(), barcodeBm.getHeight(), matrix, true);
        Barcode.setImageBitmap(barcodeImage);
    }

        @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Only the camera request code is handled; the result is logged and the image buttons
            // are not enabled or disabled by it.
            if (requestCode == MY_PERMISSIONS_REQUEST) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    Log.d("onRequestPermission ", "Permission granted");
                }
                else{
                    Log.d("onRequestPermission ", "Permission not granted");
                }
            }

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        //function to chose the image location or capture image from camera
        private void selectImage() {

            // The choice is matched by comparing these labels in the click handler, so a label
            // edited here must be edited there too.
            final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setTitle("Add Photo!");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals("Take Photo")) {
                        Intent takePicture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        // Request code 1 marks a camera result in onActivityResult.
                        startActivityForResult(takePicture, 1);
                    } else if (options[item].equals("Choose from Gallery")) {
                        // Request code 2 marks a gallery pick, read as a MediaStore content URI.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Cancelled or failed picks leave the current image name unchanged.
            if (resultCode == Activity.RESULT_OK) {
                Bitmap selectedImage;
                String strFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.ROOTFOLDERNAME + "/Images";

                System.out.println("inside onactivityresult");

        /*R == 1 means this activity result called for captureImage From Camera*/

                if (requestCode == 1) {
                    System.out.println("In capture image from camera");
                    try {

                        // Without an output URI the camera returns a small thumbnail bitmap in the
                        // "data" extra, and that thumbnail is what gets saved.
                        selectedImage = (Bitmap) data.getExtras().get("data");

                        // The current time in milliseconds names the file, so each image gets its
                        // own name unless two saves land in one millisecond.
                        String strImageName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                        createDirectoryAndSaveFile(selectedImage, strImageName);

                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
          /*R== 2 means this activity result called for getting image from gallery.*/

                else if (requestCode == 2) {
                    System.out.println("In select image from gallery");
                    // The picked URI is turned into a file path through the MediaStore DATA
                    // column, then decoded from that path.
                    Uri selectedImageUri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Get the cursor
                    Cursor cursor = getActivity().getContentResolver().query(selectedImageUri,
                            filePathColumn, null, null, null);
                    // Move to first row
                    cursor.moveToFirst();

                    // The first row of the query holds the path of the one picked image.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String imgDecodableString = cursor.getString(columnIndex);
                    cursor.close();
                    // The picked file is decoded and re-encoded, so the app keeps its own JPEG
                    // copy in its Images folder rather than the gallery path.
                    selectedImage = BitmapFactory.decodeFile(imgDecodableString);
                    final String selectedImagePath = imgDecodableString;
                    System.out.println("path of image from gallery......******************........."+selectedImagePath);
                    try {
                        String strImageName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                        createDirectoryAndSaveFile(selectedImage, strImageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

        }

        /**
         * Writes the bitmap as a JPEG into the app's Images folder on external storage and, on
         * success, makes the file name the product's image name for the next Save.
         */
        private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

            File direct = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.ROOTFOLDERNAME + "/Images");

            // mkdirs also creates the app's root folder when it is missing.
            if (!direct.exists()) {
                direct.mkdirs();
            }

            // Same folder as above, rebuilt from the same path pieces.
            File file = new File(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.ROOTFOLDERNAME + "/Images"), fileName);
            // An existing file with this name is deleted first, so the new image replaces it.
            if (file.exists()) {
                file.delete();
            }
            // The stream closes automatically at the end of this block, even on an exception.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the highest JPEG setting in Bitmap.compress.
                imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);

                out.flush();
                out.close();
                String strLib = file.getAbsolutePath();
                String strImageName = file.getName();
                System.out.println("Strored file location and name " + strLib + " " + strImageName);
                // Reached only after the write succeeded; on failure a toast is shown and the
                // previous image name is kept.
                strProdImageName = strImageName;

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Image could not be saved", Toast.LENGTH_SHORT).show();
            }
        }

    }

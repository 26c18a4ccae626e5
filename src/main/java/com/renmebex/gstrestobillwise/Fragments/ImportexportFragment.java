/*
 * Exports the product list through Utils.exportDB into a folder the user picks, and imports
 * products from a text file chosen through the system chooser. Export passes an SQL join of
 * products with their category and unit names. Import reads rows with opencsv in that same column
 * order: id, name, quantity, barcode, purchase price, selling price, category and unit. For each
 * imported row it finds or creates the category and the unit by trimmed name, then updates the
 * product matched by name and barcode or creates a new one. onCreateView asks for storage write
 * permission as soon as the view is built, and initView loads all categories into categoryMap and
 * prodCatNames.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.UnitsDAO;
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.Units;
import com.renmebex.gstrestobillwise.utils.DirectoryChooserDialog;
import com.renmebex.gstrestobillwise.utils.Utils;
import com.opencsv.CSVReader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportexportFragment extends Fragment {
    View view;
    /**
     * Request code for the file chooser. It is a compile-time constant, so onActivityResult can
     * use it as a case label.
     */
    public static final int requestcode= 1;
    Button btn_Export_Products,btn_Import_Products;
    /**
     * Both are filled in initView from the categories known when the view is created; categoryMap
     * is keyed by category id.
     */
    ArrayList<String> prodCatNames = new ArrayList<>();
    Map<Integer, String> categoryMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_import_export_products, container, false);
        initView();

        // Asks for WRITE_EXTERNAL_STORAGE each time the view is created, with request code 0; the
        // export button does not wait for the answer.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                0);
        btn_Export_Products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DirectoryChooserDialog directoryChooserDialog =
                        new DirectoryChooserDialog(getActivity(),
                                new DirectoryChooserDialog.ChosenDirectoryListener()
                                {
                                    @Override
                                    public void onChosenDir(String chosenDir)
                                    {
                                        // Kept in the listener's own field, so the next export on
                                        // this view opens the chooser at the last folder picked.
                                        m_chosenDir = chosenDir;
                                        // Products are joined on prod.prodcategory = prodcat.id
                                        // and prod.produnit = produnit.id, so a product whose
                                        // category or unit row is missing is left out of the
                                        // export. The barcode column is written as Barcode#
                                        // followed by the code, for example Barcode#8901234, and
                                        // the import later splits it back apart on '#'.
                                        boolean status = Utils.exportDB(getActivity(),m_chosenDir,"allproducts","SELECT prod.id,prod.productname,prod.quantity,('Barcode#'|| prod.barcode || '') AS Barcode,prod.purchaseprice,prod.sellprice,prodcat.categoryname,produnit.unit_type FROM "
                                                +"tbl_products"+" as prod ,"+"tbl_prodcategory"+" as prodcat, "+"tbl_units"+" as produnit WHERE prod.prodcategory = prodcat.id AND prod.produnit = produnit.id" );
                                        if(status){
                                            Toast.makeText(getActivity(), getString(R.string.successfullyimported), Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                // Toggle new folder button enabling
                directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
                // Load directory chooser dialog for initial 'm_chosenDir' directory.
                // The registered callback will be called upon final directory selection.
                directoryChooserDialog.chooseDirectory(m_chosenDir);
            }

            // Fields of the anonymous listener, not of the fragment: the chooser may create new
            // folders, and m_chosenDir starts as "" and afterwards holds the last folder chosen.
            private boolean m_newFolderEnabled = true;
            private String m_chosenDir = "";
        });


        btn_Import_Products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for any openable text file; the result comes back to onActivityResult under
                // requestcode.
                Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                chooseFile.setType("text/*");
                chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(Intent.createChooser(chooseFile, "Select a File to Import"), requestcode);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), getString(R.string.noappinstalled),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
    /**
     * Looks up the two buttons and reads the categories through CategoryDAO. When onCreateView
     * runs again on the same instance, categoryMap overwrites entries by id, but prodCatNames is
     * appended to again.
     */
    private void initView() {
        btn_Export_Products  = (Button) view.findViewById(R.id.btn_Export_Products);
        btn_Import_Products  = (Button) view.findViewById(R.id.btn_Import_Products);
        List<ProdCategory> categories = CategoryDAO.open(getActivity()).getAllCategories("");
        for (int categoryIndex = 0; categoryIndex < categories.size(); categoryIndex++) {
            categoryMap.put(categories.get(categoryIndex).getId(), categories.get(categoryIndex).getProdCategoryName());
            prodCatNames.add(categories.get(categoryIndex).getProdCategoryName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the result carries no Intent, nothing is done, and the getData calls below are
        // never reached.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case requestcode:
                // Declared outside the try so the outer catch can close it if it was already
                // created.
                ProgressDialog dialog = null;
                try {
                    Uri uri = data.getData();
                    ContentResolver cR = getActivity().getContentResolver();
                    System.out.println("MIME type " + cR.getType(uri));

                    // The path is only printed; the file itself is read through the content URI.
                    String fileLocationPath = data.getData().getPath();
                    System.out.println("file path" + fileLocationPath);

                    // Only RESULT_OK starts the import; any other result code that arrives with
                    // data shows the onlycsvfilesallowed dialog instead.
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            dialog = new ProgressDialog(getActivity());
                            dialog.setMessage(getString(R.string.importingpordutcs));
                            dialog.show();

                            int totalrecords = 0;
                            int noofrecordsexists = 0;
                            CSVReader reader = new CSVReader(new InputStreamReader(new BufferedInputStream(getActivity().getContentResolver().openInputStream(uri))));
                            try {
                            String[] nextLine;
                            // readNext returns null at the end of the input, which ends the loop.
                            // Each row has its own try, so one bad row does not stop the rows
                            // after it.
                            while ((nextLine = reader.readNext()) != null) {
                                try {
                                    // the first line holds the column headers
                                    if (reader.getLinesRead() != 1) {
                                        System.out.println(" readed line number is :: " + reader.getLinesRead());
                                        // Every row after the header is counted, including rows
                                        // that fail validation or throw below. Example: a header
                                        // plus three rows, one of them with an empty selling
                                        // price, gives totalrecords 3 and noofrecordsexists 2.
                                        totalrecords++;
                                        Products product = new Products();
                                        // Indexes follow the export layout. A row with fewer than
                                        // eight fields throws ArrayIndexOutOfBoundsException while
                                        // these arguments are built, and the row catch skips it.
                                        if (validation(nextLine[1], nextLine[2], nextLine[4], nextLine[5], nextLine[6], nextLine[7])) {
                                            ProdCategory category = new ProdCategory();
                                            category.setProdCategoryName(nextLine[6].trim());
                                            category.setIsActive(getString(R.string.yes));

                                            Units units = new Units();
                                            units.setUnitType(nextLine[7].trim());
                                            units.setIsactive(getString(R.string.yes));

                                            // Category and unit are created before any number is
                                            // parsed, so a row whose quantity or price is not a
                                            // number still leaves behind a newly created category
                                            // or unit.
                                            ProdCategory prodCategory = CategoryDAO.open(getActivity()).getCategory(nextLine[6].trim());
                                            if (prodCategory == null) {
                                                // createCategory returns a Long id, which is
                                                // narrowed to int for the product; createUnits below
                                                // works the same way.
                                                product.setProdCategory(CategoryDAO.open(getActivity()).createCategory(category).intValue());
                                            } else {
                                                product.setProdCategory(prodCategory.getId());
                                            }
                                            Units unit = UnitsDAO.open(getActivity()).getUnit(nextLine[7].trim());
                                            if (unit == null) {
                                                product.setProdUnit(UnitsDAO.open(getActivity()).createUnits(units).intValue());
                                            } else {
                                                product.setProdUnit(unit.getId());
                                            }
                                            product.setProdName(nextLine[1].trim());
                                            // validation does not test the quantity cell, so an
                                            // empty or non-numeric quantity reaches
                                            // Float.parseFloat, throws NumberFormatException, and
                                            // the row is skipped.
                                            product.setQuantity(Float.parseFloat(String.valueOf(nextLine[2])));
                                            String[] strbarcode = new String[2];
                                            // Only element 1 of strbarcode is read.
                                            // "Barcode#8901234" splits into "Barcode" and
                                            // "8901234" and yields 8901234. "Barcode#" splits into
                                            // just "Barcode", because split drops trailing empty
                                            // strings, and yields an empty barcode. "A#1#2" yields
                                            // 1.
                                            if (nextLine[3].toString().equals("")) {
                                                strbarcode[1] = "";
                                            } else {
                                                String[] barcodeParts = nextLine[3].toString().split("#");
                                                System.out.println("strbarcode leng th " + strbarcode.length);

                                                if (barcodeParts.length == 1) {
                                                    strbarcode[1] = "";
                                                } else {
                                                    strbarcode[1] = barcodeParts[1];
                                                }
                                            }
                                            System.out.println("Barcode :: " + strbarcode[1]);
                                            product.setBarCode(strbarcode[1]);
                                            product.setPurchaseRate(Float.parseFloat(String.valueOf(nextLine[4])));
                                            product.setSellingPrice(Float.parseFloat(String.valueOf(nextLine[5])));
                                            product.setProdImagePath("");

                                            //check product exists or not
                                            Products prdexists = ProductsDAO.open(getActivity()).checkProduct(nextLine[1].trim(), strbarcode[1]);
                                            if (prdexists == null) {
                                                ProductsDAO.open(getActivity()).createProduct(product);
                                                // Counts both new and updated products, so it
                                                // reports rows stored rather than only new ones.
                                                noofrecordsexists++;
                                            } else {
                                                ProductsDAO.open(getActivity()).updateProduct(product, prdexists.getId());
                                                noofrecordsexists++;
                                            }
                                        } else {
                                            Log.d("productnotinserted ", "");
                                        }
                                    }
                                } catch (Exception exece) {
                                    exece.printStackTrace();
                                }
                            }
                            } finally {
                                // The reader is closed even when readNext throws IOException,
                                // which then reaches the IOException catch below.
                                reader.close();
                            }
                            // Both counts are shown only after the whole file has been read.
                            Toast.makeText(getActivity(), getString(R.string.totalnoofproducts) + totalrecords, Toast.LENGTH_SHORT).show();
                            Toast.makeText(getActivity(), getString(R.string.noofproductsinserted) + noofrecordsexists, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } catch (IOException e) {
                            // Covers failures while opening the stream or reading lines; the
                            // exception message becomes the dialog title with "first" appended.
                            dialog.dismiss();
                            final Dialog dialog1 = new Dialog(getActivity());
                            dialog1.setTitle(e.getMessage().toString() + "first");
                            System.out.println(e.getMessage().toString() + "first");
                            dialog1.show();
                        }
                    } else {
                        final Dialog dialog1 = new Dialog(getActivity());
                        dialog1.setTitle(getString(R.string.onlycsvfilesallowed));
                        System.out.println("Only CSV files allowed");
                        dialog1.show();
                    }
                } catch (Exception e) {
                    // Any other exception lands here. The progress dialog is closed only if it was
                    // created before the failure.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    final Dialog dialog1 = new Dialog(getActivity());
                    dialog1.setTitle(e.getMessage() + "second");
                    System.out.println(e.getMessage() + "second");
                    dialog1.show();
                }
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v("ImportExportProducts ","Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }
    /**
     * Returns false when the name, purchase price, selling price, category or unit is exactly the
     * empty string. A cell holding only spaces passes here and is trimmed later.
     */
    private boolean validation(String prodname, String prodqty, String purchaseprice, String sellingprice, String catname, String unittype) {
        boolean status = true;
        if (prodname.equals("")) {
            status = false;
        } else if (purchaseprice.equals("")) {
            status = false;
        } else if (sellingprice.equals("")) {
            status = false;
        } else if (catname.equals("")) {
            status = false;
        } else if (unittype.equals("")) {
            status = false;
        }
        return status;
    }
}

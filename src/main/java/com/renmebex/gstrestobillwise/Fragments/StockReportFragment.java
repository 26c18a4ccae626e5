/*
 * Shows a stock valuation report: for the category picked in a spinner it loads products, lists
 * them, and sums quantity times either purchase or selling price into a grand total shown in
 * figures and in words. The spinner, the price radio group and a tap on the product-name header
 * each call fetchFilteredData. That method replaces allStockProduct, sets the reportType field and
 * the SQL text in strReqQuery, rebuilds the adapter and calls calculationTotal. The print button
 * then offers exports that read this shared state: a CSV built from strReqQuery, a paged PDF drawn
 * by generatePDF from allStockProduct and the computed totals, or an image stitched from the
 * on-screen views. initView must run before loadSpinnerData and the listener setup, because both
 * use the fields it fills.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.renmebex.gstrestobillwise.Adapters.StockReportAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.utils.BillUtils;
import com.renmebex.gstrestobillwise.utils.DirectoryChooserDialog;
import com.renmebex.gstrestobillwise.utils.Utils;
import com.renmebex.gstrestobillwise.utils.Words;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that keeps all report state in fields. Every export reads whatever the most recent
 * fetchFilteredData and calculationTotal left behind, so the PDF and image exports never query the
 * database themselves; the CSV exports hand the SQL text in strReqQuery to Utils instead.
 */
public class StockReportFragment extends Fragment {
    View view;
    ArrayList<Products> list = new ArrayList<Products>();
    /**
     * Category id for each spinner position. Index 0 holds 0 for the "All" entry, and index p
     * holds the id of the category whose name sits at spinner position p, because loadSpinnerData
     * fills both lists in the same order.
     */
    ArrayList<Integer> actualCatIdList = new ArrayList<>();
    RadioButton radio_btn_purchase_price, radio_btn_selling_price;
    RadioGroup radio_Group;
    Spinner category_product;
    ListView listView;
    TextView row_product_name, row_product_total, total_value, purchase_lable, totalinwordstext, selling_lable;
    /**
     * Rows currently shown. fetchFilteredData points this at the list returned by the DAO, and the
     * list view, calculationTotal, generatePDF and the print button's empty check all read this
     * same reference.
     */
    private List<Products> allStockProduct = null;

    /**
     * Rebuilt by showList on every fetch; createImage reads it back from the list view to render
     * each row.
     */
    StockReportAdapter stockReportAdapter;

    Button button_print, button_cancel, found_list_btn;
    /**
     * Screen sections that createImage draws into bitmaps: the radio strip, the block placed at
     * the top of the stacked image, and the grand-total block placed at its bottom.
     */
    LinearLayout radiograoups, grandtotallayout, snapshotlay;

    //BILL UTILITY
    String totalinwords;

    /**
     * Two-decimal pattern used for the sub-total cell in the PDF; for example 46 becomes "46.00".
     */
    DecimalFormat df;
    /**
     * sumOfTotal is the grand total from the last calculationTotal call, kept as a float and
     * reused by generatePDF for its sub-total row.
     */
    float sum, sumOfTotal;

    //REPORT TYPE
    String reportType = "";

    //QUERY FIRED
    String queryPurchasePrice = "", queryWithPurchaseCatID = "", queryWithSellCAtId = "", querySellPrice = "", strReqQuery;


    //CREATE PDF
    private BaseFont bfBold;
    /**
     * The PDF written by the last generatePDF call, or null when that call threw. The share and
     * view handlers check it before they build a content URI from it.
     */
    private File myfile;

    // bitmap image of the report
    Bitmap salesrecordimage;
    /**
     * Assigned by the image handler, after createImage has already run.
     */
    String reportTitle,  salesBy;
    /**
     * Login profile read once in initView; the two names are printed in the PDF's sales person
     * line and are empty strings when the keys are missing.
     */
    SharedPreferences sharedPreference;
    String getUserfirsname, getUserlastname;


    /**
     * Sort direction toggle for the product-name header. true means the next tap sorts descending,
     * so the first tap gives DESC, the second ASC, and so on.
     */
    boolean checkOrderFlag = true;
    /**
     * SQL ORDER BY fragment passed to both DAO queries. It stays empty until the header is first
     * tapped, so the first loads carry no sort clause.
     */
    String strOrderByCalause = "";


    /**
     * Builds the screen and wires every listener. Nothing is fetched here directly; the rows
     * arrive through the spinner, radio or header callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field because initView and generatePDF look up widgets
        // through it.
        view = inflater.inflate(R.layout.activity_stock_report, container, false);

        // Asks for write access to shared storage, which the CSV, PDF and image exports write
        // into. The screen does not wait for the answer; onRequestPermissionsResult only logs it.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_FOR_ST);

        // Must come before loadSpinnerData and the listener setup, since it assigns
        // allStockProduct, the widgets and the query strings that they use.
        initView();

        loadSpinnerData();

        // Tapping the product-name header flips the sort order and refetches with the price type
        // of the checked radio button.
        row_product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkOrderFlag == true)
                {
                    strOrderByCalause = " ORDER BY productname DESC ";
                    checkOrderFlag = false;
                }
                else
                {
                    strOrderByCalause = " ORDER BY productname ASC ";
                    checkOrderFlag = true;
                }

                // Falls back to purchase price whenever selling is not checked, even when neither
                // button is checked. The spinner listener below behaves differently: with neither
                // button checked it fetches nothing.
                if (radio_btn_selling_price.isChecked())
                {
                    fetchFilteredData("sellingPrice");
                }
                else {
                    fetchFilteredData("purchasePrice");
                }
            }
        });

        // Any change of category refetches with the checked price type. With neither radio checked
        // no fetch runs and the old rows stay on screen.
        category_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                category_product.getSelectedItem().toString();
                if (radio_btn_purchase_price.isChecked())
                {
                    fetchFilteredData("purchasePrice");
                }
                else if (radio_btn_selling_price.isChecked())
                {
                    fetchFilteredData("sellingPrice");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                if (radio_btn_purchase_price.isChecked())
                {
                    fetchFilteredData("purchasePrice");
                }
                else if (radio_btn_selling_price.isChecked())
                {
                    fetchFilteredData("sellingPrice");
                }
            }
        });


/*
        Button to select from where to print purchase and selling price of products
 */
        radio_Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Switching the price type relabels the price column header and refetches. Both
            // branches of each category check make the same call, because fetchFilteredData reads
            // the spinner itself and resolves either All or the category id.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                switch (checkedId) {
                    case R.id.radio_btn_purchase_price:
                        purchase_lable.setText("Purchase Price");
                        String getCategoryvalueforpp = category_product.getSelectedItem().toString();

                        if (getCategoryvalueforpp.equals("All")) {

                            fetchFilteredData("purchasePrice");
                        } else {

                            fetchFilteredData("purchasePrice");
                        }


                        break;

                    case R.id.radio_btn_selling_price:
                        purchase_lable.setText("Selling Price");

                        String getCategoryvalueforsp = category_product.getSelectedItem().toString();
                        if (getCategoryvalueforsp.equals("All")) {

                            fetchFilteredData("sellingPrice");
                        } else {

                            fetchFilteredData("sellingPrice");
                        }


                        break;
                }
            }
        });


        /*
        Buttons for cancel and print report
         */
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the report. It replaces the content area with a new invoice
                // screen, puts INVOICE_REQUEST_CODE under CALL_FROM_FRAGMENT in that screen's
                // arguments, and resets the toolbar title to match.
                NewInvoiceFragment newInvoiceFragment = new NewInvoiceFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);
                newInvoiceFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.content_main, newInvoiceFragment).commit();
                MainActivity.toolbar.setTitle(getString(R.string.create_invoice));

            }
        });

        button_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Exports are offered only when the last fetch returned at least one product;
                // otherwise a no-data toast is shown. The dialog reuses the shareinvoice layout,
                // shows its CSV and share buttons, and hides the image button.
                if (allStockProduct.size() != 0) {
                    final AlertDialog alertforaction = new AlertDialog.Builder(getActivity()).create();
                    LayoutInflater alertDialog = LayoutInflater.from(getActivity());
                    View alertlauout = alertDialog.inflate(R.layout.shareinvoice, null);
                    alertforaction.setView(alertlauout);

                    ImageView shareimageinvoice = (ImageView) alertlauout.findViewById(R.id.imageinvoicesharebtn);
                    ImageView shareopdfinvoice = (ImageView) alertlauout.findViewById(R.id.pdfinvoicesharebtn);
                    ImageView sharecsvinvoice = (ImageView) alertlauout.findViewById(R.id.csvinvoicesharebtn);
                    ImageView shareinvoice = (ImageView) alertlauout.findViewById(R.id.shareinvoicesharebtn);

                    Button cancel = (Button) alertlauout.findViewById(R.id.action_cancel_btnshare);

                    sharecsvinvoice.setVisibility(View.VISIBLE);
                    shareinvoice.setVisibility(View.VISIBLE);
                    shareimageinvoice.setVisibility(View.GONE);


                    // The share button closes this dialog and opens a second copy of the same
                    // layout, switched to its inner section. That section's PDF and CSV buttons
                    // send the file to another app instead of saving it or opening it locally.
                    shareinvoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            alertforaction.dismiss();

                            final AlertDialog reportShareAlert = new AlertDialog.Builder(getActivity()).create();
                            LayoutInflater alertDialog = LayoutInflater.from(getActivity());
                            View alertlauout = alertDialog.inflate(R.layout.shareinvoice, null);
                            reportShareAlert.setView(alertlauout);

                            LinearLayout outerlayoutforshare = (LinearLayout) alertlauout.findViewById(R.id.outerlayoutforshare);
                            LinearLayout innerlayout = (LinearLayout) alertlauout.findViewById(R.id.innerlayout);
                            ImageView shareimageinvoice = (ImageView) alertlauout.findViewById(R.id.imageinvoicesharebtn);
                            // The PDF and CSV buttons are looked up by their inner-section ids
                            // here, so the outer-section listeners set further down do not apply
                            // to this dialog.
                            ImageView shareopdfinvoice = (ImageView) alertlauout.findViewById(R.id.innershareinvoicesharebtn);
                            ImageView sharecsvinvoice = (ImageView) alertlauout.findViewById(R.id.innercsvinvoicesharebtn);
                            ImageView shareinvoice = (ImageView) alertlauout.findViewById(R.id.shareinvoicesharebtn);

                            Button cancel = (Button) alertlauout.findViewById(R.id.action_cancel_btnshare);

                            // The inner section replaces the outer one, and the image and share
                            // buttons are hidden, so only the inner CSV and PDF buttons remain.
                            innerlayout.setVisibility(View.VISIBLE);
                             outerlayoutforshare.setVisibility(View.GONE);
                            shareimageinvoice.setVisibility(View.GONE);
                            sharecsvinvoice.setVisibility(View.VISIBLE);
                            shareinvoice.setVisibility(View.GONE);




                            sharecsvinvoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The CSV goes to a fixed StockXLReports folder under the
                                    // app's root folder on external storage.
                                    String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.ROOTFOLDERNAME + "/StockXLReports";

                                    // Utils.exportDBInPath receives strReqQuery, the SQL text from
                                    // the last fetch, so the CSV follows the chosen category and
                                    // price type; the header's sort clause is not part of that
                                    // text. A non-null result is treated as a file name and joined
                                    // to the folder path below.
                                    String path = Utils.exportDBInPath(getActivity(), folderPath, "StockReport",strReqQuery);
                                    if (path != null) {
                                        path = folderPath + "/" + path;
                                        System.out.println("Path of file is" + path);
                                        Intent shareintent = new Intent(Intent.ACTION_SEND);

                                        File file = new File(path);
                                        // A FileProvider content URI is shared instead of a raw
                                        // file path. getUriForFile throws IllegalArgumentException
                                        // if the file lies outside the paths configured for that
                                        // authority.
                                        Uri uri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), file);
                                        shareintent.setDataAndType(uri, "text/csv");
                                        shareintent.putExtra(Intent.EXTRA_STREAM, uri);

                                        // The dialog is dismissed only after the share activity
                                        // starts. When no app can take a CSV it stays open, so the
                                        // user can pick another option.
                                        try {

                                            startActivity(shareintent);
                                            reportShareAlert.dismiss();
                                        } catch (ActivityNotFoundException ex) {
                                            Toast.makeText(getActivity(), getString(R.string.noappinstalled), Toast.LENGTH_SHORT).show();
                                        }


                                    }
                                }
                            });


                            shareopdfinvoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    // Category and Report Type String
                                    String categoryType = "Product Category :- " + category_product.getSelectedItem().toString();

                                    // The two branches differ only in the label passed on.
                                    // generatePDF takes the row values from the reportType field
                                    // set by the last fetch, not from this label.
                                    if (radio_btn_purchase_price.isChecked()) {

                                        generatePDF(categoryType, "Filter By :- ", "Purchase Price");

                                        // A toast confirms the file before the share sheet opens.
                                        if (myfile != null)
                                            Toast.makeText(getActivity(), getString(R.string.pdfgenerated), Toast.LENGTH_SHORT).show();


                                    } else if (radio_btn_selling_price.isChecked()) {

                                        generatePDF(categoryType, "Filter By :- ", "Selling Price");

                                        if (myfile != null)
                                            Toast.makeText(getActivity(), getString(R.string.pdfgenerated), Toast.LENGTH_SHORT).show();


                                    }

                                    // myfile is whatever generatePDF last assigned, or null when
                                    // it failed. It is regenerated here only when one of the radio
                                    // buttons is checked.
                                    if (myfile == null) {
                                        Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The file is sent with ACTION_SEND as EXTRA_STREAM. This
                                    // dialog is not dismissed here, so it stays behind the share
                                    // sheet.
                                    Uri uri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), (myfile));
                                    Intent shareintent = new Intent();
                                    shareintent.setAction(Intent.ACTION_SEND);

                                    shareintent.setDataAndType(uri, "application/pdf");
                                    shareintent.putExtra(Intent.EXTRA_STREAM, uri);

                                    try {

                                        startActivity(shareintent);

                                    } catch (ActivityNotFoundException ex) {

                                        Toast.makeText(getActivity(), getString(R.string.noappinstalled), Toast.LENGTH_SHORT).show();
                                    }


                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    reportShareAlert.dismiss();
                                }
                            });

                            reportShareAlert.show();

                        }
                    });


                    // Closes the first dialog without exporting anything.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertforaction.dismiss();
                        }
                    });


                    // Saving the CSV locally first lets the user pick a folder. m_chosenDir lives
                    // in this listener object, so a later tap within the same dialog reopens the
                    // chooser at the folder picked before.
                    sharecsvinvoice.setOnClickListener(new View.OnClickListener() {
                        private String m_chosenDir = "";
                        private boolean m_newFolderEnabled = true;

                        @Override
                        public void onClick(View v) {


                            // Create DirectoryChooserDialog and register a callback
                            DirectoryChooserDialog directoryChooserDialog =
                                    new DirectoryChooserDialog(getActivity(),
                                            new DirectoryChooserDialog.ChosenDirectoryListener() {
                                                @Override
                                                public void onChosenDir(String chosenDir) {

                                                    m_chosenDir = chosenDir;
                                                    // Utils.exportDB writes the result of strReqQuery
                                                    // under the chosen folder and reports success as a
                                                    // boolean. The dialog closes either way; only the
                                                    // toast differs.
                                                    if (Utils.exportDB(getActivity(), m_chosenDir, "StockReport", strReqQuery)) {

                                                        Toast.makeText(getActivity(), getString(R.string.successfullyimported), Toast.LENGTH_SHORT)
                                                                .show();

                                                        alertforaction.dismiss();
                                                    } else {

                                                        Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT)
                                                                .show();
                                                        alertforaction.dismiss();
                                                    }
                                                }
                                            });
                            // Toggle new folder button enabling
                            directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
                            // Load directory chooser dialog for initial 'm_chosenDir' directory.
                            // The registered callback will be called upon final directory selection.
                            directoryChooserDialog.chooseDirectory(m_chosenDir);
                        }


                    });


                    // Builds the PDF and then opens it in a viewer. With neither radio checked
                    // nothing happens and the dialog stays open.
                    shareopdfinvoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Category and Report Type String
                            String categoryType = "Product Category :- " + category_product.getSelectedItem().toString();

                            if (radio_btn_purchase_price.isChecked()) {

                                generatePDF(categoryType, "Filter By :- ", "Purchase Price");

                                // generatePDF reports failure only by leaving myfile null, so this
                                // check has to follow the call directly.
                                if (myfile == null) {
                                    Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // viewPdf runs only after a file exists, since it builds a content
                                // URI from myfile.
                                viewPdf();

                                Toast.makeText(getActivity(), getString(R.string.pdfgenerated), Toast.LENGTH_SHORT).show();

                                alertforaction.dismiss();
                            } else if (radio_btn_selling_price.isChecked()) {

                                generatePDF(categoryType, "Filter By :- ", "Selling Price");

                                if (myfile == null) {
                                    Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                viewPdf();

                                Toast.makeText(getActivity(), getString(R.string.pdfgenerated), Toast.LENGTH_SHORT).show();

                                alertforaction.dismiss();

                            }


                        }
                    });

                    // createImage fills salesrecordimage, which is then compressed to PNG. The
                    // quality value 100 has no effect on the lossless PNG format.
                    shareimageinvoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            createImage();
                            salesBy = "Report Generated By: ";
                            reportTitle = "Stock Report";

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            salesrecordimage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.toByteArray();

                            Toast.makeText(getActivity(), getString(R.string.imagegenerated), Toast.LENGTH_SHORT).show();

                            alertforaction.dismiss();
                        }
                    });
                    alertforaction.show();
                }
                else
                {
                    Toast.makeText(getActivity(), getString(R.string.nodatatoprint), Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    //Permission catching variable
    static final int MY_PERMISSIONS_REQUEST_FOR_ST = 0;

    /**
     * Only logs a granted write permission. Nothing else in this screen reacts to the answer,
     * granted or denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_FOR_ST) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("MyActivity ", "Permission: " + permissions[0]
                        + "was " + grantResults[0]);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /*
    VIEW INITIALIZATION
 */
    private void initView() {

        // Reads the saved login names from the loginCredentials preferences; missing keys give
        // empty strings.
        sharedPreference = getActivity().getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
        getUserfirsname = sharedPreference.getString("User_Name", "");
        getUserlastname = sharedPreference.getString("User_Last_name", "");



        // Starts empty so that the print button's size check has a list to test before the first
        // fetch.
        allStockProduct = new ArrayList<Products>();
        df = new DecimalFormat("0.00");
        radio_Group = (RadioGroup) view.findViewById(R.id.radiogroup_search);
        radio_btn_purchase_price = (RadioButton) view.findViewById(R.id.radio_btn_purchase_price);
        radio_btn_selling_price = (RadioButton) view.findViewById(R.id.radio_btn_selling_price);


        category_product = (Spinner) view.findViewById(R.id.spinnerCategory);
        listView = (ListView) view.findViewById(R.id.listView_for_report);
        total_value = (TextView) view.findViewById(R.id.total_value);
        purchase_lable = (TextView) view.findViewById(R.id.print_purchase_price);
        totalinwordstext = (TextView) view.findViewById(R.id.total_in_words);
        button_print = (Button) view.findViewById(R.id.btn_print_for_report);
        button_cancel = (Button) view.findViewById(R.id.btn_cancel);
        radiograoups = (LinearLayout) view.findViewById(R.id.radiograoups);
        grandtotallayout = (LinearLayout) view.findViewById(R.id.l5);
        snapshotlay = (LinearLayout) view.findViewById(R.id.l3);
        row_product_name = (TextView) view.findViewById(R.id.print_product_name);
        row_product_total = (TextView) view.findViewById(R.id.print_total);
        // Query templates for the CSV export. Each yields id, name, quantity, the chosen price,
        // and quantity times price as total. The two category variants end at "prodcategory = ",
        // and fetchFilteredData appends a space and the numeric id, so id 7 gives "... WHERE
        // prodcategory =  7".
        queryPurchasePrice = "SELECT id,productname,quantity,purchaseprice, quantity*purchaseprice AS total FROM tbl_products";
        queryWithPurchaseCatID = "SELECT id,productname,quantity,purchaseprice, quantity*purchaseprice AS total FROM tbl_products WHERE prodcategory = ";

        queryWithSellCAtId = "SELECT id,productname,quantity,sellprice, quantity*sellprice AS total FROM tbl_products WHERE prodcategory = ";

        querySellPrice = "SELECT id,productname,quantity,sellprice, quantity*sellprice AS total FROM tbl_products";
    }


    //Load Spinner Data
    private void loadSpinnerData() {
        // Fills the spinner with "All" followed by the category names sorted by name. This method
        // also clears the current rows, but it leaves the list view as it is.
        List<String> categorylist = new ArrayList<String>();
        allStockProduct.clear();

        String strOrderbyCategory = " ORDER BY categoryname ASC ";


        // Categories sorted by name
        List<ProdCategory> categories = CategoryDAO.open(getActivity()).getAllCategories(strOrderbyCategory);

        // Spinner Drop down elements

        categorylist.add("All");
        // Position 0 of the spinner is All, so 0 is stored here to keep spinner positions and list
        // indexes aligned. fetchFilteredData tests for the text "All" first, so this entry is
        // never queried as an id.
        actualCatIdList.add(0);


        // Names go to the spinner and ids go to actualCatIdList in a single pass, which keeps
        // index p of both lists tied to the same category.
        for (ProdCategory cp : categories) {
            categorylist.add(cp.getProdCategoryName());
            actualCatIdList.add(cp.getId());

        }


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinneritem, categorylist);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);

        // attaching data adapter to spinner
        category_product.setAdapter(dataAdapter);
    }


    /*
Function to collect product quantity * product purchase or selling rate
 */
    private void calculationTotal() {

        // Recomputes the grand total of the rows from scratch on every call. It must therefore run
        // after allStockProduct has been replaced and reportType has been set.
        sumOfTotal = 0;

        // With no rows the total shows 0 and the words line shows the amount_in_words string.
        // sumOfTotal stays 0, and totalinwords keeps its previous value.
        if (allStockProduct.size() == 0) {

            total_value.setText(String.valueOf(0));
            totalinwordstext.setText(getString(R.string.amount_in_words));
        } else {

            // The price column follows reportType; any other value leaves the sum at 0. Each
            // product adds quantity times its rate, computed in double and cast back to float
            // after every addition. For example, 3 at 12.50 and 2 at 4.25 give 37.50 + 8.50 =
            // 46.00.
            if (reportType.equals("purchasePrice")) {

                for (int i = 0; i < allStockProduct.size(); i++) {

                    sumOfTotal = (float) (sumOfTotal + (double) allStockProduct.get(i).getQuantity() * allStockProduct.get(i).getPurchaseRate());
                }

            } else if (reportType.equals("sellingPrice")) {
                for (int i = 0; i < allStockProduct.size(); i++) {

                    sumOfTotal = (float) (sumOfTotal + (double) allStockProduct.get(i).getQuantity() * allStockProduct.get(i).getSellingPrice());
                }
            }


            // Two decimals for the on-screen total, so 46.0 shows as "46.00".
            NumberFormat formatter = new DecimalFormat("#0.00");

            //grand total converting in string
            total_value.setText("" + formatter.format(sumOfTotal));

            // Converting total in words and displaying them


            Words word = new Words();
            // The words are built from the total rounded to a whole number by Math.round, so 46.49
            // is converted as 46 and 46.50 as 47.
            totalinwords = word.convertNumberToWords((Math.round(sumOfTotal)));

            System.out.println(totalinwords);

            // The words line is the currency from BillUtils, then the words, then a trailing
            // "only". generatePDF reuses totalinwords for its own amount-in-words row.
            totalinwordstext.setText(BillUtils.getCurrency(getActivity()) + " " + totalinwords + " only");
        }
    }

    //List Product Reported
    private void showList(List<Products> stockproducts, String catqueryStr) {
        // Each fetch gets a new adapter built with the rows and the report type string, replacing
        // the previous one on the list view.
        stockReportAdapter = new StockReportAdapter(getActivity(), R.layout.list_product_stock_report, stockproducts, catqueryStr);
        listView.setAdapter(stockReportAdapter);

    }

    /*
    FUNCTION TO FETCH PURCHASE AND SELLING PRICE
 */
    private void fetchFilteredData(String catqueryStr) {
        // reportType has to be set before calculationTotal runs below; generatePDF also reads it
        // later to choose the price column.
        reportType = catqueryStr;
        // Clears the old list before the variable is pointed at the new list returned by the DAO.
        allStockProduct.clear();

        // The category is recognised by its displayed text. "All" loads every product; any other
        // entry is mapped to its id through its spinner position.
        String fetchCat = category_product.getSelectedItem().toString();


        if (fetchCat.equals("All")) {
            // The DAO receives the current sort fragment, so the on-screen order follows the
            // header toggle.
            allStockProduct = ProductsDAO.open(getActivity()).getAllProducts(strOrderByCalause);
            showList(allStockProduct, catqueryStr);

            calculationTotal();
        } else {
            // Maps the spinner position to a category id: position 2 reads actualCatIdList.get(2),
            // which is the id stored for the second category name.
            int actualcatIdtoQuery = (actualCatIdList.get(category_product.getSelectedItemPosition()));
            allStockProduct = ProductsDAO.open(getActivity()).getAllProductsbyCategory(actualcatIdtoQuery, strOrderByCalause);
            showList(allStockProduct, catqueryStr);
            calculationTotal();
        }

        // strReqQuery, used only by the CSV exports, is rebuilt from the radio state. If neither
        // button is checked it keeps its last value.
        if (radio_btn_purchase_price.isChecked()) {

            if (fetchCat.equals("All")) {

                strReqQuery = queryPurchasePrice;
                //All product Reported
            } else {

                // Repeats the position-to-id lookup and appends the id to the category template.
                // For id 7 the text ends "prodcategory =  7".
                strReqQuery = queryWithPurchaseCatID + " " + String.valueOf(actualCatIdList.get(category_product.getSelectedItemPosition()));
            }
        } else if (radio_btn_selling_price.isChecked()) {

            if (fetchCat.equals("All")) {

                strReqQuery = querySellPrice;
                //All product Reported
            } else {

                strReqQuery = queryWithSellCAtId + " " + String.valueOf(actualCatIdList.get(category_product.getSelectedItemPosition()));
            }
        }
    }

    /**
     * Writes the current rows to a PDF in StockReportPDF and leaves the File in myfile, or sets
     * myfile to null if anything throws. The reportType parameter is only the label shown in the
     * title row and price heading; row prices come from the reportType field. Rows are laid out 25
     * per page in PdfPTables drawn at a fixed position with writeSelectedRows. The totals block
     * uses sumOfTotal and totalinwords from the last calculationTotal. One radio button must be
     * checked, since its text goes into the file name.
     */
    public void generatePDF(String categoryType, String filterby, String reportType) {

        try {

            Document doc = null;

            PdfWriter writer = null;

            PdfPTable table = null;

            // Relative widths for Id, Product Name, Quantity, price and Total. Product Name, for
            // example, gets 3 of the 12 parts of the 500-point table.
            float columnWidth[] = {2, 3, 2, 3, 2};
            Phrase phrase = null;
            PdfPCell cell = null;
            // rows written per page before a page break
            int endofPage = 25, pageCount = 1;
            // Counts rows on the current page. When it reaches endofPage (25) just before a
            // product is added, the page is closed and a new table is started. With 60 products,
            // rows 0 to 24 go on page 1, 25 to 49 on page 2 and 50 to 59 on page 3, and pageCount
            // ends at 3.
            int rowsOnPage = 0;

            String strPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.ROOTFOLDERNAME + "/StockReportPDF";

            // mkdir creates only the last folder, so the app's root folder must already exist. If
            // it does not, opening the output stream throws and myfile ends up null.
            File docsFolder = new File(strPath);
            if (!docsFolder.exists()) {
                docsFolder.mkdir();
                Log.i("AsyncHttpClient", "Pdf Directory created");

            } else {
                Log.i("AsyncHttpClient", "already exists");
            }

            //file name with report type and date
            int selectedId = radio_Group.getCheckedRadioButtonId();
            // The checked radio button's text becomes part of the file name. With none checked,
            // the id is -1, this lookup yields null, and the getText call throws; the catch then
            // sets myfile to null.
            RadioButton radioButton = view.findViewById(selectedId);
            // The file name holds the radio label and a timestamp down to the minute, in the
            // pattern stockreport_<label>_dd_MM_yyyy_HH_mm.pdf. A second export in the same minute
            // overwrites the first, because FileOutputStream truncates an existing file.
            myfile = new File(strPath, "stockreport_" + radioButton.getText() + "_" + BillUtils.getDate("dd_MM_yyyy_HH_mm") + ".pdf");

            //Create Document object
            doc = new Document();

            writer = PdfWriter.getInstance(doc, new FileOutputStream(myfile));

            //INITILIALIZE PDF DOCUMENT
            initializeFonts();

            // Open Document for writting into pdf
            doc.open();

            // The direct content is the canvas that writeSelectedRows draws each finished table
            // onto; the tables are never added to the document with doc.add.
            PdfContentByte cb = writer.getDirectContent();

            // Mata Data Information to PDF FIle
            doc.addTitle("Receipt");
            //Table with 5 columns

            table = new PdfPTable(columnWidth);
            // writeSelectedRows needs an absolute total width. The 500 points are shared among the
            // five columns in the ratio above.
            table.setTotalWidth(500);

            // Title row: the category text spans two columns, the filter caption two and the price
            // label one, which fills all five columns.
            phrase = new Phrase(categoryType);
            cell = new PdfPCell(phrase);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setFixedHeight(25);
            cell.setColspan(2);

            table.addCell(cell);

            phrase = new Phrase(filterby);
            cell = new PdfPCell(phrase);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setFixedHeight(25);
            cell.setColspan(2);

            table.addCell(cell);


            phrase = new Phrase(reportType);
            cell = new PdfPCell(phrase);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setFixedHeight(25);
            cell.setColspan(1);

            table.addCell(cell);

            // Only the title row counts as a header row at this point; the count is raised to two
            // once the column headings are in.
            table.setHeaderRows(1);

            Font font12Bold = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
            // Column heading row in bold 12-point Helvetica on light gray. The price heading shows
            // the label passed in as a parameter.
            phrase = new Phrase("Id", font12Bold);

            cell = new PdfPCell(phrase);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.BOTTOM);
            cell.setBorder(Rectangle.TOP);
            cell.setBorderWidthBottom(3f);
            cell.setFixedHeight(25f);
            cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell);
            //For item name
            phrase = new Phrase("Product Name", font12Bold);
            cell = new PdfPCell(phrase);
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.BOTTOM);
            cell.setBorder(Rectangle.TOP);
            cell.setBorderWidthBottom(3f);
            cell.setFixedHeight(25f);
            cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell);
            //for quantity
            phrase = new Phrase("Quantity", font12Bold);
            cell = new PdfPCell(phrase);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.BOTTOM);
            cell.setBorder(Rectangle.TOP);
            cell.setBorderWidthBottom(3f);
            cell.setFixedHeight(25f);
            cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell);
            //For price
            String heading3 = "" + (reportType);
            phrase = new Phrase(heading3, font12Bold);
            cell = new PdfPCell(phrase);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.BOTTOM);
            cell.setBorder(Rectangle.TOP);
            cell.setBorderWidthBottom(3f);
            cell.setFixedHeight(25f);
            cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell);
            //For total

            phrase = new Phrase("Total", font12Bold);
            cell = new PdfPCell(phrase);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.BOTTOM);
            cell.setBorder(Rectangle.TOP);
            cell.setBorderWidthBottom(3f);
            cell.setFixedHeight(25f);
            cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell);


            table.setHeaderRows(2);

            //for item value in cell
            for (int begin = 0; begin < allStockProduct.size(); begin++) {

                System.out.println("Inside Loop");

                //start a new page
                if (rowsOnPage == endofPage) {
                    // Page break. A blank spacer row and an "End of Page n" footer finish the full
                    // table, which is drawn from the left margin with its top at y = 680 before a
                    // new page is opened.
                    phrase = new Phrase("");
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(25f);
                    cell.setColspan(5);
                    table.addCell(cell);

                    //footer page heading
                    String footerTextPageCount = "End of Page " + pageCount;
                    phrase = new Phrase(footerTextPageCount);
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(25f);
                    cell.setColspan(5);
                    table.addCell(cell);

                    //Write table end to table
                    table.writeSelectedRows(0, -1, doc.leftMargin(), 680, cb);

                    //New page
                    doc.newPage();
                    pageCount++;
                    //New table
                    table = new PdfPTable(columnWidth);
                    table.setTotalWidth(500);

                    //New table header
                    footerTextPageCount = "Page No. " + pageCount;
                    phrase = new Phrase(footerTextPageCount);
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(25f);
                    cell.setColspan(5);
                    table.addCell(cell);

                    phrase = new Phrase(categoryType);
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(25);
                    cell.setColspan(2);

                    table.addCell(cell);

                    phrase = new Phrase(filterby);
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(25);
                    cell.setColspan(2);

                    table.addCell(cell);


                    phrase = new Phrase(reportType);
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setFixedHeight(25);
                    cell.setColspan(1);

                    table.addCell(cell);

                    table.setHeaderRows(1);

                    phrase = new Phrase("Id", font12Bold);

                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setBorder(Rectangle.BOTTOM);
                    cell.setBorder(Rectangle.TOP);
                    cell.setBorderWidthBottom(3f);
                    cell.setFixedHeight(25f);
                    cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cell);
                    //For item name
                    phrase = new Phrase("Product Name", font12Bold);
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setBorder(Rectangle.BOTTOM);
                    cell.setBorder(Rectangle.TOP);
                    cell.setBorderWidthBottom(3f);
                    cell.setFixedHeight(25f);
                    cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cell);
                    //for quantity
                    phrase = new Phrase("Quantity", font12Bold);
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.BOTTOM);
                    cell.setBorder(Rectangle.TOP);
                    cell.setBorderWidthBottom(3f);
                    cell.setFixedHeight(25f);
                    cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cell);
                    //For price
                    heading3 = "" + (reportType);
                    phrase = new Phrase(heading3, font12Bold);
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.BOTTOM);
                    cell.setBorder(Rectangle.TOP);
                    cell.setBorderWidthBottom(3f);
                    cell.setFixedHeight(25f);
                    cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cell);
                    //For total

                    phrase = new Phrase("Total", font12Bold);
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(Rectangle.BOTTOM);
                    cell.setBorder(Rectangle.TOP);
                    cell.setBorderWidthBottom(3f);
                    cell.setFixedHeight(25f);
                    cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cell);

                    table.setHeaderRows(2);
                    // Resetting here makes the product about to be added row 1 of the new page.
                    rowsOnPage = 0;
                }

                // Row for the product
                String idValue = "" + allStockProduct.get(begin).getId();
                phrase = new Phrase(idValue);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                // Only the very first product row gets a top border; rows that open later pages
                // have none.
                if (begin == 0) {
                    cell.setBorder(Rectangle.TOP);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }

                table.addCell(cell);

                //for item value
                phrase = new Phrase("" +allStockProduct.get(begin).getProdName());
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                if (begin == 0) {
                    cell.setBorder(Rectangle.TOP);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);


                //for item value in cell
                phrase = new Phrase("" + allStockProduct.get(begin).getQuantity());
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (begin == 0) {
                    cell.setBorder(Rectangle.TOP);
                } else {
                    cell.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell);

                // The field, not the heading parameter, chooses the price column: "purchasePrice"
                // uses the purchase rate and "sellingPrice" the selling price.
                if (this.reportType.equals("purchasePrice")) {

                    phrase = new Phrase("" + allStockProduct.get(begin).getPurchaseRate());
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    if (begin == 0) {
                        cell.setBorder(Rectangle.TOP);
                    } else {
                        cell.setBorder(Rectangle.NO_BORDER);
                    }
                    table.addCell(cell);
                    // The row total is quantity times rate in double, printed through string
                    // concatenation without rounding. So 3 at 12.5 prints "37.5", while the sub
                    // total uses two decimals.
                    phrase = new Phrase("" + ((double) allStockProduct.get(begin).getQuantity() * allStockProduct.get(begin).getPurchaseRate()));
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    if (begin == 0) {
                        cell.setBorder(Rectangle.TOP);
                    } else {
                        cell.setBorder(Rectangle.NO_BORDER);
                    }
                    table.addCell(cell);

                } else if (this.reportType.equals("sellingPrice")) {

                    phrase = new Phrase("" + allStockProduct.get(begin).getSellingPrice());
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    if (begin == 0) {
                        cell.setBorder(Rectangle.TOP);
                    } else {
                        cell.setBorder(Rectangle.NO_BORDER);
                    }
                    table.addCell(cell);

                    phrase = new Phrase("" + ((double) allStockProduct.get(begin).getQuantity() * allStockProduct.get(begin).getSellingPrice()));
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    if (begin == 0) {
                        cell.setBorder(Rectangle.TOP);
                    } else {
                        cell.setBorder(Rectangle.NO_BORDER);
                    }
                    table.addCell(cell);

                }


                rowsOnPage++;
                System.out.println("End of record " + begin);
            }

            //sub total occurs here
            if (allStockProduct.size() >= 15) {

                // A spacer row with a thick bottom rule separates the product rows from the
                // totals.
                phrase = new Phrase("");
                cell = new PdfPCell(phrase);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setFixedHeight(20f);
                cell.setColspan(5);
                cell.setBorderWidthBottom(2f);
                table.addCell(cell);
                phrase = new Phrase("Sub Total", font12Bold);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.TOP);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setColspan(2);
                cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cell.setBorderWidthBottom(2f);
                cell.setFixedHeight(25f);
                table.addCell(cell);
                // The sub total is sumOfTotal from the last calculationTotal, formatted with df to
                // two decimals.
                String grandTotalVal = ("" + df.format(sumOfTotal));

                phrase = new Phrase(grandTotalVal, font12Bold);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.TOP);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setBorderWidthBottom(2f);
                cell.setColspan(3);
                cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cell.setFixedHeight(25f);
                table.addCell(cell);
                // Reuses totalinwords from calculationTotal, with the currency in front and "Only"
                // after it.
                String Inwords = BillUtils.getCurrency(getActivity()) + " " + totalinwords + " Only";
                phrase = new Phrase("Amount In Words", font12Bold);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.TOP);
                cell.setFixedHeight(25f);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setColspan(2);
                cell.setBorderWidthBottom(2f);
                table.addCell(cell);


                phrase = new Phrase("" + Inwords);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.TOP);
                cell.setFixedHeight(25f);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setColspan(3);
                cell.setBorderWidthBottom(2f);
                table.addCell(cell);
                // An empty full-width row with its bottom, left and right border widths set to
                // zero, so only its top edge can draw a line above the sales person row.
                phrase = new Phrase();
                cell = new PdfPCell(phrase);
                cell.setFixedHeight(20f);
                cell.setColspan(5);
                cell.setBorderWidthBottom(0f);
                cell.setBorderWidthLeft(0f);
                cell.setBorderWidthRight(0f);
                table.addCell(cell);

                // Names come from the login preferences; missing ones leave blanks.
                String salesPerson = "Sales Person : " + getUserfirsname + " " + getUserlastname;
                phrase = new Phrase(salesPerson);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setFixedHeight(20f);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setColspan(5);
                table.addCell(cell);


                // The footer text comes from the footertext string resource.
                String footerText = "" + (getResources().getString(R.string.footertext));
                phrase = new Phrase(footerText);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setColspan(5);
                table.addCell(cell);

                // The last page's footer uses the pageCount reached by the row loop.
                String footerTextPageCount = "End of Page " + pageCount;
                phrase = new Phrase(footerTextPageCount);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setFixedHeight(25f);
                cell.setColspan(5);
                table.addCell(cell);

            } else {
                // The loop below runs mustBe + 1 times because it uses <=. With 4 products, mustBe
                // is 11 and 12 blank rows are added.
                int mustBe = 15 - allStockProduct.size();

                for (int across = 0; across <= mustBe; across++) {
                    System.out.print(" In side conditional loop");
                    phrase = new Phrase(" ");
                    cell = new PdfPCell(phrase);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setColspan(5);
                    table.addCell(cell);
                }
                phrase = new Phrase("");
                cell = new PdfPCell(phrase);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setFixedHeight(20f);
                cell.setColspan(5);
                cell.setBorderWidthBottom(2f);
                table.addCell(cell);
                phrase = new Phrase("Sub Total", font12Bold);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.TOP);
                cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cell.setFixedHeight(25f);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setColspan(2);
                cell.setBorderWidthBottom(2f);
                table.addCell(cell);
                String grandTotalVal = ("" + df.format(sumOfTotal));

                phrase = new Phrase(grandTotalVal, font12Bold);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.TOP);
                cell.setFixedHeight(25f);
                cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setColspan(3);
                cell.setBorderWidthBottom(2f);
                table.addCell(cell);
                String Inwords = BillUtils.getCurrency(getActivity()) + " " + totalinwords + " Only";
                phrase = new Phrase("Amount In Words", font12Bold);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.TOP);
                cell.setFixedHeight(25f);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setColspan(2);
                cell.setBorderWidthBottom(2f);
                table.addCell(cell);


                phrase = new Phrase("" + Inwords);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.TOP);
                cell.setFixedHeight(25f);
                cell.setBorder(Rectangle.BOTTOM);
                cell.setColspan(3);
                cell.setBorderWidthBottom(2f);
                table.addCell(cell);
                phrase = new Phrase();
                cell = new PdfPCell(phrase);
                cell.setFixedHeight(20f);
                cell.setColspan(5);
                cell.setBorderWidthBottom(0f);
                cell.setBorderWidthLeft(0f);
                cell.setBorderWidthRight(0f);
                table.addCell(cell);

                String salesPerson = "Sales Person : " + getUserfirsname + " " + getUserlastname;
                phrase = new Phrase(salesPerson);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setFixedHeight(20f);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setColspan(5);
                table.addCell(cell);


                String footerText = "" + (getResources().getString(R.string.footertext));
                phrase = new Phrase(footerText);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setColspan(5);
                table.addCell(cell);

                String footerTextPageCount = "End of Page " + pageCount;
                phrase = new Phrase(footerTextPageCount);
                cell = new PdfPCell(phrase);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setFixedHeight(25f);
                cell.setColspan(5);
                table.addCell(cell);
            }


            //write the last table to the page
            table.writeSelectedRows(0, -1, doc.leftMargin(), 680, cb);

            // Closing the document
            doc.close();

        } catch (Exception e) {
            // Any failure, such as a missing folder or no checked radio button, is printed and
            // reported to callers only by myfile being null.
            e.printStackTrace();
            myfile = null;
        }
    }

/*
function for initialization of font
 */
    private void initializeFonts() {
        try {
            // Loads the built-in Helvetica-Bold with WinAnsi encoding, not embedded. Failures are
            // only printed and leave bfBold unassigned; the PDF text uses the Font objects built
            // in generatePDF.
            bfBold = BaseFont.createFont("Helvetica-Bold", BaseFont.WINANSI, false);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //Function for opening pdf
    private void viewPdf() {
        try {


            // Opens myfile in a viewer through a content URI; the read-grant flag lets the
            // receiving app read it. Any exception, including no PDF app being installed, shows
            // the noappinstalledpdf toast.
            Intent intent = new Intent(Intent.ACTION_VIEW);

            Uri uri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), (myfile));
            intent.setDataAndType(uri, "application/pdf");

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.noappinstalledpdf), Toast.LENGTH_SHORT).show();
        }
    }


    //Create Image
    public void createImage() {
        try {
            getResources();

            // Renders every adapter row off-screen instead of capturing the visible list, so rows
            // scrolled out of view are included. Each row is measured at the list's width with
            // unbounded height and keeps its drawing cache; the heights are summed to size the
            // list bitmap.
            StockReportAdapter adapter = (StockReportAdapter) listView.getAdapter();
            int itemscount = adapter.getCount();
            int allitemsheight = 0;

            List<Bitmap> bmps = new ArrayList<Bitmap>();

            for (int i = 0; i < itemscount; i++) {
                // Passing null as the convertView asks the adapter for a new row view rather than
                // a recycled one.
                View childView = adapter.getView(i, null, listView);
                childView.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
                childView.setDrawingCacheEnabled(true);
                childView.buildDrawingCache();

                bmps.add(childView.getDrawingCache());
                allitemsheight += childView.getMeasuredHeight();
            }

            Paint paint = new Paint();
/*
create bitmap from  radiogroup
 */
            Bitmap bitmapforradiogrp = Bitmap.createBitmap(listView.getWidth(), radiograoups.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapcanvasforradiogrp = new Canvas(bitmapforradiogrp);
            radiograoups.draw(bitmapcanvasforradiogrp);

/*
creating bitmap from snapshotlayout
 */
            Bitmap bitmapforsnapshotlay = Bitmap.createBitmap(listView.getWidth(), snapshotlay.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapcanvasforsnapshotlay = new Canvas(bitmapforsnapshotlay);
            snapshotlay.draw(bitmapcanvasforsnapshotlay);

 /*
creating bitmap from listview layout
 */
            Bitmap bitmapforlist = Bitmap.createBitmap(listView.getWidth(), allitemsheight, Bitmap.Config.ARGB_8888);
            Canvas bitmapcanvasforlist = new Canvas(bitmapforlist);
            int itemheight = 0;
            for (int j = 0; j < bmps.size(); j++) {
                Bitmap bmp = bmps.get(j);
                // Row bitmaps are drawn one below another at the running height. Each is recycled
                // right afterwards, since its pixels now live in the list bitmap and the row view
                // is discarded.
                bitmapcanvasforlist.drawBitmap(bmp, 0f, itemheight, paint);
                itemheight += bmp.getHeight();
                bmp.recycle();
            }

            /*
    creating bitmap from grand total layout
     */
            Bitmap bitmapforgrtotal = Bitmap.createBitmap(listView.getWidth(), grandtotallayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapcanvasforgrtotal = new Canvas(bitmapforgrtotal);
            grandtotallayout.draw(bitmapcanvasforgrtotal);


            // Stacks the top block, the list rows and the grand-total block into one image, kept
            // as salesrecordimage and passed to Utils.store under the name stockReport.jpg.
            salesrecordimage = combineImages(bitmapforsnapshotlay, bitmapforlist, bitmapforgrtotal);
            Utils.store(salesrecordimage,"stockReport.jpg");
        } catch (Exception e) {
            // Failures are only printed; salesrecordimage is not reset and keeps whatever value it
            // had.
            e.printStackTrace();
        }

    }

    /**
     * Stacks three bitmaps vertically into one RGB_565 bitmap.
     *
     * @param top    Bitmap drawn at the top
     * @param middle Bitmap drawn below the top one; its width is used for the result
     * @param bottom Bitmap drawn at the bottom
     * @return Bitmap
     */
    public Bitmap combineImages(Bitmap top, Bitmap middle, Bitmap bottom) {

        // The result's height is the sum of the three heights, while its width comes from middle
        // alone, so wider top or bottom pieces are cut at the right edge. For heights 120, 900 and
        // 80 the result is 1100 tall, with middle drawn at y = 120 and bottom at y = 1020.
        Bitmap cs = null;

        int width, height = 0;

        width = middle.getWidth();
        height = top.getHeight() + middle.getHeight() + bottom.getHeight();

        // RGB_565 keeps no alpha channel and uses 2 bytes per pixel, half of what ARGB_8888 uses.
        cs = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(top, 0f, 0f, null);
        comboImage.drawBitmap(middle, 0f, top.getHeight(), null);
        comboImage.drawBitmap(bottom, 0f, top.getHeight() + middle.getHeight(), null);

        return cs;
    }

}

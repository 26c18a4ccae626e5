/*
 * Lists per-product sales totals from invoices, optionally limited to a date range, and exports
 * the list as a PDF, a CSV file or a stitched bitmap. onCreateView binds the views in init, builds
 * the pickers in setDateTimeField and loads the list once. After that, every checkbox change,
 * picked date or header tap goes back through fetchdata, which rebuilds the date clause, queries
 * ProductsDAO, rebinds the adapter and recomputes sumoftotal. The exports read that shared state:
 * the CSV paths run strReqQuery, generatePDF prints salesProductList and sumoftotal into myfile,
 * and the share and view paths hand myfile out through a FileProvider URI.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.Manifest;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.renmebex.gstrestobillwise.Adapters.ProductSaleReportAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment behind the product sales report screen. All query, sort, list and export state lives in
 * instance fields that the click handlers and fetchdata read and overwrite.
 */
public class ProductSalesFragment extends Fragment {

    /**
     * Root of the inflated layout. init looks up every widget through this field, so it must be
     * assigned before init runs.
     */
    View view;

    //Data Members
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Built once in setDateTimeField and seeded with today's date. The from picker and the to
     * picker each write back to their own text field.
     */
    private DatePickerDialog toDatePickerDialog;
    /**
     * The display format dd-MM-yyyy, shared by both pickers and by the default to_date. The date
     * texts in this format are what BillUtils.getConvertedDate receives in fetchdata.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Fixed two-decimal pattern. It is used only for the sub total cell in generatePDF, not for
     * the per-row amounts.
     */
    DecimalFormat df;

    //List
    List<Products> salesProductList;

    //Adapter
    ProductSaleReportAdapter productSaleReportAdapter;

    //Layout access
    TextView from_date, to_date, total_value, total_in_words,

    print_product_name, print_total;

    /**
     * When ticked, the from and to texts restrict the query to that range of invoice dates. When
     * unticked, invoices of every date are included.
     */
    CheckBox check_date_btn;

    ListView listView_for_report;

    Button btn_cancel;
    Button btn_print_for_report;

    /**
     * SQL fragment joined into the WHERE clause. It holds either an AND ... BETWEEN clause on the
     * invoice date or a single space. fetchdata rebuilds it on every call, so a value assigned
     * anywhere else lasts only until the next fetch.
     */
    String strDateQuery = "";

    /**
     * Sum of quantity × selling price over the current list. calculateTotal resets and recomputes
     * it, and generatePDF reuses it for the sub total and the amount in words.
     */
    double sumoftotal = 0;

    //String for query
    String strReqQuery = "";

    // strings for orderBy

    String strProductNameOrderBy = "";
    /**
     * Sort direction toggle for the product name header. True means the next tap sorts ascending,
     * and false means it sorts descending.
     */
    boolean checkProdNameFlag = true;

    /**
     * Each header handler clears the other ORDER BY string before setting its own. Since fetchdata
     * concatenates both, at most one ORDER BY clause is ever sent.
     */
    String strProductTotalOrderBy = "";
    boolean checkProdTotalFlag = true;

    /**
     * Preferences file loginCredentials, read once in init for the user's first and last name.
     */
    SharedPreferences sharedPreference;
    /**
     * These names are printed as the Sales Person line in both PDF footer branches.
     */
    String getUserfirsname,getUserlastname;
    /**
     * The header area above the list. createImage draws it into the top bitmap of the stitched
     * image, and l5 supplies the bottom bitmap.
     */
    RelativeLayout snapshotlayout;
    LinearLayout l5;


    /**
     * Combined header, rows and footer image produced by createImage. The image button handler
     * compresses it to PNG bytes.
     */
    Bitmap salesrecordimage;

    /**
     * The PDF most recently written by generatePDF. The share and view handlers test it for null
     * before turning it into a FileProvider content URI.
     */
    private File myfile;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    static final int MY_PERMISSIONS_REQUEST_FOR_ST = 0;
    /**
     * Filled by initializeFonts. The table cells built in generatePDF use their own Helvetica Font
     * objects instead.
     */
    private BaseFont bfBold;
    String salesBy;
    String reportTitle;

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {



        // The layout is inflated first because init, setDateTimeField and fetchdata all reach
        // widgets through view.
        view = inflater.inflate(R.layout.activity_product_sales_report, container, false);
       //askpermissions
        ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_FOR_ST);
        // Order matters here. init binds the widgets and sets to_date to today, setDateTimeField
        // builds the two pickers, and fetchdata then reads the checkbox and date texts that init
        // prepared.
        init();
        setDateTimeField();
        fetchdata();

        // Tapping the product name header alternates the sort direction and drops any total sort
        // before reloading. The first tap sorts ascending, the second descending, and the third
        // ascending again.
        print_product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the total sort here keeps a single ORDER BY clause in the string that
                // fetchdata passes to the DAO.
                strProductTotalOrderBy = "";

                if (checkProdNameFlag) {

                    strProductNameOrderBy = " ORDER BY prod.productname ASC";
                    checkProdNameFlag = false;

                } else {

                    strProductNameOrderBy = " ORDER BY prod.productname DESC";

                    checkProdNameFlag = true;

                }
                fetchdata();
            }
        });


        // Tapping the total header works like the name header but sorts by the Total column. Its
        // first tap is also ascending, and it clears the name sort before reloading.
        print_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                strProductNameOrderBy = "";

                if (checkProdTotalFlag) {

                    strProductTotalOrderBy = " ORDER BY Total ASC";
                    checkProdTotalFlag = false;

                } else {
                    strProductTotalOrderBy = " ORDER BY Total DESC";

                    checkProdTotalFlag = true;

                }

                fetchdata();

            }
        });

        // Toggling the date filter reloads the list. fetchdata derives strDateQuery again from
        // this checkbox and the two date texts, so the clause it sends matches the one assigned in
        // each branch.
        check_date_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (check_date_btn.isChecked()) {


                    String convertedFromDate = BillUtils.getConvertedDate(from_date
                            .getText().toString());
                    String convertedToDate = BillUtils.getConvertedDate(to_date
                            .getText().toString());

                    // Both bounds are quoted literals built from the converted display dates. SQL
                    // BETWEEN is inclusive, so invoices dated on either boundary are counted.
                    strDateQuery = " AND inv.invoiedate BETWEEN '"
                            + convertedFromDate
                            + "' AND '"
                            + convertedToDate
                            + "'";
                    fetchdata();
                } else {
                    // A single space instead of a date clause lets the fragment be concatenated
                    // directly before GROUP BY.
                    strDateQuery = " ";
                    fetchdata();

                }
            }
        });

        //on cancel Btn of report page
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            // Leaves the report by replacing the main content area with a new invoice fragment. It
            // passes INVOICE_REQUEST_CODE under the CALL_FROM_FRAGMENT key and resets the toolbar
            // title.
            @Override
            public void onClick(View view) {

                NewInvoiceFragment invfragment = new NewInvoiceFragment();
                Bundle data = new Bundle();//Use bundle to pass data
                data.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);//put string, int, etc in bundle with a key value
                invfragment.setArguments(data);//Finally set argument bundle to fragment
                getFragmentManager().beginTransaction().replace(R.id.content_main, invfragment).commit();
                MainActivity.toolbar.setTitle(getString(R.string.create_invoice));
            }
        });

        // on print Btn of report page
        btn_print_for_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Export choices are offered only when the last fetch returned rows. Otherwise a
                // no-data toast is shown and no dialog opens.
                if(salesProductList.size()!=0) {

                    // The first dialog is inflated from the share layout. From it the user can
                    // view a PDF, download a CSV, or open a second share dialog.
                    final AlertDialog alertforaction = new AlertDialog.Builder(getActivity()).create();
                    LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(getActivity());
                    View taxView= inflater.inflate(R.layout.shareinvoice, null);
                    alertforaction.setView(taxView);

                    ImageView generateImageBtn = (ImageView) taxView.findViewById(R.id.imageinvoicesharebtn);
                    ImageView generatePdfBtn = (ImageView) taxView.findViewById(R.id.pdfinvoicesharebtn);
                    ImageView downloadcsvBtn = (ImageView) taxView.findViewById(R.id.csvinvoicesharebtn);
                    ImageView sharecsvBtn = (ImageView) taxView.findViewById(R.id.shareinvoicesharebtn);
                    Button actionCancel = (Button) taxView.findViewById(R.id.action_cancel_btnshare);

                    // Only the CSV and share entries are forced visible, and the image entry is
                    // hidden in this first dialog.
                    downloadcsvBtn.setVisibility(View.VISIBLE);
                    sharecsvBtn.setVisibility(View.VISIBLE);
                    generateImageBtn.setVisibility(View.GONE);
                    // The share entry closes this dialog and builds a second one from the same
                    // layout. The second dialog offers sharing either a CSV file or a PDF.
                    sharecsvBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertforaction.dismiss();

                            // This local dialog shadows the outer one, so the handlers below
                            // dismiss only the second dialog.
                            final AlertDialog alertforaction = new AlertDialog.Builder(getActivity()).create();
                            LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(getActivity());
                            View taxView= inflater.inflate(R.layout.shareinvoice, null);
                            alertforaction.setView(taxView);

                            LinearLayout shareLayout = (LinearLayout) taxView.findViewById(R.id.outerlayoutforshare);
                            LinearLayout layout = (LinearLayout) taxView.findViewById(R.id.innerlayout);
                            ImageView generateImageBtn = (ImageView) taxView.findViewById(R.id.imageinvoicesharebtn);
                            // The share actions in the second dialog use the inner layout's button
                            // ids, not the ids wired up in the first dialog.
                            ImageView generatePdfBtn = (ImageView) taxView.findViewById(R.id.innershareinvoicesharebtn);
                            ImageView downloadcsvBtn = (ImageView) taxView.findViewById(R.id.innercsvinvoicesharebtn);
                            ImageView sharecsvBtn = (ImageView) taxView.findViewById(R.id.shareinvoicesharebtn);
                            Button actionCancel = (Button) taxView.findViewById(R.id.action_cancel_btnshare);

                            // Showing the inner layout and hiding the outer one swaps the visible
                            // button set to the share variants.
                            layout.setVisibility(View.VISIBLE);
                            shareLayout.setVisibility(View.GONE);
                            generateImageBtn.setVisibility(View.GONE);
                            downloadcsvBtn.setVisibility(View.VISIBLE);
                            sharecsvBtn.setVisibility(View.GONE);
                            downloadcsvBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The CSV goes into a ProductSalesXLReports folder under the
                                    // app's root folder on external storage. exportDBInPath runs
                                    // strReqQuery and returns the name of the file it created, or
                                    // null, in which case nothing is shared.
                                    String path= Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+AppConfig.ROOTFOLDERNAME+"/ProductSalesXLReports";
                                    String selectedPath=null;
                                    selectedPath=Utils.exportDBInPath(getActivity(),path,"ProductSalesReport",strReqQuery);
                                    if (selectedPath!=null){
                                        path=path+"/"+selectedPath;
                                        System.out.println("Path of file is" +path);
                                        File file = new File(path);
                                        Intent share = new Intent(Intent.ACTION_SEND);

                                        // The receiving app gets a content URI from the app's
                                        // FileProvider authority rather than a raw file path.
                                        Uri uri1 = FileProvider.getUriForFile(
                                                getActivity(),
                                                getString(R.string.file_provider_authority), file);
                                        share.setDataAndType(uri1,"text/csv");
                                        share.putExtra(Intent.EXTRA_STREAM, uri1);
                                        // The dialog closes only when an app accepted the share.
                                        // On ActivityNotFoundException it stays open and a toast
                                        // explains.
                                        try {
                                            startActivity(share);
                                            alertforaction.dismiss();

                                        } catch (ActivityNotFoundException activity){
                                            Toast.makeText(getActivity(), getString(R.string.noappinstalled), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            generatePdfBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The date range text goes into the PDF only while the date
                                    // filter is ticked. Otherwise the three-column date cell in
                                    // the header is left blank.
                                    String reportInfo=" From "+from_date.getText().toString()+" To "+to_date.getText().toString();
                                    if(check_date_btn.isChecked()){
                                        generatePDF("Product Sales Report","",reportInfo);

                                    }
                                    else{
                                        generatePDF("Product Sales Report","","");
                                    }

                                    // generatePDF leaves myfile null when writing fails, so this
                                    // check ends the share with an error toast instead of building
                                    // a URI.
                                    if (myfile == null) {
                                        Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Shares the PDF with ACTION_SEND and attaches it as
                                    // EXTRA_STREAM. Unlike the CSV share, this dialog is not
                                    // dismissed afterwards.
                                    Uri uri1 = FileProvider.getUriForFile(
                                            getActivity(),
                                            getString(R.string.file_provider_authority), myfile);
                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND);
                                    share.setDataAndType(uri1,"application/pdf");
                                    share.putExtra(Intent.EXTRA_STREAM, uri1);
                                    try {
                                        startActivity(share);
                                    } catch (android.content.ActivityNotFoundException activity) {
                                        Toast.makeText(getActivity(), getString(R.string.noappinstalled), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            actionCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertforaction.dismiss();
                                }
                            });
                            alertforaction.show();
                        }
                    });
                    // Download asks the user to pick a folder. The chooser callback then exports
                    // strReqQuery to that folder through Utils.exportDB and reports the outcome in
                    // a toast.
                    downloadcsvBtn.setOnClickListener(new View.OnClickListener() {
                        // Holds the folder returned by the chooser callback. It is passed to
                        // chooseDirectory as the starting folder on the next click of this button.
                        private String m_chosenDir = "";
                        private boolean m_newFolderEnabled = true;
                        @Override
                        public void onClick(View view) {

                            DirectoryChooserDialog directoryChooserDialog = new DirectoryChooserDialog(getActivity(), new DirectoryChooserDialog.ChosenDirectoryListener() {

                                @Override
                                public void onChosenDir(String chosenDir) {
                                    m_chosenDir = chosenDir;
                                    boolean exported;
                                    // exportDB returns whether the CSV was written. A successful
                                    // write shows the successfullyimported message.
                                    exported = Utils.exportDB(getActivity(), m_chosenDir, "ProductSalesReport",strReqQuery);
                                    if (!exported) {
                                        Toast.makeText(getActivity(), getString(R.string.errorwhileexporting),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.successfullyimported),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
                            directoryChooserDialog.chooseDirectory(m_chosenDir);
                            // The share dialog closes as soon as the chooser opens. The export
                            // itself runs later, inside onChosenDir.
                            alertforaction.dismiss();
                        }
                    });

                    actionCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertforaction.dismiss();
                        }
                    });
                    // Generates the PDF and opens it in a viewer. The two branches differ only in
                    // whether the date range text is passed to generatePDF.
                    generatePdfBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String reportInfo=" From "+from_date.getText().toString()+" To "+to_date.getText().toString();
                            if(check_date_btn.isChecked()){
                                generatePDF("Product Sales Report","",reportInfo);
                                if (myfile == null) {
                                    Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                viewPdf();
                                // The dialog closes only after the viewer was requested. If the
                                // write failed, the early return leaves it open behind the error
                                // toast.
                                Toast.makeText(getActivity(),getString(R.string.pdfgenerated),Toast.LENGTH_SHORT).show();
                                alertforaction.dismiss();
                            }
                            else{
                                generatePDF("Product Sales Report","","");
                                if (myfile == null) {
                                    Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                viewPdf();
                                Toast.makeText(getActivity(),getString(R.string.pdfgenerated),Toast.LENGTH_SHORT).show();
                                alertforaction.dismiss();
                            }

                        }
                    });
                    // createImage sets salesrecordimage. This handler compresses it to PNG bytes
                    // and passes them with the activity to MainActivity.findBTImage.
                    generateImageBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            createImage();
                            salesBy="Report Generated By: ";
                            reportTitle="Product Sales Report";
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument 100 does not change the
                            // output.
                            salesrecordimage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            MainActivity.findBTImage(stream.toByteArray(),getActivity());
                            Toast.makeText(getActivity(),getString(R.string.imagegenerated), Toast.LENGTH_SHORT).show();
                            alertforaction.dismiss();
                        }
                    });
                    alertforaction.show();


                }
                else{
                    Toast.makeText(getActivity(),getString(R.string.nodatatoprint),Toast.LENGTH_SHORT).show();
                }
            }
        });

      return view;
    }

    /**
     * Reads the user's names, creates both formatters, binds every widget field and sets to_date
     * to today. from_date is not given a value here.
     */
    private void init() {

        sharedPreference = getActivity().getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
        getUserfirsname=sharedPreference.getString("User_Name","");
        getUserlastname=sharedPreference.getString("User_Last_name","");

        // dd-MM-yyyy is the on-screen form. Any change here must also suit
        // BillUtils.getConvertedDate, which parses these texts.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

        df = new DecimalFormat("0.00");

        from_date = view.findViewById(R.id.from_date);

        to_date = view.findViewById(R.id.to_date);

        total_value = view.findViewById(R.id.total_value);

        total_in_words = view.findViewById(R.id.total_in_words);

        check_date_btn = view.findViewById(R.id.check_date_btn);

        listView_for_report = view.findViewById(R.id.listView_for_report);

        btn_cancel = view.findViewById(R.id.btn_cancel);

        btn_print_for_report = view.findViewById(R.id.btn_print_for_report);

        snapshotlayout=view.findViewById(R.id.snapshotlayout);

        l5=view.findViewById(R.id.l5);

        //fetch present date
        Calendar c = Calendar.getInstance();
        // Only the end date gets a default, taken from the device clock at the moment the view is
        // created.
        String presentDate = dateFormatter.format(c.getTime());
        to_date.setText(presentDate);

        print_product_name=view.findViewById(R.id.print_product_name);

        print_total=view.findViewById(R.id.print_total);

    }

    /**
     * Makes each date field open its picker when tapped, then builds both DatePickerDialogs seeded
     * with today. Picking a date writes it back in dd-MM-yyyy form and reloads the list. The click
     * listeners are set before the dialogs exist, which works because they only read the fields
     * when clicked, after this method has finished.
     */
    private void setDateTimeField() {

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fromDatePickerDialog.show();

            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toDatePickerDialog.show();
            }
        });

        Calendar newCalendar = Calendar.getInstance();

        fromDatePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        Calendar newDate = Calendar.getInstance();

                        // The picker's monthOfYear is zero-based, the same as Calendar.set, so no
                        // adjustment is needed. For example, month 0 formats as 01.
                        newDate.set(year, monthOfYear, dayOfMonth);

                        from_date.setText(dateFormatter.format(newDate
                                .getTime()));
                        // Reloading rebuilds the query, but the new date narrows the results only
                        // while the date checkbox is ticked.
                        fetchdata();

                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar
                .get(Calendar.MONTH), newCalendar
                .get(Calendar.DAY_OF_MONTH));

        // Same as the from picker, but it sets the end of the range in to_date.
        toDatePickerDialog = new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();

                newDate.set(year, monthOfYear, dayOfMonth);

                to_date.setText(dateFormatter.format(newDate
                        .getTime()));
                fetchdata();

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar
                .get(Calendar.MONTH), newCalendar
                .get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Central reload. It builds the date clause from the checkbox and the two date texts, asks
     * ProductsDAO for the sales rows with the current sort, and keeps a matching SQL text in
     * strReqQuery for the CSV exports. It then rebinds the list and recomputes the total.
     */
    private void fetchdata() {

        if(check_date_btn.isChecked()) {


            String convertedFromDate = BillUtils.getConvertedDate(from_date.getText().toString());
            String convertedToDate = BillUtils.getConvertedDate(to_date.getText().toString());

            strDateQuery = " AND inv.invoiedate BETWEEN '"
                    + convertedFromDate
                    + "' AND '"
                    + convertedToDate
                    + "'";
        }
        else{

            // A single space keeps a separator between the join conditions and GROUP BY in
            // strReqQuery.
            strDateQuery=" ";

        }

        ProductsDAO productsDAO = ProductsDAO.open(getActivity());

        // The sort argument joins both ORDER BY strings. Before any header tap both are empty, so
        // no ordering is requested; after a tap exactly one is set.
        salesProductList = productsDAO.getSalesProductDetails(strDateQuery+"", strProductNameOrderBy+strProductTotalOrderBy);

        // SQL text used by the CSV exports. It joins products, invoices and invoice lines, then
        // sums quantity and line total per product id. It has no ORDER BY, so the CSV does not
        // follow the on-screen sort.
        strReqQuery = "SELECT prod.id,prod.productname,SUM(tran.quantity) AS quantity," +
                "tran.unitprice AS unitprice,SUM(tran.total) AS Total " +
                "FROM tbl_products prod,tbl_invoice inv,tbl_invoice_transaction tran " +
                "WHERE inv.invoiceid = tran.invid AND prod.id = tran.productid " +strDateQuery+" GROUP BY prod.id";

        // The list and the total are refreshed together because calculateTotal reads the
        // salesProductList that was just loaded.
        showList(salesProductList);

        calculateTotal();
    }

    /**
     * Creates a new adapter on every reload and attaches it. createImage later renders the rows
     * back through whatever adapter is attached.
     */
    private void showList(List<Products> salesProductList) {

        productSaleReportAdapter = new ProductSaleReportAdapter(getActivity(), R.layout.row_for_sales_product, salesProductList);
        listView_for_report.setAdapter(productSaleReportAdapter);
    }

    /**
     * Sums quantity × selling price for each row into sumoftotal. The screen shows that sum
     * rounded to two places, and the words line shows it rounded to a whole number.
     */
    private void calculateTotal() {
        double total = 0;
        // The field is reset before summing so that repeated reloads do not add onto the previous
        // total.
        sumoftotal=0;

        if (salesProductList.size() == 0) {

            // An empty list shows 0 and the default amount_in_words string rather than converting
            // zero to words.
            total_value.setText(String.valueOf(0));
            total_in_words.setText(getString(R.string.amount_in_words));

        } else {
            for (int loop = 0; loop < salesProductList.size(); loop++) {

                // For rows 3 × 40.50 and 2 × 10.00 the loop gives 121.5 + 20 = 141.5. The screen
                // shows it rounded to 2 places as "141.5", while the PDF prints it with df as
                // "141.50".
                total=salesProductList.get(loop).getQuantity()*salesProductList.get(loop).getSellingPrice();
                sumoftotal=sumoftotal+total;

            }
            total_value.setText("" + BillUtils.round((float) sumoftotal, 2));
            // Words receives the sum rounded by Math.round: 141.5 becomes 142 and 141.49 becomes
            // 141. The currency prefix comes from BillUtils.getCurrency.
            total_in_words.setText(BillUtils.getCurrency(getActivity())+" "+Words.convertNumberToWords((int)Math.round(sumoftotal)) + " only");

        }
    }


    /**
     * Writes the report to a timestamped PDF: a five-column table with title, info and date header
     * rows, then one row per product. Every 25 rows it adds an End of Page marker and starts a new
     * table. The footer holds the sub total, amount in words, sales person and footer text. Tables
     * are drawn at absolute positions with writeSelectedRows. reportTitle fills the title cell,
     * repTitle the two-column info cell, and dateRange the three-column date cell.
     */
    public void generatePDF(String reportTitle, String repTitle, String dateRange) {


        // Any failure is printed and swallowed, and myfile is then left null.
        try {

            // mkdir creates only this last folder, not missing parents, so the
            // AppConfig.ROOTFOLDERNAME folder must already exist on external storage for the file
            // to be written.
            String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/"+AppConfig.ROOTFOLDERNAME+"/ProductSalesReportPDF";

            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdir();
                Log.i("AsyncHttpClient", "Pdf Directory created");
            } else {

                Log.i("AsyncHttpClient", "already exists");

            }

            // The name carries the date and time to the minute, so a second export within the same
            // minute reuses the name and FileOutputStream overwrites the earlier file.
            String fileName = "ProdSalesreport" + BillUtils.getDate("dd_MM_yyyy_HH_mm") + ".pdf";

            myfile = new File(filePath, fileName);


            Document document = new Document();


            // The writer is attached before document.open. Every later writeSelectedRows call
            // draws onto writer.getDirectContent().
            PdfWriter writer = PdfWriter.getInstance(document,
                    new FileOutputStream(myfile));
            initializeFonts();
            document.open();
            writer.getDirectContent();

            document.addTitle("Receipt");

            // The relative widths 2:3:2:3:2 make 12 parts. With the 500-point total width set
            // below, the columns are about 83.3, 125, 83.3, 125 and 83.3 points.
            float columnWidths[] = new float[]{2f, 3f, 2f, 3f, 2f};


            PdfPTable table = new PdfPTable(columnWidths);
            // writeSelectedRows places a table at absolute coordinates, which needs a total width
            // so the column widths can be laid out.
            table.setTotalWidth(500f);


            Phrase Ptitle = new Phrase(reportTitle);
            PdfPCell cellTitle = new PdfPCell(Ptitle);
            cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellTitle.setBorder(Rectangle.NO_BORDER);
            cellTitle.setFixedHeight(25);
            // The title spans all five columns. The next row is split as 2 columns for repTitle
            // plus 3 columns for dateRange.
            cellTitle.setColspan(5);
            table.addCell(cellTitle);
            table.setHeaderRows(1);

            Phrase reportInfo = new Phrase(repTitle);
            PdfPCell cellReportInfo = new PdfPCell(reportInfo);
            cellReportInfo.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellReportInfo.setBorder(Rectangle.NO_BORDER);
            cellReportInfo.setFixedHeight(25);
            cellReportInfo.setColspan(2);
            table.addCell(cellReportInfo);

            Phrase fromToReportDate = new Phrase(dateRange);
            PdfPCell cellReportDate = new PdfPCell(fromToReportDate);
            cellReportDate.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellReportDate.setBorder(Rectangle.NO_BORDER);
            cellReportDate.setFixedHeight(25);
            cellReportDate.setColspan(3);
            table.addCell(cellReportDate);
            // The header row count grows with each header row added: 1 after the title, 2 after
            // the info row, and 3 after the column labels.
            table.setHeaderRows(2);

            Font ftextBold = new Font(Font.FontFamily.HELVETICA, 12,
                    Font.BOLD);

            Phrase pId = new Phrase("Id",ftextBold);
            PdfPCell cellId = new PdfPCell(pId);
            cellId.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellId.setBorder(Rectangle.BOTTOM);
            cellId.setBorder(Rectangle.TOP);
            cellId.setBorderWidthBottom(3);
            cellId.setFixedHeight(25);
            cellId.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cellId);

            Phrase pPn = new Phrase("Product Name",ftextBold);
            PdfPCell cellPn = new PdfPCell(pPn);
            cellPn.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellPn.setBorder(Rectangle.BOTTOM);
            cellPn.setBorder(Rectangle.TOP);
            cellPn.setBorderWidthBottom(3);
            cellPn.setFixedHeight(25);
            cellPn.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cellPn);

            Phrase pQty = new Phrase("Quantity",ftextBold);
            PdfPCell cellQty = new PdfPCell(pQty);
            cellQty.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellQty.setBorder(Rectangle.BOTTOM);
            cellQty.setBorder(Rectangle.TOP);
            cellQty.setBorderWidthBottom(3);
            cellQty.setFixedHeight(25);
            cellQty.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cellQty);

            Phrase pSP = new Phrase("Selling Price",ftextBold);
            PdfPCell cellSP = new PdfPCell(pSP);
            cellSP.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellSP.setBorder(Rectangle.BOTTOM);
            cellSP.setBorder(Rectangle.TOP);
            cellSP.setBorderWidthBottom(3);
            cellSP.setFixedHeight(25);
            cellSP.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cellSP);

            Phrase pAmount = new Phrase("Total",ftextBold);
            PdfPCell cellAmount = new PdfPCell(pAmount);
            cellAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellAmount.setBorder(Rectangle.BOTTOM);
            cellAmount.setBorder(Rectangle.TOP);
            cellAmount.setBorderWidthBottom(3);
            cellAmount.setFixedHeight(25);
            cellAmount.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cellAmount);
            table.setHeaderRows(3);


            // iCnt walks the product list, count tracks product rows on the current page and
            // resets at 25, and pageno numbers the page markers.
            int iCnt = 0;
            int count=0;
            int pageno=1;

            while (iCnt < salesProductList.size()) {
                System.out.println("Inside Loop");

                // after 25 rows, write out the page and start a new one with the headers repeated
                if(count==25)
                {
                    Phrase preE = new Phrase("");
                    PdfPCell cellE = new PdfPCell(preE);
                    cellE.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellE.setBorder(Rectangle.NO_BORDER);
                    cellE.setFixedHeight(25);
                    cellE.setColspan(5);
                    table.addCell(cellE);
                    String pageNo="End of Page "+pageno;
                    preE = new Phrase(pageNo);
                    cellE = new PdfPCell(preE);
                    cellE.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellE.setBorder(Rectangle.NO_BORDER);
                    cellE.setFixedHeight(25);
                    cellE.setColspan(5);
                    table.addCell(cellE);
                    // Each filled table is drawn from the left margin at y 680 before the new page
                    // starts. For example, 60 products give pages of 25, 25 and 10 rows, and the
                    // last marker reads End of Page 3.
                    table.writeSelectedRows(0,-1, document.leftMargin(), 680, writer.getDirectContent());
                    document.newPage();
                    count=0;
                    pageno++;

                    // A new table replaces the one just drawn. Its first row is a Page No. line,
                    // followed by the repeated title, info and column header rows.
                    table= new PdfPTable(columnWidths);
                    table.setTotalWidth(500f);
                    pageNo="Page No. "+pageno;
                    preE = new Phrase(pageNo);
                    cellE = new PdfPCell(preE);
                    cellE.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellE.setBorder(Rectangle.NO_BORDER);
                    cellE.setFixedHeight(25);
                    cellE.setColspan(5);
                    table.addCell(cellE);

                    Ptitle = new Phrase(reportTitle);
                    cellTitle = new PdfPCell(Ptitle);
                    cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTitle.setBorder(Rectangle.NO_BORDER);
                    cellTitle.setFixedHeight(25);
                    cellTitle.setColspan(5);
                    table.addCell(cellTitle);
                    table.setHeaderRows(1);

                    reportInfo = new Phrase(repTitle);
                    cellReportInfo = new PdfPCell(reportInfo);
                    cellReportInfo.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellReportInfo.setBorder(Rectangle.NO_BORDER);
                    cellReportInfo.setFixedHeight(25);
                    cellReportInfo.setColspan(2);
                    table.addCell(cellReportInfo);

                    fromToReportDate = new Phrase(dateRange);
                    cellReportDate = new PdfPCell(fromToReportDate);
                    cellReportDate.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellReportDate.setBorder(Rectangle.NO_BORDER);
                    cellReportDate.setFixedHeight(25);
                    cellReportDate.setColspan(3);
                    table.addCell(cellReportDate);
                    table.setHeaderRows(2);

                   pId = new Phrase("Id",ftextBold);
                    cellId = new PdfPCell(pId);
                    cellId.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellId.setBorder(Rectangle.BOTTOM);
                    cellId.setBorder(Rectangle.TOP);
                    cellId.setBorderWidthBottom(3);
                    cellId.setFixedHeight(25);
                    cellId.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cellId);

                    pPn = new Phrase("Product Name",ftextBold);
                    cellPn = new PdfPCell(pPn);
                    cellPn.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellPn.setBorder(Rectangle.BOTTOM);
                    cellPn.setBorder(Rectangle.TOP);
                    cellPn.setBorderWidthBottom(3);
                    cellPn.setFixedHeight(25);
                    cellPn.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cellPn);

                    pQty = new Phrase("Quantity",ftextBold);
                    cellQty = new PdfPCell(pQty);
                    cellQty.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellQty.setBorder(Rectangle.BOTTOM);
                    cellQty.setBorder(Rectangle.TOP);
                    cellQty.setBorderWidthBottom(3);
                    cellQty.setFixedHeight(25);
                    cellQty.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cellQty);

                    pSP = new Phrase("Selling Price",ftextBold);
                    cellSP = new PdfPCell(pSP);
                    cellSP.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellSP.setBorder(Rectangle.BOTTOM);
                    cellSP.setBorder(Rectangle.TOP);
                    cellSP.setBorderWidthBottom(3);
                    cellSP.setFixedHeight(25);
                    cellSP.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cellSP);

                    pAmount = new Phrase("Total",ftextBold);
                    cellAmount = new PdfPCell(pAmount);
                    cellAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellAmount.setBorder(Rectangle.BOTTOM);
                    cellAmount.setBorder(Rectangle.TOP);
                    cellAmount.setBorderWidthBottom(3);
                    cellAmount.setFixedHeight(25);
                    cellAmount.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cellAmount);
                    table.setHeaderRows(3);

                }

                    String text = "" + salesProductList.get(iCnt).getId();
                    Phrase inventory = new Phrase(text);
                    PdfPCell cellInv = new PdfPCell(inventory);
                    cellInv.setHorizontalAlignment(Element.ALIGN_LEFT);
                    // Only the very first product (iCnt 0) gets a top border. Rows on later pages
                    // are drawn without borders.
                    if(iCnt==0)
                        cellInv.setBorder(Rectangle.TOP);
                    else
                        cellInv.setBorder(Rectangle.NO_BORDER);
                    table.addCell(cellInv);

                    text = "" + salesProductList.get(iCnt).getProdName();
                    Phrase customer = new Phrase(text);
                    PdfPCell cellCustomer = new PdfPCell(customer);
                    if(iCnt==0)
                        cellCustomer.setBorder(Rectangle.TOP);
                    else
                        cellCustomer.setBorder(Rectangle.NO_BORDER);
                    cellCustomer.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cellCustomer);


                    // Quantity and selling price are printed in their default string form, not
                    // through df like the sub total.
                    text = "" + salesProductList.get(iCnt).getQuantity();
                    Phrase commit = new Phrase(text);
                    PdfPCell cellCommit = new PdfPCell(commit);
                    if(iCnt==0)
                        cellCommit.setBorder(Rectangle.TOP);
                    else
                        cellCommit.setBorder(Rectangle.NO_BORDER);
                    cellCommit.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    table.addCell(cellCommit);


                    text = "" + salesProductList.get(iCnt).getSellingPrice();
                    Phrase phPrice = new Phrase(text);
                    PdfPCell cellPrice = new PdfPCell(phPrice);
                    if(iCnt==0)
                        cellPrice.setBorder(Rectangle.TOP);
                    else
                        cellPrice.setBorder(Rectangle.NO_BORDER);
                    cellPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(cellPrice);



                    // The line amount is recomputed as quantity × selling price, the same product
                    // that calculateTotal sums. The printed rows therefore add up to the sub total
                    // before rounding.
                    text = "" + (salesProductList.get(iCnt).getQuantity() * salesProductList.get(iCnt).getSellingPrice());
                    commit = new Phrase(text);
                    PdfPCell cellAmnt = new PdfPCell(commit);
                    if(iCnt==0)
                        cellAmnt.setBorder(Rectangle.TOP);
                    else
                        cellAmnt.setBorder(Rectangle.NO_BORDER);
                    cellAmnt.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(cellAmnt);

                count++;
                iCnt++;
            }
            // Reports with 15 or more products get the footer straight after their rows. Shorter
            // ones are padded with blank rows first, so the footer sits lower on the page.
            if (salesProductList.size() >= 15){

            Phrase hiddenBorder = new Phrase("");
            PdfPCell cellForEmpty = new PdfPCell(hiddenBorder);
            cellForEmpty.setBorder(Rectangle.BOTTOM);
            cellForEmpty.setFixedHeight(20);
            cellForEmpty.setColspan(5);
            cellForEmpty.setBorderWidthBottom(2);
            table.addCell(cellForEmpty);

            Phrase subtotalRow = new Phrase("Sub Total",ftextBold);
            PdfPCell cellRow = new PdfPCell(subtotalRow);
            cellRow.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellRow.setBorder(Rectangle.TOP);
            cellRow.setBorder(Rectangle.BOTTOM);
            cellRow.setColspan(2);
            cellRow.setBackgroundColor(BaseColor.LIGHT_GRAY);
            cellRow.setBorderWidthBottom(2);
            cellRow.setFixedHeight(25);
            table.addCell(cellRow);

            // sumoftotal comes from calculateTotal, which fetchdata runs after every reload, so
            // this total belongs to the same list printed above it.
            String totalText = "" + df.format(sumoftotal);
            Phrase totalAmount = new Phrase(totalText,ftextBold);
            PdfPCell cellTotalAmount = new PdfPCell(totalAmount);
            cellTotalAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellTotalAmount.setBorder(Rectangle.TOP);
            cellTotalAmount.setBorder(Rectangle.BOTTOM);
            cellTotalAmount.setBorderWidthBottom(2);
            cellTotalAmount.setColspan(3);
            cellTotalAmount.setBackgroundColor(BaseColor.LIGHT_GRAY);
            cellTotalAmount.setFixedHeight(25);


            table.addCell(cellTotalAmount);

              Phrase amountInWordsRow = new Phrase("Amount In Words",ftextBold);
              PdfPCell cellAmountInWordsRow = new PdfPCell(amountInWordsRow);
              cellAmountInWordsRow.setHorizontalAlignment(Element.ALIGN_LEFT);
              cellAmountInWordsRow.setBorder(Rectangle.TOP);
              cellAmountInWordsRow.setFixedHeight(25);
              cellAmountInWordsRow.setBorder(Rectangle.BOTTOM);
              cellAmountInWordsRow.setColspan(2);
              cellAmountInWordsRow.setBorderWidthBottom(2);
              table.addCell(cellAmountInWordsRow);

              // Uses the same currency and whole-number rounding as the on-screen words, but ends
              // with Only instead of only.
              String totalInWords=""+BillUtils.getCurrency(getActivity())+" "+Words.convertNumberToWords((int)Math.round(sumoftotal))+ " Only";
              Phrase amountInWords = new Phrase(totalInWords);
              PdfPCell cellAmountInWords = new PdfPCell(amountInWords);
              cellAmountInWords.setHorizontalAlignment(Element.ALIGN_RIGHT);
              cellAmountInWords.setBorder(Rectangle.TOP);
              cellAmountInWords.setFixedHeight(25);
              cellAmountInWords.setBorder(Rectangle.BOTTOM);
              cellAmountInWords.setColspan(3);
              cellAmountInWords.setBorderWidthBottom(2);
              table.addCell(cellAmountInWords);

              Phrase phBlank = new Phrase();
              PdfPCell cellBlankRow1 = new PdfPCell(phBlank);
              cellBlankRow1.setFixedHeight(20);
              cellBlankRow1.setColspan(5);
              cellBlankRow1.setBorderWidthBottom(0);
              cellBlankRow1.setBorderWidthLeft(0);
              cellBlankRow1.setBorderWidthRight(0);
              table.addCell(cellBlankRow1);
              // The names are those read from loginCredentials in init.
              String salesperson="Sales Person : "+getUserfirsname+" "+getUserlastname;
              Phrase phSalesPerson = new Phrase(salesperson);
              PdfPCell cellphSalesPerson = new PdfPCell(phSalesPerson);
              cellphSalesPerson.setHorizontalAlignment(Element.ALIGN_CENTER);
              cellphSalesPerson.setFixedHeight(20);
              cellphSalesPerson.setBorder(Rectangle.NO_BORDER);
              cellphSalesPerson.setColspan(5);
              table.addCell(cellphSalesPerson);


              // The closing line of the page comes from the footertext string resource.
              String text = "" + getResources().getString(R.string.footertext);
              Phrase ftext = new Phrase(text);
              PdfPCell cellftext = new PdfPCell(ftext);
              cellftext.setHorizontalAlignment(Element.ALIGN_CENTER);
              cellftext.setBorder(Rectangle.NO_BORDER);
              cellftext.setColspan(5);
              table.addCell(cellftext);

          }
             else{
            // pad short reports with blank rows up to 15 lines
            int blankRows=15 - salesProductList.size();
            int i = 0;
            // The loop runs while i <= blankRows, so it adds blankRows + 1 rows. For example, 10
            // products give blankRows 5 and six blank rows, which makes 16 lines before the
            // footer.
            while (i <= blankRows) {
                System.out.print(" In side conditional loop");
                Phrase invoiceTransactionEmpty = new Phrase(" ");
                PdfPCell h7 = new PdfPCell(invoiceTransactionEmpty);
                h7.setHorizontalAlignment(Element.ALIGN_CENTER);
                h7.setBorder(Rectangle.NO_BORDER);
                h7.setColspan(5);
                table.addCell(h7);

                i++;

            }

            // From here on, the footer rows match the long-report branch cell for cell.
            Phrase hiddenBorder = new Phrase("");
            PdfPCell cellForEmpty = new PdfPCell(hiddenBorder);
            cellForEmpty.setBorder(Rectangle.BOTTOM);
            cellForEmpty.setFixedHeight(20);
            cellForEmpty.setColspan(5);
            cellForEmpty.setBorderWidthBottom(2);
            table.addCell(cellForEmpty);

            Phrase subtotalRow = new Phrase("Sub Total",ftextBold);
            PdfPCell cellRow = new PdfPCell(subtotalRow);
            cellRow.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellRow.setBorder(Rectangle.TOP);
            cellRow.setBackgroundColor(BaseColor.LIGHT_GRAY);
            cellRow.setFixedHeight(25);
            cellRow.setBorder(Rectangle.BOTTOM);
            cellRow.setColspan(2);
            cellRow.setBorderWidthBottom(2);
            table.addCell(cellRow);

               String totalText = "" + df.format(sumoftotal);
            Phrase totalAmount = new Phrase(totalText,ftextBold);
            PdfPCell cellTotalAmount = new PdfPCell(totalAmount);
            cellTotalAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellTotalAmount.setBorder(Rectangle.TOP);
            cellTotalAmount.setFixedHeight(25);
            cellTotalAmount.setBackgroundColor(BaseColor.LIGHT_GRAY);
            cellTotalAmount.setBorder(Rectangle.BOTTOM);
            cellTotalAmount.setColspan(3);
            cellTotalAmount.setBorderWidthBottom(2);
            table.addCell(cellTotalAmount);

            Phrase amountInWordsRow = new Phrase("Amount In Words",ftextBold);
            PdfPCell cellAmountInWordsRow = new PdfPCell(amountInWordsRow);
            cellAmountInWordsRow.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellAmountInWordsRow.setBorder(Rectangle.TOP);
            cellAmountInWordsRow.setFixedHeight(25);
            cellAmountInWordsRow.setBorder(Rectangle.BOTTOM);
            cellAmountInWordsRow.setColspan(2);
            cellAmountInWordsRow.setBorderWidthBottom(2);
            table.addCell(cellAmountInWordsRow);

            String totalInWords=""+BillUtils.getCurrency(getActivity())+" "+Words.convertNumberToWords((int)Math.round(sumoftotal))+ " Only";
            Phrase amountInWords = new Phrase(totalInWords);
            PdfPCell cellAmountInWords = new PdfPCell(amountInWords);
            cellAmountInWords.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellAmountInWords.setBorder(Rectangle.TOP);
            cellAmountInWords.setFixedHeight(25);
            cellAmountInWords.setBorder(Rectangle.BOTTOM);
            cellAmountInWords.setColspan(3);
            cellAmountInWords.setBorderWidthBottom(2);
            table.addCell(cellAmountInWords);


            Phrase phBlank = new Phrase();

            PdfPCell cellBlankRow1 = new PdfPCell(phBlank);
            cellBlankRow1.setFixedHeight(20);
            cellBlankRow1.setColspan(5);
            cellBlankRow1.setBorderWidthBottom(0);
            cellBlankRow1.setBorderWidthLeft(0);
            cellBlankRow1.setBorderWidthRight(0);
            table.addCell(cellBlankRow1);

            String salesperson="Sales Person : "+getUserfirsname+" "+getUserlastname;
            Phrase phSalesPerson = new Phrase(salesperson);
            PdfPCell cellphSalesPerson = new PdfPCell(phSalesPerson);
            cellphSalesPerson.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellphSalesPerson.setFixedHeight(20);
            cellphSalesPerson.setBorder(Rectangle.NO_BORDER);
            cellphSalesPerson.setColspan(5);
            table.addCell(cellphSalesPerson);


            String text = "" + getResources().getString(R.string.footertext);
            Phrase ftext = new Phrase(text);
            PdfPCell cellftext = new PdfPCell(ftext);
            cellftext.setHorizontalAlignment(Element.ALIGN_CENTER);

            cellftext.setBorder(Rectangle.NO_BORDER);
            cellftext.setColspan(5);
            table.addCell(cellftext);

}
            // The final table ends with an End of Page marker carrying the last page number. It is
            // drawn at the same y position as the earlier pages.
            String pageNo="End of Page "+pageno;
            Phrase preE = new Phrase(pageNo);
            PdfPCell cellE = new PdfPCell(preE);
            cellE.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellE.setBorder(Rectangle.NO_BORDER);
            cellE.setFixedHeight(25);
            cellE.setColspan(5);
            table.addCell(cellE);
            table.writeSelectedRows(0,-1, document.leftMargin(), 680, writer.getDirectContent());
               // Closing the document finishes the file that myfile points to.
               document.close();

        } catch (Exception e){
            e.printStackTrace();
            myfile = null;
        }
    }

    /**
     * Loads the built-in Helvetica Bold font with CP1252 encoding, not embedded, into bfBold. A
     * failure is printed and leaves bfBold unchanged.
     */
    private void initializeFonts() {
        try{
            bfBold = BaseFont.createFont(
                    BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);


        }catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens myfile in an external PDF viewer through a FileProvider URI with read permission
     * granted. Any failure, including having no viewer app, ends in a toast. Callers check myfile
     * for null before calling.
     */
    private void viewPdf() {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);

            Uri uri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority),
                    myfile);

            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        }catch (Exception e) {
            Toast.makeText(getActivity(),getString(R.string.noappinstalledpdf), Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Builds one tall image by stacking the snapshotlayout header, every list row rendered through
     * the adapter, and the l5 footer. It stores the result through Utils.store and keeps it in
     * salesrecordimage. Exceptions are printed and leave salesrecordimage as it was.
     */
    public void createImage() {
        try {

            getResources();
            ListView myListView = listView_for_report;
            ProductSaleReportAdapter adapter = (ProductSaleReportAdapter) myListView.getAdapter();
            int itemscount = adapter.getCount();
            int allitemsheight = 0;
            ArrayList<Bitmap> bmps = new ArrayList<Bitmap>();
            Bitmap bmpheader = null;
            Bitmap bmpheader1 = null;

            // render every list row, including the ones scrolled off screen
            for (int i = 0; i < itemscount; i++) {

                // Passing null as convertView gives a fresh row view for each index. Measuring at
                // the list's exact width with an unspecified height gives each row its natural
                // height.
                View childView = adapter.getView(i, null, myListView);
                childView.measure(View.MeasureSpec.makeMeasureSpec(myListView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
                childView.setDrawingCacheEnabled(true);
                childView.buildDrawingCache();
                // The row bitmaps are collected first so the combined height is known before the
                // rows bitmap is created.
                bmps.add(childView.getDrawingCache());
                allitemsheight += childView.getMeasuredHeight();
            }

            Paint paint = new Paint();
            // The header bitmap uses the list width and the header layout's current height, so
            // both views must already be laid out on screen.
            bmpheader = Bitmap.createBitmap(myListView.getWidth(), snapshotlayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmpheader);
            snapshotlayout.draw(canvas);

            // The rows bitmap is as tall as all rows together. For example, 12 rows of 60 px give
            // 720 px.
            bmpheader1 = Bitmap.createBitmap(myListView.getWidth(), allitemsheight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bmpheader1);

            int iHeight = 0;

            for (int i = 0; i < bmps.size(); i++) {
                Bitmap bmp = bmps.get(i);
                canvas.drawBitmap(bmp, 0, iHeight, paint);
                iHeight += bmp.getHeight();
                // Each row bitmap is recycled once it has been drawn into the combined bitmap.
                bmp.recycle();
            }



            Bitmap footer = Bitmap.createBitmap(myListView.getWidth(), l5.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(footer);
            l5.draw(canvas);
            // combineImages stacks the three bitmaps top to bottom: header, rows, footer.
            salesrecordimage = combineImages(bmpheader, bmpheader1, footer);
            Utils.store(salesrecordimage, "productSalesImage.jpg");
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The result is only logged, and only when the first requested permission was granted.
        if (requestCode == MY_PERMISSIONS_REQUEST_FOR_ST) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("MyActivity ", "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Stacks three bitmaps vertically into a new RGB_565 bitmap as wide as the middle one: c on
     * top, s below it, s1 at the bottom. For example, heights 100, 720 and 80 give a 900 px image,
     * with s drawn at y 100 and s1 at y 820. RGB_565 stores no alpha channel.
     */
    public Bitmap combineImages(Bitmap c, Bitmap s, Bitmap s1) {
        Bitmap cs = null;

        int width, height = 0;

        width = s.getWidth();
        height = c.getHeight() + s.getHeight()+s1.getHeight();

        cs = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(c, 0f, 0f, null);
        comboImage.drawBitmap(s, 0f, c.getHeight(), null);
        comboImage.drawBitmap(s1, 0f, c.getHeight() + s.getHeight(), null);



        return cs;
    }
}

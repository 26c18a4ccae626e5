/*
 * Shows the tax collected per invoice, filtered by one tax rate or all of them and optionally by a
 * date range, with a grand total in figures and in words, and exports that report as a PDF or a
 * CSV file. onCreateView wires the screen: loadSpinnerData fills the tax choices, and every filter
 * change (spinner, date checkbox, either date picker, or a tap on the total-tax header for
 * ordering) calls fetchdata. fetchdata rebuilds the SQL fragments, reloads allTaxReports through
 * the DAO and redraws through showList. The print button opens a share dialog whose PDF actions
 * call generatePDF and then read taxReportFile, and whose CSV actions run strReqQuery, the query
 * fetchdata built last. The PDF totals reuse sumOfTotalTax, so every export reflects the most
 * recent fetchdata.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.renmebex.gstrestobillwise.Adapters.InvoiceTaxAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionTaxesDAO;
import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.InvoiceTransactionTaxes;
import com.renmebex.gstrestobillwise.pojo.Tax;
import com.renmebex.gstrestobillwise.utils.BillUtils;
import com.renmebex.gstrestobillwise.utils.DirectoryChooserDialog;
import com.renmebex.gstrestobillwise.utils.Utils;
import com.renmebex.gstrestobillwise.utils.Words;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class TaxReportFragment extends Fragment {

    LinearLayout titleBarlayout;
    Bitmap reportimage;
    TextView from_date,to_date,total_tax_collected,row_total_tax;
    TextView total_taxamount_in_words;
    ListView tax_collected_listview;
    LinearLayout titlelayout,searchByDate;
    Button btn_print_for_tax_reprot;
    SharedPreferences sharedPreference;
    Spinner selectTaxSpinner;
    LinearLayout grandtotallayout,spinner_layout;
    /**
     * Tax ids in spinner order. Index 0 holds the placeholder 0 for the "All" entry, and each
     * later index holds the id of the tax whose label sits at the same spinner position, so
     * fetchdata can map a selected position to an id.
     */
    ArrayList<Integer> actualTaxIdList = new ArrayList<Integer>();
    /**
     * WHERE fragment for the tax filter; fetchdata sets it to a single space for "All" or to an
     * AND clause on tax_id.
     */
    String strtaxIdQuery ="";
    /**
     * WHERE fragment for the date range; it is a single space when the date checkbox is off.
     */
    String strDateQuery = "";
    /**
     * Full grouped SQL built by fetchdata and used by both CSV exports; it stays null until
     * fetchdata first runs, and it carries the filters but not strOrderByQuery.
     */
    String strReqQuery;
    /**
     * Sum of the tax values on screen, recomputed by showList and reused by generatePDF for the
     * totals rows.
     */
    float sumOfTotalTax=0;
    /**
     * ORDER BY clause passed to the DAO; it is empty until the total-tax header is tapped.
     */
    String strOrderByQuery = "";
    /**
     * Direction for the next total-tax header tap: true means the next tap sorts descending.
     */
    boolean checkOrderFlag = true;
    CheckBox check_date_btn;
    Button btn_cancel;
    /**
     * Rows last loaded by fetchdata; null before the first fetch, and read by the print button and
     * by generatePDF.
     */
    List<InvoiceTransactionTaxes> allTaxReports;
    int getUserIdFromShredPref;
    /**
     * PDF written by the last generatePDF call, or null when that call failed.
     */
    private File taxReportFile;
    private SimpleDateFormat dateFormatter;

    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private BaseFont bfBold;
    private static final String LOG_TAG = "TaxReportActivity";
    LinearLayout txttaxfilterlayout;
    String getUserfirsname;
    String getUserlastname;
    TextView setTaxFiltertxt;


    View view;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    static final int MY_PERMISSIONS_REQUEST_FOR_ST = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the view field because initView looks up every child
        // through it, so inflation has to come first.
        view = inflater.inflate(R.layout.activity_tax_report, container, false);
        // Asks for external storage write access each time the view is created, since the PDF and
        // CSV exports write under the external storage directory; the result is only logged.
        ActivityCompat.requestPermissions(getActivity(), new String[]
                {WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_FOR_ST);
        // initView must run before loadSpinnerData and setDateTimeField, because both use the
        // views and the date formatter that initView sets up.
        initView();
        loadSpinnerData();
        setDateTimeField();
        // Tapping the total-tax column header flips the sort order. checkOrderFlag starts true, so
        // the first tap sorts descending, the second ascending, and so on, and each tap reloads
        // the list.
        row_total_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 strOrderByQuery = "";
                 if(checkOrderFlag)
                 {
                     strOrderByQuery = " ORDER BY sumoftaxvalue DESC ";
                     checkOrderFlag = false;
                 }
                 else
                 {
                     strOrderByQuery = " ORDER BY sumoftaxvalue ASC ";
                     checkOrderFlag = true;
                 }
                 fetchdata();
            }
        });
        // Leaves the report by replacing the main content container with a new NewInvoiceFragment,
        // passing INVOICE_REQUEST_CODE under CALL_FROM_FRAGMENT, and sets the toolbar title to
        // match. No back stack entry is added.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewInvoiceFragment invoiceSubMenuFragment  = new NewInvoiceFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);
                invoiceSubMenuFragment.setArguments(bundle);
               getFragmentManager().beginTransaction().replace(R.id.content_main, invoiceSubMenuFragment).commit();

                MainActivity.toolbar.setTitle(getString(R.string.create_invoice));

            }
        });
        // Any spinner selection, including a return to "All", reloads the list. fetchdata reads
        // the selected position itself, so the position and id arguments are not used here.
        selectTaxSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                fetchdata();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                        fetchdata();
                    }

                });
        // Toggling the date checkbox reloads the list either way. fetchdata rebuilds strDateQuery
        // from the checkbox state, so the reset in the unchecked branch ends up as the same single
        // space.
        check_date_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(check_date_btn.isChecked())
                {
                    fetchdata();
                }
                else
                {
                    strDateQuery = " ";
                    fetchdata();
                }
            }
        });
        // The print button opens the dialog of export choices only when the current list has rows.
        // An empty list shows a toast instead, so generatePDF and the CSV exports are not reached
        // from here with zero rows.
        btn_print_for_tax_reprot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(allTaxReports.isEmpty())
                {
                    Toast.makeText(getActivity(),getString(R.string.emptyinvoicetaxlist),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    final AlertDialog reportAlert = new AlertDialog.Builder(getActivity()).create();
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View promptView = inflater.inflate(R.layout.shareinvoice, null);
                    reportAlert.setView(promptView);
                    ImageView imageShareBtn = (ImageView)promptView.findViewById(R.id.imageinvoicesharebtn);
                    ImageView pdfShareBtn = (ImageView)promptView.findViewById(R.id.pdfinvoicesharebtn);
                    ImageView csvShareBtn = (ImageView)promptView.findViewById(R.id.csvinvoicesharebtn);
                    ImageView shareBtn = (ImageView)promptView.findViewById(R.id.shareinvoicesharebtn);
                    Button cancelBtn = (Button)promptView.findViewById(R.id.action_cancel_btnshare);
                    // The shareinvoice layout serves several screens, so visibility is set here:
                    // the CSV and share buttons are shown and the image button is hidden.
                    csvShareBtn.setVisibility(View.VISIBLE);
                    shareBtn.setVisibility(View.VISIBLE);
                    imageShareBtn.setVisibility(View.GONE);
                    // Share swaps the first dialog for a second one built from the same layout.
                    // That second dialog shows its inner section with PDF-share and CSV-share
                    // buttons instead of the outer save buttons.
                    shareBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reportAlert.dismiss();
                            final AlertDialog reportShareAlert = new AlertDialog.Builder(getActivity()).create();
                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                            View promptView = inflater.inflate(R.layout.shareinvoice, null);
                            reportShareAlert.setView(promptView);
                            LinearLayout outerLayout = (LinearLayout)promptView.findViewById(R.id.outerlayoutforshare);
                            LinearLayout innerLayout = (LinearLayout)promptView.findViewById(R.id.innerlayout);
                            ImageView shareImageBtn = (ImageView)promptView.findViewById(R.id.imageinvoicesharebtn);
                            ImageView innerShareBtn = (ImageView)promptView.findViewById(R.id.innershareinvoicesharebtn);
                            ImageView innerCsvBtn = (ImageView)promptView.findViewById(R.id.innercsvinvoicesharebtn);
                            ImageView shareBtnInner = (ImageView)promptView.findViewById(R.id.shareinvoicesharebtn);
                            Button cancelBtnInner = (Button)promptView.findViewById(R.id.action_cancel_btnshare);
                            innerLayout.setVisibility(View.VISIBLE);
                            outerLayout.setVisibility(View.GONE);
                            shareImageBtn.setVisibility(View.GONE);
                            innerCsvBtn.setVisibility(View.VISIBLE);
                            shareBtnInner.setVisibility(View.GONE);
                            innerCsvBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // CSV share writes the export into TaxXLReports under the app
                                    // root folder, using the last query from fetchdata.
                                    // Utils.exportDBInPath returns the file name or null; on null
                                    // nothing is shared and no message is shown.
                                    String exportDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ AppConfig.ROOTFOLDERNAME+"/TaxXLReports";
                                    String filename = Utils.exportDBInPath(getActivity(),exportDir,"TaxReport",strReqQuery);
                                    if(filename!=null)
                                    {

                                        String filelocation = exportDir+"/"+filename;
                                        System.out.println("Path of file is"+filelocation);
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        File fileExport = new File(filelocation);

                                        // The file is shared through a FileProvider content URI
                                        // with the app's authority, not through a file path.
                                        // getUriForFile needs the file to sit under a path the
                                        // provider is configured for.
                                        Uri apkURI = FileProvider.getUriForFile(
                                                getActivity(),
                                                getString(R.string.file_provider_authority),
                                                fileExport);
                                        shareIntent.setDataAndType(apkURI,"text/csv");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
                                        try
                                        {
                                            // The share dialog closes only when an app accepted
                                            // the intent; with no matching app it stays open and a
                                            // toast is shown.
                                            startActivity(shareIntent);
                                            reportShareAlert.dismiss();
                                        }
                                        catch (android.content.ActivityNotFoundException anfe)
                                        {
                                            Toast  .makeText(getActivity(), getString(R.string.noappinstalled),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            innerShareBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // PDF share: generatePDF leaves taxReportFile null on any
                                    // failure, so the null check has to follow the call before a
                                    // URI is built.
                                    generatePDF();
                                    if(taxReportFile == null)
                                    {
                                        Toast.makeText(getActivity(),getString(R.string.errorwhileexporting),Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Uri apkURI = FileProvider.getUriForFile(
                                            getActivity(),
                                            getString(R.string.file_provider_authority),
                                            taxReportFile);
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setDataAndType(apkURI,"application/pdf");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
                                    try
                                    {
                                        startActivity(shareIntent);
                                    }
                                    catch (android.content.ActivityNotFoundException anfe)
                                    {
                                        Toast  .makeText(getActivity(), getString(R.string.noappinstalled),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            cancelBtnInner.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    reportShareAlert.dismiss();
                                }
                            });
                            reportShareAlert.show();
                        }
                    });
                    imageShareBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                Toast.makeText(getActivity(),getString(R.string.imagegenerated),Toast.LENGTH_SHORT).show();
                        }
                    });
                    // PDF save builds the report the same way and then opens it in a viewer. The
                    // success toast shows even when viewPdf could not start a viewer, because
                    // viewPdf reports that with its own toast.
                    pdfShareBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            generatePDF();
                            if(taxReportFile == null)
                            {
                                Toast.makeText(getActivity(),getString(R.string.errorwhileexporting),Toast.LENGTH_SHORT).show();
                                return;
                            }
                            viewPdf(taxReportFile);
                            Toast.makeText(getActivity(),getString(R.string.pdfgenerated),Toast.LENGTH_SHORT).show();

                        }
                    });
                    // CSV save lets the user pick a folder, then Utils.exportDB writes the grouped
                    // query result there as taxReport. m_chosenDir keeps the last chosen folder
                    // for this listener, which exists only as long as this print dialog.
                    csvShareBtn.setOnClickListener(new View.OnClickListener() {
                        private String m_chosenDir = "";
                        private boolean m_newFolderEnabled = true;
                        @Override
                        public void onClick(View view) {
                            DirectoryChooserDialog directoryChooserDialog =
                                    new DirectoryChooserDialog(getActivity(),
                                            new DirectoryChooserDialog.ChosenDirectoryListener()
                                            {
                                                @Override
                                                public void onChosenDir(String chosenDir)
                                                {
                                                    m_chosenDir = chosenDir;
                                                    boolean exportDB = Utils.exportDB(getActivity(),m_chosenDir,"taxReport",strReqQuery);
                                                    if(exportDB)
                                                    {
                                                        Toast.makeText(getActivity(),getString(R.string.successfullyimported),Toast.LENGTH_SHORT).show();
                                                    }
                                                    else {
                                                        Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                                    }
                                                    // The print dialog closes after the export, whether
                                                    // it succeeded or failed.
                                                    reportAlert.dismiss();
                                                }
                                            });
                            directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
                            directoryChooserDialog.chooseDirectory(m_chosenDir);
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                reportAlert.dismiss();
                        }
                    });
                    reportAlert.show();
                }

            }
        });
        return view;

    }

    private void initView() {
          // The logged-in user's first and last names come from the loginCredentials preferences
          // and appear later in the PDF footer; missing keys give empty strings.
          sharedPreference = getActivity().getSharedPreferences("loginCredentials",0);
           getUserfirsname = sharedPreference.getString("User_Name","") ;
          getUserlastname = sharedPreference.getString("User_Last_name","") ;
          from_date = (TextView) view.findViewById(R.id.from_date);
          to_date = (TextView) view.findViewById(R.id.to_date);
          total_tax_collected = (TextView)view.findViewById(R.id.total_tax_collected);
          total_taxamount_in_words = (TextView)view.findViewById(R.id.total_taxamount_in_words);
          btn_print_for_tax_reprot = (Button)view.findViewById(R.id.btn_print_for_tax_reprot);
          btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
          selectTaxSpinner = (Spinner)view.findViewById(R.id.taxnameSpinner);
          tax_collected_listview = (ListView)view.findViewById(R.id.tax_collected_listview);
          check_date_btn = (CheckBox)view.findViewById(R.id.check_date_btn);
          grandtotallayout = (LinearLayout)view.findViewById(R.id.l5);
          titlelayout = (LinearLayout)view.findViewById(R.id.titleTaxReport);
          searchByDate = (LinearLayout)view.findViewById(R.id.searchByDate);
          titleBarlayout = (LinearLayout)view.findViewById(R.id.l3);
          setTaxFiltertxt = (TextView)view.findViewById(R.id.txttaxfiltertext);
          txttaxfilterlayout =(LinearLayout)view.findViewById(R.id.txttaxfilter);
          spinner_layout = (LinearLayout)view.findViewById(R.id.spinner_layout);
          row_total_tax = (TextView)view.findViewById(R.id.row_total_tax);
          // Formats both date fields as dd-MM-yyyy. The same formatter writes the dates picked in
          // setDateTimeField, and fetchdata passes that text to BillUtils.getConvertedDate.
          dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
          Calendar newCalendar = Calendar.getInstance();
          String todaysDate =dateFormatter.format(newCalendar.getTime());
          // Only the end date starts filled with today; the start date keeps whatever the layout
          // supplies until a date is picked.
          to_date.setText(todaysDate);
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only a grant is logged; a denial leads to no action here before the call is passed on to
        // super.
        if (requestCode == MY_PERMISSIONS_REQUEST_FOR_ST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("MyActivity ","Permission: "+permissions[0]+ "was "+grantResults[0]);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Fills the tax spinner with "All" followed by one label per tax, formed as the type, a space,
     * the value and a percent sign, and adds the matching ids to actualTaxIdList in the same
     * order. The two lists must stay aligned, because fetchdata looks up actualTaxIdList by
     * spinner position.
     */
    private void loadSpinnerData() {


        TaxDAO taxDAO = TaxDAO.open(getActivity());
        List<Tax> allTaxes = taxDAO.getAllTax();
        List<String> labels = new ArrayList<String>();
        labels.add("All");
        actualTaxIdList.add(0);
        for (Tax tax : allTaxes) {
            labels.add(tax.getTax_type()+" "+tax.getTax_value()+"%");
            actualTaxIdList.add(tax.getId());
        }
        // creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter(getActivity(), R.layout.spinneritem, labels);
        // Closed spinner rows use spinneritem, and open drop-down rows use checkedtextview.
        dataAdapter.setDropDownViewResource(R.layout.checkedtextview);
        // attaching data adapter to spinner
        selectTaxSpinner.setAdapter(dataAdapter);
    }


    /**
     * Binds the rows to an InvoiceTaxAdapter and recomputes sumOfTotalTax from zero. The figure is
     * shown as the raw float, while the words use the rounded value: tax values 12.5 and 7.25 sum
     * to 19.75, which is shown as 19.75 with words for 20. An empty list gives 0.
     */
    private void showList(List<InvoiceTransactionTaxes> allInvoiceTransactionTaxes) {
        InvoiceTaxAdapter adapter = new InvoiceTaxAdapter(getActivity(), R.layout.row_taxcollected, allInvoiceTransactionTaxes);
        tax_collected_listview.setAdapter(adapter);
        sumOfTotalTax = 0;
        for(int i=0;i<allInvoiceTransactionTaxes.size();i++)
        {
            sumOfTotalTax += allInvoiceTransactionTaxes.get(i).getTaxValue();
        }
        total_tax_collected.setText(sumOfTotalTax+"");
        // Words.convertNumberToWords receives an int from Math.round, so fractions never appear in
        // the words line.
        total_taxamount_in_words.setText(BillUtils.getCurrency(getActivity())+ " "+ Words.convertNumberToWords(Math.round(sumOfTotalTax))+" only");
    }


    /**
     * Wires both date fields to open their pickers and builds the two DatePickerDialogs, each
     * starting on today's date. Picked dates are written back in the dd-MM-yyyy form that initView
     * uses.
     */
    private void setDateTimeField() {
        // The dialogs are created further down, after these click listeners. That order works
        // because the dialogs are read only when a field is clicked, and by then both exist.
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
        // Picking a start date refetches, so the list and the PDF heading show the same range.
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar and DatePicker both number months from zero, so monthOfYear is passed
                // in unchanged. The time of day stays at the current time, but only the date is
                // formatted.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                from_date.setText(dateFormatter.format(newDate.getTime()));
                fetchdata();
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                to_date.setText(dateFormatter.format(newDate.getTime()));
                // A new end date refreshes the list straight away too.
                fetchdata();
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * Renders the report as one image: the title block, every list row drawn off screen, and the
     * totals block, stacked by combineImages and stored as TaxCollectedReports.jpg through
     * Utils.store. The list must already be laid out and hold at least one row, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    private void createTaxReportImage() {
        {
            ListView listView = tax_collected_listview;
            InvoiceTaxAdapter adapter = (InvoiceTaxAdapter)listView.getAdapter();
            int itemscount = adapter.getCount();
            int allitemsheight = 0;
            List<Bitmap> bmps = new ArrayList<Bitmap>();
            for (int i = 0; i < itemscount; i++) {

                // Each row is built fresh from the adapter rather than taken from the screen, so
                // rows scrolled out of view are included. Measuring at exactly the list width with
                // unbounded height gives each row its natural height.
                View childView = adapter.getView(i, null, listView);
                childView.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
                childView.setDrawingCacheEnabled(true);
                childView.buildDrawingCache();
                bmps.add(childView.getDrawingCache());
                // The running total of row heights sets the height of the combined rows bitmap;
                // rows of 48, 48 and 60 pixels give 156.
                allitemsheight+=childView.getMeasuredHeight();
            }

            Paint zPaint = new Paint();
            // Without a date filter, the date search row is set hidden before the title block is
            // drawn into the image.
            if(!check_date_btn.isChecked())
            {
                searchByDate.setVisibility(View.GONE);
            }
            // The title and totals bitmaps are one pixel wider than the list. combineImages takes
            // its width from the rows bitmap, so that extra column is cut off.
            Bitmap tempBitmap = Bitmap.createBitmap(listView.getWidth()+1, titlelayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBitmap);
            titlelayout.draw(tempCanvas);

            Bitmap bigbitmap = Bitmap.createBitmap(listView.getWidth(),allitemsheight,Bitmap.Config.ARGB_8888);
            Canvas bigcanvas = new Canvas(bigbitmap);
            int iHeight = 0;
            for(int i=0;i<bmps.size();i++)
            {
                Bitmap bmp = bmps.get(i);
                bigcanvas.drawBitmap(bmp, 0f, iHeight, zPaint);
                iHeight+=bmp.getHeight();
                // Each row's cached bitmap is recycled once it has been copied, so those bitmaps
                // must not be drawn again after this loop.
                bmp.recycle();
            }
            Bitmap totalBitmap = Bitmap.createBitmap(listView.getWidth()+1, grandtotallayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas totalCanvas = new Canvas(totalBitmap);
            grandtotallayout.draw(totalCanvas);
            String reportHead = "ReportOfTaxCollected#On"+getTodaysDate();
            reportimage = combineImages(tempBitmap,bigbitmap,totalBitmap);
            Utils.store(reportimage, "TaxCollectedReports.jpg");
        }
    }

    // Stacks the three bitmaps vertically: header, list rows, totals
    public Bitmap combineImages(Bitmap c, Bitmap s, Bitmap d)
    {
        // The result takes its width from s and its height from the sum of the three heights. If
        // c, s and d are 60, 400 and 80 pixels tall, the result is 540 tall, with s drawn from y
        // 60 and d from y 460. RGB_565 has no alpha channel, so transparent areas of the inputs do
        // not stay transparent.
        Bitmap bmOverlay = Bitmap.createBitmap(s.getWidth(), c.getHeight()+s.getHeight()+d.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(c, 0, 0, null);
        canvas.drawBitmap(s, 0, c.getHeight(), null);
        canvas.drawBitmap(d, 0,c.getHeight()+s.getHeight(),null);
        return bmOverlay;
    }


    /**
     * Rebuilds the WHERE fragments from the spinner and the date checkbox, reloads allTaxReports
     * through the DAO with the current ordering, redraws through showList, and last builds
     * strReqQuery for the CSV exports. Every filter listener goes through here, so this is the one
     * place the fragments are set.
     */
    private void fetchdata() {
        // The "All" label is matched by its text. Any other choice maps its spinner position to a
        // tax id through actualTaxIdList; for example, position 2 selects the id stored at index
        // 2.
        if(selectTaxSpinner.getSelectedItem().toString().equals("All"))
        {
            strtaxIdQuery =" ";
        }
        else
        {
            strtaxIdQuery =" AND inv_trans_taxes.tax_id = "+actualTaxIdList.get(selectTaxSpinner.getSelectedItemPosition());
        }
        if(check_date_btn.isChecked())
        {
            // Both dates are converted by BillUtils.getConvertedDate and placed in a BETWEEN on
            // the invoice date, which includes both end dates.
            strDateQuery = " AND inv.invoiedate BETWEEN '"+BillUtils.getConvertedDate(from_date.getText().toString())+"' AND '"+BillUtils.getConvertedDate(to_date.getText().toString())+"'";
        }
        else
        {
            strDateQuery = " ";
        }
        InvoiceTransactionTaxesDAO invoiceTransactionTaxesDAO = InvoiceTransactionTaxesDAO.open(getActivity());
        // The DAO receives the tax and date fragments joined into one string, plus the ORDER BY
        // clause as a separate argument.
        allTaxReports = invoiceTransactionTaxesDAO.sumOfTaxesAmount(strtaxIdQuery+strDateQuery,strOrderByQuery);
        showList(allTaxReports);
       // The export query joins invoices, their transactions and the transaction taxes, and sums
       // the tax per invoice. It applies the same tax and date fragments as the on-screen list,
       // but not its ordering.
       strReqQuery = "SELECT sum(inv_trans_taxes.tax_value) as sumoftaxvalue,inv_trans.invid as invoiceID, inv.invoiedate as invDate FROM tbl_invoice AS inv, tbl_invoice_trans_taxes AS inv_trans_taxes,tbl_invoice_transaction AS inv_trans" +
                " WHERE inv_trans_taxes.invoice_trans_id = inv_trans.id AND inv_trans.invid = inv.invoiceid "+strtaxIdQuery+strDateQuery+" GROUP BY inv_trans.invid ";
    }


    /**
     * Returns today's date as dd_MM_yyyy, the form used inside the PDF file name built by
     * generatePDF, as opposed to the dashes used on screen.
     */
    public String getTodaysDate() {
        String today;
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd_MM_yyyy");
        Calendar newCalendar = Calendar.getInstance();
        today =dateFormatter.format(newCalendar.getTime());
        return today;
    }

    /**
     * Writes the current list to ROOTFOLDERNAME/TaxCollectionReportsPdf and leaves the file in
     * taxReportFile. mkdir creates only the last folder, so the root folder must already exist.
     * Any exception is printed and taxReportFile is left null, so the caller can tell no file was
     * produced.
     */
    public void generatePDF() {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dir = new File(path+"/"+AppConfig.ROOTFOLDERNAME+"/TaxCollectionReportsPdf");
            if(!dir.exists())
            {
                dir.mkdir();
                Log.i(LOG_TAG, "Pdf Directory created");
            }
            else
            {
                Log.i(LOG_TAG, "already exists");
            }
            // The file name is the spinner label, an underscore, CollectionReportOn and today's
            // date. A report made again on the same day with the same filter therefore writes over
            // the earlier file.
            String prefix = selectTaxSpinner.getSelectedItem().toString()+"_";
            prefix = prefix+"CollectionReportOn"+ getTodaysDate();
            taxReportFile = new File(dir, prefix+".pdf");
            Document document = new Document();
            // PdfWriter is attached before open, so the content goes straight to taxReportFile.
            // initializeFonts must run before the headings, because they are drawn with bfBold.
            PdfWriter writer =  PdfWriter.getInstance(document, new FileOutputStream(taxReportFile));
            initializeFonts();
            document.open();
            PdfContentByte cb = writer.getDirectContent();
            document.addTitle("Receipt");


            // Headings are placed at absolute coordinates, 20 points apart from the top down; the
            // date range line appears only when the date filter is on.
            createHeadings(cb,100,790,"Tax Collection Report",16);
            createHeadings(cb,100,770,selectTaxSpinner.getSelectedItem().toString()+" Tax Collection",16);
            if(check_date_btn.isChecked()){
                createHeadings(cb,100,750,"From date "+from_date.getText().toString()+" To "+to_date.getText().toString(),16);
            }
            // Three equal relative widths across a 500 point table give each column about 166.7
            // points.
            float[] columnWidths = new float[]{2f, 2f, 2f};
            PdfPTable table = new PdfPTable(columnWidths);
            table.setTotalWidth(500f);

            Font font = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
            PdfPCell cell0 = new PdfPCell(new Phrase("Date",font));
            cell0.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell0.setBorder(Rectangle.BOTTOM);
            cell0.setBorder(Rectangle.TOP);
            cell0.setBorderWidthBottom(3f);
            cell0.setFixedHeight(25f);
            cell0.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell0);

            PdfPCell cell3 = new PdfPCell(new Phrase("Invoice Number",font));
            cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell3.setBorder(Rectangle.BOTTOM);
            cell3.setBorder(Rectangle.TOP);
            cell3.setBorderWidthBottom(3f);
            cell3.setFixedHeight(25f);
            cell3.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell3);

            PdfPCell cell5 = new PdfPCell(new Phrase("Tax Collected",font));
            cell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell5.setBorder(Rectangle.BOTTOM);
            cell5.setBorder(Rectangle.TOP);
            cell5.setBorderWidthBottom(3f);
            cell5.setFixedHeight(25f);
            cell5.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell5);

            table.setHeaderRows(1);
            // rowcount counts the data rows in the current page's table, and pagecount numbers the
            // pages; both drive the page break below.
            int rowcount = 0;
            int pagecount = 1;
            for(int i=0; i<allTaxReports.size();i++)
            {
                System.out.println("Inside Loop");
                // Every 25 rows the current table is written out and a new page is started
                if(rowcount==25)
                {
                    // Closes the full page with a blank spacer and an "End of Page" line spanning
                    // all three columns, then writes the table at y 680 and starts a fresh table
                    // on the next page.
                    PdfPCell cell20 = new PdfPCell(new Phrase(""));
                    cell20.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell20.setBorder(Rectangle.NO_BORDER);
                    cell20.setFixedHeight(25f);
                    cell20.setColspan(3);
                    table.addCell(cell20);
                    PdfPCell cell21= new PdfPCell(new Phrase("End of Page "+pagecount));
                    cell21.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell21.setBorder(Rectangle.NO_BORDER);
                    cell21.setFixedHeight(25f);
                    cell21.setColspan(3);
                    table.addCell(cell21);

                    table.writeSelectedRows(0, -1, document.leftMargin(), 680, writer.getDirectContent());
                    document.newPage();
                    pagecount++;
                    table = new PdfPTable(columnWidths);
                    table.setTotalWidth(500f);

                    // The new page's table starts with a page number row and then repeats the
                    // column headings.
                    PdfPCell cell30 = new PdfPCell(new Phrase("Page No. "+pagecount));
                    cell30.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell30.setBorder(Rectangle.NO_BORDER);
                    cell30.setFixedHeight(25f);
                    cell30.setColspan(3);
                    table.addCell(cell30);


                    PdfPCell cell50 = new PdfPCell(new Phrase("Date",font));
                    cell50.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell50.setBorder(Rectangle.BOTTOM);
                    cell50.setBorder(Rectangle.TOP);
                    cell50.setBorderWidthBottom(3f);
                    cell50.setFixedHeight(25f);
                    cell50.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cell50);

                    PdfPCell cell60 = new PdfPCell(new Phrase("Invoice Number",font));
                    cell60.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell60.setBorder(Rectangle.BOTTOM);
                    cell60.setBorder(Rectangle.TOP);
                    cell60.setBorderWidthBottom(3f);
                    cell60.setFixedHeight(25f);
                    cell60.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cell60);

                    PdfPCell cell70 = new PdfPCell(new Phrase("Tax Collected",font));
                    cell70.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell70.setBorder(Rectangle.BOTTOM);
                    cell70.setBorder(Rectangle.TOP);
                    cell70.setBorderWidthBottom(3f);
                    cell70.setFixedHeight(25f);
                    cell70.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cell70);

                    table.setHeaderRows(1);
                    // Reset so the next 25 data rows fill this page. With 60 rows, breaks happen
                    // before rows 26 and 51, giving three pages.
                    rowcount = 0;
                }
                PdfPCell cell6 = new PdfPCell(new Phrase(allTaxReports.get(i).getDate()));
                cell6.setHorizontalAlignment(Element.ALIGN_LEFT);
                // Only the very first data row gets a top border; rows after a page break have
                // none.
                if(i==0)
                {
                    cell6.setBorder(Rectangle.TOP);
                }
                else
                {
                    cell6.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell6);


                PdfPCell cell8 = new PdfPCell(new Phrase(allTaxReports.get(i).getInvoiceId()+""));
                cell8.setHorizontalAlignment(Element.ALIGN_LEFT);
                if(i==0)
                    cell8.setBorder(Rectangle.TOP);
                else
                    cell8.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell8);
                PdfPCell cell10 = new PdfPCell(new Phrase(allTaxReports.get(i).getTaxValue()+""));
                cell10.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if(i==0)
                {
                    cell10.setBorder(Rectangle.TOP);
                }
                else
                {
                    cell10.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(cell10);

                System.out.println("End of record "+i);
                rowcount++;
            }
            // Reports under 15 rows get blank padding plus the totals and the footer; longer
            // reports get the totals and the footer without padding.
            if(allTaxReports.size()<15){
                // Pad short reports with blank rows
                int count = 15-(allTaxReports.size());
                // The loop runs count+1 times. With 10 rows, count is 5 and six blank rows are
                // added, so the table holds 16 data and blank rows before the rule.
                for(int i=0;i<=count;i++)
                {
                    System.out.print(" In side conditional loop");
                    PdfPCell cell10 = new PdfPCell(new Phrase(" "));
                    cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell10.setBorder(Rectangle.NO_BORDER);
                    cell10.setColspan(3);
                    table.addCell(cell10);
                }

                PdfPCell cell19 = new PdfPCell(new Phrase(""));
                cell19.setBorder(Rectangle.BOTTOM);
                cell19.setFixedHeight(20f);
                cell19.setColspan(3);
                cell19.setBorderWidthBottom(2f);
                table.addCell(cell19);

                PdfPCell cell11 = new PdfPCell(new Phrase("Total Amount",font));
                cell11.setHorizontalAlignment(Element.ALIGN_LEFT);

                cell11.setBorder(Rectangle.TOP);
                cell11.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cell11.setFixedHeight(25f);
                cell11.setBorder(Rectangle.BOTTOM);
                cell11.setColspan(1);
                cell11.setBorderWidthBottom(2f);
                table.addCell(cell11);
                // The total shown is sumOfTotalTax rounded to a whole number, taken from the last
                // showList call rather than summed again here.
                PdfPCell cell12 = new PdfPCell(new Phrase(Math.round(sumOfTotalTax)+"",font));
                cell12.setHorizontalAlignment(Element.ALIGN_RIGHT);

                cell12.setBorder(Rectangle.TOP);
                cell12.setFixedHeight(25f);
                cell12.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cell12.setBorder(Rectangle.BOTTOM);
                cell12.setColspan(2);
                cell12.setBorderWidthBottom(2f);
                table.addCell(cell12);

                PdfPCell cell15 = new PdfPCell(new Phrase("Amount In Words",font));
                cell15.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell15.setBorder(Rectangle.TOP);
                cell15.setFixedHeight(25f);
                cell15.setBorder(Rectangle.BOTTOM);
                cell15.setColspan(1);
                cell15.setBorderWidthBottom(2f);
                table.addCell(cell15);
                PdfPCell cell16 = new PdfPCell(new Phrase(BillUtils.getCurrency(getActivity())+ " "+Words.convertNumberToWords(Math.round(sumOfTotalTax))+" Only"));
                cell16.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell16.setBorder(Rectangle.TOP);
                cell16.setFixedHeight(25f);
                cell16.setBorder(Rectangle.BOTTOM);
                cell16.setColspan(2);
                cell16.setBorderWidthBottom(2f);
                table.addCell(cell16);






                PdfPCell cell20 = new PdfPCell(new Phrase());
                cell20.setFixedHeight(20f);
                cell20.setColspan(3);
                cell20.setBorderWidthBottom(0f);
                cell20.setBorderWidthLeft(0f);
                cell20.setBorderWidthRight(0f);
                table.addCell(cell20);
                // Footer line with the logged-in user's names read in initView, followed by the
                // footer text from resources.
                PdfPCell cell17 = new PdfPCell(new Phrase("Sales Person : "+getUserfirsname+" "+ getUserlastname));
                cell17.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell17.setFixedHeight(20f);
                cell17.setBorder(Rectangle.NO_BORDER);
                cell17.setColspan(5);
                table.addCell(cell17);
                PdfPCell cell18 = new PdfPCell(new Phrase(getResources().getString(R.string.footertext)));
                cell18.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell18.setBorder(Rectangle.NO_BORDER);
                cell18.setColspan(5);
                table.addCell(cell18);

            }else{
                PdfPCell cell11 = new PdfPCell(new Phrase("Total Amount",font));
                cell11.setHorizontalAlignment(Element.ALIGN_LEFT);

                cell11.setBorder(Rectangle.TOP);
                cell11.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cell11.setFixedHeight(25f);
                cell11.setBorder(Rectangle.BOTTOM);
                cell11.setColspan(1);
                cell11.setBorderWidthBottom(2f);
                table.addCell(cell11);
                PdfPCell cell12 = new PdfPCell(new Phrase(Math.round(sumOfTotalTax)+"",font));
                cell12.setHorizontalAlignment(Element.ALIGN_RIGHT);

                cell12.setBorder(Rectangle.TOP);
                cell12.setFixedHeight(25f);
                cell12.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cell12.setBorder(Rectangle.BOTTOM);
                cell12.setColspan(2);
                cell12.setBorderWidthBottom(2f);
                table.addCell(cell12);

                PdfPCell cell15 = new PdfPCell(new Phrase("Amount In Words",font));
                cell15.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell15.setBorder(Rectangle.TOP);
                cell15.setFixedHeight(25f);
                cell15.setBorder(Rectangle.BOTTOM);
                cell15.setColspan(1);
                cell15.setBorderWidthBottom(2f);
                table.addCell(cell15);
                PdfPCell cell16 = new PdfPCell(new Phrase(BillUtils.getCurrency(getActivity())+ " "+Words.convertNumberToWords(Math.round(sumOfTotalTax))+" Only"));
                cell16.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell16.setBorder(Rectangle.TOP);
                cell16.setFixedHeight(25f);
                cell16.setBorder(Rectangle.BOTTOM);
                cell16.setColspan(2);
                cell16.setBorderWidthBottom(2f);
                table.addCell(cell16);

                PdfPCell cell20 = new PdfPCell(new Phrase());
                cell20.setFixedHeight(20f);
                cell20.setColspan(3);
                cell20.setBorderWidthBottom(0f);
                cell20.setBorderWidthLeft(0f);
                cell20.setBorderWidthRight(0f);
                table.addCell(cell20);

                PdfPCell cell17 = new PdfPCell(new Phrase("Sales Person : "+getUserfirsname+" "+ getUserlastname));
                cell17.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell17.setFixedHeight(20f);
                cell17.setBorder(Rectangle.NO_BORDER);
                cell17.setColspan(2);
                table.addCell(cell17);

                PdfPCell cell18 = new PdfPCell(new Phrase(getResources().getString(R.string.footertext)));
                cell18.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell18.setBorder(Rectangle.NO_BORDER);
                cell18.setColspan(5);
                table.addCell(cell18);
            }

            // The last page always ends with a spacer and an "End of Page" line numbered with the
            // final pagecount.
            PdfPCell cell20 = new PdfPCell(new Phrase());
            cell20.setFixedHeight(20f);
            cell20.setColspan(3);
            cell20.setBorderWidthBottom(0f);
            cell20.setBorderWidthLeft(0f);
            cell20.setBorderWidthRight(0f);
            table.addCell(cell20);
            PdfPCell cell21= new PdfPCell(new Phrase("End of Page "+pagecount));
            cell21.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell21.setBorder(Rectangle.NO_BORDER);
            cell21.setFixedHeight(25f);
            cell21.setColspan(3);
            table.addCell(cell21);

            // Writes the last table at y 740, below the third heading line at 750, whereas tables
            // closed at a page break are written at y 680.
            table.writeSelectedRows(0, -1, document.leftMargin(), 740, writer.getDirectContent());

            // Closing the document finishes the PDF file, which has to happen before any caller
            // shares or views taxReportFile.
            document.close();

        } catch (Exception e) {
            e.printStackTrace();
            taxReportFile = null;
        }
    }

    /**
     * Create a headings
     * @param cb reference
     * @param x axis
     * @param y axis
     * @param text
     * @param size of text
     */
    private void createHeadings(PdfContentByte cb, float x, float y, String text, int size){
        // Draws the text straight onto the page content in bfBold at the given point, with
        // surrounding spaces trimmed; bfBold must already have been set by initializeFonts.
        cb.beginText();
        cb.setFontAndSize(bfBold, size);
        cb.setTextMatrix(x,y);
        cb.showText(text.trim());
        cb.endText();
    }

    /**
     * Initialize fonts
     */
    private void initializeFonts() {
        try {
            // Helvetica Bold is one of the standard PDF fonts, so it is referenced by name rather
            // than embedded, and WINANSI gives it that single-byte encoding. On failure the error
            // is only printed, and bfBold keeps its earlier value.
            bfBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.WINANSI,
                    BaseFont.NOT_EMBEDDED);

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the PDF in a viewer app through a FileProvider URI, granting read access to the
     * receiving app. Any failure, including having no viewer installed, shows a toast.
     */
    private void viewPdf(File shopReportPdf) {
        try
        {
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            Uri apkURI = FileProvider.getUriForFile(
                    getActivity(),
                    getString(R.string.file_provider_authority),
                    shopReportPdf);
            pdfIntent.setDataAndType(apkURI, "application/pdf");
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pdfIntent.putExtra(Intent.EXTRA_STREAM,apkURI);
            startActivity(pdfIntent);

        }
        catch(Exception e){
            Toast.makeText(this.getActivity(),getString(R.string.noappinstalledpdf), Toast.LENGTH_SHORT).show();
        }
    }


}

/*
 * Shows the GST invoices in a list with their grand total, CGST and SGST sums, optionally limited
 * to the date range picked in the two date fields, and exports that same selection as CSV or PDF.
 * filterQuery is the hub of the screen. It turns the checkbox and date texts into a SQL date
 * clause (strDateQuery), reloads getAllInvoice and invoiceGrandTotalResult through InvoiceDAO, and
 * rebuilds strReqCSVQuery for the exporters. The print button opens a dialog whose buttons read
 * that shared state to save a CSV to a chosen folder, build and open a PDF, or share either file
 * through an ACTION_SEND intent. generatePDF leaves its output in myfile, and viewPdf and the
 * share handler read it; it is set to null when writing fails.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import com.renmebex.gstrestobillwise.Adapters.GSTTaxReportAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Customer;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.utils.BillUtils;
import com.renmebex.gstrestobillwise.utils.DirectoryChooserDialog;
import com.renmebex.gstrestobillwise.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class GSTReportFragment extends Fragment {
    /**
     * Root of the inflated layout; initView looks up every widget through it, so it must be set
     * before initView runs.
     */
    View view;
    CheckBox check_date_btn;
    /**
     * Both pickers are built once in setDateTimeField and reopened by taps on the matching date
     * text.
     */
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Pattern dd-MM-yyyy, used both for the default to date and for every date picked; assigned in
     * initView.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Hold the displayed range bounds; filterQuery reads their text back to build the SQL range,
     * so what is shown is what gets queried.
     */
    TextView from_date, to_date;
    ListView gstTaxListview;
    /**
     * Invoices for the current filter; replaced on each filterQuery call, checked for emptiness by
     * the print button and walked row by row by generatePDF.
     */
    List<Invoice> getAllInvoice;
    GSTTaxReportAdapter gstTaxAdapter;
    /**
     * Sums for the same filter; fills the three total labels and the Total, CGST Total and SGST
     * Total rows of the PDF.
     */
    Invoice invoiceGrandTotalResult;
    TextView total_value;
    TextView total_cgst_value;
    TextView total_sgst_value;
    Button btn_print_for_report, btn_cancel;
    /**
     * strDateQuery is either a single space or an " AND inv.invoiedate BETWEEN ..." clause, and it
     * is appended to every report query; strReqCSVQuery is the full SELECT used for CSV export.
     */
    String strReqCSVQuery, strDateQuery;
    /**
     * Helvetica bold font made by initializeFonts before the PDF document is opened.
     */
    private BaseFont bfBold;
    SharedPreferences sharedPreference;
    /**
     * Logged-in user's first and last name from the loginCredentials preferences, printed on the
     * PDF's Sales Person line.
     */
    String getUserfirsname, getUserlastname;
    /**
     * PDF written by the last generatePDF call, or null if that call failed; viewing and sharing
     * use it.
     */
    private File myfile;
    /**
     * Request code shared by the permission request in onCreateView and the check in
     * onRequestPermissionsResult.
     */
    static final int MY_PERMISSIONS_REQUEST_FOR_ST = 0;


    /**
     * The framework re-creates fragments through this no-argument constructor, so it has to stay
     * public and empty.
     */
    public GSTReportFragment() {
        // Required empty public constructor
    }


    /**
     * Builds the screen and wires every control. The list is loaded during initView, so the report
     * is already filled in before any listener fires.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_gstreport, container, false);
        // The storage permission request does not block; the view is set up and the list loaded
        // whatever the user answers.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_FOR_ST);
        // initView must run first because setDateTimeField attaches click listeners to from_date
        // and to_date, which are only found in initView.
        initView();
        setDateTimeField();
        // Toggling the checkbox switches between the whole invoice set and the picked date range.
        check_date_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (check_date_btn.isChecked() == true) {
                    // The displayed dd-MM-yyyy text is converted by BillUtils before being quoted
                    // into the BETWEEN clause that is compared with inv.invoiedate.
                    String fromDate = BillUtils.getConvertedDate(from_date.getText().toString());
                    String toDate = BillUtils.getConvertedDate(to_date.getText().toString());
                    strDateQuery = " AND inv.invoiedate BETWEEN '" + fromDate + "' AND '" + toDate + "'";
                    // filterQuery rebuilds strDateQuery from the checkbox itself, so both branches
                    // end in the same reload and the clause set here is recomputed there.
                    filterQuery();
                } else {
                    strDateQuery = " ";
                    filterQuery();
                }
            }
        });
        // The print button offers save and share actions only when the current filter returned
        // invoices; otherwise it shows a toast.
        btn_print_for_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAllInvoice.size() != 0) {
                    // First-level dialog on the shareinvoice layout: the image option is hidden
                    // and the CSV, PDF and share options are shown.
                    final AlertDialog alertforaction = new AlertDialog.Builder(getActivity()).create();
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    final View createInvoicelistview = inflater.inflate(R.layout.shareinvoice, null);
                    alertforaction.setView(createInvoicelistview);
                    ImageView imageShareButton = (ImageView) createInvoicelistview.findViewById(R.id.imageinvoicesharebtn);
                    ImageView pdfShareButton = (ImageView) createInvoicelistview.findViewById(R.id.pdfinvoicesharebtn);
                    ImageView csvShareButton = (ImageView) createInvoicelistview.findViewById(R.id.csvinvoicesharebtn);
                    ImageView shareButton = (ImageView) createInvoicelistview.findViewById(R.id.shareinvoicesharebtn);
                    Button buttonCancel = (Button) createInvoicelistview.findViewById(R.id.action_cancel_btnshare);
                    csvShareButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    imageShareButton.setVisibility(View.GONE);
                    // Share swaps the first dialog for a second copy of the same layout with the
                    // inner option row shown, whose CSV and PDF buttons have their own ids.
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertforaction.dismiss();
                            final AlertDialog reportShareAlert = new AlertDialog.Builder(getActivity()).create();
                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                            final View createInvoicelistview = inflater.inflate(R.layout.shareinvoice, null);
                            reportShareAlert.setView(createInvoicelistview);
                            LinearLayout outerlayoutforshare = (LinearLayout) createInvoicelistview.findViewById(R.id.outerlayoutforshare);
                            LinearLayout innerlayout = (LinearLayout) createInvoicelistview.findViewById(R.id.innerlayout);
                            ImageView imageShareButton = (ImageView) createInvoicelistview.findViewById(R.id.imageinvoicesharebtn);
                            ImageView pdfShareButton = (ImageView) createInvoicelistview.findViewById(R.id.innershareinvoicesharebtn);
                            ImageView csvShareButton = (ImageView) createInvoicelistview.findViewById(R.id.innercsvinvoicesharebtn);
                            ImageView shareButton = (ImageView) createInvoicelistview.findViewById(R.id.shareinvoicesharebtn);
                            Button buttonCancel = (Button) createInvoicelistview.findViewById(R.id.action_cancel_btnshare);
                            innerlayout.setVisibility(View.VISIBLE);
                            outerlayoutforshare.setVisibility(View.GONE);
                            imageShareButton.setVisibility(View.GONE);
                            csvShareButton.setVisibility(View.VISIBLE);
                            shareButton.setVisibility(View.GONE);
                            csvShareButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The CSV goes to a GSTTaxXLReports folder under the app's
                                    // root folder on external storage. exportDBInPath runs
                                    // strReqCSVQuery there and returns the file name, or null when
                                    // nothing was written.
                                    String csvexportpath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                            + "/" + AppConfig.ROOTFOLDERNAME + "/GSTTaxXLReports";
                                    String getcsvFilename = Utils.exportDBInPath(getActivity(),
                                            csvexportpath, "GSTTaxReport", strReqCSVQuery);
                                    if (getcsvFilename != null) {
                                        // The file is found again by joining the folder and the
                                        // returned name, for example a returned name X.csv gives
                                        // .../GSTTaxXLReports/X.csv.
                                        String filelocation = csvexportpath + "/" + getcsvFilename;
                                        System.out.println("Path of file is" + filelocation);
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        File xlsFile = new File(filelocation);
                                        // Other apps get the file through the app's FileProvider
                                        // authority rather than a raw file path.
                                        Uri uri = FileProvider.getUriForFile(getActivity(),
                                                getString(R.string.file_provider_authority), xlsFile);
                                        shareIntent.setDataAndType(uri, "text/csv");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        // The dialog is dismissed only after a sending app has
                                        // started; if none can handle text/csv, the dialog stays
                                        // open and a toast is shown.
                                        try {
                                            startActivity(shareIntent);
                                            reportShareAlert.dismiss();
                                        } catch (ActivityNotFoundException ex) {
                                            Toast.makeText(getActivity(), getString(R.string.noappinstalled),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });

                            pdfShareButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Subtitle for the PDF built from the displayed texts, as "
                                    // From <from text> To <to text>".
                                    String DATEfORQUERY = " From " + from_date.getText().toString() + " To " + to_date.getText().toString();
                                    // The range label is printed only when the checkbox is on,
                                    // which is also the only case in which the list was filtered
                                    // by those dates.
                                    if (check_date_btn.isChecked() == true) {
                                        generatePDF("GST Tax Report", "", DATEfORQUERY);
                                    } else {
                                        generatePDF("GST Tax Report", "", "");
                                    }
                                    // Shares the file generatePDF just wrote. myfile is null when writing failed.
                                    if (myfile == null) {
                                        return;
                                    }
                                    Uri uri = FileProvider.getUriForFile(getActivity(),
                                            getString(R.string.file_provider_authority), myfile);
                                    // Unlike the CSV path, this handler leaves the second dialog
                                    // open after starting the share.
                                    Intent emailintent = new Intent();
                                    emailintent.setAction(Intent.ACTION_SEND);
                                    emailintent.setDataAndType(uri, "application/pdf");
                                    emailintent.putExtra(Intent.EXTRA_STREAM, uri);
                                    try {
                                        startActivity(emailintent);
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(getActivity(), getString(R.string.noappinstalled),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // Cancel closes only the second dialog; the first was already
                            // dismissed when share was tapped.
                            buttonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reportShareAlert.dismiss();
                                }
                            });
                            reportShareAlert.show();
                        }
                    });
                    // Saving CSV lets the user pick a folder. The listener object is built anew
                    // each time the print dialog opens, so its fields last only for that dialog.
                    csvShareButton.setOnClickListener(new View.OnClickListener() {
                        // Last folder picked in this dialog, passed back to chooseDirectory as its
                        // starting point.
                        private String m_chosenDir = "";
                        // Passed to the chooser to allow creating a new folder from inside it.
                        private boolean m_newFolderEnabled = true;

                        @Override
                        public void onClick(View v) {
                            DirectoryChooserDialog directoryChooserDialog =
                                    new DirectoryChooserDialog(getActivity(),
                                            new DirectoryChooserDialog.ChosenDirectoryListener() {
                                                @Override
                                                public void onChosenDir(String chosenDir) {
                                                    m_chosenDir = chosenDir;
                                                    // Export runs later, in this callback, once a folder
                                                    // is chosen; exportDB writes strReqCSVQuery's rows
                                                    // there and returns false on failure, which picks
                                                    // the toast shown below.
                                                    boolean isExported = Utils.exportDB(getActivity(),
                                                              m_chosenDir, "GSTTaxReport", strReqCSVQuery);
                                                    if (!isExported)
                                                        Toast.makeText(getActivity(), getString(R.string.errorwhileexporting),
                                                                Toast.LENGTH_SHORT).show();
                                                    else
                                                        Toast.makeText(getActivity(), getString(R.string.successfullyimported),
                                                              Toast.LENGTH_SHORT).show();
                                                }
                                            });
                            directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
                            directoryChooserDialog.chooseDirectory(m_chosenDir);
                            // The print dialog closes as soon as the chooser opens, before any
                            // folder is picked.
                            alertforaction.dismiss();
                        }
                    });

                    // Building the PDF here opens it in a viewer right away. The dialog is
                    // dismissed whether or not the PDF was written.
                    pdfShareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same range label as in the share dialog; it is used only when the
                            // checkbox is on.
                            String DATEfORQUERY = " From " + from_date.getText().toString() + " To " + to_date.getText().toString();
                            if (check_date_btn.isChecked() == true) {
                                generatePDF("GST Tax Report", "", DATEfORQUERY);
                                // Viewing is skipped when generatePDF failed and set myfile to
                                // null; it has already shown an error toast in that case.
                                if (myfile != null) {
                                    viewPdf();
                                    Toast.makeText(getActivity(), getString(R.string.pdfgenerated), Toast.LENGTH_SHORT).show();
                                }
                                alertforaction.dismiss();
                            } else {
                                generatePDF("GST Tax Report", "", "");
                                if (myfile != null) {
                                    viewPdf();
                                    Toast.makeText(getActivity(), getString(R.string.pdfgenerated), Toast.LENGTH_SHORT).show();
                                }
                                alertforaction.dismiss();
                            }
                        }
                    });

                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertforaction.dismiss();
                        }
                    });
                    alertforaction.show();
                } else {
                    // Shown when the current filter returned no invoices, so there is nothing to
                    // save or share.
                    Toast.makeText(getActivity(), "No invoice generated", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Cancel returns to the new-invoice screen. It replaces this fragment in content_main,
        // passes INVOICE_REQUEST_CODE under CALL_FROM_FRAGMENT, and retitles the shared toolbar.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewInvoiceFragment newInvoiceFragment = new NewInvoiceFragment();
                Bundle args = new Bundle();
                args.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);
                newInvoiceFragment.setArguments(args);
                getFragmentManager().beginTransaction().
                        replace(R.id.content_main, newInvoiceFragment).commit();
                MainActivity.toolbar.setTitle(getString(R.string.create_invoice));
            }
        });
        return view;
    }

    /**
     * Reads the user's name, finds the widgets, sets the to date to today and loads the first
     * list. from_date keeps whatever text the layout gives it.
     */
    private void initView() {
        sharedPreference = getActivity().getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
        getUserfirsname = sharedPreference.getString("User_Name", "");
        getUserlastname = sharedPreference.getString("User_Last_name", "");
        // The formatter has to exist before the date texts are written here and in the picker
        // callbacks, and before filterQuery reads them back.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        gstTaxListview = (ListView) view.findViewById(R.id.gstTaxListview);
        total_value = (TextView) view.findViewById(R.id.total_value);
        total_cgst_value = (TextView) view.findViewById(R.id.total_cgst_value);
        total_sgst_value = (TextView) view.findViewById(R.id.total_sgst_value);
        from_date = (TextView) view.findViewById(R.id.from_date);
        to_date = (TextView) view.findViewById(R.id.to_date);
        check_date_btn = (CheckBox) view.findViewById(R.id.check_date_btn);
        btn_print_for_report = (Button) view.findViewById(R.id.btn_print_for_report);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Calendar newCalendar = Calendar.getInstance();
        // Today's date in dd-MM-yyyy becomes the default end of the range.
        String currentDate = dateFormatter.format(newCalendar.getTime());
        to_date.setText(currentDate);
        // The first load uses the checkbox state from the layout, so it is unfiltered unless the
        // layout checks the box.
        filterQuery();

    }

    /**
     * Makes each date text open its own picker and reloads the list whenever a date is set. Both
     * pickers start at today's date, not at the date currently shown.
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
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear from the picker is zero-based like Calendar's month, so it can be
                // passed straight to set; a picked March arrives as 2 and is formatted as 03.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // Picking a from date reloads the list straight away, using the new date only if
                // the checkbox is checked.
                from_date.setText(dateFormatter.format(newDate.getTime()));
                filterQuery();
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Same flow as the from picker: write the formatted date into to_date, then reload through
        // filterQuery.
        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                to_date.setText(dateFormatter.format(newDate.getTime()));
                filterQuery();
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Rebuilds the shared report state from the checkbox and date texts. It loads the invoice list
     * and the grand totals through two separate InvoiceDAO.open calls, builds the CSV export query
     * and refreshes the list view, so list, totals and exports always use the same date clause.
     */
    public void filterQuery() {
        if (check_date_btn.isChecked() == true) {
            String fromDate = BillUtils.getConvertedDate(from_date.getText().toString());
            String toDate = BillUtils.getConvertedDate(to_date.getText().toString());
            // Builds the same clause as the checkbox listener. With the box unchecked the clause
            // is a single space, which adds nothing to the WHERE conditions it is appended to.
            strDateQuery = " AND inv.invoiedate BETWEEN '" + fromDate + "' AND '" + toDate + "'";
        } else {
            strDateQuery = " ";
        }
        getAllInvoice = InvoiceDAO.open(getActivity()).getGstInvoiceList(strDateQuery);
        invoiceGrandTotalResult = InvoiceDAO.open(getActivity()).getGrandTaxTotal(strDateQuery);
        // When no totals come back, the three labels keep the values of the previous load.
        if (invoiceGrandTotalResult != null) {
            total_value.setText("" + invoiceGrandTotalResult.getTotal());
            total_cgst_value.setText("" + invoiceGrandTotalResult.getCGSTValue());
            total_sgst_value.setText("" + invoiceGrandTotalResult.getSGSTValue());
        }
        // The CSV query joins each invoice to its tax through inv.taxid = gstTax.tax_id and keeps
        // only isGST = 1 rows. It computes each tax value as total times rate over 100, for
        // example a total of 1000 at a CGST of 9 gives 90.
        strReqCSVQuery = "SELECT inv.invoiceid, inv.invoiedate,  inv.custid,  inv.invoicetotal," +
                " inv.isGST, gstTax.tax_name, inv.cgst, (inv.invoicetotal * inv.cgst /100 ) as CGSTValue, " +
                "inv.sgst, (inv.invoicetotal * inv.sgst /100 ) as sGSTValue FROM tbl_invoice as inv , " +
                "tbl_gst_taxes as gstTax WHERE  inv.isGST = 1 AND inv.taxid = gstTax.tax_id " + strDateQuery;
        showList(getAllInvoice);
    }

    /**
     * A new adapter is created on every reload and set on the list, replacing the old one rather
     * than updating it.
     */
    private void showList(List<Invoice> getInvoiceList) {
        gstTaxAdapter = new GSTTaxReportAdapter(getActivity(), R.layout.row_gst_tax_report, getInvoiceList);
        gstTaxListview.setAdapter(gstTaxAdapter);
    }

    /**
     * Only logs when the storage permission is granted; a refusal produces no message here, and
     * the call is always passed on to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_FOR_ST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("MyActivity ", "Permission: " + permissions[0]
                        + "was " + grantResults[0]);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Writes the current invoice list to a timestamped PDF in the GSTTaxReportPdf folder and
     * stores it in myfile. The table is placed at fixed coordinates and cut into pages of 12 data
     * rows. The last page gets the totals, the Sales Person line and a footer, and any exception
     * clears myfile and shows a toast.
     */
    public void generatePDF(String branchName, String billType, String DATEfORQUERY) {
        FileOutputStream pdfOut = null;
        try {
            String Folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.ROOTFOLDERNAME;
            String FoldertoSavePdf = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/" + AppConfig.ROOTFOLDERNAME + "/GSTTaxReportPdf";
            File f = new File(Folder);
            File bnb = new File(FoldertoSavePdf);
            // mkdir creates one level only, so when the root folder is missing it is created
            // before the child; otherwise only the child is made if needed.
            if (!f.exists()) {
                f.mkdir();
                bnb.mkdir();
                Log.i("AsyncHttpClient", "Pdf Directory created");
            } else if (!bnb.exists()) {
                bnb.mkdir();
                Log.i("Invoice_Frag", "Pdf Directory already exists and created child Directory ");
            } else {
                Log.i("AsyncHttpClient", "already exists");
            }
            // The name has minute resolution, so two reports made within the same minute share a
            // name and the later one overwrites the earlier.
            String pdfname = "GSTTaxReport" + "_" + BillUtils.getDate("dd_MM_yyyy_HH_mm") + ".pdf";
            // myfile is assigned before anything is written and is set to null if writing fails.
            // Viewing and sharing read this field, so they skip a report that was not written.
            myfile = new File(FoldertoSavePdf, pdfname);
            Document document = new Document();
            pdfOut = new FileOutputStream(myfile);
            // The writer is tied to the document before it is opened, so every later page goes
            // into pdfOut.
            PdfWriter writer = PdfWriter.getInstance(document, pdfOut);
            // Nine equal relative widths; with the total width of 500 set below, each column is
            // about 55.6 points wide.
            float headerwidths[] = {2f, 2f, 2f, 2f, 2f, 2f, 2f, 2f, 2f};
            initializeFonts();
            document.open();
            // Tables here are drawn straight onto the page canvas with writeSelectedRows instead
            // of being added to the document.
            PdfContentByte canvas = writer.getDirectContent();
            document.addTitle("Receipt");
            PdfPTable table = new PdfPTable(headerwidths);
            // writeSelectedRows can only lay out a table whose total width is set, so this must
            // stay before any write.
            table.setTotalWidth(500f);
            PdfPCell cellheaderComName = new PdfPCell(new Phrase(branchName));
            cellheaderComName.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellheaderComName.setBorder(Rectangle.NO_BORDER);
            cellheaderComName.setFixedHeight(25f);
            // The title cell spans all nine columns; the bill type and date label below split the
            // next row as 4 plus 5 columns.
            cellheaderComName.setColspan(9);
            table.addCell(cellheaderComName);
            table.setHeaderRows(1);
            PdfPCell cellBillType = new PdfPCell(new Phrase(billType));
            cellBillType.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellBillType.setBorder(Rectangle.NO_BORDER);
            cellBillType.setFixedHeight(25f);
            cellBillType.setColspan(4);
            table.addCell(cellBillType);
            PdfPCell cellemptybillbn = new PdfPCell(new Phrase(DATEfORQUERY));
            cellemptybillbn.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellemptybillbn.setBorder(Rectangle.NO_BORDER);
            cellemptybillbn.setFixedHeight(25f);
            cellemptybillbn.setColspan(5);
            table.addCell(cellemptybillbn);
            table.setHeaderRows(2);
            Font fontString_small = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
            PdfPCell header1 = new PdfPCell(new Phrase("BillNo", fontString_small));
            header1.setHorizontalAlignment(Element.ALIGN_LEFT);
            // setBorder replaces rather than adds, so TOP overrides BOTTOM. setBorderWidthBottom
            // then turns the bottom side back on at width 3, leaving each header cell with a top
            // line and a thick bottom line.
            header1.setBorder(Rectangle.BOTTOM);
            header1.setBorder(Rectangle.TOP);
            header1.setBorderWidthBottom(3f);
            header1.setFixedHeight(35f);
            header1.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(header1);
            PdfPCell header2 = new PdfPCell(new Phrase("Date", fontString_small));
            header2.setHorizontalAlignment(Element.ALIGN_LEFT);
            header2.setBorder(Rectangle.BOTTOM);
            header2.setBorder(Rectangle.TOP);
            header2.setBorderWidthBottom(3f);
            header2.setFixedHeight(35f);
            header2.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(header2);
            PdfPCell header3 = new PdfPCell(new Phrase("Name", fontString_small));
            header3.setHorizontalAlignment(Element.ALIGN_LEFT);
            header3.setBorder(Rectangle.BOTTOM);
            header3.setBorder(Rectangle.TOP);
            header3.setBorderWidthBottom(3f);
            header3.setFixedHeight(35f);
            header3.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(header3);
            PdfPCell header4 = new PdfPCell(new Phrase("Total", fontString_small));
            header4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            header4.setBorder(Rectangle.BOTTOM);
            header4.setBorder(Rectangle.TOP);
            header4.setBorderWidthBottom(3f);
            header4.setFixedHeight(35f);
            header4.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(header4);
            PdfPCell header5 = new PdfPCell(new Phrase("Type", fontString_small));
            header5.setHorizontalAlignment(Element.ALIGN_RIGHT);
            header5.setBorder(Rectangle.BOTTOM);
            header5.setBorder(Rectangle.TOP);
            header5.setBorderWidthBottom(3f);
            header5.setFixedHeight(35f);
            header5.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(header5);
            PdfPCell header6 = new PdfPCell(new Phrase("CGST Rate", fontString_small));
            header6.setHorizontalAlignment(Element.ALIGN_RIGHT);
            header6.setBorder(Rectangle.BOTTOM);
            header6.setBorder(Rectangle.TOP);
            header6.setBorderWidthBottom(3f);
            header6.setFixedHeight(35f);
            header6.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(header6);
            PdfPCell header7 = new PdfPCell(new Phrase("CGST Value", fontString_small));
            header7.setHorizontalAlignment(Element.ALIGN_RIGHT);
            header7.setBorder(Rectangle.BOTTOM);
            header7.setBorder(Rectangle.TOP);
            header7.setBorderWidthBottom(3f);
            header7.setFixedHeight(35f);
            header7.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(header7);
            PdfPCell header8 = new PdfPCell(new Phrase("SGST Rate", fontString_small));
            header8.setHorizontalAlignment(Element.ALIGN_RIGHT);
            header8.setBorder(Rectangle.BOTTOM);
            header8.setBorder(Rectangle.TOP);
            header8.setBorderWidthBottom(3f);
            header8.setFixedHeight(35f);
            header8.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(header8);
            PdfPCell header9 = new PdfPCell(new Phrase("SGST Value", fontString_small));
            header9.setHorizontalAlignment(Element.ALIGN_RIGHT);
            header9.setBorder(Rectangle.BOTTOM);
            header9.setBorder(Rectangle.TOP);
            header9.setBorderWidthBottom(3f);
            header9.setFixedHeight(35f);
            header9.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(header9);
            // The title, type and date, and column header rows are marked as the table's three
            // header rows.
            table.setHeaderRows(3);
            // PageNo labels the page being filled; maxcount counts data rows placed on it.
            int PageNo = 1;
            int maxcount = 0;
            for (int i = 0; i < getAllInvoice.size(); i++) {
                System.out.println("Inside Loop");
                // Every 12 rows: close the current page and start a new one with repeated headers
                if (maxcount == 12) {
                    PdfPCell pdflastbottomcell10 = new PdfPCell(new Phrase(""));
                    pdflastbottomcell10.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pdflastbottomcell10.setBorder(Rectangle.NO_BORDER);
                    pdflastbottomcell10.setFixedHeight(25f);
                    pdflastbottomcell10.setColspan(9);
                    table.addCell(pdflastbottomcell10);
                    PdfPCell pdflastbottomcell1 = new PdfPCell(new Phrase("End of Page " + PageNo));
                    pdflastbottomcell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pdflastbottomcell1.setBorder(Rectangle.NO_BORDER);
                    pdflastbottomcell1.setFixedHeight(25f);
                    pdflastbottomcell1.setColspan(9);
                    table.addCell(pdflastbottomcell1);
                    canvas = writer.getDirectContent();
                    // Draws every row of the finished page table with its left edge at the
                    // document margin and its top at y = 680 points.
                    table.writeSelectedRows(0, -1, document.leftMargin(), 680, canvas);
                    document.newPage();
                    PageNo++;
                    // Each new page gets a fresh table that starts with a Page No. row, then
                    // repeats the title, type and date, and column headers.
                    table = new PdfPTable(headerwidths);
                    table.setTotalWidth(500f);
                    PdfPCell pdfpagenocell11 = new PdfPCell(new Phrase("Page No. " + PageNo));
                    pdfpagenocell11.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pdfpagenocell11.setBorder(Rectangle.NO_BORDER);
                    pdfpagenocell11.setFixedHeight(25f);
                    pdfpagenocell11.setColspan(9);
                    table.addCell(pdfpagenocell11);
                    PdfPCell cellheaderComName1 = new PdfPCell(new Phrase(branchName));
                    cellheaderComName1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellheaderComName1.setBorder(Rectangle.NO_BORDER);
                    cellheaderComName1.setFixedHeight(25f);
                    cellheaderComName1.setColspan(9);
                    table.addCell(cellheaderComName1);
                    table.setHeaderRows(1);
                    PdfPCell cellBillType1 = new PdfPCell(new Phrase(billType));
                    cellBillType1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellBillType1.setBorder(Rectangle.NO_BORDER);
                    cellBillType1.setFixedHeight(25f);
                    cellBillType1.setColspan(4);
                    table.addCell(cellBillType1);
                    PdfPCell cellemptybillbn1 = new PdfPCell(new Phrase(DATEfORQUERY));
                    cellemptybillbn1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellemptybillbn1.setBorder(Rectangle.NO_BORDER);
                    cellemptybillbn1.setFixedHeight(25f);
                    cellemptybillbn1.setColspan(5);
                    table.addCell(cellemptybillbn1);
                    table.setHeaderRows(2);
                    PdfPCell header11 = new PdfPCell(new Phrase("BillNo", fontString_small));
                    header11.setHorizontalAlignment(Element.ALIGN_LEFT);
                    header11.setBorder(Rectangle.BOTTOM);
                    header11.setBorder(Rectangle.TOP);
                    header11.setBorderWidthBottom(3f);
                    header11.setFixedHeight(35f);
                    header11.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(header11);
                    PdfPCell header12 = new PdfPCell(new Phrase("Date", fontString_small));
                    header12.setHorizontalAlignment(Element.ALIGN_LEFT);
                    header12.setBorder(Rectangle.BOTTOM);
                    header12.setBorder(Rectangle.TOP);
                    header12.setBorderWidthBottom(3f);
                    header12.setFixedHeight(35f);
                    header12.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(header12);
                    PdfPCell header13 = new PdfPCell(new Phrase("Name", fontString_small));
                    header13.setHorizontalAlignment(Element.ALIGN_LEFT);
                    header13.setBorder(Rectangle.BOTTOM);
                    header13.setBorder(Rectangle.TOP);
                    header13.setBorderWidthBottom(3f);
                    header13.setFixedHeight(35f);
                    header13.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(header13);
                    PdfPCell header14 = new PdfPCell(new Phrase("Total", fontString_small));
                    header14.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    header14.setBorder(Rectangle.BOTTOM);
                    header14.setBorder(Rectangle.TOP);
                    header14.setBorderWidthBottom(3f);
                    header14.setFixedHeight(35f);
                    header14.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(header14);
                    PdfPCell header15 = new PdfPCell(new Phrase("Type", fontString_small));
                    header15.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    header15.setBorder(Rectangle.BOTTOM);
                    header15.setBorder(Rectangle.TOP);
                    header15.setBorderWidthBottom(3f);
                    header15.setFixedHeight(35f);
                    header15.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(header15);
                    PdfPCell header16 = new PdfPCell(new Phrase("CGST Rate", fontString_small));
                    header16.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    header16.setBorder(Rectangle.BOTTOM);
                    header16.setBorder(Rectangle.TOP);
                    header16.setBorderWidthBottom(3f);
                    header16.setFixedHeight(35f);
                    header16.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(header16);
                    PdfPCell header17 = new PdfPCell(new Phrase("CGST Value", fontString_small));
                    header17.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    header17.setBorder(Rectangle.BOTTOM);
                    header17.setBorder(Rectangle.TOP);
                    header17.setBorderWidthBottom(3f);
                    header17.setFixedHeight(35f);
                    header17.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(header17);
                    PdfPCell header18 = new PdfPCell(new Phrase("SGST Rate", fontString_small));
                    header18.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    header18.setBorder(Rectangle.BOTTOM);
                    header18.setBorder(Rectangle.TOP);
                    header18.setBorderWidthBottom(3f);
                    header18.setFixedHeight(35f);
                    header18.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(header18);
                    PdfPCell header19 = new PdfPCell(new Phrase("SGST Value", fontString_small));
                    header19.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    header19.setBorder(Rectangle.BOTTOM);
                    header19.setBorder(Rectangle.TOP);
                    header19.setBorderWidthBottom(3f);
                    header19.setFixedHeight(35f);
                    header19.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(header19);
                    // On continued pages the page-number row comes first, so this count of 3
                    // covers the page number, title, and type and date rows.
                    table.setHeaderRows(3);
                    maxcount = 0;
                }
                PdfPCell pdfcell1 = new PdfPCell(new Phrase("" + getAllInvoice.get(i).getId()));
                pdfcell1.setHorizontalAlignment(Element.ALIGN_LEFT);
                // Only the very first invoice of the report gets a top border, to separate it from
                // the header; the first rows of later pages have none.
                if (i == 0) {
                    pdfcell1.setBorder(Rectangle.TOP);
                } else {
                    pdfcell1.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(pdfcell1);
                PdfPCell pdfcell2 = new PdfPCell(new Phrase("" + getAllInvoice.get(i).getDate()));
                pdfcell2.setHorizontalAlignment(Element.ALIGN_LEFT);
                if (i == 0) {
                    pdfcell2.setBorder(Rectangle.TOP);
                } else {
                    pdfcell2.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(pdfcell2);
                // The customer is looked up per row; when none is found, the Name cell is left
                // blank instead of failing.
                Customer customerObj = CustomerDAO.open(getActivity()).
                        getCustomerById(getAllInvoice.get(i).getCustId());
                PdfPCell pdfcell3 = new PdfPCell(new Phrase(customerObj != null ? customerObj.getFname() + " " + customerObj.getLname() : ""));
                pdfcell3.setHorizontalAlignment(Element.ALIGN_LEFT);
                if (i == 0) {
                    pdfcell3.setBorder(Rectangle.TOP);
                } else {
                    pdfcell3.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(pdfcell3);
                PdfPCell pdfcell4 = new PdfPCell(new Phrase("" + getAllInvoice.get(i).getTotal()));
                pdfcell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (i == 0) {
                    pdfcell4.setBorder(Rectangle.TOP);
                } else {
                    pdfcell4.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(pdfcell4);
                PdfPCell pdfcell5 = new PdfPCell(new Phrase("" + getAllInvoice.get(i).getTaxName()));
                pdfcell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (i == 0) {
                    pdfcell5.setBorder(Rectangle.TOP);
                } else {
                    pdfcell5.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(pdfcell5);
                // Rates are printed as stored with a percent sign appended; the value cells next
                // to them are printed without rounding.
                PdfPCell pdfcell6 = new PdfPCell(new Phrase("" + getAllInvoice.get(i).getcGSTTax() + "%"));
                pdfcell6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (i == 0) {
                    pdfcell6.setBorder(Rectangle.TOP);
                } else {
                    pdfcell6.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(pdfcell6);
                PdfPCell pdfcell7 = new PdfPCell(new Phrase("" + getAllInvoice.get(i).getCGSTValue()));
                pdfcell7.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (i == 0) {
                    pdfcell7.setBorder(Rectangle.TOP);
                } else {
                    pdfcell7.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(pdfcell7);
                PdfPCell pdfcell8 = new PdfPCell(new Phrase("" + getAllInvoice.get(i).getsGSTTax() + "%"));
                pdfcell8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (i == 0) {
                    pdfcell8.setBorder(Rectangle.TOP);
                } else {
                    pdfcell8.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(pdfcell8);
                PdfPCell pdfcell9 = new PdfPCell(new Phrase("" + getAllInvoice.get(i).getSGSTValue()));
                pdfcell9.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (i == 0) {
                    pdfcell9.setBorder(Rectangle.TOP);
                } else {
                    pdfcell9.setBorder(Rectangle.NO_BORDER);
                }
                table.addCell(pdfcell9);

                maxcount++;
            }
            // The branch is chosen by the total invoice count, not by the rows on the last page.
            // Both branches add the same totals and footer rows, and only the short branch adds
            // blank padding first.
            if (getAllInvoice.size() < 15) {
                int blankline = 15 - getAllInvoice.size();
                // The loop runs blankline + 1 times because of <=, so 10 invoices give 15 - 10 = 5
                // and add 6 blank rows.
                for (int blanklineindex = 0; blanklineindex <= blankline; blanklineindex++) {
                    System.out.print(" In side conditional loop");
                    PdfPCell blankCell = new PdfPCell(new Phrase(" "));
                    blankCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    blankCell.setBorder(Rectangle.NO_BORDER);
                    blankCell.setColspan(9);
                    table.addCell(blankCell);
                }
                PdfPCell pdfcolleft0 = new PdfPCell(new Phrase(""));
                pdfcolleft0.setBorder(Rectangle.BOTTOM);
                pdfcolleft0.setFixedHeight(20f);
                pdfcolleft0.setColspan(9);
                pdfcolleft0.setBorderWidthBottom(2f);
                table.addCell(pdfcolleft0);
                PdfPCell cellHeaderNameright1 = new PdfPCell(new Phrase("Total", fontString_small));
                cellHeaderNameright1.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellHeaderNameright1.setBorder(Rectangle.TOP);
                cellHeaderNameright1.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellHeaderNameright1.setFixedHeight(25f);
                cellHeaderNameright1.setBorder(Rectangle.BOTTOM);
                cellHeaderNameright1.setColspan(4);
                cellHeaderNameright1.setBorderWidthBottom(2f);
                table.addCell(cellHeaderNameright1);
                // Grand totals come from invoiceGrandTotalResult and are rounded to two decimals,
                // while the on-screen labels show them unrounded.
                PdfPCell cellHeaderNameright2 = new PdfPCell(new Phrase("" + BillUtils.round(invoiceGrandTotalResult.getTotal(), 2), fontString_small));
                cellHeaderNameright2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellHeaderNameright2.setBorder(Rectangle.TOP);
                cellHeaderNameright2.setFixedHeight(25f);
                cellHeaderNameright2.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellHeaderNameright2.setBorder(Rectangle.BOTTOM);
                cellHeaderNameright2.setColspan(5);
                cellHeaderNameright2.setBorderWidthBottom(2f);
                table.addCell(cellHeaderNameright2);
                PdfPCell cellcgsttotal = new PdfPCell(new Phrase("CGST Total", fontString_small));
                cellcgsttotal.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellcgsttotal.setBorder(Rectangle.TOP);
                cellcgsttotal.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellcgsttotal.setFixedHeight(25f);
                cellcgsttotal.setBorder(Rectangle.BOTTOM);
                cellcgsttotal.setColspan(4);
                cellcgsttotal.setBorderWidthBottom(2f);
                table.addCell(cellcgsttotal);
                PdfPCell cellcgsttotal1 = new PdfPCell(new Phrase("" + BillUtils.round(invoiceGrandTotalResult.getCGSTValue(), 2), fontString_small));
                cellcgsttotal1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellcgsttotal1.setBorder(Rectangle.TOP);
                cellcgsttotal1.setFixedHeight(25f);
                cellcgsttotal1.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellcgsttotal1.setBorder(Rectangle.BOTTOM);
                cellcgsttotal1.setColspan(5);
                cellcgsttotal1.setBorderWidthBottom(2f);
                table.addCell(cellcgsttotal1);
                PdfPCell cellsgsttotal = new PdfPCell(new Phrase("SGST Total", fontString_small));
                cellsgsttotal.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellsgsttotal.setBorder(Rectangle.TOP);
                cellsgsttotal.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellsgsttotal.setFixedHeight(25f);
                cellsgsttotal.setBorder(Rectangle.BOTTOM);
                cellsgsttotal.setColspan(4);
                cellsgsttotal.setBorderWidthBottom(2f);
                table.addCell(cellsgsttotal);
                PdfPCell cellsgsttotal1 = new PdfPCell(new Phrase("" + BillUtils.round(invoiceGrandTotalResult.getSGSTValue(), 2), fontString_small));
                cellsgsttotal1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellsgsttotal1.setBorder(Rectangle.TOP);
                cellsgsttotal1.setFixedHeight(25f);
                cellsgsttotal1.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellsgsttotal1.setBorder(Rectangle.BOTTOM);
                cellsgsttotal1.setColspan(5);
                cellsgsttotal1.setBorderWidthBottom(2f);
                table.addCell(cellsgsttotal1);
                // Zero bottom, left and right widths switch those sides off, so this cell draws
                // only its top edge as a separator line.
                PdfPCell cellNooBottomLeft = new PdfPCell(new Phrase());
                cellNooBottomLeft.setFixedHeight(20f);
                cellNooBottomLeft.setColspan(9);
                cellNooBottomLeft.setBorderWidthBottom(0f);
                cellNooBottomLeft.setBorderWidthLeft(0f);
                cellNooBottomLeft.setBorderWidthRight(0f);
                table.addCell(cellNooBottomLeft);
                // Names come from the login preferences read in initView.
                PdfPCell cellBottomLeft = new PdfPCell(new Phrase("Sales Person : " + getUserfirsname + " " + getUserlastname));
                cellBottomLeft.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellBottomLeft.setFixedHeight(20f);
                cellBottomLeft.setBorder(Rectangle.NO_BORDER);
                cellBottomLeft.setColspan(9);
                table.addCell(cellBottomLeft);
                PdfPCell cellfooter = new PdfPCell(new Phrase("" + getResources().getString(R.string.footertext)));
                cellfooter.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellfooter.setBorder(Rectangle.NO_BORDER);
                cellfooter.setColspan(9);
                table.addCell(cellfooter);
            } else {
                PdfPCell pdfcolleft0 = new PdfPCell(new Phrase(""));
                pdfcolleft0.setBorder(Rectangle.BOTTOM);
                pdfcolleft0.setFixedHeight(20f);
                pdfcolleft0.setColspan(9);
                pdfcolleft0.setBorderWidthBottom(2f);
                table.addCell(pdfcolleft0);
                PdfPCell cellHeaderNameright11 = new PdfPCell(new Phrase("Total", fontString_small));
                cellHeaderNameright11.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellHeaderNameright11.setBorder(Rectangle.TOP);
                cellHeaderNameright11.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellHeaderNameright11.setFixedHeight(25f);
                cellHeaderNameright11.setBorder(Rectangle.BOTTOM);
                cellHeaderNameright11.setColspan(4);
                cellHeaderNameright11.setBorderWidthBottom(2f);
                table.addCell(cellHeaderNameright11);
                PdfPCell cellHeaderNameright22 = new PdfPCell(new Phrase("" + BillUtils.round(invoiceGrandTotalResult.getTotal(), 2), fontString_small));
                cellHeaderNameright22.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellHeaderNameright22.setBorder(Rectangle.TOP);
                cellHeaderNameright22.setFixedHeight(25f);
                cellHeaderNameright22.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellHeaderNameright22.setBorder(Rectangle.BOTTOM);
                cellHeaderNameright22.setColspan(5);
                cellHeaderNameright22.setBorderWidthBottom(2f);
                table.addCell(cellHeaderNameright22);
                PdfPCell cellcgsttotal11 = new PdfPCell(new Phrase("CGST Total", fontString_small));
                cellcgsttotal11.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellcgsttotal11.setBorder(Rectangle.TOP);
                cellcgsttotal11.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellcgsttotal11.setFixedHeight(25f);
                cellcgsttotal11.setBorder(Rectangle.BOTTOM);
                cellcgsttotal11.setColspan(4);
                cellcgsttotal11.setBorderWidthBottom(2f);
                table.addCell(cellcgsttotal11);
                PdfPCell cellcgsttotal2 = new PdfPCell(new Phrase("" + BillUtils.round(invoiceGrandTotalResult.getCGSTValue(), 2), fontString_small));
                cellcgsttotal2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellcgsttotal2.setBorder(Rectangle.TOP);
                cellcgsttotal2.setFixedHeight(25f);
                cellcgsttotal2.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellcgsttotal2.setBorder(Rectangle.BOTTOM);
                cellcgsttotal2.setColspan(5);
                cellcgsttotal2.setBorderWidthBottom(2f);
                table.addCell(cellcgsttotal2);
                PdfPCell cellsgsttotal11 = new PdfPCell(new Phrase("SGST Total", fontString_small));
                cellsgsttotal11.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellsgsttotal11.setBorder(Rectangle.TOP);
                cellsgsttotal11.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellsgsttotal11.setFixedHeight(25f);
                cellsgsttotal11.setBorder(Rectangle.BOTTOM);
                cellsgsttotal11.setColspan(4);
                cellsgsttotal11.setBorderWidthBottom(2f);
                table.addCell(cellsgsttotal11);
                PdfPCell cellsgsttotal2 = new PdfPCell(new Phrase("" + BillUtils.round(invoiceGrandTotalResult.getSGSTValue(), 2), fontString_small));
                cellsgsttotal2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cellsgsttotal2.setBorder(Rectangle.TOP);
                cellsgsttotal2.setFixedHeight(25f);
                cellsgsttotal2.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cellsgsttotal2.setBorder(Rectangle.BOTTOM);
                cellsgsttotal2.setColspan(5);
                cellsgsttotal2.setBorderWidthBottom(2f);
                table.addCell(cellsgsttotal2);
                PdfPCell cellNooBottomLeft = new PdfPCell(new Phrase());
                cellNooBottomLeft.setFixedHeight(20f);
                cellNooBottomLeft.setColspan(9);
                cellNooBottomLeft.setBorderWidthBottom(0f);
                cellNooBottomLeft.setBorderWidthLeft(0f);
                cellNooBottomLeft.setBorderWidthRight(0f);
                table.addCell(cellNooBottomLeft);
                PdfPCell cellBottomLeft = new PdfPCell(new Phrase("Sales Person : " + getUserfirsname + " " + getUserlastname));
                cellBottomLeft.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellBottomLeft.setFixedHeight(20f);
                cellBottomLeft.setBorder(Rectangle.NO_BORDER);
                cellBottomLeft.setColspan(9);
                table.addCell(cellBottomLeft);
                PdfPCell cellfooter12 = new PdfPCell(new Phrase("" + getResources().getString(R.string.footertext)));
                cellfooter12.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellfooter12.setBorder(Rectangle.NO_BORDER);
                cellfooter12.setColspan(9);
                table.addCell(cellfooter12);
            }
            // The last page always ends with its End of Page marker and is drawn at the same fixed
            // position as the earlier pages.
            PdfPCell pdflastbottomcell1 = new PdfPCell(new Phrase("End of Page " + PageNo));
            pdflastbottomcell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            pdflastbottomcell1.setBorder(Rectangle.NO_BORDER);
            pdflastbottomcell1.setFixedHeight(25f);
            pdflastbottomcell1.setColspan(9);
            table.addCell(pdflastbottomcell1);
            canvas = writer.getDirectContent();
            table.writeSelectedRows(0, -1, document.leftMargin(), 680, canvas);
            // Closing the document completes the PDF, after which myfile points to a finished
            // file.
            document.close();
        } catch (Exception e) {
            // Clearing myfile is what tells the view and share handlers to skip this report.
            myfile = null;
            Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
            try {
                e.printStackTrace();
                // The stream is null when the failure happened before the file was opened, so it
                // is closed only if it exists.
                if (pdfOut != null) {
                    pdfOut.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Creates the non-embedded Helvetica bold font with CP1252 encoding; on failure it only prints
     * the trace and bfBold keeps its earlier value.
     */
    private void initializeFonts() {
        try {
            bfBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens myfile in a PDF viewer through the FileProvider URI and grants the viewer read access.
     * Callers check myfile for null first, and any failure here, including no viewer being
     * installed, ends in a toast.
     */
    private void viewPdf() {
        try {
            Intent pdfViewIntent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(
                    getActivity(),
                    getString(R.string.file_provider_authority),
                    myfile);
            pdfViewIntent.setDataAndType(uri, "application/pdf");
            // Without this read grant, the receiving app could not open the content URI handed
            // over by the FileProvider.
            pdfViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pdfViewIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(pdfViewIntent);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), getString(R.string.noappinstalledpdf), Toast.LENGTH_SHORT).show();
        }
    }
}

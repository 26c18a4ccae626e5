/*
 * Shows invoice sales for a chosen period (today, the last 7 days, the last 30 days or a picked
 * date range), totals their grand totals, and exports the result as a PDF or CSV file, either
 * saved to a folder or handed to another app. The radio group and the to-date picker rewrite
 * strDateQuery and strPdfHeading and then call fetchData. fetchData loads invoices through
 * InvoiceDAO, builds strReqQuery for the CSV export and calls showList, which fills the list and
 * recomputes sumOfTotal. The print button opens a share dialog whose PDF actions call generatePDF.
 * generatePDF reads invoiceList, sumOfTotal and the heading and sets myfile, which viewPdf or a
 * send intent then uses. Because every export reads this shared state, it reflects whatever period
 * was fetched last.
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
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
import com.renmebex.gstrestobillwise.Adapters.GeneralSalesReportAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.utils.BillUtils;
import com.renmebex.gstrestobillwise.utils.DirectoryChooserDialog;
import com.renmebex.gstrestobillwise.utils.Utils;
import com.renmebex.gstrestobillwise.utils.Words;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GeneralSalesFragment extends Fragment {

    /**
     * Root layout inflated in onCreateView; initView looks up every widget from it, so it has to
     * be assigned before initView runs.
     */
    View view;
    TextView total_in_words, to_date, total_value, from_date;
    Button btn_cancel, btn_print_for_report;
    RadioGroup radio_sales_report;
    LinearLayout searchByDate;
    ListView listViewSalesReport;

    /**
     * Rows from the most recent fetchData; the print button checks its size and generatePDF writes
     * one table row per entry.
     */
    List<Invoice> invoiceList;
    SharedPreferences sharedPreference;
    GeneralSalesReportAdapter generalSalesReportAdapter;
    /**
     * Formats the from and to text views as dd-MM-yyyy; it is created in initView and reused by
     * both date picker listeners.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * SQL WHERE fragment with a leading space, appended to queries as is; it starts as today's
     * date in yyyy-MM-dd form so the first fetch shows today's sales.
     */
    String strDateQuery = " WHERE invoiedate = '" + BillUtils.getDate("yyyy-MM-dd") + "'";
    /**
     * Full aggregate query built by fetchData and handed to the CSV export helpers; it holds the
     * same WHERE fragment as the list on screen.
     */
    String strReqQuery = "";
    String getUserfirsname, getUserlastname;
    /**
     * Heading text placed in the first row of every PDF page; each period choice rewrites it
     * together with strDateQuery.
     */
    String strPdfHeading = " General Sales Report Date - " + BillUtils.getDate("dd-MM-yyyy");
    /**
     * Filled by initializeFonts with bold Helvetica; the PDF cells build their own Font objects
     * instead.
     */
    private BaseFont bfBold;
    /**
     * Sum of the grand totals currently listed; showList resets and recomputes it, and generatePDF
     * prints it in the Sub Total and amount in words rows.
     */
    float sumOfTotal = 0;
    /**
     * Set by generatePDF and read afterwards by viewPdf and the PDF share. If generation fails,
     * it is set to null.
     */
    private File myfile;

    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    final static int MY_PERMISSIONS_REQUEST_FOR_ST = 0;

    /**
     * Parses a yyyy-MM-dd string, moves the calendar back by previousDays and formats it in the
     * same pattern. Calendar.add carries across month and year ends, so going back 7 days from the
     * 3rd of a month lands in the previous month. Input in any other pattern throws
     * ParseException, which the radio handlers catch and print.
     */
    public static String previousDateString(String date, int previousDays) throws ParseException {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dates = dateFormat.parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dates);
        calendar.add(Calendar.DAY_OF_YEAR, -previousDays);
        return dateFormat.format(calendar.getTime());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must exist before initView, because initView finds all widgets inside it and
        // immediately fetches data into them.
        view = inflater.inflate(R.layout.fragment_general_sales, container, false);
        // Storage permission is requested each time the view is created; the result is only
        // logged, and the export actions below run whether or not it was granted.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_FOR_ST);

        // initView ends with fetchData, so the list opens already showing today's sales under the
        // default strDateQuery.
        initView();

        // Each period choice rewrites strDateQuery and strPdfHeading before fetchData, keeping the
        // list, the total, the CSV query and the PDF heading in step.
        radio_sales_report.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    // Date range only shows the picker row and builds the two dialogs; no fetch
                    // happens here, only once a to-date is picked.
                    case R.id.radio_daterange_sales_report:
                        try {
                            searchByDate.setVisibility(View.VISIBLE);
                            setDateTimeField();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.radio_todays_sales_report:
                        try {
                            searchByDate.setVisibility(View.GONE);
                            // Today's report compares invoiedate for equality with the current
                            // yyyy-MM-dd date.
                            String date = BillUtils.getDate("yyyy-MM-dd");
                            strDateQuery = " WHERE invoiedate = '" + date + "'";
                            strPdfHeading = " General Sales Report \n Date - " + BillUtils.getConvertedDate(date);
                            fetchData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.radio_weekly_sales_report:
                        try {
                            searchByDate.setVisibility(View.GONE);

                            String endDate = BillUtils.getDate("yyyy-MM-dd");
                            // Start is 7 days before today and SQL BETWEEN includes both ends, so
                            // the range covers 8 calendar days counting today. The yyyy-MM-dd
                            // bounds sort as text in date order.
                            String startDate = previousDateString(BillUtils.getDate("yyyy-MM-dd"), 7);
                            strDateQuery = " WHERE invoiedate BETWEEN '" + startDate + "' AND '" + endDate + "'";
                            strPdfHeading = " General Sales Report Date - " + startDate + " to " + endDate;
                            System.out.println("Previous 7 days date :: " + startDate);
                            fetchData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.radio_monthly_sales_report:
                        try {
                            searchByDate.setVisibility(View.GONE);
                            String endDate = BillUtils.getDate("yyyy-MM-dd");
                            // Same as the weekly case with 30 days back, giving 31 calendar days
                            // including today.
                            String startDate = previousDateString(BillUtils.getDate("yyyy-MM-dd"), 30);
                            strDateQuery = " WHERE invoiedate BETWEEN '" + startDate + "' AND '" + endDate + "'";
                            strPdfHeading = " General Sales Report Date - " + startDate + " to " + endDate;
                            System.out.println("Previous 30 days date :: " + startDate);
                            fetchData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });


        // Cancel button: go back to a new invoice
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swaps this report for a new-invoice screen, passing the invoice request code
                // under CALL_FROM_FRAGMENT so the receiving fragment knows where it was opened
                // from.
                NewInvoiceFragment fragmeninvoice = new NewInvoiceFragment();
                Bundle args = new Bundle();
                args.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);
                fragmeninvoice.setArguments(args);
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_main, fragmeninvoice)
                        .commit();
                // The shared toolbar title is set by hand because replacing the fragment does not
                // change it.
                MainActivity.toolbar.setTitle(getString(R.string.create_invoice));
            }
        });

        btn_print_for_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The export dialog opens only when the last fetch returned rows; an empty period
                // shows a toast instead.
                if (invoiceList.size() != 0) {

                    final AlertDialog alertforaction;
                    alertforaction = new AlertDialog.Builder(getActivity()).create();
                    LayoutInflater inflaterForDia = LayoutInflater.from(getActivity());
                    final View dialoglayout = inflaterForDia.inflate(R.layout.shareinvoice, null);
                    alertforaction.setView(dialoglayout);

                    // The share layout holds more buttons than this screen uses; the image option
                    // is hidden and the CSV and share options are shown.
                    ImageView jpg = dialoglayout.findViewById(R.id.imageinvoicesharebtn);
                    ImageView pdf = dialoglayout.findViewById(R.id.pdfinvoicesharebtn);
                    ImageView txt = dialoglayout.findViewById(R.id.csvinvoicesharebtn);
                    ImageView eml = dialoglayout.findViewById(R.id.shareinvoicesharebtn);
                    Button cancl = dialoglayout.findViewById(R.id.action_cancel_btnshare);
                    txt.setVisibility(View.VISIBLE);
                    eml.setVisibility(View.VISIBLE);
                    jpg.setVisibility(View.GONE);

                    // Share closes the first dialog and opens a second copy of the same layout,
                    // switched to its inner section, that offers PDF or CSV as an attachment for
                    // another app.
                    eml.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertforaction.dismiss();

                            final AlertDialog alertforaction1;
                            alertforaction1 = new AlertDialog.Builder(getActivity()).create();
                            LayoutInflater inflaterForDia1 = LayoutInflater.from(getActivity());
                            final View dialoglayout1 = inflaterForDia1.inflate(R.layout.shareinvoice, null);
                            alertforaction1.setView(dialoglayout1);

                            LinearLayout innspdf = dialoglayout1.findViewById(R.id.outerlayoutforshare);
                            LinearLayout outspdf = dialoglayout1.findViewById(R.id.innerlayout);

                            ImageView jpg = dialoglayout1.findViewById(R.id.imageinvoicesharebtn);
                            ImageView pdf1 = dialoglayout1.findViewById(R.id.innershareinvoicesharebtn);
                            ImageView txt1 = dialoglayout1.findViewById(R.id.innercsvinvoicesharebtn);
                            ImageView eml1 = dialoglayout1.findViewById(R.id.shareinvoicesharebtn);
                            Button cancl1 = dialoglayout1.findViewById(R.id.action_cancel_btnshare);

                            // Showing the inner layout and hiding the outer one turns the same
                            // layout into the second level menu.
                            outspdf.setVisibility(View.VISIBLE);
                            innspdf.setVisibility(View.GONE);
                            jpg.setVisibility(View.GONE);
                            txt1.setVisibility(View.VISIBLE);
                            eml1.setVisibility(View.GONE);

                            txt1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The CSV for sharing always goes to the ProductSalesXLReports
                                    // folder under the app root folder and is filled from
                                    // strReqQuery.
                                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.ROOTFOLDERNAME + "/" + "ProductSalesXLReports";
                                    String fileXlsName = Utils.exportDBInPath(getActivity(), path, "GeneralSalesReport", strReqQuery);
                                    // A null file name from the export helper means nothing was
                                    // written, so no share intent is started.
                                    if (fileXlsName != null) {
                                        String filePath = path + "/" + fileXlsName;
                                        System.out.println("Path of file is" + filePath);

                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        File sharefile = new File(filePath);

                                        // Another app can only receive the file as a content URI
                                        // from the FileProvider whose authority comes from the
                                        // string resources.
                                        Uri uri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), sharefile);

                                        shareIntent.setDataAndType(uri, "text/csv");

                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                                        // The dialog closes only when an app accepts the intent;
                                        // with no app installed a toast appears and the dialog
                                        // stays open.
                                        try {
                                            startActivity(shareIntent);
                                            alertforaction1.dismiss();
                                        } catch (ActivityNotFoundException exx) {
                                            Toast.makeText(getActivity(), getString(R.string.noappinstalled), Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                }
                            });

                            pdf1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // generatePDF writes a fresh file each time; a null myfile
                                    // afterwards is its only sign of failure, so it is checked
                                    // before building the URI.
                                    generatePDF(strPdfHeading);
                                    if (myfile == null) {
                                        Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Uri uri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), myfile);
                                    Intent email = new Intent();
                                    email.setAction(Intent.ACTION_SEND);
                                    email.setDataAndType(uri, "application/pdf");
                                    email.putExtra(Intent.EXTRA_STREAM, uri);

                                    // The PDF goes out as an EXTRA_STREAM attachment; this dialog
                                    // stays open after a send so the user can also share the CSV.
                                    try {
                                        startActivity(email);
                                    } catch (ActivityNotFoundException exx) {
                                        Toast.makeText(getActivity(), getString(R.string.noappinstalled), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                            cancl1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    alertforaction1.dismiss();
                                }
                            });

                            alertforaction1.show();

                        }
                    });

                    // CSV save in the first dialog writes strReqQuery's result into a folder the
                    // user picks.
                    txt.setOnClickListener(new View.OnClickListener() {

                        // The two fields live on this listener object, so m_chosenDir keeps the
                        // last picked folder and is offered as the starting folder on the next
                        // pick from the same dialog.
                        private boolean m_newFolderEnabled = true;
                        private String m_chosenDir = "";

                        @Override
                        public void onClick(View v) {

                            DirectoryChooserDialog directoryChooserDialog = new DirectoryChooserDialog(getActivity(),
                                    new DirectoryChooserDialog.ChosenDirectoryListener() {
                                        @Override
                                        public void onChosenDir(String chosenDir) {
                                            m_chosenDir = chosenDir;
                                            // The export runs only after a folder is chosen; its
                                            // boolean result picks the error or success toast.
                                            boolean ret = Utils.exportDB(getActivity(), m_chosenDir, "GeneralSalesReport", strReqQuery);
                                            if (!ret) {
                                                Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getActivity(), getString(R.string.successfullyimported), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                            directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
                            directoryChooserDialog.chooseDirectory(m_chosenDir);
                            // The first dialog closes straight away while the directory chooser
                            // carries on independently.
                            alertforaction.dismiss();

                        }
                    });

                    cancl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertforaction.dismiss();
                        }
                    });

                    pdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // PDF in the first dialog: generate, stop with an error toast if no
                            // file was produced, otherwise open it in a viewer and close the
                            // dialog.
                            generatePDF(strPdfHeading);
                            if (myfile == null) {
                                Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            viewPdf();
                            Toast.makeText(getActivity(), getString(R.string.pdfgenerated), Toast.LENGTH_SHORT).show();
                            alertforaction.dismiss();
                        }
                    });

                    alertforaction.show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.nodatatoprint), Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    /**
     * Reads the signed-in user's names for the PDF footer, looks up widgets, presets the to-date
     * text to today and runs the first fetch. It must run after view is inflated and before any
     * listener is attached.
     */
    private void initView() {

        invoiceList = new ArrayList<>();

        // Missing keys in loginCredentials give empty strings, so the footer then reads just the
        // label.
        sharedPreference = getActivity().getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
        getUserfirsname = sharedPreference.getString("User_Name", "");
        getUserlastname = sharedPreference.getString("User_Last_name", "");

        radio_sales_report = view.findViewById(R.id.rg_salesReport);
        listViewSalesReport = view.findViewById(R.id.listView_for_GeneralSalesReport);

        searchByDate = view.findViewById(R.id.searchByDate);
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        total_value = view.findViewById(R.id.total_value);
        total_in_words = view.findViewById(R.id.total_in_words);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_print_for_report = view.findViewById(R.id.btn_print_for_report);
        // Created here because both date picker listeners format with it; setDateTimeField relies
        // on initView having run first.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

        Calendar calendar = Calendar.getInstance();
        String date = dateFormatter.format(calendar.getTime());

        // Only the to-date text is preset; the from-date keeps the layout's text until a date is
        // picked.
        to_date.setText(date);
        fetchData();
    }

    /**
     * Runs each time the date range option is chosen, wiring both text views to open their dialogs
     * and rebuilding the dialogs. Picking a from-date only updates its text; picking a to-date
     * converts both texts, rebuilds the query and heading and fetches, so the from-date has to be
     * chosen first.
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

        // Both dialogs open on today's date each time they are rebuilt, not on the previously
        // picked dates.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker gives a zero-based month, the same convention Calendar.set takes, so
                // the values pass through unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);

                from_date.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                to_date.setText(dateFormatter.format(newDate.getTime()));
                // Both bounds come from the dd-MM-yyyy texts via BillUtils.getConvertedDate, so
                // the from-date text must already hold a date in that form for the query to be
                // valid.
                String startDate = BillUtils.getConvertedDate(from_date.getText().toString());
                String endDate = BillUtils.getConvertedDate(to_date.getText().toString());
                strDateQuery = " WHERE invoiedate BETWEEN '" + startDate + "' AND '" + endDate + "'";
                strPdfHeading = " General Sales Report Date - " + from_date.getText().toString() + "to" + to_date.getText().toString();
                fetchData();
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Loads invoices for the current strDateQuery, builds the matching aggregate query for the CSV
     * exports and redraws the list and totals. Every period change ends here, so after it returns
     * invoiceList, strReqQuery and sumOfTotal all describe the same period.
     */
    public void fetchData() {

        invoiceList.clear();
        // The field is pointed at the list returned by the DAO, so the earlier list object is
        // dropped rather than refilled.
        invoiceList = InvoiceDAO.open(getActivity()).getInvoiceSalesReport(strDateQuery);

        // Counts invoices and sums invoicegrandtotal per invoiedate, one CSV row per day, under
        // the same WHERE fragment as the list above.
        strReqQuery = "SELECT COUNT(invoiceid) as count, invoiedate AS INVDATE, sum(invoicegrandtotal) FROM tbl_invoice "
                + strDateQuery + " GROUP BY  invoiedate";
        System.out.println("invoiceList " + invoiceList.size());
        showList(invoiceList);
    }

    /**
     * Builds a new adapter over the given list on each call and recomputes the total. For example,
     * grand totals 100.5 and 49.75 add to 150.25, shown rounded to two places, while the words use
     * Math.round and read one hundred fifty.
     */
    public void showList(List<Invoice> invoiceList) {

        generalSalesReportAdapter = new GeneralSalesReportAdapter(getActivity(), R.layout.rowforgeneralsalesreport, invoiceList);
        listViewSalesReport.setAdapter(generalSalesReportAdapter);
        // Reset first so a new period never adds onto the previous period's total.
        sumOfTotal = 0;
        // No rows shows a plain 0 and the placeholder text from resources instead of converting
        // zero to words.
        if (invoiceList.size() == 0) {
            total_value.setText("0");
            total_in_words.setText(getString(R.string.amount_in_words));
        } else {
            for (int i = 0; i < invoiceList.size(); i++) {
                sumOfTotal = sumOfTotal + invoiceList.get(i).getGrandTotal();
            }
            total_value.setText(BillUtils.round(sumOfTotal, 2) + "" );
            total_in_words.setText(BillUtils.getCurrency(getActivity()) + " " + Words.convertNumberToWords(Math.round(sumOfTotal)) + " only");
        }
    }

    /**
     * Builds the report in the GeneralSalesReportPDF folder under the app root folder, one
     * absolutely placed table per page. Runs on the calling thread. Any exception is printed and
     * leaves myfile null, though a partial file may remain on disk.
     */
    public void generatePDF(String headerText) {
        try {


            System.out.println("header_text:: " + headerText);
            // mkdir creates only the last folder, so the app root folder must already exist;
            // otherwise opening the output stream throws and the catch below clears myfile.
            String folder_main = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.ROOTFOLDERNAME + "/"
                    + "GeneralSalesReportPDF";
            File f = new File(folder_main);
            if (!f.exists()) {
                f.mkdir();
                Log.i("AsyncHttpClient", "Pdf Directory created");
            } else {
                Log.i("AsyncHttpClient", "already exists");
            }

            // The name carries the time to the minute, so two exports within the same minute use
            // the same file name and the later one overwrites the earlier.
            String FILE = "GeneralSalesreport" + BillUtils.getDate("dd_MM_yyyy_HH_mm") + ".pdf";
            myfile = new File(folder_main, FILE);
            Document document = new Document();

            // The writer has to be bound to the document before open, because it is what turns the
            // document into the output file.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(myfile));

            initializeFonts();
            document.open();
            writer.getDirectContent();
            document.addTitle("Receipt");

            // Two columns in a 2:3 width ratio; a total width of 500 points is required because
            // the table is drawn at absolute coordinates rather than added to the document flow.
            float[] columnWidths = new float[]{2f, 3f};
            PdfPTable table = new PdfPTable(columnWidths);

            table.setTotalWidth(500);

            // First row spans both columns and carries the period heading; the second row holds
            // the Date and Total column titles.
            PdfPCell clH = new PdfPCell(new Phrase(headerText));
            clH.setHorizontalAlignment(Element.ALIGN_CENTER);
            clH.setBorder(PdfPCell.NO_BORDER);
            clH.setFixedHeight(25f);
            clH.setColspan(2);
            table.addCell(clH);
            table.setHeaderRows(1);

            // Bold 12 point Helvetica used for the column titles and the summary labels.
            Font font = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);

            PdfPCell clCatTxt = new PdfPCell(new Phrase("Date", font));
            clCatTxt.setHorizontalAlignment(Element.ALIGN_LEFT);
            clCatTxt.setBorder(PdfPCell.BOTTOM);
            clCatTxt.setBorder(Rectangle.TOP);
            clCatTxt.setBorderWidthBottom(3f);
            clCatTxt.setFixedHeight(25f);
            clCatTxt.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(clCatTxt);


            PdfPCell clClick1 = new PdfPCell(new Phrase("Total", font));
            clClick1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            clClick1.setBorder(PdfPCell.BOTTOM);
            clClick1.setBorder(Rectangle.TOP);
            clClick1.setBorderWidthBottom(3f);
            clClick1.setFixedHeight(25f);
            clClick1.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(clClick1);

            table.setHeaderRows(2);

            // Rows on the current page and the current page number; a new page starts every 25 rows
            int count = 0;
            int pageCount = 1;
            for (int i = 0; i < invoiceList.size(); i++) {
                System.out.println("Inside Loop");
                // After 25 data rows the page is closed off: a blank row and an End of Page row
                // are added, the table is drawn, a new page starts and a fresh table gets a page
                // number, the heading and the column titles. With 60 invoices the pages hold 25,
                // 25 and 10 rows, and the summary follows the last 10.
                if (count == 25) {

                    PdfPCell startDate = new PdfPCell(new Phrase(""));
                    startDate.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    startDate.setBorder(PdfPCell.NO_BORDER);
                    startDate.setFixedHeight(25f);
                    startDate.setColspan(2);
                    table.addCell(startDate);

                    PdfPCell endPageNo = new PdfPCell(new Phrase("End of Page " + pageCount));
                    endPageNo.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    endPageNo.setBorder(PdfPCell.NO_BORDER);
                    endPageNo.setFixedHeight(25f);
                    endPageNo.setColspan(2);
                    table.addCell(endPageNo);

                    // Draws every row of the table with its top edge 680 points above the page
                    // bottom and its left edge at the document's left margin.
                    table.writeSelectedRows(0, -1, document.leftMargin(), 680f, writer.getDirectContent());

                    document.newPage();
                    pageCount++;
                    // A new table per page keeps each page's rows separate, since each table is
                    // drawn onto one page only.
                    table = new PdfPTable(columnWidths);
                    table.setTotalWidth(500);


                    PdfPCell PageNo = new PdfPCell(new Phrase("Page No. " + pageCount));
                    PageNo.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    PageNo.setBorder(PdfPCell.NO_BORDER);
                    PageNo.setFixedHeight(25f);
                    PageNo.setColspan(2);
                    table.addCell(PageNo);

                    PdfPCell clH1 = new PdfPCell(new Phrase(headerText));
                    clH1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    clH1.setBorder(PdfPCell.NO_BORDER);
                    clH1.setFixedHeight(25f);
                    clH1.setColspan(2);
                    table.addCell(clH1);
                    table.setHeaderRows(1);

                    PdfPCell clCatTxt1 = new PdfPCell(new Phrase("Date", font));
                    clCatTxt1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    clCatTxt1.setBorder(PdfPCell.BOTTOM);
                    clCatTxt1.setBorder(Rectangle.TOP);
                    clCatTxt1.setBorderWidthBottom(3f);
                    clCatTxt1.setFixedHeight(25f);
                    clCatTxt1.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(clCatTxt1);

                    PdfPCell clClick2 = new PdfPCell(new Phrase("Total", font));
                    clClick2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    clClick2.setBorder(PdfPCell.BOTTOM);
                    clClick2.setBorder(Rectangle.TOP);
                    clClick2.setBorderWidthBottom(3f);
                    clClick2.setFixedHeight(25f);
                    clClick2.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(clClick2);

                    table.setHeaderRows(2);

                    count = 0;
                }

                // Each data row is the invoice date and its grand total, converted to text by
                // string concatenation.
                PdfPCell clCategory = new PdfPCell(new Phrase(invoiceList.get(i).getDate() + ""));
                clCategory.setHorizontalAlignment(Element.ALIGN_LEFT);
                // Only the very first data row of the report gets a top border; later rows,
                // including the first row on each later page, have none.
                if (i == 0) {
                    clCategory.setBorder(Rectangle.TOP);
                } else {
                    clCategory.setBorder(PdfPCell.NO_BORDER);
                }
                table.addCell(clCategory);

                PdfPCell clCatQty = new PdfPCell(new Phrase(invoiceList.get(i).getGrandTotal()+""));
                clCatQty.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (i == 0) {
                    clCatQty.setBorder(Rectangle.TOP);
                } else {
                    clCatQty.setBorder(PdfPCell.NO_BORDER);
                }
                table.addCell(clCatQty);

                count = count + 1;
            }

            // Fewer than 15 rows are padded with blank full-width rows before the summary. The
            // loop runs from 0 through blankCount, so 4 invoices give blankCount 11 and 12 blank
            // rows.
            if (invoiceList.size() < 15) {
                // Add blank lines

                int blankCount = 15 - invoiceList.size();

                for (int i = 0; i <= blankCount; i++) {
                    System.out.print(" In side conditional loop");
                    PdfPCell startDate = new PdfPCell(new Phrase(" "));
                    startDate.setHorizontalAlignment(Element.ALIGN_CENTER);
                    startDate.setBorder(PdfPCell.NO_BORDER);
                    startDate.setColspan(2);
                    table.addCell(startDate);
                }

                // Summary block: a divider, Sub Total, amount in words, a rule, the sales person's
                // name and the footer text; the other branch adds the same rows without padding.
                PdfPCell clCatTxtBlank = new PdfPCell(new Phrase(""));
                clCatTxtBlank.setBorder(PdfPCell.BOTTOM);
                clCatTxtBlank.setFixedHeight(20f);
                clCatTxtBlank.setColspan(2);
                clCatTxtBlank.setBorderWidthBottom(2f);
                table.addCell(clCatTxtBlank);

                PdfPCell clCatTxt1 = new PdfPCell(new Phrase("Sub Total", font));
                clCatTxt1.setHorizontalAlignment(Element.ALIGN_LEFT);
                clCatTxt1.setBorder(Rectangle.TOP);
                clCatTxt1.setBackgroundColor(BaseColor.LIGHT_GRAY);
                clCatTxt1.setFixedHeight(25f);
                clCatTxt1.setBorder(PdfPCell.BOTTOM);
                clCatTxt1.setColspan(1);
                clCatTxt1.setBorderWidthBottom(2f);
                table.addCell(clCatTxt1);

                // Uses sumOfTotal from the last showList rather than summing again, so it matches
                // the total shown on screen.
                PdfPCell clCatTxt2 = new PdfPCell(new Phrase(BillUtils.round(sumOfTotal, 2) + "", font));
                clCatTxt2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                clCatTxt2.setBorder(Rectangle.TOP);
                clCatTxt2.setFixedHeight(25f);
                clCatTxt2.setBackgroundColor(BaseColor.LIGHT_GRAY);
                clCatTxt2.setBorder(PdfPCell.BOTTOM);
                clCatTxt2.setColspan(1);
                clCatTxt2.setBorderWidthBottom(2f);
                table.addCell(clCatTxt2);

                PdfPCell amountInWords = new PdfPCell(new Phrase("Amount In Words", font));
                amountInWords.setHorizontalAlignment(Element.ALIGN_LEFT);
                amountInWords.setBorder(Rectangle.TOP);
                amountInWords.setFixedHeight(25f);
                amountInWords.setBorder(PdfPCell.BOTTOM);
                amountInWords.setColspan(1);
                amountInWords.setBorderWidthBottom(2f);
                table.addCell(amountInWords);

                // Math.round on the float total gives a whole number for the words, so the paise
                // part is dropped from the text while Sub Total keeps two decimals.
                PdfPCell amountValue = new PdfPCell(new Phrase(BillUtils.getCurrency(getActivity()) + " " + Words.convertNumberToWords(Math.round(sumOfTotal)) + " Only"));
                amountValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
                amountValue.setBorder(Rectangle.TOP);
                amountValue.setFixedHeight(25f);
                amountValue.setBorder(PdfPCell.BOTTOM);
                amountValue.setColspan(1);
                amountValue.setBorderWidthBottom(2f);
                table.addCell(amountValue);

                // An empty cell whose left, right and bottom border widths are zeroed keeps only
                // its top border, which draws a rule above the footer lines.
                PdfPCell currentDate = new PdfPCell(new Phrase());
                currentDate.setFixedHeight(20f);
                currentDate.setBorderWidthBottom(0f);
                currentDate.setBorderWidthLeft(0f);
                currentDate.setBorderWidthRight(0f);
                currentDate.setColspan(2);
                table.addCell(currentDate);

                // Sales person name comes from the login preferences read in initView.
                PdfPCell footer_name = new PdfPCell(new Phrase("Sales Person : " + getUserfirsname + " " + getUserlastname));
                footer_name.setHorizontalAlignment(Element.ALIGN_CENTER);
                footer_name.setFixedHeight(20f);
                footer_name.setBorder(PdfPCell.NO_BORDER);
                footer_name.setColspan(2);
                table.addCell(footer_name);

                PdfPCell footerMsg = new PdfPCell(new Phrase(getResources().getString(R.string.footertext) + ""));
                footerMsg.setHorizontalAlignment(Element.ALIGN_CENTER);
                footerMsg.setBorder(PdfPCell.NO_BORDER);
                footerMsg.setColspan(2);
                table.addCell(footerMsg);


            } else {

                // At 15 or more rows no padding is added and the summary follows the last data row
                // directly.
                PdfPCell clCatTxtBlank = new PdfPCell(new Phrase(""));
                clCatTxtBlank.setBorder(PdfPCell.BOTTOM);
                clCatTxtBlank.setFixedHeight(20f);
                clCatTxtBlank.setColspan(2);
                clCatTxtBlank.setBorderWidthBottom(2f);
                table.addCell(clCatTxtBlank);

                PdfPCell clCatTxt1 = new PdfPCell(new Phrase("Sub Total", font));
                clCatTxt1.setHorizontalAlignment(Element.ALIGN_LEFT);
                clCatTxt1.setBorder(Rectangle.TOP);
                clCatTxt1.setFixedHeight(25f);
                clCatTxt1.setBorder(PdfPCell.BOTTOM);
                clCatTxt1.setColspan(1);
                clCatTxt1.setBorderWidthBottom(2f);
                clCatTxt1.setBackgroundColor(BaseColor.LIGHT_GRAY);
                table.addCell(clCatTxt1);

                PdfPCell clCatTxt2 = new PdfPCell(new Phrase(BillUtils.round(sumOfTotal, 2) + "", font));
                clCatTxt2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                clCatTxt2.setBorder(Rectangle.TOP);
                clCatTxt2.setFixedHeight(25f);
                clCatTxt2.setBackgroundColor(BaseColor.LIGHT_GRAY);
                clCatTxt2.setBorder(PdfPCell.BOTTOM);
                clCatTxt2.setColspan(1);
                clCatTxt2.setBorderWidthBottom(2f);
                table.addCell(clCatTxt2);

                PdfPCell amountInWords = new PdfPCell(new Phrase("Amount In Words", font));
                amountInWords.setHorizontalAlignment(Element.ALIGN_LEFT);
                amountInWords.setBorder(Rectangle.TOP);
                amountInWords.setFixedHeight(25f);
                amountInWords.setBorder(PdfPCell.BOTTOM);
                amountInWords.setColspan(1);
                amountInWords.setBorderWidthBottom(2f);
                table.addCell(amountInWords);

                PdfPCell amountValue = new PdfPCell(new Phrase(BillUtils.getCurrency(getActivity()) + " " + Words.convertNumberToWords(Math.round(sumOfTotal)) + " Only"));
                amountValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
                amountValue.setBorder(Rectangle.TOP);
                amountValue.setFixedHeight(25f);
                amountValue.setBorder(PdfPCell.BOTTOM);
                amountValue.setColspan(1);
                amountValue.setBorderWidthBottom(2f);
                table.addCell(amountValue);

                PdfPCell currentDate = new PdfPCell(new Phrase());
                currentDate.setFixedHeight(20f);
                currentDate.setBorderWidthBottom(0f);
                currentDate.setBorderWidthLeft(0f);
                currentDate.setBorderWidthRight(0f);
                currentDate.setColspan(2);
                table.addCell(currentDate);

                PdfPCell footer_name = new PdfPCell(new Phrase("Sales Person : " + getUserfirsname + " " + getUserlastname));
                footer_name.setHorizontalAlignment(Element.ALIGN_CENTER);
                footer_name.setFixedHeight(20f);
                footer_name.setBorder(PdfPCell.NO_BORDER);
                footer_name.setColspan(2);
                table.addCell(footer_name);

                PdfPCell footerMsg = new PdfPCell(new Phrase(getResources().getString(R.string.footertext) + ""));
                footerMsg.setHorizontalAlignment(Element.ALIGN_CENTER);
                footerMsg.setBorder(PdfPCell.NO_BORDER);
                footerMsg.setColspan(2);
                table.addCell(footerMsg);

            }

            // The last page always ends with its End of Page row, numbered with the page count
            // reached in the loop.
            PdfPCell endPageNo = new PdfPCell(new Phrase("End of Page " + pageCount));
            endPageNo.setHorizontalAlignment(Element.ALIGN_RIGHT);
            endPageNo.setBorder(PdfPCell.NO_BORDER);
            endPageNo.setFixedHeight(25f);
            endPageNo.setColspan(2);
            table.addCell(endPageNo);

            // The last table is drawn before close, which finishes the PDF and closes the file
            // stream; until then the file on disk is incomplete.
            table.writeSelectedRows(0, -1, document.leftMargin(), 680f, writer.getDirectContent());
            document.close();

        } catch (Exception e) {
            // Clearing myfile tells both PDF buttons that generation failed, so they show an error
            // toast instead of opening or sharing a file.
            myfile = null;
            try {
                e.printStackTrace();
            } catch (Exception f) {
                f.printStackTrace();
            }
        }


    }

    /**
     * Builds a bold Helvetica base font in the CP1252 encoding without embedding it; either
     * failure is printed and leaves bfBold unchanged.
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
     * Opens myfile in an external PDF viewer; it must only run after generatePDF has left myfile
     * non-null.
     */
    private void viewPdf() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // getUriForFile throws if the file lies outside the provider's configured paths; the
            // catch below turns that into the same toast as a missing viewer.
            Uri uri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), myfile);

            intent.setDataAndType(uri, "application/pdf");
            // The read grant lets the receiving app open the content URI, which it could not read
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.noappinstalledpdf), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only the storage request is handled, and a grant is just logged; a denial changes
        // nothing here.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FOR_ST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.v("MyActivity ", "Permission: " + permissions[0] + "was " + grantResults[0]);

                }
            }
        }
        // Passes the result on to the base Fragment after the local handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

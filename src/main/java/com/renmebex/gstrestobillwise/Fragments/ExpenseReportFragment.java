/*
 * Lists expense records from the accounting table with a running total and the total in words, and
 * exports them as CSV or as a paged PDF that can be viewed or sent. Each filter change goes
 * through fetchdata: ticking the date checkbox, picking either date, or tapping the amount header.
 * fetchdata rebuilds the SQL text kept for CSV export and the clause passed to the DAO, then
 * showList refills the list and recomputes sumOfTotal. The print dialog's actions read that shared
 * state: expensesList and sumOfTotal feed generatePDF, and strReqQuery feeds the CSV exports.
 * generatePDF leaves the written file in myfile, or null on failure, and the view and send
 * handlers check it before building a URI.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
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
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.renmebex.gstrestobillwise.Adapters.ExpenseListAdapter;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.AccountingDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Accounting;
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

/**
 * Fragment for the expense report screen. Its views are looked up in init, which has to run after
 * the layout is inflated and before any listener reads those views.
 */
@SuppressWarnings("RedundantCast")
public class ExpenseReportFragment extends Fragment {
    /**
     * Rows of the current report, replaced by every fetchdata call. The print button's empty check
     * and the PDF writer both read it, so they see the result of the latest fetch.
     */
    List<Accounting> expensesList;
    Button btn_cancel, btn_print_for_report;
    ListView listView_for_report;
    TextView row_exp_amount, total_value, total_in_words, from_date, to_date;
    CheckBox check_date_btn;
    View view;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * strDateQuery holds the date clause from the last fetch, or a single space when the date
     * filter is off. The two user-name strings come from the login preferences and go into the PDF
     * footer.
     */
    String strDateQuery = "", getUserfirsname, getUserlastname;
    /**
     * Total of the listed amounts, set by showList. generatePDF prints this value rather than
     * summing again, so the PDF footer matches the on-screen total from the same fetch.
     */
    float sumOfTotal = 0;
    /**
     * strReqQuery is the full SELECT given to both CSV exports. strTotalAmountOrderBy keeps the
     * last chosen sort, so changing the dates or the checkbox re-runs the query in the same order.
     */
    String strReqQuery = "", strTotalAmountOrderBy = "";
    /**
     * Starts true, so the first tap on the amount header sorts ascending; each tap then flips it.
     */
    boolean checkTotalAmountFlag = true;
    SharedPreferences sharedPreference;
    /**
     * File produced by the latest generatePDF call, or null after a failed call. The view and
     * share handlers check it before asking FileProvider for a content URI.
     */
    private File myfile;
    private BaseFont bfBold;

    /**
     * Request code for the storage permission request made in onCreateView, matched again in
     * onRequestPermissionsResult.
     */
    static final int MY_PERMISSIONS_REQUEST_FOR_ST = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup container, Bundle savedInstanceState) {
        view = layoutInflater.inflate(R.layout.fragment_payment_expense_report, container, false);
        // Asks for write access to external storage each time the view is created, since both the
        // PDF and the CSV files are written under the external storage root. The result is only
        // logged.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_FOR_ST);
        init();
        setDateTimeField();

        //sorting list by total amount
        row_exp_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle trace: with the flag true, a tap sets " ORDER BY amount ASC" and clears
                // the flag; the next tap sets DESC and sets the flag again. The leading space
                // matters because the clause is appended straight after the WHERE conditions.
                strTotalAmountOrderBy = "";
                if (checkTotalAmountFlag) {
                    strTotalAmountOrderBy = " ORDER BY amount ASC";
                    checkTotalAmountFlag = false;
                } else {
                    strTotalAmountOrderBy = " ORDER BY amount DESC";
                    checkTotalAmountFlag = true;
                }
                fetchdata();
            }
        });

        // Ticking or clearing the box only re-runs the query. fetchdata itself reads isChecked to
        // decide whether the date range clause is added.
        check_date_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fetchdata();

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Showing initial Screen i.e. create invoice
                Fragment newInvoiceFragment = new NewInvoiceFragment();
                // The argument tells NewInvoiceFragment it was opened with MainActivity's invoice
                // request code. The toolbar title is then set by hand to match the screen that
                // replaces this one.
                Bundle args = new Bundle();
                args.putInt(MainActivity.CALL_FROM_FRAGMENT, MainActivity.INVOICE_REQUEST_CODE);
                newInvoiceFragment.setArguments(args);
                // No addToBackStack call, so pressing Back after this does not return to the
                // report.
                getFragmentManager().beginTransaction().replace(R.id.content_main, newInvoiceFragment).commit();

                MainActivity.toolbar.setTitle(getString(R.string.create_invoice));
            }
        });

        btn_print_for_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty report shows a toast instead of the export dialog, so the PDF and CSV
                // actions are never reached from here with an empty list.
                if (expensesList.size() != 0) {
                    final AlertDialog alertforaction;
                    alertforaction = new AlertDialog.Builder(
                            getActivity()).create();
                    LayoutInflater inflater = LayoutInflater
                            .from(getActivity());
                    View alertLayout = inflater.inflate(
                            R.layout.shareinvoice, null);
                    // First-level dialog, built from the shareinvoice layout. CSV saves to a
                    // folder the user picks, PDF writes the file and opens it, and Share swaps to
                    // a second dialog for sending. The image button is hidden.
                    alertforaction.setView(alertLayout);
                    ImageView image_share = (ImageView) alertLayout
                            .findViewById(R.id.imageinvoicesharebtn);
                    ImageView pdf_share = (ImageView) alertLayout
                            .findViewById(R.id.pdfinvoicesharebtn);
                    ImageView csv_share = (ImageView) alertLayout
                            .findViewById(R.id.csvinvoicesharebtn);
                    ImageView share = (ImageView) alertLayout
                            .findViewById(R.id.shareinvoicesharebtn);
                    Button action_cancel_btn_share = (Button) alertLayout
                            .findViewById(R.id.action_cancel_btnshare);
                    csv_share.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);
                    image_share.setVisibility(View.GONE);

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismisses the first dialog before building the second from the same
                            // layout. The names declared below shadow the outer ones, so every
                            // handler inside refers to this second dialog and its inner buttons.
                            alertforaction.dismiss();
                            final AlertDialog alertforaction;
                            alertforaction = new AlertDialog.Builder(
                                    getActivity()).create();
                            LayoutInflater inflater = LayoutInflater
                                    .from(getActivity());
                            View alertLayout = inflater.inflate(
                                    R.layout.shareinvoice, null);
                            alertforaction.setView(alertLayout);
                            LinearLayout outer_layout = (LinearLayout) alertLayout
                                    .findViewById(R.id.outerlayoutforshare);
                            LinearLayout inner_layout = (LinearLayout) alertLayout
                                    .findViewById(R.id.innerlayout);
                            ImageView image_share = (ImageView) alertLayout
                                    .findViewById(R.id.imageinvoicesharebtn);
                            ImageView pdf_share = (ImageView) alertLayout
                                    .findViewById(R.id.innershareinvoicesharebtn);
                            ImageView csv_share = (ImageView) alertLayout
                                    .findViewById(R.id.innercsvinvoicesharebtn);
                            ImageView share = (ImageView) alertLayout
                                    .findViewById(R.id.shareinvoicesharebtn);
                            Button action_cancel_btn_share = (Button) alertLayout
                                    .findViewById(R.id.action_cancel_btnshare);
                            // Showing inner_layout and hiding outer_layout switches the layout to
                            // its send buttons. Those pdf and csv views have different ids from
                            // the ones in the first dialog.
                            inner_layout.setVisibility(View.VISIBLE);
                            outer_layout.setVisibility(View.GONE);
                            image_share.setVisibility(View.GONE);
                            csv_share.setVisibility(View.VISIBLE);
                            share.setVisibility(View.GONE);
                            csv_share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // On the send path the CSV goes to a fixed folder under the
                                    // app's root folder, with no chooser. The path is then joined
                                    // with the returned file name to build the share URI.
                                    String sdDir = Environment
                                            .getExternalStorageDirectory()
                                            .getAbsolutePath()
                                            + "/"
                                            + AppConfig.ROOTFOLDERNAME
                                            + "/ExpensesXLReports";
                                    String backupDBPath;
                                    // exportDBInPath receives strReqQuery as built by the last
                                    // fetchdata, and its return value is used as the file name
                                    // inside sdDir. A null return skips sharing and leaves the
                                    // dialog open.
                                    String file_name =
                                            Utils.exportDBInPath(
                                                    getActivity()
                                                    ,sdDir
                                                    , "ExpensesReport"
                                                    ,strReqQuery);
                                    if (file_name != null) {
                                        backupDBPath = file_name;
                                        String path = sdDir + "/"
                                                + backupDBPath;
                                        System.out.println("Path of file is" + path);
                                        Intent share = new Intent(
                                                Intent.ACTION_SEND);
                                        File file = new File(path);
                                        // FileProvider turns the file into a content URI under the
                                        // authority named in the string resources; the receiving
                                        // app gets that URI, not the raw path.
                                        Uri path1 = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), file);
                                        share.setDataAndType(path1, "text/csv");
                                        share.putExtra(Intent.EXTRA_STREAM, path1);
                                        // The dialog is dismissed only after the send chooser
                                        // starts. If no app handles ACTION_SEND, the toast appears
                                        // and the dialog stays open for another try.
                                        try {
                                            startActivity(share);
                                            alertforaction.dismiss();
                                        } catch (ActivityNotFoundException ex) {
                                            Toast.makeText(getActivity(),
                                                    getString(R.string.noappinstalled),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                }
                            });

                            pdf_share
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {

                                            // Both fields hold dd-MM-yyyy text, so the subtitle
                                            // reads " From <from> To <to>". It is printed only
                                            // when the date filter is on, since only then did the
                                            // list use that range. This send path titles the
                                            // report "Expenses Sales Report".
                                            String subtitle = " From "
                                                    + from_date.getText().toString()
                                                    + " To "
                                                    + to_date.getText().toString() ;

                                            if(check_date_btn.isChecked()) {
                                                generatePDF("Expenses Sales Report","",subtitle);
                                            }
                                            else{
                                                generatePDF("Expenses Sales Report","","");
                                            }

                                            // This relies on generatePDF having assigned myfile
                                            // during this call. If it failed, myfile is null and
                                            // nothing is shared.
                                            if (myfile == null) return;
                                            Uri path = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), myfile);

                                            // Sends the file just written as application/pdf, with
                                            // the URI in both the data and EXTRA_STREAM. The
                                            // second dialog is not dismissed here, so it is still
                                            // open when the user comes back.
                                            Intent share = new Intent();
                                            share.setAction(Intent.ACTION_SEND);
                                            share.setDataAndType(path, "application/pdf");
                                            share.putExtra(Intent.EXTRA_STREAM, path);
                                            try {
                                                startActivity(share);
                                            } catch (ActivityNotFoundException ex) {
                                                Toast.makeText(getActivity(), getString(R.string.noappinstalled), Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });
                            // Cancel in the second dialog only closes it; the first dialog was
                            // already dismissed when this one opened.
                            action_cancel_btn_share
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            alertforaction.dismiss();
                                        }
                                    });
                            alertforaction.show();

                        }
                    });
                    // Save path. The export runs in the chooser's callback, after this dialog has
                    // already been dismissed, and uses strReqQuery as it stands when a folder is
                    // picked.
                    csv_share.setOnClickListener(new View.OnClickListener() {
                        private String m_chosenDir = "";
                        private boolean m_newFolderEnabled = true;

                        @Override
                        public void onClick(View view) {
                            DirectoryChooserDialog directoryChooserDialog =
                                    new DirectoryChooserDialog(getActivity(),
                                            new DirectoryChooserDialog.ChosenDirectoryListener() {
                                                @Override
                                                public void onChosenDir(String chosenDir) {
                                                    m_chosenDir = chosenDir;

                                                    // exportDB reports failure with false, giving the
                                                    // error toast; true gives the success toast. The
                                                    // file name "ExpenseReport" is passed as given.
                                                    if (!Utils.exportDB(getActivity()
                                                            , m_chosenDir
                                                            , "ExpenseReport"
                                                            ,strReqQuery)){
                                                        Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getActivity(), getString(R.string.successfullyimported), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                            // Toggle new folder button enabling
                            directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
                            // Load directory chooser dialog for initial 'm_chosenDir' directory.
                            directoryChooserDialog.chooseDirectory(m_chosenDir);

                            // The first dialog closes as soon as the chooser is shown, so the
                            // export result is reported only by the toasts in the callback.
                            alertforaction.dismiss();
                        }
                    });
                    action_cancel_btn_share
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    alertforaction.dismiss();
                                }
                            });
                    pdf_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // View path, titled "Expense Report". The range subtitle appears only
                            // when the date filter is on. A null myfile after generatePDF means it
                            // failed and already showed its error toast, so the handler returns
                            // and leaves the dialog open.
                            String subtitle = " From "
                                    + from_date.getText().toString()
                                    + " To "
                                    + to_date.getText().toString() ;

                            if(check_date_btn.isChecked()) {
                                generatePDF("Expense Report","",subtitle);
                                if (myfile == null) return;
                                // viewPdf catches a missing viewer itself, so the success toast
                                // and the dismissal still follow in that case.
                                viewPdf();
                                Toast.makeText(getActivity(),getString(R.string.pdfgenerated), Toast.LENGTH_SHORT).show();
                                alertforaction.dismiss();
                            }
                            else{
                                generatePDF("Expense Report","","");
                                if (myfile == null) return;
                                viewPdf();
                                Toast.makeText(getActivity(),getString(R.string.pdfgenerated), Toast.LENGTH_SHORT).show();
                                alertforaction.dismiss();
                            }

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
     * Reads the signed-in user's first and last names from the "loginCredentials" preferences,
     * with an empty string when either is absent; both go into the PDF's sales person line.
     */
    private void init() {
        sharedPreference = getActivity().getSharedPreferences("loginCredentials", 0);
        getUserfirsname= sharedPreference.getString("User_Name", "");
        getUserlastname = sharedPreference.getString("User_Last_name", "");
        expensesList = new ArrayList<>();
        // dd-MM-yyyy is the format shown in both date fields. fetchdata passes that text through
        // BillUtils.getConvertedDate before putting it in the query.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

        //For listview
        from_date = (TextView) view.findViewById(R.id.from_date);
        to_date = (TextView) view.findViewById(R.id.to_date);
        row_exp_amount = (TextView) view.findViewById(R.id.row_exp_amount);
        total_value = (TextView) view.findViewById(R.id.total_value);
        total_in_words = (TextView) view.findViewById(R.id.total_in_words);
        check_date_btn = (CheckBox) view.findViewById(R.id.check_date_btn);
        listView_for_report = (ListView) view.findViewById(R.id.listView_expreport);

        //Buttons
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_print_for_report = (Button) view.findViewById(R.id.btn_print_for_report);

        Calendar newCalendar = Calendar.getInstance();

        //Setting today's date as default
        String date = dateFormatter.format(newCalendar.getTime());
        // Only to_date gets a default here. from_date keeps the layout's text until a date is
        // picked, and it is read only when the date checkbox is ticked.
        to_date.setText(date);

        // First load of the report, before any listener is attached. It sets expensesList,
        // strReqQuery, sumOfTotal and both total views.
        fetchdata();
    }

    /**
     * Tapping either date field opens its picker. A picked date is written back in dd-MM-yyyy form
     * and the query runs again.
     */
    private void setDateTimeField() {
        from_date.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                toDatePickerDialog.show();
            }
        });

        Calendar newCalendar = Calendar.getInstance();
        // Both pickers start on today's date, read once from newCalendar when the dialogs are
        // built here.
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar.set takes the same zero-based month the picker reports, so no
                // adjustment is needed; month 0 formats as "01" under dd-MM-yyyy.
                newDate.set(year, monthOfYear, dayOfMonth);
                from_date.setText(dateFormatter.format(newDate.getTime()));
                fetchdata();
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                to_date.setText(dateFormatter.format(newDate.getTime()));
                // Picking either date re-runs the query.
                fetchdata();

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Only the storage request code is handled, and only a grant is logged; a denial is not acted
     * on here. The call is then passed to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FOR_ST: {
                // The length check comes first because grantResults can be empty when the request
                // is interrupted, and index 0 would then not exist.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("MyActivity ", "Permission: " + permissions[0] + "was " + grantResults[0]);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Rebuilds the report. With the checkbox ticked, the date clause reads " AND date BETWEEN 'a'
     * AND 'b'", each bound converted by BillUtils.getConvertedDate. Otherwise the clause is a
     * single space, so the concatenations below still produce valid SQL.
     */
    private void fetchdata() {
        expensesList.clear();
        if (check_date_btn.isChecked()) {
            strDateQuery = " AND date BETWEEN " + "'" + BillUtils.getConvertedDate(from_date.getText().toString()) + "'" + " AND " + "'" + BillUtils.getConvertedDate(to_date.getText().toString()) + "'";

        } else {
            strDateQuery = " ";
        }
        // The complete SELECT kept for the CSV exports: narration, date and the absolute amount of
        // rows whose narration contains "Expenses", plus the date and sort clauses. The list
        // itself comes from the DAO call below, which receives only those two clauses.
        strReqQuery = "SELECT narration,date, ABS(amount)"
                + " FROM tbl_accounting"
                + " WHERE narration LIKE " + " '%Expenses%' "
                + strDateQuery
                + strTotalAmountOrderBy;
        // The DAO result replaces expensesList, so the clear above affects only the old list
        // object; showList then works on the new one.
        expensesList = AccountingDAO.open(getActivity()).getDetailsCreditRecords(strDateQuery + strTotalAmountOrderBy);
        showList(expensesList);

    }

    @SuppressWarnings("deprecation")
    private void showList(List<Accounting> lawsuits) {
        ExpenseListAdapter expenseAdapter = new ExpenseListAdapter(getActivity(), R.layout.rowforexpensereport,lawsuits);
        listView_for_report.setAdapter(expenseAdapter);

        sumOfTotal = 0;
        //Calculating Total Expenses
        for (int i = 0; i < lawsuits.size(); i++) {
            // Trace: amounts 120.5 and 79.25 sum to 199.75, which is shown through BillUtils.round
            // with 2 places. The words line uses Math.round, so 199.75 becomes 200 before
            // conversion. For an empty list the sum stays 0.
            sumOfTotal += lawsuits.get(i).getAmount();
        }
        total_value.setText("" + BillUtils.round(sumOfTotal, 2));
        total_in_words.setText(BillUtils.getCurrency(getActivity()) + " "
                + Words.convertNumberToWords(Math.round(sumOfTotal)) + " only");
    }
    /**
     * Writes the whole report into one PDF under the app's root folder and leaves the file in
     * myfile. Rows go into a PdfPTable that is drawn at fixed coordinates, and every 25 data rows
     * close a page and start a new table with its own headings. Any exception clears myfile and
     * shows the error toast, and callers rely on that to decide whether to go on.
     */
    public void generatePDF(String reportName,String middletitle, String subtitle) {
        try {
            String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+AppConfig.ROOTFOLDERNAME+"/ExpensesReportPDF";
            File file = new File(sdDir);
            // mkdir creates only the last folder in the path. If the app's root folder does not
            // exist under external storage, mkdir fails, the FileOutputStream below throws, and
            // control lands in the catch.
            if (!file.exists()) { file.mkdir();
                Log.i("AsyncHttpClient","Pdf Directory created");
            }
            else{
                Log.i("AsyncHttpClient","already exists");
            }
            // The name is stamped only to the minute with the 24-hour HH field. Two reports made
            // within the same minute get the same name, and the later one replaces the earlier.
            String newFileName="Expensesreport"+BillUtils.getDate("dd_MM_yyyy_HH_mm")+ ".pdf";

            myfile = new File(sdDir, newFileName);
            Document document = new Document();
            // Opening the stream creates or truncates the file. The writer sends each page to it,
            // and the file is not complete until document.close at the end.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(myfile));
            initializeFonts();


            // The no-argument Document uses the library's default page size and margins.
            // document.leftMargin() and document.bottom() below report those margins.
            document.open();
            writer.getDirectContent();
            document.addTitle("Receipt");
            // Relative widths 2:3:2 over the 500-point total width give about 142.9, 214.3 and
            // 142.9 points to Date, Description and Amount.
            float[] columnWidths = new float[]{2f, 3f, 2f};

            PdfPTable table = new PdfPTable(columnWidths);
            // A total width is needed because the table is drawn with writeSelectedRows, which
            // lays cells out from that width and not from the page.
            table.setTotalWidth(500);
            PdfPCell table_cell = new PdfPCell(new Phrase(reportName));
            table_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table_cell.setBorder(Rectangle.NO_BORDER);
            table_cell.setFixedHeight(25);
            // The title spans all three columns. The next two cells share the second row: the
            // middle title in the first column and the subtitle across the other two.
            table_cell.setColspan(3);
            table.addCell(table_cell);
            // setHeaderRows rises to 1, 2 and then 3 as each heading row is added, ending with the
            // title, subtitle and column-label rows marked as the header.
            table.setHeaderRows(1);

            PdfPCell table_cell_for_middletitle = new PdfPCell(new Phrase(middletitle));
            table_cell_for_middletitle.setHorizontalAlignment(Element.ALIGN_CENTER);
            table_cell_for_middletitle.setBorder(Rectangle.NO_BORDER);
            table_cell_for_middletitle.setFixedHeight(25);
            table_cell_for_middletitle.setColspan(1);
            table.addCell(table_cell_for_middletitle);

            PdfPCell table_cell_for_subtitle = new PdfPCell(new Phrase(subtitle));
            table_cell_for_subtitle.setHorizontalAlignment(Element.ALIGN_CENTER);
            table_cell_for_subtitle.setBorder(Rectangle.NO_BORDER);
            table_cell_for_subtitle.setFixedHeight(25);
            table_cell_for_subtitle.setColspan(2);
            table.addCell(table_cell_for_subtitle);
            table.setHeaderRows(2);


            // Bold 12-point Helvetica for the column labels and footer headings. The column labels
            // also share a light gray background and a fixed 25-point height.
            Font boldFont = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);

            PdfPCell cell_product_des_header = new PdfPCell(new Phrase("Date", boldFont));
            cell_product_des_header.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell_product_des_header.setBorder(Rectangle.BOTTOM);
            cell_product_des_header.setBorder(Rectangle.TOP);
            cell_product_des_header.setBorderWidthBottom(3f);
            cell_product_des_header.setFixedHeight(25);
            cell_product_des_header.setBackgroundColor(BaseColor.LIGHT_GRAY);


            table.addCell(cell_product_des_header);
            PdfPCell cell_product_quantity_header = new PdfPCell(new Phrase("Descrption", boldFont));
            cell_product_quantity_header.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell_product_quantity_header.setBorder(Rectangle.BOTTOM);
            cell_product_quantity_header.setBorder(Rectangle.TOP);
            cell_product_quantity_header.setBorderWidthBottom(3f);
            cell_product_quantity_header.setFixedHeight(25);
            cell_product_quantity_header.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell_product_quantity_header);


            PdfPCell cell_products_header = new PdfPCell(new Phrase("Amount", boldFont));

            cell_products_header.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell_products_header.setBorder(Rectangle.BOTTOM);
            cell_products_header.setBorder(Rectangle.TOP);
            cell_products_header.setBorderWidthBottom(3f);
            cell_products_header.setFixedHeight(25);
            cell_products_header.setBackgroundColor(BaseColor.LIGHT_GRAY);
            table.addCell(cell_products_header);
            table.setHeaderRows(3);

            // counter counts data rows on the current page and resets at 25. pageno numbers the
            // "End of Page" and "Page No." rows.
            int counter = 0;
            int pageno = 1;

            for (int i = 0; i < expensesList.size() ; i++) {
                System.out.println("Inside Loop");
                // Page trace for 60 expenses: the counter reaches 25 at i = 25 and at i = 50. Rows
                // 0-24 fill page 1, rows 25-49 fill page 2, and rows 50-59 stay in the final table
                // with the footer. The check runs before row i is added, so a list of exactly 25
                // never breaks a page here.
                if (counter == 25) {
                    PdfPCell empty_cell = new PdfPCell(new Phrase(""));
                    empty_cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    empty_cell.setBorder(Rectangle.NO_BORDER);
                    empty_cell.setFixedHeight(25);
                    empty_cell.setColspan(3);
                    table.addCell(empty_cell);

                    PdfPCell Page_no = new PdfPCell(new Phrase("End of Page " + pageno));
                    Page_no.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    Page_no.setBorder(Rectangle.NO_BORDER);
                    Page_no.setFixedHeight(25);
                    Page_no.setColspan(3);
                    table.addCell(Page_no);

                    // The table is drawn at an absolute position rather than added to the
                    // document. Page breaks therefore never happen on their own; only the counter
                    // above and the footer check at the end start new pages. Rows start from the
                    // left margin at y=680 and flow
                    // downward.
                    table.writeSelectedRows(0, -1, document.leftMargin(), 680,
                            writer.getDirectContent());
                    // After drawing, a new page starts and the table object is replaced, so rows
                    // already written are not drawn again. The new table repeats the headings
                    // below a "Page No." row.
                    document.newPage();
                    pageno++;
                    table = new PdfPTable(columnWidths);
                    table.setTotalWidth(500);

                    PdfPCell Page_head = new PdfPCell(new Phrase("Page No. " + (pageno)));
                    Page_head.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    Page_head.setBorder(Rectangle.NO_BORDER);
                    Page_head.setFixedHeight(25);
                    Page_head.setColspan(3);
                    table.addCell(Page_head);

                    PdfPCell table_cell_head = new PdfPCell(new Phrase(reportName));
                    table_cell_head.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_cell_head.setBorder(Rectangle.NO_BORDER);
                    table_cell_head.setFixedHeight(25);
                    table_cell_head.setColspan(3);
                    table.addCell(table_cell_head);
                    table.setHeaderRows(1);

                    PdfPCell table_cell_for_middletitle_head = new PdfPCell(new Phrase(middletitle));
                    table_cell_for_middletitle_head.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_cell_for_middletitle_head.setBorder(Rectangle.NO_BORDER);
                    table_cell_for_middletitle_head.setFixedHeight(25);
                    table_cell_for_middletitle_head.setColspan(1);
                    table.addCell(table_cell_for_middletitle_head);

                    PdfPCell table_cell_for_subtitle_head = new PdfPCell(new Phrase(subtitle));
                    table_cell_for_subtitle_head.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table_cell_for_subtitle_head.setBorder(Rectangle.NO_BORDER);
                    table_cell_for_subtitle_head.setFixedHeight(25);
                    table_cell_for_subtitle_head.setColspan(2);
                    table.addCell(table_cell_for_subtitle_head);
                    table.setHeaderRows(2);

                    PdfPCell cell_product_des_header_final = new PdfPCell(new Phrase("Date", boldFont));
                    cell_product_des_header_final.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell_product_des_header_final.setBorder(Rectangle.BOTTOM);
                    cell_product_des_header_final.setBorder(Rectangle.TOP);
                    cell_product_des_header_final.setBorderWidthBottom(3f);
                    cell_product_des_header_final.setFixedHeight(25);
                    cell_product_des_header_final.setBackgroundColor(BaseColor.LIGHT_GRAY);


                    table.addCell(cell_product_des_header_final);
                    PdfPCell cell_product_quantity_header_final = new PdfPCell(new Phrase("Description", boldFont));
                    cell_product_quantity_header_final.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell_product_quantity_header_final.setBorder(Rectangle.BOTTOM);
                    cell_product_quantity_header_final.setBorder(Rectangle.TOP);
                    cell_product_quantity_header_final.setBorderWidthBottom(3f);
                    cell_product_quantity_header_final.setFixedHeight(25);
                    cell_product_quantity_header_final.setBackgroundColor(BaseColor.LIGHT_GRAY);

                    table.addCell(cell_product_quantity_header_final);

                    PdfPCell cell_products_header_final = new PdfPCell(new Phrase("Amount", boldFont));
                    cell_products_header_final.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell_products_header_final.setBorder(Rectangle.BOTTOM);
                    cell_products_header_final.setBorder(Rectangle.TOP);
                    cell_products_header_final.setBorderWidthBottom(3f);
                    cell_products_header_final.setFixedHeight(25);
                    cell_products_header_final.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    table.addCell(cell_products_header_final);
                    table.setHeaderRows(3);
                    counter = 0;
                }

                PdfPCell cell_product_date_data = new PdfPCell(new Phrase(expensesList.get(i).getDate() + ""));
                cell_product_date_data.setHorizontalAlignment(Element.ALIGN_LEFT);
                // Only the first data row of the whole report (i == 0) gets a top border; the
                // first rows on later pages get none.
                if (i == 0)
                    cell_product_date_data.setBorder(Rectangle.TOP);
                else
                    cell_product_date_data.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell_product_date_data);

                PdfPCell cell_product_desc_data = new PdfPCell(new Phrase(expensesList.get(i).getAccount_Narr() + ""));
                cell_product_desc_data.setHorizontalAlignment(Element.ALIGN_LEFT);
                if (i == 0)
                    cell_product_desc_data.setBorder(Rectangle.TOP);
                else
                    cell_product_desc_data.setBorder(Rectangle.NO_BORDER);

                table.addCell(cell_product_desc_data);




                // The amount is printed with float's default text form, unlike the rounded total
                // in the footer; 50.5f prints as "50.5".
                PdfPCell cell_data_amount = new PdfPCell(new Phrase(expensesList.get(i).getAmount() + ""));
                cell_data_amount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (i == 0)
                    cell_data_amount.setBorder(Rectangle.TOP);
                else
                    cell_data_amount.setBorder(Rectangle.NO_BORDER);

                table.addCell(cell_data_amount);


                counter++;
            }

            // footerStart counts the rows before the footer, taken before any padding, so a split
            // at this index moves the padding, the footer and the closing page number together.
            int footerStart = table.size();
            // Lists under 15 rows are padded with blank full-width rows to push the footer down.
            // The loop runs from 0 to empty_rows inclusive, so 10 expenses give 15 - 10 = 5, plus
            // one, for 6 blank rows. Larger lists skip the padding.
            if(expensesList.size()<15)
            {
                int empty_rows = 15 - expensesList.size();
                for (int j = 0; j <= empty_rows; j++) {
                    System.out.print(" In side conditional loop");

                    PdfPCell cell_empty = new PdfPCell(new Phrase(" "));
                    cell_empty.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell_empty.setBorder(Rectangle.NO_BORDER);
                    cell_empty.setColspan(3);
                    table.addCell(cell_empty);


                }

                // A 20-point row with a 2-point bottom rule separates the data rows from the
                // totals.
                PdfPCell empty_cell_for_line = new PdfPCell(new Phrase(""));
                empty_cell_for_line.setBorder(Rectangle.BOTTOM);
                empty_cell_for_line.setFixedHeight(20);
                empty_cell_for_line.setColspan(3);
                empty_cell_for_line.setBorderWidthBottom(2f);
                table.addCell(empty_cell_for_line);

                PdfPCell cell_footer_item_header = new PdfPCell(new Phrase("Sub Total", boldFont));
                cell_footer_item_header.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_footer_item_header.setBorder(Rectangle.TOP);
                cell_footer_item_header.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cell_footer_item_header.setFixedHeight(25);
                cell_footer_item_header.setBorder(Rectangle.BOTTOM);
                cell_footer_item_header.setColspan(1);
                cell_footer_item_header.setBorderWidthBottom(2f);
                table.addCell(cell_footer_item_header);

                // Uses sumOfTotal from showList, the same value shown in total_value on screen.
                PdfPCell cell_footer_total = new PdfPCell(new Phrase(""+ BillUtils.round(sumOfTotal, 2), boldFont));
                cell_footer_total.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell_footer_total.setBorder(Rectangle.TOP);
                cell_footer_total.setFixedHeight(25);
                cell_footer_total.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cell_footer_total.setBorder(Rectangle.BOTTOM);
                cell_footer_total.setColspan(2);
                cell_footer_total.setBorderWidthBottom(2f);
                table.addCell(cell_footer_total);

                PdfPCell cell_total_in_amt_word = new PdfPCell(new Phrase("Amount In Words", boldFont));
                cell_total_in_amt_word.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_total_in_amt_word.setBorder(Rectangle.TOP);
                cell_total_in_amt_word.setFixedHeight(25);
                cell_total_in_amt_word.setBorder(Rectangle.BOTTOM);
                cell_total_in_amt_word.setColspan(1);
                cell_total_in_amt_word.setBorderWidthBottom(2f);
                table.addCell(cell_total_in_amt_word);

                // The words come from Math.round of the float total, so 999.5 becomes 1000. The
                // currency from BillUtils.getCurrency comes first and " Only" ends the line.
                PdfPCell cell_amountinwords = new PdfPCell(new Phrase(
                        BillUtils.getCurrency(getActivity()) + " "
                                + Words
                                .convertNumberToWords(Math
                                        .round(sumOfTotal))
                                + " Only"));
                cell_amountinwords.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell_amountinwords.setBorder(Rectangle.TOP);
                cell_amountinwords.setFixedHeight(25);
                cell_amountinwords.setBorder(Rectangle.BOTTOM);
                cell_amountinwords.setColspan(2);
                cell_amountinwords.setBorderWidthBottom(2f);
                table.addCell(cell_amountinwords);

                // The bottom, left and right widths are set to 0 while the top is left alone, so
                // this empty row draws a rule above the signature lines.
                PdfPCell cell_footer_note_1 = new PdfPCell(new Phrase());
                cell_footer_note_1.setFixedHeight(20);
                cell_footer_note_1.setColspan(3);
                cell_footer_note_1.setBorderWidthBottom(0);
                cell_footer_note_1.setBorderWidthLeft(0);
                cell_footer_note_1.setBorderWidthRight(0);
                table.addCell(cell_footer_note_1);

                // Names come from the preferences read in init; if both are empty, only the label
                // and the spaces are printed.
                PdfPCell cell_sales_person_name = new PdfPCell(new Phrase("Sales Person : "+getUserfirsname+" "+getUserlastname));
                cell_sales_person_name.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_sales_person_name.setFixedHeight(20);
                cell_sales_person_name.setBorder(Rectangle.NO_BORDER);
                cell_sales_person_name.setColspan(3);
                table.addCell(cell_sales_person_name);

                // Closing text comes from the footertext string resource.
                PdfPCell cell_footer_note = new PdfPCell(new Phrase(""+getResources().getString(R.string.footertext)));
                cell_footer_note.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_footer_note.setBorder(Rectangle.NO_BORDER);
                cell_footer_note.setColspan(3);
                table.addCell(cell_footer_note);
            }

            else {
                // With 15 or more rows there is no padding; the footer rows below are the same as
                // in the branch above, in the same order.
                PdfPCell empty_cell_for_line = new PdfPCell(new Phrase(""));
                empty_cell_for_line.setBorder(Rectangle.BOTTOM);
                empty_cell_for_line.setFixedHeight(20);
                empty_cell_for_line.setColspan(3);
                empty_cell_for_line.setBorderWidthBottom(2f);
                table.addCell(empty_cell_for_line);

                PdfPCell cell_footer_item_header = new PdfPCell(new Phrase("Sub Total", boldFont));

                cell_footer_item_header.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_footer_item_header.setBorder(Rectangle.TOP);
                cell_footer_item_header.setBorder(Rectangle.BOTTOM);
                cell_footer_item_header.setColspan(1);
                cell_footer_item_header.setBackgroundColor(BaseColor.LIGHT_GRAY);


                cell_footer_item_header.setBorderWidthBottom(2f);
                cell_footer_item_header.setFixedHeight(25);
                table.addCell(cell_footer_item_header);

                PdfPCell cell_footer_total = new PdfPCell(new Phrase(""+BillUtils.round(sumOfTotal, 2), boldFont));
                cell_footer_total.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell_footer_total.setBorder(Rectangle.TOP);
                cell_footer_total.setBorder(Rectangle.BOTTOM);
                cell_footer_total.setBorderWidthBottom(2f);
                cell_footer_total.setColspan(2);
                cell_footer_total.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cell_footer_total.setFixedHeight(25);
                table.addCell(cell_footer_total);



                PdfPCell cell_total_in_amt_word = new PdfPCell(new Phrase("Amount In Words", boldFont));
                cell_total_in_amt_word.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_total_in_amt_word.setBorder(Rectangle.TOP);
                cell_total_in_amt_word.setFixedHeight(25);
                cell_total_in_amt_word.setBorder(Rectangle.BOTTOM);
                cell_total_in_amt_word.setColspan(1);
                cell_total_in_amt_word.setBorderWidthBottom(2f);
                table.addCell(cell_total_in_amt_word);

                PdfPCell cell_amountinwords = new PdfPCell(new Phrase(
                        BillUtils.getCurrency(getActivity())+" "
                                + Words
                                .convertNumberToWords(Math
                                        .round(sumOfTotal))
                                + " Only"));
                cell_amountinwords.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell_amountinwords.setBorder(Rectangle.TOP);
                cell_amountinwords.setFixedHeight(25);
                cell_amountinwords.setBorder(Rectangle.BOTTOM);
                cell_amountinwords.setColspan(2);
                cell_amountinwords.setBorderWidthBottom(2f);
                table.addCell(cell_amountinwords);

                PdfPCell cell_footer_note_1 = new PdfPCell(new Phrase());
                cell_footer_note_1.setFixedHeight(20);
                cell_footer_note_1.setColspan(3);
                cell_footer_note_1.setBorderWidthBottom(0);
                cell_footer_note_1.setBorderWidthLeft(0);
                cell_footer_note_1.setBorderWidthRight(0);
                table.addCell(cell_footer_note_1);

                PdfPCell cell_sales_person_name = new PdfPCell(new Phrase("Sales Person : "+getUserfirsname+" "+getUserlastname));
                cell_sales_person_name.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_sales_person_name.setFixedHeight(20);
                cell_sales_person_name.setBorder(Rectangle.NO_BORDER);
                cell_sales_person_name.setColspan(3);
                table.addCell(cell_sales_person_name);

                PdfPCell cell_footer_note = new PdfPCell(new Phrase(""+getResources().getString(R.string.footertext)));
                cell_footer_note.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_footer_note.setBorder(Rectangle.NO_BORDER);
                cell_footer_note.setColspan(3);
                table.addCell(cell_footer_note);


            }

            // The last page gets its closing page number, and then the final table is drawn the
            // same way as the paged ones, with the footer moved to a new page when it would not
            // fit. Closing the document finishes writing the file.
            PdfPCell Page_no = new PdfPCell(new Phrase("End of Page " + pageno));
            Page_no.setHorizontalAlignment(Element.ALIGN_RIGHT);
            Page_no.setBorder(Rectangle.NO_BORDER);
            Page_no.setFixedHeight(25);
            Page_no.setColspan(3);
            table.addCell(Page_no);
            // The final table is drawn from y = 680 downward, which leaves 680 - document.bottom()
            // points of room. If the table is taller than that, rows before footerStart are drawn
            // on this page and the rest starts at the top of a new page. Otherwise the whole table
            // is drawn at once.
            if (table.getTotalHeight() > 680 - document.bottom() && footerStart > 0) {
                table.writeSelectedRows(0, footerStart, document.leftMargin(), 680,
                        writer.getDirectContent());
                document.newPage();
                table.writeSelectedRows(footerStart, -1, document.leftMargin(), 680,
                        writer.getDirectContent());
            } else {
                table.writeSelectedRows(0, -1, document.leftMargin(), 680,
                        writer.getDirectContent());
            }
            // Closing writes out the last page and finishes the file, after which myfile points to
            // a complete PDF.
            document.close();

        } catch (Exception e) {
            // Clearing myfile is how callers learn of the failure; without it, a File left from an
            // earlier successful call would be viewed or shared.
            myfile = null;
            Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
            try {
                e.printStackTrace();
            } catch (Exception i) {
                i.printStackTrace();

            }


        }
    }
    /**
     * Loads bold Helvetica with the CP1252 encoding, not embedded, into bfBold. Failures are only
     * printed, and bfBold keeps its earlier value.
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
     * Opens myfile in a PDF viewer through a FileProvider URI, so callers must check first that
     * myfile is not null. FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the content URI. Any
     * exception, including a missing viewer app, shows the noappinstalledpdf toast.
     */
    private void viewPdf() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri path = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), myfile);
            intent.setDataAndType(path, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, path);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.noappinstalledpdf), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Provides a screen with two invoice-maintenance actions: backing up invoice data and resetting
 * all invoices. The backup button opens a dialog offering two routes. One writes an export, built
 * from the SQL held in strReqQuery, into a folder the user picks. The other writes it to a fixed
 * folder and hands the file to another app through a send intent. The reset button asks for
 * confirmation, then on a worker thread deletes customer-1 invoices, copies every remaining
 * invoice with its transactions and taxes into archive tables, and empties the live tables. The
 * shared progress dialog is shown before that thread starts and hidden from the main thread when
 * it ends.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.ArchieInvoiceDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionTaxesDAO;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.pojo.InvoiceDetails;
import com.renmebex.gstrestobillwise.pojo.InvoiceTransactionTaxes;
import com.renmebex.gstrestobillwise.utils.DirectoryChooserDialog;
import com.renmebex.gstrestobillwise.utils.Utils;

import java.io.File;
import java.util.List;

/**
 * initView must run before any listener is attached, because it fills the button fields and
 * strReqQuery, which every export path reads.
 */
public class ResetInvoicesFragment extends Fragment {
    View view;
    Button btn_resetAllInvoices, btn_TakeBackup;
    ProgressDialog progresDialog;
    String strReqQuery = "";
    /**
     * Request code that ties the storage permission request in onCreateView to the check in
     * onRequestPermissionsResult.
     */
    static final int MY_PERMISSIONS_REQUEST_FOR_ST = 0;

    public ResetInvoicesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reset_invoices, container, false);
        // The permission is requested each time the view is created, before the buttons are wired;
        // the call returns at once, and the result arrives later through the permission callback.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_FOR_ST);
        initView();

        btn_TakeBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog alertforaction;
                AlertDialog.Builder alertdialogforaction = new AlertDialog.Builder(getActivity());
                alertforaction = alertdialogforaction.create();
                LayoutInflater inflaterforalert = LayoutInflater.from(getActivity());
                // The dialog reuses a generic share layout, and the lines below show only the two
                // icons that backup uses, plus the title.
                final View dialogView = inflaterforalert.inflate(R.layout.shareinvoice, null);
                alertforaction.setView(dialogView);

                ImageView img_share1 = (ImageView) dialogView.findViewById(R.id.imageinvoicesharebtn);
                ImageView img_share2 = (ImageView) dialogView.findViewById(R.id.pdfinvoicesharebtn);
                ImageView img_share3 = (ImageView) dialogView.findViewById(R.id.csvinvoicesharebtn);
                ImageView img_share4 = (ImageView) dialogView.findViewById(R.id.shareinvoicesharebtn);
                Button btn_cancel = (Button) dialogView.findViewById(R.id.action_cancel_btnshare);
                TextView title = (TextView) dialogView.findViewById(R.id.txtAlertTitle);

                title.setVisibility(View.VISIBLE);
                title.setText("Backup");
                img_share3.setVisibility(View.VISIBLE);
                img_share4.setVisibility(View.VISIBLE);

                img_share1.setVisibility(View.GONE);
                img_share2.setVisibility(View.GONE);


                // The chosen folder is kept in this listener, so the next time the chooser opens
                // it starts from the folder picked last time.
                img_share3.setOnClickListener(new View.OnClickListener() {
                    private boolean m_newFolderEnabled = true;
                    private String m_chosenDir = "";

                    @Override
                    public void onClick(View v) {
                        DirectoryChooserDialog directoryChooserDialog =
                                new DirectoryChooserDialog(getActivity(),
                                        new DirectoryChooserDialog.ChosenDirectoryListener() {
                                            @Override
                                            public void onChosenDir(String chosenDir) {
                                                m_chosenDir = chosenDir;

                                                // Exports the rows of strReqQuery under the base
                                                // name "InvoiceBackup" into the chosen folder; the
                                                // boolean result decides which toast is shown.
                                                if (!Utils.exportDB(getActivity(), m_chosenDir, "InvoiceBackup", strReqQuery)) {
                                                    Toast.makeText(getActivity(), getString(R.string.errorwhileexporting), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getActivity(), getString(R.string.successfullyimported), Toast.LENGTH_SHORT).show();
                                                }
                                                // The backup dialog closes after either toast, so a
                                                // failed export needs a fresh tap on the backup
                                                // button.
                                                alertforaction.dismiss();

                                            }
                                        });

                        directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
                        // Opens the chooser at the last chosen folder; on the first use that is
                        // the empty initial value.
                        directoryChooserDialog.chooseDirectory(m_chosenDir);
                    }
                });


                img_share4.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {


                        // Fixed target folder: external storage root, then
                        // AppConfig.ROOTFOLDERNAME, then "ProductSalesXLReports"; the exported
                        // file is shared from here.
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                                + AppConfig.ROOTFOLDERNAME + "/" + "ProductSalesXLReports";
                        // Returns only the file name, or null when the export fails; on null
                        // nothing at all happens and the dialog stays open.
                        String strExpFName = Utils.exportDBInPath(getActivity(), path, "InvoiceBackup", strReqQuery);
                        if (strExpFName == null) {
                        } else {
                            strExpFName = path + "/" + strExpFName;
                            System.out.println("Path of file is" + strExpFName);
                            Intent Email = new Intent(Intent.ACTION_SEND);
                            File cameraFile = new File(strExpFName);
                            // FileProvider turns the file into a content URI that the receiving
                            // app can read; the file must lie under a path the provider is
                            // configured for, or getUriForFile throws.
                            Uri cameraUri = FileProvider.getUriForFile(getActivity(),
                                    getString(R.string.file_provider_authority),
                                    cameraFile);
                            // The URI is set both as data and as EXTRA_STREAM, typed as CSV, so
                            // apps that accept a sent CSV attachment can receive it.
                            Email.setDataAndType(cameraUri, "text/csv");
                            Email.putExtra(android.content.Intent.EXTRA_STREAM, cameraUri);
                            try {
                                // The dialog is dismissed only when an app accepts the intent;
                                // with no such app a toast is shown and the dialog stays open for
                                // another choice.
                                startActivity(Email);
                                alertforaction.dismiss();
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(getActivity(), getString(R.string.noappinstalled), Toast.LENGTH_SHORT).show();

                            }
                        }

                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        alertforaction.dismiss();
                    }
                });
                alertforaction.show();
            }
        });
        btn_resetAllInvoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Not cancelable, so the user has to answer Yes or No explicitly.
                builder.setCancelable(false);
                builder.setTitle("RESET All Invoices");
                builder.setMessage(Html.fromHtml("<font color='red'>" +
                        " Have you taken your backup if not please click on TAKE BACKUP button " +
                        "</font>" + " \n" + " \n")+" Are you sure you want to delete all invoices record");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {

                        // Steps run in order: delete walk-in data, archive the rest, then
                        // empty the live tables. Nothing here wraps them in one transaction,
                        // so an exception midway leaves the earlier steps applied. They run on
                        // a thread of their own, so the progress dialog shows and the screen
                        // keeps answering; the end is shown on the main thread.
                        final Activity activity = getActivity();
                        // Shown on the main thread before the worker starts, so it is already
                        // visible while the deletes run.
                        showProgressDialog();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Fetches invoices filtered to customer id 1; their
                                    // transaction rows are deleted one invoice at a time before
                                    // the invoices themselves go at the next step.
                                    List<Invoice> invoices = InvoiceDAO.open(activity)
                                            .getInvoiceByCustId(" AND inv.custid = 1 ", "");

                                    Log.d("getWalkinCustInvoiceLis", "" + invoices.size());
                                    for (int i = 0; i < invoices.size(); i++) {
                                        InvoiceTransactionDAO.open(activity).deleteAllTransactionsByInvId(invoices.get(i).getId());
                                    }

                                    InvoiceDAO.open(activity).deleteAllWalkinCustomerInvoices();

                                    // This read happens after the customer-1 delete, so only the
                                    // invoices that delete left behind are copied into the
                                    // archive.
                                    List<Invoice> getAllInvoies = InvoiceDAO.open(activity).getAllInvoices("", "");
                                    Log.d("getAllInvoies size", "" + getAllInvoies.size());
                                    for (int i = 0; i < getAllInvoies.size(); i++) {
                                        // The archive insert returns the new archive row id, which
                                        // replaces the live invoice id on the child rows. For
                                        // example, live invoice 42 archived as 7 gives its
                                        // transactions invoiceId 7.
                                        Long invoiceId = ArchieInvoiceDAO.open(activity).createArchieInvoice(getAllInvoies.get(i));
                                        Log.d("insertedId", "" + invoiceId);

                                        // Transactions are fetched by the live invoice id, before
                                        // setInvoiceId below changes the objects in memory.
                                        List<InvoiceDetails> getInvoiceTras = InvoiceTransactionDAO.open(activity).getInvoices(getAllInvoies.get(i).getId());
                                        Log.d("getInvoiceTras size", "" + getInvoiceTras.size());
                                        for (int j = 0; j < getInvoiceTras.size(); j++) {

                                            // Long-to-int by way of a string; an id outside int
                                            // range makes parseInt throw, and the catch below
                                            // turns that into the failure toast.
                                            getInvoiceTras.get(j).setInvoiceId(Integer.parseInt(String.valueOf(invoiceId)));
                                            Long invoiceTrasId = ArchieInvoiceDAO.open(activity)
                                                    .createArchieInvoiceTransaction(getInvoiceTras.get(j));
                                            Log.d("invoicetransId", "" + invoiceTrasId);

                                            List<InvoiceTransactionTaxes> allInvoiceTrasacTax =
                                                    InvoiceTransactionTaxesDAO.open(activity).getInvoiceTrasactionTaxesByTrasId
                                                            (getInvoiceTras.get(j).getId());

                                            Log.d("allInvoiceTrasacTa s", "" + allInvoiceTrasacTax.size());
                                            for (int k = 0; k < allInvoiceTrasacTax.size(); k++) {
                                                // Points each tax at the archived transaction. For
                                                // example, a transaction archived as 15 gives its
                                                // taxes invoiceTransId 15 before they are inserted.
                                                allInvoiceTrasacTax.get(k).setInvoiceTransId(Integer.parseInt(String.valueOf(invoiceTrasId)));

                                                ArchieInvoiceDAO.open(activity).createArchieInvoiceTransactionTaxes(allInvoiceTrasacTax.get(k));
                                            }

                                        }

                                    }

                                    // The live tables are emptied only after the whole archive
                                    // loop finishes; an exception earlier leaves them intact.
                                    InvoiceDAO.open(activity).deleteAllInvoices();
                                    InvoiceTransactionDAO.open(activity).deleteAllTransactions();
                                    InvoiceTransactionTaxesDAO.open(activity).deleteAllTaxTransactions();

                                    // View and toast work is posted back to the main thread, using
                                    // the activity captured before the thread started.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgressDialog();
                                            dialog.dismiss();

                                            Toast.makeText(activity, "All invoices deleted successfully", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } catch (final Exception e) {
                                    // Catches any Exception from the DAO calls or the parsing, so
                                    // the worker never ends with the progress dialog still
                                    // showing.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On any failure the dialogs close and the user is told
                                            // that the reset did not finish.
                                            dialog.dismiss();
                                            hideProgressDialog();
                                            e.printStackTrace();
                                            Toast.makeText(activity, "Could not reset all invoices", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                builder.show();

            }
        });
        return view;
    }

    /**
     * Looks up the two buttons, creates the single progress dialog that show and hide reuse, and
     * builds the export query.
     */
    private void initView() {
        btn_resetAllInvoices = (Button) view.findViewById(R.id.btn_resetAllInvoices);
        btn_TakeBackup = (Button) view.findViewById(R.id.btn_TakeBackup);

        progresDialog = new ProgressDialog(getActivity());

        // Joins invoices to customers on cust.id = inv.custid and joins first and last name with a
        // space. It maps cashcredit 1 to 'cash' and every other value to 'credit'.
        strReqQuery = "SELECT inv.invoiceid," +
                " inv.invoicenumber," +
                " inv.invoiedate, " +
                " cust.custfname || ' ' || cust.custlname AS customer_name, " +
                "CASE cashcredit WHEN 1 THEN 'cash' ELSE 'credit' END " +
                "cash_credit, " +
                "inv.invoicetotal, inv.servicecharge," +
                "  inv.amntinwords, inv.cgst, inv.sgst, " +
                "inv.invoicegrandtotal, inv.tableid " +
                "FROM tbl_invoice AS inv , " + "tbl_customers AS cust WHERE cust.id = inv.custid";
    }
    /**
     * Cancelability is switched off after show; both calls come before control returns, so the
     * dialog cannot be dismissed by a tap.
     */
    private void showProgressDialog() {

        progresDialog.setMessage("Please wait...");
        progresDialog.show();
        progresDialog.setCancelable(false);
    }

    private void hideProgressDialog() {

        // hide rather than dismiss keeps the same dialog object usable by the next
        // showProgressDialog call.
        progresDialog.hide();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a granted result for this request code is logged; denials and other codes go
        // straight on to the superclass.
        if (requestCode == MY_PERMISSIONS_REQUEST_FOR_ST) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // permission was granted
                Log.v("MyActivity ", "Permission: " + permissions[0] + "was " + grantResults[0]);

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

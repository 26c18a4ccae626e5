/*
 * Stores and reads the line items of invoices in tbl_invoice_transaction, each linked to its
 * invoice through invid and mapped to an InvoiceDetails object. As with the other DAOs, it is a
 * lazily built singleton holding one writable SQLiteDatabase from its own DatabaseHandler.
 * deleteAllTransactionsByInvId first reads an invoice's lines and has InvoiceTransactionTaxesDAO
 * drop the tax rows keyed by each line id. Only then does it delete the lines themselves.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.InvoiceDetails;

import java.util.ArrayList;
import java.util.List;

public class InvoiceTransactionDAO {

    private static InvoiceTransactionDAO instance;
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;
    Context context;


    private InvoiceTransactionDAO(Context context) {
        this.context = context;
        databaseHandler = new DatabaseHandler(context);
        db = databaseHandler.getWritableDatabase();
    }

    /**
     * Synchronized lazy creation; later calls return the same object and ignore their Context.
     */
    public static synchronized InvoiceTransactionDAO open(Context context) {
        if (instance == null) {
            instance = new InvoiceTransactionDAO(context);
        }
        return instance;
    }

    // Creating a new InvoiceDetails
    public Long createInvoiceTransaction(InvoiceDetails invoiceDetails) {
        ContentValues values = new ContentValues();
        // invid links the line to tbl_invoice.invoiceid, which is the join that
        // InvoiceTransactionTaxesDAO.sumOfTaxesAmount relies on.
        values.put("invid", invoiceDetails.getInvoiceId());
        values.put("productid", invoiceDetails.getProductId());
        values.put("quantity", invoiceDetails.getQuantity());
        values.put("unitprice", invoiceDetails.getUnitPrice());
        values.put("total", invoiceDetails.getTotal());
        values.put("discount", invoiceDetails.getDisocount());
        values.put("taxamount", invoiceDetails.getTaxamount());


        // Returns the new line's row id, or -1 on failure. That row id is the value
        // tbl_invoice_trans_taxes stores in invoice_trans_id.
        Long invoiceId = db.insert("tbl_invoice_transaction", null, values);
        return invoiceId;
    }

    public List<InvoiceDetails> getInvoices(int invoiceid) {
        List<InvoiceDetails> invoiceList = new ArrayList<>();

        // When the invoice has no lines, a no-record toast is shown and an empty list is still
        // returned. Columns 1 to 7 are parsed from text, so a NULL in any of them throws.
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_invoice_transaction WHERE invid = " + invoiceid, null);
        if (cursor.getCount() == 0) {
            Toast.makeText(context, R.string.no_record_found, Toast.LENGTH_SHORT).show();
        }
        if (cursor.moveToFirst()) {
            do {
                InvoiceDetails invoiceDetails = new InvoiceDetails();
                invoiceDetails.setId(cursor.getInt(0));
                invoiceDetails.setInvoiceId(Integer.parseInt(cursor.getString(1)));
                invoiceDetails.setProductId(Integer.parseInt(cursor.getString(2)));
                invoiceDetails.setQuantity(Float.parseFloat(cursor.getString(3)));
                invoiceDetails.setUnitPrice(Float.parseFloat(cursor.getString(4)));
                invoiceDetails.setTotal(Float.parseFloat(cursor.getString(5)));
                invoiceDetails.setDisocount(Float.parseFloat(cursor.getString(6)));
                invoiceDetails.setTaxamount(Float.parseFloat(cursor.getString(7)));
                invoiceList.add(invoiceDetails);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return invoiceList;
    }

    public void deleteInvoiceTransaction(int invoiceId) {
        // Deletes only the line rows; tax rows pointing at those lines stay, unlike in
        // deleteAllTransactionsByInvId.
        db.delete("tbl_invoice_transaction", "invid = ?",
                new String[]{String.valueOf(invoiceId)});
    }


    /**
     * Uses bound arguments, so both ids are passed as strings. With no match it returns an empty
     * InvoiceDetails, not null; if several lines share the invoice and product, the fields come
     * from the last row reached.
     */
    public InvoiceDetails getInvoiceByInvIdAndProId(String invoiceId, String proId) {
        InvoiceDetails invoiceDetails = new InvoiceDetails();

        String selection = "invid = ? AND productid = ? ";
        String[] selectableStrings = new String[]{invoiceId, proId};

        Cursor cursor = db.query("tbl_invoice_transaction", null, selection, selectableStrings,
                null, null, null, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    invoiceDetails = new InvoiceDetails();
                    invoiceDetails.setId(Integer.parseInt(cursor.getString(0)));
                    invoiceDetails.setInvoiceId(Integer.parseInt(cursor.getString(1)));
                    invoiceDetails.setProductId(cursor.getInt(2));
                    invoiceDetails.setQuantity(cursor.getFloat(3));
                    invoiceDetails.setUnitPrice(cursor.getFloat(4));
                    invoiceDetails.setTotal(cursor.getFloat(5));
                    invoiceDetails.setDisocount(cursor.getFloat(6));
                    invoiceDetails.setTaxamount(cursor.getFloat(7));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return invoiceDetails;
    }

    /**
     * Returns each distinct productid as text; an empty table gives an empty list.
     */
    public List<String> getproductId() {
        List<String> proIdList = new ArrayList<>();
        Cursor cursor = db.rawQuery(" SELECT DISTINCT productid FROM tbl_invoice_transaction", null);
        if (cursor.moveToFirst()) {
            do {
                proIdList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return proIdList;
    }


    /**
     * Clears every line item but leaves tax rows in place and does not reset the id sequence.
     */
    public void deleteAllTransactions() {
        db.execSQL(" DELETE FROM tbl_invoice_transaction");
    }

    public void deleteAllTransactionsByInvId(int invoiceId) {
        // The lines are read first because tax rows are keyed by line id, which can no longer be
        // found once the lines are gone. An invoice with no lines also triggers the no-record
        // toast in getInvoices.
        List<InvoiceDetails> invoiceDetailsList = InvoiceTransactionDAO.open(context).getInvoices(invoiceId);
        for (int i = 0; i < invoiceDetailsList.size(); i++) {
            InvoiceTransactionTaxesDAO.open(context).deleteAllTaxTransactionsByTrasactionId(invoiceDetailsList.get(i).getId());
        }
        String query = " DELETE FROM tbl_invoice_transaction WHERE invid = " + invoiceId;
        db.execSQL(query);
    }
}

/*
 * Keeps per-line tax amounts in tbl_invoice_trans_taxes, where invoice_trans_id points at a
 * tbl_invoice_transaction row and tax_id names the tax, and maps them to InvoiceTransactionTaxes
 * objects. It is a lazily built singleton with its own DatabaseHandler and writable database, like
 * the invoice and line item DAOs. sumOfTaxesAmount follows the chain from tax row to line item to
 * invoice to total the tax per invoice.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renmebex.gstrestobillwise.pojo.InvoiceTransactionTaxes;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.util.ArrayList;
import java.util.List;

public class InvoiceTransactionTaxesDAO {

    private static InvoiceTransactionTaxesDAO instance;
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;
    Context context;


    private InvoiceTransactionTaxesDAO(Context context) {
        this.context = context;
        databaseHandler = new DatabaseHandler(context);
        db = databaseHandler.getWritableDatabase();
    }

    /**
     * Synchronized lazy creation; the Context passed on later calls is ignored.
     */
    public static synchronized InvoiceTransactionTaxesDAO open(Context context) {
        if (instance == null) {
            instance = new InvoiceTransactionTaxesDAO(context);
        }
        return instance;
    }

    // Creating a new InvoiceTransactionTaxes
    public Long createInvoiceTransactionTaxes(InvoiceTransactionTaxes invoiceTransactionTaxes) {
        ContentValues values = new ContentValues();
        values.put("invoice_trans_id", invoiceTransactionTaxes.getInvoiceTransId());
        values.put("tax_id", invoiceTransactionTaxes.getTaxId());
        values.put("tax_value", invoiceTransactionTaxes.getTaxValue());


        // Returns the new row id, or -1 if the insert fails.
        Long invoiceId = db.insert("tbl_invoice_trans_taxes", null, values);
        return invoiceId;
    }

    /**
     * Despite the parameter name, the value is matched against invoice_trans_id, so it must be a
     * line item id, not an invoice id.
     */
    public void deleteInvoiceTransactionTaxes(int invoiceId) {
        db.delete("tbl_invoice_trans_taxes", "invoice_trans_id = ?",
                new String[]{String.valueOf(invoiceId)});
    }

    /**
     * Only invoices with at least one tax row appear, one entry each. whereClause sits before
     * GROUP BY and must be empty or start with " AND"; orderClause follows GROUP BY and needs its
     * own leading space. invDate is neither grouped nor aggregated, but every row in a group
     * belongs to the same invoice, so the date is the same across the group.
     */
    public List<InvoiceTransactionTaxes> sumOfTaxesAmount(String whereClause, String orderClause) {
        List<InvoiceTransactionTaxes> invoiceTransactionTaxesList = new ArrayList<>();

        String query = "SELECT sum(inv_trans_taxes.tax_value) as sumoftaxvalue"
                + ",inv_trans.invid as invoiceID"
                + ", inv.invoiedate as invDate"
                + " FROM tbl_invoice AS inv, tbl_invoice_trans_taxes AS inv_trans_taxes"
                + ",tbl_invoice_transaction AS inv_trans"
                + " WHERE inv_trans_taxes.invoice_trans_id = inv_trans.id"
                + " AND inv_trans.invid = inv.invoiceid "
                + whereClause + " GROUP BY inv_trans.invid " + orderClause;
        System.out.println(query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    InvoiceTransactionTaxes invoiceTransactionTaxes = new InvoiceTransactionTaxes();
                    invoiceTransactionTaxes.setTaxValue(cursor.getFloat(0));
                    invoiceTransactionTaxes.setInvoiceId(cursor.getInt(1));
                    invoiceTransactionTaxes.setDate(BillUtils.getReverseDate(cursor.getString(2)));

                    invoiceTransactionTaxesList.add(invoiceTransactionTaxes);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return invoiceTransactionTaxesList;
    }


    public void deleteAllTaxTransactions() {
        db.execSQL(" DELETE FROM tbl_invoice_trans_taxes");
    }

    /**
     * Called by InvoiceTransactionDAO.deleteAllTransactionsByInvId for each line before that
     * method deletes the lines.
     */
    public void deleteAllTaxTransactionsByTrasactionId(int trasactionId) {
        String deleteTaxTransactionQuery = " DELETE FROM tbl_invoice_trans_taxes WHERE  invoice_trans_id = " + trasactionId;
        Log.d("trasa query " , deleteTaxTransactionQuery);
        db.execSQL(deleteTaxTransactionQuery);
    }
    /**
     * Column 0, the tax row's own id, is not read; each entry holds the line id, tax id and value.
     * A line with no taxes gives an empty list.
     */
    public List<InvoiceTransactionTaxes> getInvoiceTrasactionTaxesByTrasId(int trasactionId) {
        List<InvoiceTransactionTaxes> invoiceTransactionTaxesList = new ArrayList<>();

        String query = "SELECT * FROM tbl_invoice_trans_taxes WHERE  invoice_trans_id = " + trasactionId;
        System.out.println(query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    InvoiceTransactionTaxes invoiceTransactionTaxes = new InvoiceTransactionTaxes();
                    invoiceTransactionTaxes.setInvoiceTransId(cursor.getInt(1));
                    invoiceTransactionTaxes.setTaxId(cursor.getInt(2));
                    invoiceTransactionTaxes.setTaxValue(cursor.getFloat(3));

                    invoiceTransactionTaxesList.add(invoiceTransactionTaxes);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return invoiceTransactionTaxesList;
    }
}

package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.pojo.InvoiceDetails;
import com.renmebex.gstrestobillwise.pojo.InvoiceTransactionTaxes;

import java.util.ArrayList;
import java.util.List;

/**
 * <h2>ArchieInvoiceDAO</h2>
 * ArchieInvoiceDAO class.
 */
public class ArchieInvoiceDAO {

    private SQLiteDatabase db;
    private static ArchieInvoiceDAO instance;
    Context context;
    private DatabaseHandler databaseHandler;

    /**
     * ArchieInvoiceDAO constructor.
     *
     * @param context
     */
    private ArchieInvoiceDAO(Context context) {
        this.context = context;
        databaseHandler = new DatabaseHandler(context);
        db = databaseHandler.getWritableDatabase();
    }

    /**
     * Create new instance of ArchieInvoiceDAO if it does not exists.
     *
     * @param context
     * @return ArchieInvoiceDAO
     */
    public static synchronized ArchieInvoiceDAO open(Context context) {

        // Singleton: the context from the first call is kept for the life of the process, and
        // later arguments are ignored. The database is opened writable once, in the constructor.
        if (instance == null) {
            instance = new ArchieInvoiceDAO(context);
        }
        return instance;
    }

    /**
     * This method removes the walkin customer data from the main DB, copies the remaining
     * invoices, transactions and taxes to the archie DB and then clears them from the main DB.
     *
     * @return boolean
     */
    public boolean isArchieCreated() {
        try {
            // get all the walkin customer invoices
            String condition = " AND inv.custid = 1";
            // Customer id 1 is treated as the walk-in customer, and its invoices are dropped
            // rather than archived. The condition is appended to the query as is, so it must begin
            // with AND.
            List<Invoice> invoiceList = InvoiceDAO.open(context).getInvoiceByCustId(condition, "");
            Log.d("getWalkinCustInvoiceLis", "" + invoiceList.size());

            // delete walkin customer invoices transactions from main DB
            for (int i = 0; i < invoiceList.size(); i++) {
                InvoiceTransactionDAO.open(context).deleteAllTransactionsByInvId(invoiceList.get(i).getId());
            }

            // delete walkin customer invoices from main DB
            InvoiceDAO.open(context).deleteAllWalkinCustomerInvoices();


            // Only the three copy statements run inside this transaction. The walk-in deletes
            // above are already applied and are not undone if a copy fails.
            db.beginTransaction();

            // copy all the remaining invoices from main DB to archie DB
            String invoiceTableopyQuery = "INSERT INTO tbl_archie_invoice " +
                    "(archie_invoiceid, " +
                    "archie_invoicenumber, " +
                    "archie_invoiedate, " +
                    "archie_custid, " +
                    "archie_invoicetotal, " +
                    "archie_amntinwords, " +
                    "archie_cashcredit, " +
                    "archie_notes, " +
                    "archie_salesperson, " +
                    "archie_servicecharge, " +
                    "archie_isGST, " +
                    "archie_taxid, " +
                    "archie_cgst, " +
                    "archie_sgst, " +
                    "archie_invoicegrandtotal, " +
                    "archie_tableid ) " +
                    " SELECT " +
                    " invoiceid, " +
                    "invoicenumber, " +
                    "invoiedate, " +
                    "custid, " +
                    "invoicetotal, " +
                    "amntinwords, " +
                    "cashcredit, " +
                    "notes, " +
                    "salesperson, " +
                    "servicecharge, " +
                    "isGST, " +
                    "taxid, " +
                    "cgst, " +
                    "sgst, " +
                    "invoicegrandtotal, " +
                    "tableid " +
                    "FROM tbl_invoice";
            Log.d("invoiceTableopyQuery", invoiceTableopyQuery);
            // The invoice id is copied into archie_invoiceid. Archived transactions keep the old
            // invoice id in archie_invid, so they still point at their invoice.
            db.execSQL(invoiceTableopyQuery);

            // copy all the transactions from main DB to archie DB
            String invoiceTrasactionCopyQuery = "INSERT INTO tbl_archie_invoice_transaction " +
                    "(archie_trans_id, " +
                    "archie_invid, " +
                    "archie_productid, " +
                    "archie_quantity, " +
                    "archie_unitprice, " +
                    "archie_total, " +
                    "archie_discount, " +
                    "archie_taxamount) " +
                    "SELECT " +
                    "id, " +
                    "invid, " +
                    "productid, " +
                    "quantity, " +
                    "unitprice, " +
                    "total, " +
                    "discount, " +
                    "taxamount " +
                    "FROM tbl_invoice_transaction";
            Log.d("invoiceTrasactionCopyQu", invoiceTrasactionCopyQuery);
            // archie_trans_id keeps the original transaction id, which the copied taxes reference
            // through archie_invoice_trans_id.
            db.execSQL(invoiceTrasactionCopyQuery);

            // copy all the taxes related to transactions from main DB to archie DB
            String taxesCopyQuery = "INSERT INTO tbl_archie_invoice_trans_taxes " +
                    "(archie_id, " +
                    "archie_invoice_trans_id, " +
                    "archie_tax_id, " +
                    "archie_tax_value) " +
                    "SELECT  " +
                    "id, " +
                    "invoice_trans_id, " +
                    "tax_id, " +
                    "tax_value  FROM tbl_invoice_trans_taxes ";
            Log.d("TrasactionTaxesCopyQuer", taxesCopyQuery);
            db.execSQL(taxesCopyQuery);

            // Marking success before endTransaction commits the copies. An endTransaction without
            // it rolls all three back.
            db.setTransactionSuccessful();
            db.endTransaction();

            // delete all the invoices, transactions and taxes from main DB
            InvoiceDAO.open(context).deleteAllInvoices();
            // These deletes run only after the commit, so main rows are not cleared before their
            // copies exist. They are outside the transaction, so a failure here returns false
            // although the copies stay committed.
            InvoiceTransactionDAO.open(context).deleteAllTransactions();
            InvoiceTransactionTaxesDAO.open(context).deleteAllTaxTransactions();

            return true;
        } catch (Exception e) {
            // Rolls back the uncommitted copies when the failure happened inside the transaction.
            // After the commit no transaction is open, so this is skipped.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This method is used to copy all the invoices from main DB to archie DB.
     *
     * @return boolean
     */
    public boolean isArchieInvoiceCreated() {


        // Unlike isArchieCreated, archie_invoiceid is not filled and no transaction is used. The
        // method always returns true, and an SQL error is thrown by execSQL instead.
        String invoiceCopyQuery = "INSERT INTO tbl_archie_invoice " +
                "( archie_invoicenumber, " +
                "archie_invoiedate, " +
                "archie_custid, " +
                "archie_invoicetotal, " +
                "archie_amntinwords, " +
                "archie_cashcredit, " +
                "archie_notes, " +
                "archie_salesperson, " +
                "archie_servicecharge, " +
                "archie_isGST, " +
                "archie_taxid, " +
                "archie_cgst, " +
                "archie_sgst, " +
                "archie_invoicegrandtotal, " +
                "archie_tableid ) " +
                " SELECT  " +
                "invoicenumber, " +
                "invoiedate, " +
                "custid, " +
                "invoicetotal, " +
                "amntinwords, " +
                "cashcredit, " +
                "notes, " +
                "salesperson, " +
                "servicecharge, " +
                "isGST, " +
                "taxid, " +
                "cgst, " +
                "sgst, " +
                "invoicegrandtotal, " +
                "tableid" +
                " FROM tbl_invoice";

        Log.d("isArchieCreated query", invoiceCopyQuery);

        db.execSQL(invoiceCopyQuery);

        return true;
    }

    /**
     * This method is used to copy all the invoice trasactions from main DB to archie DB.
     *
     * @return boolean
     */
    public boolean isArchieInvoiceTrasactionsCreated() {


        // archie_trans_id is left out, so copied rows do not keep their transaction ids.
        // archie_invid still holds the main-table invoice id.
        String selectInvoiceTrasactionsQuery = "INSERT INTO tbl_archie_invoice_transaction " +
                "( archie_invid, " +
                "archie_productid, " +
                "archie_quantity, " +
                "archie_unitprice, " +
                "archie_total, " +
                "archie_discount, " +
                "archie_taxamount) " +
                "SELECT " +
                "invid, " +
                "productid, " +
                "quantity, " +
                "unitprice, " +
                "total, " +
                "discount, " +
                "taxamount " +
                "FROM tbl_invoice_transaction";

        Log.d("isArchieInvoiceTr query", selectInvoiceTrasactionsQuery);

        db.execSQL(selectInvoiceTrasactionsQuery);
        return true;
    }

    /**
     * This method is used to copy all the invoice trasaction taxes from main DB to archie DB.
     *
     * @return boolean
     */
    public boolean isArchieInvoiceTrasactionsTaxesCreated() {


        // archie_id is not copied, and archie_invoice_trans_id keeps the main-table transaction
        // id.
        String selectInvoiceTrasactionsTaxesQuery = "INSERT INTO tbl_archie_invoice_trans_taxes " +
                "( archie_invoice_trans_id, " +
                "archie_tax_id, " +
                "archie_tax_value) " +
                "SELECT  " +
                "invoice_trans_id, " +
                "tax_id, " +
                "tax_value  FROM tbl_invoice_trans_taxes ";
        Log.d("InvoiceTrasactionsTaxes", selectInvoiceTrasactionsTaxesQuery);

        db.execSQL(selectInvoiceTrasactionsTaxesQuery);
        return true;
    }

    /**
     * This method is used to get customer invoices from archie DB using the given condition.
     *
     * @param condition The condition
     * @param orderBy   The order by
     * @return List<Invoice>
     */
    public List<Invoice> getArchieInvoiceByCustId(String condition, String orderBy) {
        List<Invoice> invoiceList = new ArrayList<Invoice>();
        // Select All Query
        String selectQuery = "SELECT archie_inv.archie_id , " +
                "archie_inv.archie_invoicenumber, " +
                "SUBSTR( archie_inv.archie_invoiedate,1,10) AS INVDATE, " +
                "archie_inv.archie_custid, " +
                "usr.userfname  || \" \"  || usr.userlname as salesPersonName , " +
                "archie_inv.archie_invoicegrandtotal , " +
                "archie_inv.archie_cashcredit  " +
                "FROM tbl_archie_invoice as archie_inv, tbl_users as usr " +
                "WHERE archie_inv.archie_salesperson = usr.id " + condition + " " + orderBy;

        Log.d("getInvoiceByCustId: ", selectQuery);
        // condition and orderBy are concatenated raw. condition must start with AND or be empty,
        // and orderBy must start with ORDER BY or be empty. The join with tbl_users leaves out
        // invoices whose salesperson has no user row.
        Cursor cursor = db.rawQuery(selectQuery, null);


        // looping through all rows and adding to list
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            do {
                Invoice invoice = new Invoice();
                // Column indexes follow the SELECT list: 0 id, 1 number, 2 INVDATE, 3 customer, 4
                // salesperson name, 5 grand total, and 6 cashcredit, which is stored as the
                // payment mode id.
                invoice.setId(Integer.parseInt(cursor.getString(0)));
                invoice.setInvoiceNumber(cursor.getString(1));
                // INVDATE keeps the first 10 characters of the stored date, so "YYYY-MM-DD hh:mm"
                // becomes "YYYY-MM-DD".
                invoice.setDate(cursor.getString(2));
                invoice.setCustId(cursor.getInt(3));
                invoice.setSalesPersonName(cursor.getString(4));
                invoice.setGrandTotal(Float.parseFloat(cursor.getString(5)));
                invoice.setPaymentModId(cursor.getInt(6));

                invoiceList.add(invoice);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return invoiceList;
    }

    /**
     * This method is used to get the list of archie invoice transactions
     * using invoice id.
     *
     * @param invoiceId invoice id.
     * @return List<InvoiceDetails>
     */
    public List<InvoiceDetails> getArchieInvoicesTrasactions(int invoiceId) {
        List<InvoiceDetails> invoiceDetailsList = new ArrayList<InvoiceDetails>();
        InvoiceDetails invoiceDetails = null;
        // SELECT * relies on the table's column order: 0 row id, 1 invoice id, 2 product, 3
        // quantity, 4 unit price, 5 total, 6 discount. Later columns are not read.
        Cursor c = db.rawQuery("SELECT * FROM tbl_archie_invoice_transaction WHERE archie_invid = " + invoiceId, null);

        // With no rows a Toast is shown and an empty list is returned, so this must be called from
        // a thread that can show a Toast.
        if (c.getCount() == 0) {

            // if no record found
            Toast.makeText(context, R.string.no_record_found, Toast.LENGTH_SHORT).show();
        } else {
            if (c.moveToFirst()) {
                do {

                    invoiceDetails = new InvoiceDetails();
                    invoiceDetails.setId(c.getInt(0));
                    invoiceDetails.setInvoiceId(Integer.parseInt(c.getString(1)));
                    invoiceDetails.setProductId(Integer.parseInt(c.getString(2)));
                    invoiceDetails.setQuantity(Float.parseFloat(c.getString(3)));
                    invoiceDetails.setUnitPrice(Float.parseFloat(c.getString(4)));
                    invoiceDetails.setTotal(Float.parseFloat(c.getString(5)));
                    invoiceDetails.setDisocount(Float.parseFloat(c.getString(6)));

                    invoiceDetailsList.add(invoiceDetails);
                } while (c.moveToNext());
            }
        }
        c.close();

        return invoiceDetailsList;
    }

    /**
     * Delete all the archie invoice trasactions of an invoice.
     *
     * @param invoiceId
     */
    public void deleteAllArchieTransactionsByInvId(int invoiceId) {

        // Taxes are deleted per transaction first, because the transaction rows are needed to find
        // their ids. An invoice with no transactions also shows the no-record Toast.
        List<InvoiceDetails> invoiceDetailsList = getArchieInvoicesTrasactions(invoiceId);

        for (int i = 0; i < invoiceDetailsList.size(); i++) {
            deleteArchieTaxTransactionsByTrasactionId(invoiceDetailsList.get(i).getId());
        }

        String query = " DELETE FROM tbl_archie_invoice_transaction WHERE archie_invid = " + invoiceId;
        Log.d("archie trasa query ", query);
        db.execSQL(query);
    }

    /**
     * Delete the trasaction taxes of the given trasaction id.
     *
     * @param invoiceTransId
     */
    public void deleteArchieTaxTransactionsByTrasactionId(int invoiceTransId) {

        String query = " DELETE FROM tbl_archie_invoice_trans_taxes WHERE  archie_invoice_trans_id = ?";
        Log.d("archie trasa tax query ", query);
        db.execSQL(query, new Object[]{invoiceTransId});
    }

    /**
     * Delete all the archie invoices of a customer.
     *
     * @param custId
     */
    public void deleteAllCustomersArchieInvoices(int custId) {

        String query = " DELETE FROM tbl_archie_invoice WHERE archie_custid = " + custId;
        db.execSQL(query);
    }

    /**
     * Create new archie invoice.
     *
     * @param invoice
     * @return Long
     */
    public Long createArchieInvoice(Invoice invoice) {
        ContentValues values = new ContentValues();
        values.put("archie_invoicenumber", invoice.getInvoiceNumber());
        values.put("archie_invoiedate", invoice.getDate());
        values.put("archie_custid", invoice.getCustId());
        values.put("archie_invoicetotal", invoice.getTotal());
        values.put("archie_amntinwords", invoice.getAmntinwords());
        values.put("archie_cashcredit", invoice.getCashcredit());
        values.put("archie_notes", invoice.getNotes());
        values.put("archie_salesperson", invoice.getSalesperson());
        values.put("archie_servicecharge", invoice.getServicetax());
        values.put("archie_isGST", invoice.getIsGst());
        values.put("archie_taxid", invoice.getTax());
        values.put("archie_cgst", invoice.getcGSTTax());
        values.put("archie_sgst", invoice.getsGSTTax());
        values.put("archie_tableid", invoice.getTableId());

        values.put("archie_invoicegrandtotal", invoice.getGrandTotal());


        // insert returns -1 when the row cannot be inserted, otherwise the new row id.
        Long newInvoiceId = db.insert("tbl_archie_invoice", null, values);
        Log.d("newArchieInvoiceId", "" + newInvoiceId);
        return newInvoiceId;
    }

    /**
     * Create new archie invoice transaction.
     *
     * @param invoiceDetails
     * @return Long
     */
    public Long createArchieInvoiceTransaction(InvoiceDetails invoiceDetails) {
        ContentValues values = new ContentValues();
        values.put("archie_invid", invoiceDetails.getInvoiceId());
        values.put("archie_productid", invoiceDetails.getProductId());
        values.put("archie_quantity", invoiceDetails.getQuantity());
        values.put("archie_unitprice", invoiceDetails.getUnitPrice());
        values.put("archie_total", invoiceDetails.getTotal());
        values.put("archie_discount", invoiceDetails.getDisocount());
        values.put("archie_taxamount", invoiceDetails.getTaxamount());

        // inserting row - Now this function returns last inserted row id
        Long newInvoiceTransId = db.insert("tbl_archie_invoice_transaction", null, values);
        return newInvoiceTransId;
    }

    /**
     * Create new archie invoice transaction taxes.
     *
     * @param taxes
     * @return Long
     */
    public Long createArchieInvoiceTransactionTaxes(InvoiceTransactionTaxes taxes) {
        ContentValues values = new ContentValues();
        values.put("archie_invoice_trans_id", taxes.getInvoiceTransId());
        values.put("archie_tax_id", taxes.getTaxId());
        values.put("archie_tax_value", taxes.getTaxValue());

        // inserting row - Now this function returns last inserted row id
        Long newInvoiceTransTaxesId = db.insert("tbl_archie_invoice_trans_taxes", null, values);
        return newInvoiceTransTaxesId;
    }

}

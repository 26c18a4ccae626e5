/*
 * Reads and writes tbl_invoice rows through one shared SQLiteDatabase and maps them to and from
 * Invoice objects. Callers get the single instance from open(), which builds a DatabaseHandler and
 * opens it for writing on the first call only; later calls reuse that handle and the first
 * Context. Writes copy fifteen Invoice fields into ContentValues by column name. Reads walk a
 * Cursor by column position, so each index depends on the table's column order or on the SELECT
 * list. The report methods splice caller-built where and order fragments directly into the SQL
 * text, so each fragment must supply its own leading space and keyword.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Invoice;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDAO {

    /**
     * Lazily created process-wide instance; it keeps the Context from the first open() call for as
     * long as it lives.
     */
    private static InvoiceDAO instance;
    private DatabaseHandler databaseHandler;
    /**
     * Opened once in the constructor and shared by every method of this DAO.
     */
    private SQLiteDatabase db;
    Context context;

    private InvoiceDAO(Context context) {
        this.context = context;
        databaseHandler = new DatabaseHandler(context);
        db = databaseHandler.getWritableDatabase();
    }

    /**
     * Synchronized so that two threads cannot both see null and build two instances; the Context
     * argument is ignored once the instance exists.
     */
    public static synchronized InvoiceDAO open(Context context) {
        if (instance == null) {
            instance = new InvoiceDAO(context);
        }
        return instance;
    }

    // Creating a new Invoice

    public Long createInvoice(Invoice invoice) {
        // Column names must match tbl_invoice exactly, including the spelling invoiedate. The same
        // fifteen puts appear in updateInvoice, so a new column has to be added in both places.
        ContentValues values = new ContentValues();
        values.put("invoicenumber", invoice.getInvoiceNumber());
        values.put("invoiedate", invoice.getDate());
        values.put("custid", invoice.getCustId());
        values.put("invoicetotal", invoice.getTotal());
        values.put("amntinwords", invoice.getAmntinwords());
        values.put("cashcredit", invoice.getPaymentModId());
        values.put("notes", invoice.getNotes());
        values.put("salesperson", invoice.getSalesperson());
        values.put("servicecharge", invoice.getServicetax());
        values.put("isGST", invoice.getIsGst());
        values.put("taxid", invoice.getTax());
        values.put("cgst", invoice.getcGSTTax());
        values.put("sgst", invoice.getsGSTTax());
        values.put("tableid", invoice.getTableId());
        values.put("invoicegrandtotal", invoice.getGrandTotal());

        // insert returns the new row id, or -1 when the row could not be written. The toast is
        // shown only for a real id, and the raw value, -1 included, goes back to the caller.
        Long invoiceId = db.insert("tbl_invoice", null, values);
        if (invoiceId != -1)
            Toast.makeText(context, R.string.invoice_created_successfully, Toast.LENGTH_SHORT).show();
        return invoiceId;
    }

    /**
     * Despite the name, this returns an Invoice holding only the id and column 1 (stored via
     * setDate) of the row with the highest invoiceid. An empty table gives a blank Invoice, not
     * null.
     */
    public Invoice getInvoiceNumber() {
        Invoice invoice = new Invoice();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_invoice ORDER BY invoiceid DESC LIMIT 1 ", null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                // Because of LIMIT 1, this loop runs at most once.
                do {
                    invoice.setId(Integer.parseInt(cursor.getString(0)));
                    invoice.setDate(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return invoice;
    }

    // updating invoice data
    public int updateInvoice(Invoice invoice) {
        ContentValues values = new ContentValues();
        values.put("invoicenumber", invoice.getInvoiceNumber());
        values.put("invoiedate", invoice.getDate());
        values.put("custid", invoice.getCustId());
        values.put("invoicetotal", invoice.getTotal());
        values.put("amntinwords", invoice.getAmntinwords());
        values.put("cashcredit", invoice.getPaymentModId());
        values.put("notes", invoice.getNotes());
        values.put("salesperson", invoice.getSalesperson());
        values.put("servicecharge", invoice.getServicetax());
        values.put("isGST", invoice.getIsGst());
        values.put("taxid", invoice.getTax());
        values.put("cgst", invoice.getcGSTTax());
        values.put("sgst", invoice.getsGSTTax());
        values.put("tableid", invoice.getTableId());
        values.put("invoicegrandtotal", invoice.getGrandTotal());

        // Rows are matched by the Invoice's id, so the object must carry the database row id.
        // Returns the count of changed rows, which is 0 when no row has that id.
        return db.update("tbl_invoice", values, "invoiceid = ?",
                new String[]{String.valueOf(invoice.getId())});
    }

    // getting the Individual Invoice
    public Invoice getInvoice(int invoiceid) {
        // Reads every column by position: 0 id, 1 number, 2 date, then 14 grand total and 15 table
        // id. ContentValues are matched by name, so the put order in createInvoice says nothing
        // about these positions. An id with no row leaves the cursor without a current row, and
        // the getString calls below then throw.
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_invoice WHERE invoiceid = " + invoiceid, null);
        if (cursor != null)
            cursor.moveToFirst();

        Invoice invoice = new Invoice();
        invoice.setId(Integer.parseInt(cursor.getString(0)));
        invoice.setInvoiceNumber(cursor.getString(1));
        invoice.setDate(cursor.getString(2));
        invoice.setCustId(cursor.getInt(3));
        // These columns are parsed from text, so a NULL value here makes parseFloat or parseInt
        // throw.
        invoice.setTotal(Float.parseFloat(cursor.getString(4)));
        invoice.setAmntinwords(cursor.getString(5));
        invoice.setPaymentModId(cursor.getInt(6));
        invoice.setNotes(cursor.getString(7));
        invoice.setSalesperson(Integer.parseInt(cursor.getString(8)));
        invoice.setServicetax(Float.parseFloat(cursor.getString(9)));
        invoice.setIsGst(cursor.getInt(10));
        invoice.setTax(cursor.getInt(11));
        invoice.setcGSTTax(cursor.getFloat(12));
        invoice.setsGSTTax(cursor.getFloat(13));
        invoice.setGrandTotal(cursor.getFloat(14));
        invoice.setTableId(cursor.getInt(15));

        cursor.close();
        return invoice;
    }

    /**
     * Inner-joins invoices to tbl_customers, so invoices whose custid has no customer row are left
     * out. whereClause lands inside the parentheses, so it must be empty or start with " AND". For
     * example, " AND inv.custid = 5" gives "WHERE ( inv.custid = cust.id AND inv.custid = 5)".
     * sortByClause follows the closing parenthesis and needs its own leading space.
     */
    public List<Invoice> getInvoiceByCustId(String whereClause, String sortByClause) {
        List<Invoice> invoiceList = new ArrayList<>();

        // SUBSTR keeps only the first ten characters of the stored date text before getReverseDate
        // reformats it.
        String query = "SELECT inv.invoiceid, inv.invoicenumber ,SUBSTR(inv.invoiedate,1,10) AS INVDATE , inv.custid,"
                + " cust.custfname || ' '|| cust.custlname as custname,inv.invoicetotal,inv.cashcredit, inv.invoicegrandtotal"
                + " FROM tbl_invoice as inv , tbl_customers as cust WHERE ( inv.custid = cust.id"
                + whereClause + ")" + sortByClause;

        Log.d("getInvoiceByCustId: ", query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Invoice invoice = new Invoice();
                    invoice.setId(Integer.parseInt(cursor.getString(0)));
                    invoice.setInvoiceNumber(cursor.getString(1));
                    invoice.setDate(BillUtils.getReverseDate(cursor.getString(2)));
                    invoice.setCustId(cursor.getInt(3));
                    // Column 4 is the customer's first and last name joined by a space, stored in
                    // the salesPersonName field. In SQL, if either name is NULL the whole
                    // concatenation is NULL.
                    invoice.setSalesPersonName(cursor.getString(4));
                    invoice.setTotal(cursor.getFloat(5));
                    invoice.setPaymentModId(cursor.getInt(6));
                    invoice.setGrandTotal(cursor.getFloat(7));
                    invoiceList.add(invoice);

                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return invoiceList;
    }

    /**
     * Returns each distinct cashcredit value as text, in the order SQLite yields them; an empty
     * table gives an empty list.
     */
    public List<String> getPaymentModeId() {
        List<String> paymentModeList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT DISTINCT cashcredit FROM tbl_invoice", null);
        if (cursor.moveToFirst()) {
            do {
                paymentModeList.add(cursor.getString(0));

            } while (cursor.moveToNext());
        }
        return paymentModeList;
    }

    /**
     * whereClause follows the table name directly, so it must be empty or start with " WHERE". The
     * invoice count is stored in id and the summed grand total in grandTotal. An aggregate with no
     * GROUP BY returns one row even when nothing matches, giving a count of 0.
     */
    public Invoice getTotalSales(String whereClause) {
        Invoice invoice = null;
        String query = "SELECT COUNT( DISTINCT invoiceid), sum(invoicegrandtotal) FROM tbl_invoice" + whereClause;

        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                invoice = new Invoice();
                invoice.setId(cursor.getInt(0));
                invoice.setGrandTotal(cursor.getFloat(1));

            } while (cursor.moveToNext());
        }

        cursor.close();
        return invoice;
    }

    /**
     * Keeps only rows with isGST = 1 whose taxid matches a tbl_gst_taxes row. whereClause must be
     * empty or start with " AND". Each tax amount is total times rate over 100: a total of 200
     * with cgst 2.5 gives a CGSTValue of 5.
     */
    public List<Invoice> getGstInvoiceList(String whereClause) {
        List<Invoice> invoiceList = new ArrayList<>();

        String query = "SELECT inv.invoiceid, inv.invoicenumber, inv.invoiedate,  inv.custid,  inv.invoicetotal,"
                + " inv.isGST, gstTax.tax_name, inv.cgst, (inv.invoicetotal * inv.cgst /100 ) as CGSTValue, inv.sgst,"
                + " (inv.invoicetotal * inv.sgst /100 ) as sGSTValue FROM tbl_invoice as inv , tbl_gst_taxes as gstTax"
                + " WHERE  inv.isGST = 1 AND inv.taxid = gstTax.tax_id " + whereClause;

        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Invoice invoice = new Invoice();
                    invoice.setId(cursor.getInt(0));
                    invoice.setInvoiceNumber(cursor.getString(1));
                    invoice.setDate(BillUtils.getReverseDate(cursor.getString(2)));
                    invoice.setCustId(cursor.getInt(3));
                    invoice.setTotal(cursor.getFloat(4));
                    invoice.setIsGst(cursor.getInt(5));
                    invoice.setTaxName(cursor.getString(6));
                    invoice.setcGSTTax(cursor.getFloat(7));
                    invoice.setCGSTValue(cursor.getFloat(8));
                    invoice.setsGSTTax(cursor.getFloat(9));
                    invoice.setSGSTValue(cursor.getFloat(10));
                    invoiceList.add(invoice);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return invoiceList;
    }

    /**
     * Uses the same per-row formulas as getGstInvoiceList but has no join to the tax table. The
     * sums therefore also include GST rows whose taxid has no entry in tbl_gst_taxes. whereClause
     * must be empty or start with " AND".
     */
    public Invoice getGrandTaxTotal(String whereClause) {
        Invoice invoice = null;
        String query = "SELECT SUM(inv.invoicetotal), sum((inv.invoicetotal * inv.cgst /100 ) ) as CGSTValue,"
                + " SUM( (inv.invoicetotal * inv.sgst /100 ) )as sGSTValue FROM tbl_invoice as inv WHERE inv.isGST = 1 "
                + whereClause;

        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    invoice = new Invoice();
                    invoice.setTotal(cursor.getFloat(0));
                    invoice.setCGSTValue(cursor.getFloat(1));
                    invoice.setSGSTValue(cursor.getFloat(2));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return invoice;
    }

    /**
     * Produces one entry per distinct stored invoiedate text, with the invoice count in id and the
     * summed grand total in grandTotal. whereClause sits between the table name and GROUP BY, so
     * it must be empty or a full " WHERE ..." clause.
     */
    public List<Invoice> getInvoiceSalesReport(String whereClause) {
        List<Invoice> invoiceList = new ArrayList<>();

        String query = "SELECT COUNT(invoiceid) as count, invoiedate AS INVDATE, sum(invoicegrandtotal) FROM tbl_invoice "
                + whereClause + " GROUP BY  invoiedate";

        Log.d("getInvoiceByCustId: ", query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Invoice invoice = new Invoice();
                    invoice.setId(cursor.getInt(0));
                    invoice.setDate(BillUtils.getReverseDate(cursor.getString(1)));
                    invoice.setGrandTotal(cursor.getFloat(2));
                    invoiceList.add(invoice);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return invoiceList;
    }

    /**
     * Only tbl_invoice is cleared; line items and their tax rows are left in their own tables.
     * After the sequence row is removed, the next insert into the emptied table gets id 1.
     */
    public void deleteAllInvoices() {

        db.execSQL(" DELETE FROM tbl_invoice");
        // resets the autoincrement counter of the invoice table
        String setSequenceQuery = " DELETE FROM sqlite_sequence WHERE name = 'tbl_invoice'";
        db.execSQL(setSequenceQuery);
        System.out.println("setSequenceQuery :: " + setSequenceQuery);


    }

    /**
     * Removes invoices whose custid is 1, and nothing else; their line items are not touched here.
     */
    public void deleteAllWalkinCustomerInvoices() {
        db.execSQL(" DELETE FROM tbl_invoice WHERE custid = 1");
    }

    /**
     * whereClause is appended right after the table name, so it must be empty or start with "
     * WHERE"; orderBy follows a space. Column positions are the same as in getInvoice, but column
     * 6 is kept as text through setCashcredit and the date goes through getReverseDate.
     */
    public List<Invoice> getAllInvoices(String whereClause, String orderBy) {
        List<Invoice> invoiceList = new ArrayList<>();
        String query = "SELECT * FROM tbl_invoice" + whereClause + " " + orderBy;
        Log.d("getAllInvoices: ", query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Invoice invoice = new Invoice();
                    invoice.setId(cursor.getInt(0));
                    invoice.setInvoiceNumber(cursor.getString(1));
                    invoice.setDate(BillUtils.getReverseDate(cursor.getString(2)));
                    invoice.setCustId(cursor.getInt(3));
                    invoice.setTotal(cursor.getFloat(4));
                    invoice.setAmntinwords(cursor.getString(5));
                    invoice.setCashcredit(cursor.getString(6));
                    invoice.setNotes(cursor.getString(7));
                    invoice.setSalesperson(cursor.getInt(8));
                    invoice.setServicetax(cursor.getFloat(9));
                    invoice.setIsGst(cursor.getInt(10));
                    invoice.setTax(cursor.getInt(11));
                    invoice.setcGSTTax(cursor.getFloat(12));
                    invoice.setsGSTTax(cursor.getFloat(13));
                    invoice.setGrandTotal(cursor.getFloat(14));
                    invoice.setTableId(cursor.getInt(15));
                    invoiceList.add(invoice);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return invoiceList;
    }


}

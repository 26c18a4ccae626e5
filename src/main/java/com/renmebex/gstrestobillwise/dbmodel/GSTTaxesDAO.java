/*
 * Stores GST tax entries in the tbl_gst_taxes SQLite table; each entry has an id, a name and CGST
 * and SGST rates stored as floats. Instances come from open as one shared object that holds a
 * single writable database. Updates find rows by tax name, and reads find rows by id or by name
 * together with both rates.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmebex.gstrestobillwise.pojo.GstTaxes;

import java.util.ArrayList;
import java.util.List;

public class GSTTaxesDAO {

    /**
     * Created lazily by open and kept for the life of the process. Unlike the other DAOs it does
     * not keep the Context.
     */
    private static GSTTaxesDAO instance = null;
    private SQLiteDatabase db;
    private DatabaseHandler databaseHandler;

    private GSTTaxesDAO(Context c) {

        databaseHandler = new DatabaseHandler(c);
        this.db = databaseHandler.getWritableDatabase();
    }

    public static synchronized GSTTaxesDAO open(Context context) {

        if (instance == null) {
            instance = new GSTTaxesDAO(context);
        }

        return instance;
    }

    /**
     * Returns the row ID from SQLiteDatabase.insert, or -1 on failure; the primitive long is boxed
     * to Long.
     */
    public Long insetTaxes(GstTaxes taxes) {
        ContentValues values = new ContentValues();
        values.put("tax_name", taxes.getTaxName());
        values.put("CGST", taxes.getCGST());
        values.put("SGST", taxes.getSGST());

        long id = db.insert("tbl_gst_taxes", null, values);
        return id;
    }

    /**
     * Rows are found by tax_name, so every row with that name gets the new rates, and the name is
     * rewritten with its own value. This method cannot rename a tax.
     */
    public void updateTaxes(GstTaxes taxes) {

        ContentValues values = new ContentValues();
        values.put("tax_name", taxes.getTaxName());
        values.put("CGST", taxes.getCGST());
        values.put("SGST", taxes.getSGST());

        String where = "tax_name = ?";
        String[] whereArgs = {taxes.getTaxName()};
        db.update("tbl_gst_taxes", values, where, whereArgs);
    }

    /**
     * SELECT * is read by position as id, name, CGST, SGST, so the table's column order must
     * match. Returns an empty list for an empty table.
     */
    public List<GstTaxes> getAllTaxes() {
        List<GstTaxes> taxesList = new ArrayList<GstTaxes>();
        String selectQuery = "SELECT  * FROM " + "tbl_gst_taxes";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                GstTaxes taxes = new GstTaxes();
                taxes.setId(cursor.getInt(0));
                taxes.setTaxName(cursor.getString(1));
                taxes.setCGST(cursor.getFloat(2));
                taxes.setSGST(cursor.getFloat(3));

                taxesList.add(taxes);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return taxesList;
    }

    /**
     * The explicit column list fixes positions 0 to 3 whatever the table layout is. Returns null
     * when no row has this id.
     */
    public GstTaxes getGstTax(int id) {
        Cursor cursor = db.query(
                "tbl_gst_taxes",
                new String[]{
                        "tax_id",
                        "tax_name",
                        "CGST",
                        "SGST"
                },
                "tax_id" + "= ? ",
                new String[]{String.valueOf(id)},
                null, null, null, null
        );

        GstTaxes taxes = null;
        // Only the first matching row is read; the cursor is checked for null before use and again
        // before closing.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            taxes = new GstTaxes();
            taxes.setId(cursor.getInt(0));
            taxes.setTaxName(cursor.getString(1));
            taxes.setCGST(cursor.getFloat(2));
            taxes.setSGST(cursor.getFloat(3));
        }
        if (cursor != null) {
            cursor.close();
        }
        return taxes;
    }

    /**
     * The floats are turned into text with String.valueOf before binding; for example, 2.5f binds
     * as "2.5". Returns the first matching row, or null when none match.
     */
    public GstTaxes getGstTaxByNameAndValue(String gstName, float cgst, float sgst) {
        Cursor cursor = db.query(
                "tbl_gst_taxes",
                new String[]{
                        "tax_id",
                        "tax_name",
                        "CGST",
                        "SGST"
                },
                "tax_name" + "= ? AND " + "CGST" + "= ? AND " + "SGST" + "= ?",
                new String[]{gstName,String.valueOf(cgst),String.valueOf(sgst)},
                null, null, null, null
        );

        GstTaxes taxes = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            taxes = new GstTaxes();
            taxes.setId(cursor.getInt(0));
            taxes.setTaxName(cursor.getString(1));
            taxes.setCGST(cursor.getFloat(2));
            taxes.setSGST(cursor.getFloat(3));
        }
        if (cursor != null) {
            cursor.close();
        }
        return taxes;
    }
}

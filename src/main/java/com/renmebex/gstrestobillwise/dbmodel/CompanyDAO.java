/*
 * Reads and writes rows of the tbl_company_info SQLite table and maps them to and from Company
 * objects. The open method creates one process-wide instance, which holds a single writable
 * database from DatabaseHandler, and every method runs its query or write on that handle. Writes
 * build a ContentValues map from column names to Company getters. Reads take values from a Cursor
 * by column position, so the positions used must match the table's column order. updateCompanyInfo
 * inserts or updates depending on whether a row with the same cuid exists; the other update
 * methods change only an existing row.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmebex.gstrestobillwise.pojo.Company;

public class CompanyDAO {

    /**
     * Created lazily by open and never reset, so the Context given on the first call is the one
     * kept for the life of the process.
     */
    private static CompanyDAO instance = null;
    /**
     * Opened once in the constructor and reused by every method; nothing in this class closes it.
     */
    private SQLiteDatabase db;
    private DatabaseHandler databaseHandler;
    private Context context;

    /**
     * Private, so instances come only from open. Per SQLiteOpenHelper, getWritableDatabase may
     * create or upgrade the database file the first time it is called.
     */
    private CompanyDAO(Context c) {
        databaseHandler = new DatabaseHandler(c);
        this.db = databaseHandler.getWritableDatabase();
        this.context = c;
    }

    /**
     * synchronized so two threads that both see null cannot each build an instance. After the
     * first call the context argument is ignored and the existing instance is returned.
     */
    public static synchronized CompanyDAO open(Context context) {

        if (instance == null) {
            instance = new CompanyDAO(context);
        }

        return instance;
    }

    /**
     * Returns the row ID from SQLiteDatabase.insert, which is -1 when the insert fails, for
     * example on a constraint violation. Columns not put here, such as tagline, logo and status,
     * take whatever the table supplies by default.
     */
    public Long addCompany(Company company) {

        ContentValues values = new ContentValues();

        // The caller supplies cuid, the key that getCompanyInfo and the update methods later use
        // to find this row.
        values.put("cuid", company.getCuid());
        values.put("companyname", company.getCompanyname());
        values.put("name", company.getName());
        values.put("lname", company.getLname());
        values.put("add1", company.getCompanyadd1());
        values.put("mobile", company.getCompanymobile());
        values.put("fax", company.getCompanyfax());

        values.put("url", company.getCompanyurl());
        values.put("email", company.getCompanyemail());
        values.put("vat", company.getCompanyvat());
        values.put("pan", company.getCompanypan());
        values.put("gst", company.getCompanygst());
        values.put("username", company.getCompanyusername());
        // ContentValues is a map, so putting name and lname again replaces the same keys with the
        // same values; the row still gets one value per column.
        values.put("name", company.getName());
        values.put("lname", company.getLname());
        values.put("lname", company.getLname());

        Long id = db.insert("tbl_company_info", null, values);
        return id;
    }

    /**
     * Because id is an int, concatenating it yields a numeric literal in the SQL. The loop makes a
     * new Company for each matching row, so when several rows match, the last one is returned.
     * When none match, the result is null.
     */
    public Company getCompanyInfo(int id) {

        String selectQuery = "SELECT * FROM " + "tbl_company_info" + " WHERE cuid = " + id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        Company company = null;

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    company = new Company();
                    // Columns are read by position: 0 to 19 in order, then 21 for the register
                    // date and 23 for the expiry date. A change to the table's column order shifts
                    // every value.
                    company.setCuid(cursor.getString(0));
                    company.setCompanyname(cursor.getString(1));
                    company.setCompanyadd1(cursor.getString(2));
                    company.setCompanyadd2(cursor.getString(3));
                    company.setCompanyphone(cursor.getString(4));
                    company.setCompanymobile(cursor.getString(5));
                    company.setCompanyemail(cursor.getString(6));
                    company.setCompanyfax(cursor.getString(7));
                    company.setCompanyurl(cursor.getString(8));
                    company.setCompanyvat(cursor.getString(9));
                    company.setCompanypan(cursor.getString(10));
                    company.setCompanygst(cursor.getString(11));
                    company.setCompanytagline(cursor.getString(12));
                    company.setCompanylogo(cursor.getString(13));
                    company.setName(cursor.getString(14));
                    company.setLname(cursor.getString(15));
                    company.setCompanyusername(cursor.getString(16));
                    company.setActivationkey(cursor.getString(17));
                    // getString returns null for a NULL column, and Integer.parseInt throws
                    // NumberFormatException on null or on non-numeric text.
                    company.setStatus(Integer.parseInt(cursor.getString(18)));
                    company.setCompanypassword(cursor.getString(19));
                    company.setRegisterDate(cursor.getString(21));
                    company.setExpiryDate(cursor.getString(23));

                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return company;

    }

    /**
     * Both arguments are bound as ? parameters, and the second is matched against the email
     * column. When at least one row matches, the method returns a new Company with no fields set;
     * otherwise it returns null. The result therefore only signals found or not found.
     */
    public Company getCompanyByUsernameAndPass(String username, String password) {
        String selectQuery = "SELECT * FROM " + "tbl_company_info" + " WHERE username = ? AND email = ?";
        // String.valueOf(null) yields the text "null", so a null argument is matched against that
        // literal text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(username), String.valueOf(password)});
        Company company = null;

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    company = new Company();

                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return company;
    }

    /**
     * The SELECT is used only for its row count. With a count of 0 the values are inserted as a
     * new row; otherwise the row with the same cuid is updated. Example: cuid "5" absent leads to
     * an insert, and cuid "5" present leads to an update of that row.
     */
    public void updateCompanyInfo(Company company) {
        String selectQuery = "SELECT * FROM " + "tbl_company_info" + " WHERE cuid = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(company.getCuid())});

        ContentValues values = new ContentValues();

        values.put("cuid", company.getCuid());
        values.put("activationkey", company.getActivationkey());
        values.put("companyname", company.getCompanyname());
        values.put("add1", company.getCompanyadd1());
        values.put("mobile", company.getCompanymobile());
        values.put("fax", company.getCompanyfax());
        values.put("url", company.getCompanyurl());
        values.put("email", company.getCompanyemail());
        values.put("vat", company.getCompanyvat());
        values.put("pan", company.getCompanypan());
        values.put("gst", company.getCompanygst());
        values.put("tagline", company.getCompanytagline());
        values.put("logo", company.getCompanylogo());
        values.put("name", company.getName());
        values.put("lname", company.getLname());
        values.put("username", company.getCompanyusername());
        values.put("status", company.getStatus());
        values.put("validitydate", company.getExpiryDate());
        values.put("registerdate", company.getRegisterDate());

        if (cursor.getCount() == 0) {
            // company info record not found insert new one
            db.insert("tbl_company_info", null, values);
        } else {
            // update selected record if exist

            String where = "cuid = ?";

            String[] whereArgs = {company.getCuid()};

            db.update("tbl_company_info", values, where, whereArgs);
        }
        // Closed only after the insert or update, because the branch depends on the cursor's
        // count.
        cursor.close();

    }

    /**
     * Writes the same columns as updateCompanyInfo except activationkey, validitydate and
     * registerdate, so those keep their stored values. It only updates: when no row has this cuid,
     * zero rows change and nothing is inserted.
     */
    public void updateCompanyInfoWithoutExpiry(Company company) {
        String selectQuery = "SELECT * FROM " + "tbl_company_info" + " WHERE cuid = ?";
        db.rawQuery(selectQuery, new String[]{String.valueOf(company.getCuid())}).close();

        ContentValues values = new ContentValues();

        values.put("cuid", company.getCuid());
        values.put("companyname", company.getCompanyname());
        values.put("add1", company.getCompanyadd1());
        values.put("mobile", company.getCompanymobile());
        values.put("fax", company.getCompanyfax());
        values.put("url", company.getCompanyurl());
        values.put("email", company.getCompanyemail());
        values.put("vat", company.getCompanyvat());
        values.put("pan", company.getCompanypan());
        values.put("gst", company.getCompanygst());
        values.put("tagline", company.getCompanytagline());
        values.put("logo", company.getCompanylogo());
        values.put("name", company.getName());
        values.put("lname", company.getLname());
        values.put("username", company.getCompanyusername());
        values.put("status", company.getStatus());

        String where = "cuid = ?";

        String[] whereArgs = {company.getCuid()};

        db.update("tbl_company_info", values, where, whereArgs);


    }

    /**
     * Returns true when at least one row has exactly this email. On an empty cursor moveToFirst
     * returns false.
     */
    public boolean checkedUsedEmail(String email) {
        String selection = "email = ?";
        String[] selectionArgs = {email};
        Cursor cursor = db.query("tbl_company_info", null, selection, selectionArgs, null, null, null, null);
        // Stored before close, because a closed cursor cannot be read.
        boolean found = cursor.moveToFirst();
        cursor.close();
        if (found) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check as checkedUsedEmail, applied to the mobile column.
     */
    public boolean checkedUsedMobile(String mobile) {
        String selection = "mobile = ?";
        String[] selectionArgs = {mobile};
        Cursor cursor = db.query("tbl_company_info", null, selection, selectionArgs, null, null, null, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        if (found) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The SELECT has no WHERE or ORDER BY, so with several rows, which row comes first is not
     * defined by SQL. Returns null on an empty table; otherwise a Company with only its expiry
     * date set.
     */
    public Company getExpiryDate() {
        String selectQuery = "SELECT validitydate FROM " + "tbl_company_info";

        Cursor cursor = db.rawQuery(selectQuery, null);
        Company company = null;
        if (cursor.moveToFirst()) {

            company = new Company();
            company.setExpiryDate(cursor.getString(0));


        }
        return company;
    }

    /**
     * Changes only validitydate and registerdate on the row whose cuid matches. With no matching
     * row nothing changes.
     */
    public void updateCompanyExpiryDate(Company company) {

        ContentValues values = new ContentValues();

        values.put("validitydate", company.getExpiryDate());
        values.put("registerdate", company.getRegisterDate());

        String where = "cuid = ?";

        String[] whereArgs = {company.getCuid()};

        db.update("tbl_company_info", values, where, whereArgs);

    }

}

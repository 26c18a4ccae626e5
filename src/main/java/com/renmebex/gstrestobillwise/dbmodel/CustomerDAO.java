/*
 * Reads and writes customer rows in the tbl_customers SQLite table and maps them to Customer
 * objects. Instances come from open as one shared object that holds a single writable database.
 * Full-row readers copy columns 0 to 9 by position into the Customer setters and do not set an
 * account type. Several lookups show a short Toast through the stored Context when nothing
 * matches, so those calls need a thread that can show toasts, normally the main thread. Most list
 * queries filter with id <> 0; getCustomerwithZeroIdRecord reads every row.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Customer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CustomerDAO {

    /**
     * Created lazily by open and kept for the life of the process, as in the other DAOs.
     */
    private static CustomerDAO instance = null;
    private SQLiteDatabase db;
    private DatabaseHandler databaseHandler;
    /**
     * The first caller's Context; it is used only to show the "no record found" Toast.
     */
    private Context context;

    private CustomerDAO(Context c) {
        databaseHandler = new DatabaseHandler(c);
        this.db = databaseHandler.getWritableDatabase();
        this.context = c;
    }

    public static synchronized CustomerDAO open(Context context) {

        if (instance == null) {
            instance = new CustomerDAO(context);
        }

        return instance;
    }

    /**
     * The id column is not put, so the stored id is not chosen here. Returns the insert's row ID,
     * or -1 on failure.
     */
    public Long addCustomer(Customer customer) {

        ContentValues values = new ContentValues();

        values.put("custfname", customer.getFname());
        values.put("custlname", customer.getLname());
        values.put("custgender", customer.getGender());
        values.put("custemail", customer.getEmail());
        values.put("custcontact", customer.getContactNum());
        values.put("custadd1", customer.getAdd1());
        values.put("custadd2", customer.getAdd2());
        values.put("custcity", customer.getCity());
        values.put("custpincode", customer.getPincode());
        values.put("accounttype", customer.getAccountType());

        Long id = db.insert("tbl_customers", null, values);

        return id;
    }

    /**
     * The query argument is appended as raw SQL text after "WHERE id <> 0 ", so it must be empty
     * or start with a continuation such as "AND ..." or "ORDER BY ...". It is not bound as a
     * parameter, so any quote inside it becomes part of the SQL. Returns an empty list and shows a
     * Toast when nothing matches.
     */
    public List<Customer> getCustomers(String query) {
        List<Customer> customers = new ArrayList<Customer>();

        // Example: the query "AND custcity = 'Pune'" gives "SELECT * FROM tbl_customers WHERE id
        // <> 0 AND custcity = 'Pune'".
        String selectQuery = "SELECT * FROM " + "tbl_customers" + " WHERE id <> 0 " + query;

        Cursor cursor = db.rawQuery(selectQuery, null);

        // Writes the final SQL to standard output.
        System.out.println("Query :" + selectQuery);

        if (cursor.getCount() == 0) {
            // No record
            Toast.makeText(context, R.string.no_record_found, Toast.LENGTH_SHORT).show();

        } else {
            if (cursor.moveToFirst()) {
                do {
                    Customer customer = new Customer();

                    // The id is read as text and parsed, so a NULL id would throw
                    // NumberFormatException.
                    customer.setId(Integer.parseInt(cursor.getString(0)));
                    customer.setFname(cursor.getString(1));
                    customer.setLname(cursor.getString(2));
                    customer.setGender(cursor.getString(3));
                    customer.setEmail(cursor.getString(4));
                    customer.setContactNum(cursor.getString(5));
                    customer.setAdd1(cursor.getString(6));
                    customer.setAdd2(cursor.getString(7));
                    customer.setCity(cursor.getString(8));
                    customer.setPincode(cursor.getString(9));

                    customers.add(customer);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return customers;
    }

    /**
     * Selects only three columns, so each returned Customer has only its first name, last name and
     * contact number set.
     */
    public List<Customer> getCustomerName() {
        List<Customer> customers = new ArrayList<Customer>();

        String selectQuery = "SELECT custfname,custlname,custcontact FROM " + "tbl_customers" + " WHERE id <> 0 ";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() == 0) {
            // No record
            Toast.makeText(context, R.string.no_record_found, Toast.LENGTH_SHORT).show();

        } else {
            if (cursor.moveToFirst()) {
                do {
                    Customer customer = new Customer();

                    customer.setFname(cursor.getString(0));
                    customer.setLname(cursor.getString(1));
                    customer.setContactNum(cursor.getString(2));
                    customers.add(customer);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return customers;
    }

    /**
     * Matches the contact number exactly. If several rows share it, the loop keeps the last one.
     * Returns null and shows a Toast when there is no match.
     */
    public Customer showCustomer(String contactNum) {

        String selection = "custcontact = ?";

        String[] selectionArgs = {contactNum};

        Cursor cursor = db.query("tbl_customers", null, selection, selectionArgs, null, null, null, null);

        Customer customer = null;

        if (cursor.getCount() == 0) {
            // No record
            Toast.makeText(context, R.string.no_record_found, Toast.LENGTH_SHORT).show();

        } else {
            if (cursor.moveToFirst()) {
                do {
                    customer = new Customer();

                    customer.setId(Integer.parseInt(cursor.getString(0)));
                    customer.setFname(cursor.getString(1));
                    customer.setLname(cursor.getString(2));
                    customer.setGender(cursor.getString(3));
                    customer.setEmail(cursor.getString(4));
                    customer.setContactNum(cursor.getString(5));
                    customer.setAdd1(cursor.getString(6));
                    customer.setAdd2(cursor.getString(7));
                    customer.setCity(cursor.getString(8));
                    customer.setPincode(cursor.getString(9));

                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return customer;
    }

    /**
     * Same query and mapping as showCustomer: the last row whose custcontact equals contactNum, or
     * null together with a Toast.
     */
    public Customer getCustomerByMobile(String contactNum) {

        String selection = "custcontact = ?";

        String[] selectionArgs = {contactNum};

        Cursor cursor = db.query("tbl_customers", null, selection, selectionArgs, null, null, null, null);

        Customer customer = null;

        if (cursor.getCount() == 0) {
            // No record
            Toast.makeText(context, R.string.no_record_found, Toast.LENGTH_SHORT).show();

        } else {
            if (cursor.moveToFirst()) {
                do {
                    customer = new Customer();

                    customer.setId(Integer.parseInt(cursor.getString(0)));
                    customer.setFname(cursor.getString(1));
                    customer.setLname(cursor.getString(2));
                    customer.setGender(cursor.getString(3));
                    customer.setEmail(cursor.getString(4));
                    customer.setContactNum(cursor.getString(5));
                    customer.setAdd1(cursor.getString(6));
                    customer.setAdd2(cursor.getString(7));
                    customer.setCity(cursor.getString(8));
                    customer.setPincode(cursor.getString(9));

                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return customer;
    }

    /**
     * java.sql.SQLException is a checked exception, so callers must catch or declare it even
     * though nothing in the body throws it.
     */
    public boolean checkedUsedMobile(String mobile) throws SQLException {

        String selection = "custcontact = ?";

        String[] selectionArgs = {mobile};

        Cursor customerCursor = db.query("tbl_customers", null, selection, selectionArgs, null, null, null, null);

        // A boxed Boolean that is unboxed by the boolean return.
        Boolean status;
        if (customerCursor.moveToFirst()) {

            status = true;

        } else {
            status = false;

        }
        customerCursor.close();
        return status;
    }

    /**
     * Rows are found by contact number, so this method cannot change the contact number itself,
     * and the Customer's id is not used. When no row has the number, nothing changes.
     */
    public void updateCustomer(Customer customer) {

        ContentValues values = new ContentValues();

        values.put("custfname", customer.getFname());
        values.put("custlname", customer.getLname());
        values.put("custgender", customer.getGender());
        values.put("custemail", customer.getEmail());
        values.put("custadd1", customer.getAdd1());
        values.put("custadd2", customer.getAdd2());
        values.put("custcity", customer.getCity());
        values.put("custpincode", customer.getPincode());
        values.put("accounttype", customer.getAccountType());

        String where = "custcontact = ?";

        String[] whereArgs = {customer.getContactNum()};

        db.update("tbl_customers", values, where, whereArgs);


    }

    /**
     * Exact match on first name, so several customers can be returned. An empty list comes back,
     * with a Toast, when there is no match.
     */
    public List<Customer> getCustomer(String fname) {

        List<Customer> customer = new ArrayList<Customer>();

        String selection = "custfname = ? ";

        String[] selectionArgs = {fname};


        Cursor cursor = db.query("tbl_customers", null, selection, selectionArgs, null, null, null, null);

        // Checks for a null cursor before using it, and the close further down is guarded the same
        // way.
        if (cursor != null && cursor.getCount() != 0) {

            if (cursor.moveToFirst()) {
                do {
                    Customer customerrow = new Customer();

                    customerrow.setId(Integer.parseInt(cursor.getString(0)));
                    customerrow.setFname(cursor.getString(1));
                    customerrow.setLname(cursor.getString(2));
                    customerrow.setGender(cursor.getString(3));
                    customerrow.setEmail(cursor.getString(4));
                    customerrow.setContactNum(cursor.getString(5));
                    customerrow.setAdd1(cursor.getString(6));
                    customerrow.setAdd2(cursor.getString(7));
                    customerrow.setCity(cursor.getString(8));
                    customerrow.setPincode(cursor.getString(9));

                    customer.add(customerrow);

                } while (cursor.moveToNext());
            }
        } else {
            // No record
            Toast.makeText(context, R.string.no_record_found, Toast.LENGTH_SHORT).show();
        }
        if (cursor != null) {
            cursor.close();
        }
        return customer;

    }

    /**
     * Only the id of the given Customer is used; a Customer whose id has no row deletes nothing.
     */
    public void deleteCustomerbyid(Customer customer) {

        String delete = "id = ?";

        String[] deleteArgs = {String.valueOf(customer.getId())};

        db.delete("tbl_customers", delete, deleteArgs);
    }

    /**
     * Unlike the other lookups, a miss prints to standard output instead of showing a Toast.
     * Returns null when no row has this id.
     */
    public Customer getCustomerById(int id) {
        String selection = "id = ?";

        String[] selectionArgs = {String.valueOf(id)};

        Cursor cursor = db.query("tbl_customers", null, selection, selectionArgs, null, null, null, null);

        Customer customer = null;

        if (cursor.getCount() == 0) {
            // No record
            System.out.println("no record found");

        } else {
            if (cursor.moveToFirst()) {
                do {

                    customer = new Customer();

                    customer.setId(Integer.parseInt(cursor.getString(0)));
                    customer.setFname(cursor.getString(1));
                    customer.setLname(cursor.getString(2));
                    customer.setGender(cursor.getString(3));
                    customer.setEmail(cursor.getString(4));
                    customer.setContactNum(cursor.getString(5));
                    customer.setAdd1(cursor.getString(6));
                    customer.setAdd2(cursor.getString(7));
                    customer.setCity(cursor.getString(8));
                    customer.setPincode(cursor.getString(9));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return customer;

    }
    /**
     * Has no id <> 0 filter, so unlike getCustomers it also returns a row whose id is 0. Returns
     * an empty list when the table is empty.
     */
    public List<Customer> getCustomerwithZeroIdRecord() {

        List<Customer> customer = new ArrayList<Customer>();

        String selectQuery = "SELECT * FROM " + "tbl_customers";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() == 0) {
            // No record
            System.out.println("no record found");

        } else {
            if (cursor.moveToFirst()) {
                do {

                    Customer customerrow = new Customer();

                    customerrow.setId(Integer.parseInt(cursor.getString(0)));
                    customerrow.setFname(cursor.getString(1));
                    customerrow.setLname(cursor.getString(2));
                    customerrow.setGender(cursor.getString(3));
                    customerrow.setEmail(cursor.getString(4));
                    customerrow.setContactNum(cursor.getString(5));
                    customerrow.setAdd1(cursor.getString(6));
                    customerrow.setAdd2(cursor.getString(7));
                    customerrow.setCity(cursor.getString(8));
                    customerrow.setPincode(cursor.getString(9));


                    customer.add(customerrow);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return customer;

    }

    /**
     * Each distinct accounttype value appears once. A NULL value becomes a null entry, and because
     * there is no ORDER BY the list order is not defined.
     */
    public List<String> getAccountTypeId() {
        List<String> accountTypeList = new ArrayList<String>();

        String selectQuery = "SELECT DISTINCT accounttype FROM " + "tbl_customers";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                accountTypeList.add(cursor.getString(0));

            } while (cursor.moveToNext());
        }

        cursor.close();
        return accountTypeList;
    }

    /**
     * Counts the rows of the same filtered SELECT that getCustomers runs, with the same rule for
     * query. Example: an empty query counts every row except one with id 0.
     */
    public int getCountOfCustomer(String query) {
        int count = 0;
        String selectQuery = "SELECT * FROM " + "tbl_customers" + " WHERE id <> 0 " + query;
        System.out.println("Query " + selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * Same SQL and mapping as getCustomers but with no Toast or log. Any date-of-birth condition
     * must come entirely from the query text.
     */
    public List<Customer> getCustomersByDOB(String query) {
        List<Customer> customers = new ArrayList<Customer>();

        String selectQuery = "SELECT * FROM " + "tbl_customers" + " WHERE id <> 0 " + query;

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Customer customer = new Customer();

                    customer.setId(Integer.parseInt(cursor.getString(0)));
                    customer.setFname(cursor.getString(1));
                    customer.setLname(cursor.getString(2));
                    customer.setGender(cursor.getString(3));
                    customer.setEmail(cursor.getString(4));
                    customer.setContactNum(cursor.getString(5));
                    customer.setAdd1(cursor.getString(6));
                    customer.setAdd2(cursor.getString(7));
                    customer.setCity(cursor.getString(8));
                    customer.setPincode(cursor.getString(9));

                    customers.add(customer);

                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return customers;
    }

}

/*
 * Keeps a single shared handle to a writable database and reads and writes rows of tbl_accounting.
 * Rows whose narration contains "Expenses" are treated as expenses, and all other rows as invoice
 * entries. Each query method appends the caller's condition string directly after its own WHERE
 * clause, so the string must begin with a connector such as " AND ...". The totals and summaries
 * are built from SQL aggregates over those two groups of rows.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renmebex.gstrestobillwise.pojo.Accounting;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountingDAO {
    private DatabaseHandler databaseHandler;
    private static AccountingDAO instance=null;
    private Context context=null;
    private SQLiteDatabase db;

    private AccountingDAO(Context context) {
        databaseHandler=new DatabaseHandler(context);
        this.db=databaseHandler.getWritableDatabase();
        this.context=context;
    }
    /**
     * The instance is created lazily under a lock. The first caller's context builds the
     * DatabaseHandler, and contexts passed by later callers are ignored.
     */
    public static synchronized AccountingDAO open(Context context){
        if(instance==null){
            instance=new AccountingDAO(context);
        }
        return instance;
    }
    /**
     * Writes the same six columns as addAccountingInfo.
     */
    public void addAccountingInfoExp(Accounting accounts){
        ContentValues contentValues=new ContentValues();
        contentValues.put("invid",accounts.getInvoiceId());
        contentValues.put("narration",accounts.getAccount_Narr());
        contentValues.put("date",accounts.getDate());
        contentValues.put("custid",accounts.getCust_id());
        contentValues.put("amount",accounts.getAmount());
        contentValues.put("paymenttype",accounts.getPay_Type());
        db.insert("tbl_accounting",null,contentValues);
    }
    public void addAccountingInfo(Accounting accounts){
        ContentValues contentValues=new ContentValues();
        contentValues.put("invid",accounts.getInvoiceId());
        contentValues.put("narration",accounts.getAccount_Narr());
        contentValues.put("date",accounts.getDate());
        contentValues.put("custid",accounts.getCust_id());
        contentValues.put("amount",accounts.getAmount());
        contentValues.put("paymenttype",accounts.getPay_Type());
        db.insert("tbl_accounting",null,contentValues);
    }
    public void deleteAccountingTransaction(int id){
        // Removes every accounting row that is linked to the given invoice id.
        db.delete("tbl_accounting","invid = ?", new String[]{String.valueOf(id)});
    }

    /***
     *
     * @return InvoiceAccountingDetails
     */
    public List<Accounting> getInvoiceAccountingDetails(String condition){
        Accounting invStat;
        List<Accounting> customerList=new ArrayList<Accounting>();
        // Joins each accounting row to its customer through custid, keeps the first ten characters
        // of the date, and builds the name as first name, a space, then last name.
        String selectQuery = "SELECT acc.narration"+
                " , SUBSTR(acc.date ,1,10) AS INVDATE"+
                ", cust.custfname || ' '|| cust.custlname as custname"+
                ",acc.amount"+
                ",acc.paymenttype FROM tbl_accounting as acc"+" ,"+
                "tbl_customers as cust"+
                " WHERE acc.custid = cust.id "+condition;
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("Query ::"+selectQuery);
        Log.d("getInvoiceAccos: ",selectQuery);

        // If no row matches, an empty list is returned.
        if(cursor.getCount()!=0){
            if(cursor.moveToFirst())
            {
                do {
                    invStat=new Accounting();
                    invStat.setAccount_Narr(cursor.getString(0));
                    invStat.setDate(cursor.getString(1));
                    invStat.setCustname(cursor.getString(2));
                    invStat.setAmount(Float.parseFloat(cursor.getString(3)));
                    invStat.setPay_Type(cursor.getString(4));
                    customerList.add(invStat);
                } while(cursor.moveToNext());
            }
        }
        cursor.close();
        return customerList;
    }
    //Get Total Expenses
    public float getTotalExpences(String condition){
        float totalexpences=0.0f;

        // The expense total is returned as the absolute value of the summed amounts over expense
        // rows.
        String selectQuery="SELECT ABS(sum(amount)) FROM tbl_accounting WHERE narration LIKE "+"'%Expenses%'"+condition;
        System.out.println("selectQuery :: "+selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor.moveToFirst())
        {
            do {
                // An aggregate query with no GROUP BY returns a single row, so the loop runs once.
                totalexpences=cursor.getFloat(0);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return totalexpences;
    }
    public float getTotalAmount(String condition){
        float totalamount=0.0f;

        // Sums the non-expense rows whose payment type is exactly 'Credit'.
        String selectQuery="SELECT SUM(amount) FROM tbl_accounting WHERE narration NOT LIKE "+" '%Expenses%'"+" AND paymenttype = "+"'Credit' "+condition+ " ORDER BY amount ASC";
        System.out.println("selectQuery :: "+selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor.moveToFirst())
        {
            do {
                totalamount=cursor.getFloat(0);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return totalamount;
    }
    public Accounting getCreditRecords(String condition){
        Accounting account=null;

        // The inner query nets the non-expense amounts per customer and keeps only customers with
        // a negative balance. The outer query counts those customers and sums their balances. For
        // example, customer A with -500 and +200 nets to -300 and is kept, while B with -100 and
        // +100 nets to 0 and is dropped, giving a count of 1 and a total of -300.
        String selectQuery="SELECT COUNT(unicustid) as custcount,SUM(totaldues) grandtotaldues FROM( SELECT DISTINCT custid AS unicustid, sum(amount) AS totaldues FROM tbl_accounting WHERE narration NOT LIKE "+"'%Expenses%' "+condition+" GROUP BY custid HAVING sum(amount) < 0)";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d("selectQuery ::: ",selectQuery);
        if(cursor.moveToFirst())
        {
            do {
                account=new Accounting();
                // The id field carries the count of customers with dues, not a row id.
                account.setId(cursor.getInt(0));
                // The amount field holds the total dues as a positive number, for example 300 in
                // the case above.
                account.setAmount(Math.abs(cursor.getFloat(1)));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return account;
    }
    /*To Get Details of expenses*/
    public List<Accounting> getDetailsCreditRecords(String condition){
        List<Accounting> accountlist = new ArrayList<>();
        Accounting account;
        // Lists only the expense rows, with each amount made positive.
        String selectQuery="SELECT narration, "+
                "date, "
                +"ABS(amount)"+" FROM tbl_accounting WHERE "+
                "narration LIKE "+" '%Expenses%' "+condition;
        Log.d("Query",selectQuery);
        System.out.println("query"+selectQuery);
        Cursor cursor=db.rawQuery(selectQuery,null);
        if(cursor.moveToFirst())
        {
            do {
                account=new Accounting();
                account.setAccount_Narr(cursor.getString(0));
                // Each stored date is passed through BillUtils.getReverseDate before it is stored
                // on the Accounting object.
                account.setDate(BillUtils.getReverseDate(cursor.getString(1)));
                account.setAmount(cursor.getFloat(2));
                accountlist.add(account);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return accountlist;
    }
    public void deleteInvoiceAccounting(){
        // Clears every invoice entry and leaves only the expense rows.
        String sql = " DELETE FROM tbl_accounting WHERE narration NOT LIKE '%Expenses%'";
        db.execSQL(sql);
        System.out.println("deleteInvoiceAccounting Query :: "+sql);
    }
}

/*
 * Stores a dining table's order lines in tbl_tables_orders, one row per table and product with
 * quantity, total price, GST and service tax. One instance from open shares a writable database
 * across all calls. insertOrder does not check for an existing row for the same table and product.
 * checkProdAvailable reports whether such a row exists, and updateProdOrder rewrites every row for
 * that pair. Reads map columns by position and skip index 3, and the tax updates overwrite a value
 * on every row of a table.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renmebex.gstrestobillwise.pojo.TableOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * to handle database operation related to {@link TableOrder} object
 * 
 */
public class TableOrderDAO
{
	/**
	 * Created by the first open call; later calls return it and ignore their Context.
	 */
	private static TableOrderDAO instance;
	private DatabaseHandler databaseHandler;
	private SQLiteDatabase db;
	
	private Context context;
	private TableOrderDAO(final Context ctx)
	{
		databaseHandler = new DatabaseHandler(ctx);
		db = databaseHandler.getWritableDatabase();
		this.context = ctx;
	}
	
	/**
	 * Function to initialize DAO object
	 */
	public static synchronized TableOrderDAO open(final Context ctx)
	{
		// synchronized stops two threads from each creating an instance.
		if (instance == null)
			instance = new TableOrderDAO(ctx);
		return instance;
	}
	
	/**
	 * Function to insert <code>TableOrder</code> object into <code>TableOrder</code> table
	 */
	public Long insertOrder(final TableOrder order)
	{
		Long id = null;
	
		ContentValues values = new ContentValues();
		values.put("table_id", order.getTableId());
		values.put("product_id", order.getProductId());
		values.put("product_quantity", order.getNoOfProducts());
		values.put("total_price", order.getTotalPrice());
		values.put("gst_tax", order.getGstTax());
		values.put("service_tax", order.getServiceTax());
	
		// Returns the new row id, or -1 if the insert fails.
		id = db.insert("tbl_tables_orders", null, values);
		return id;
	}
	
	/**
	 * Function to update <code>Orders</code> object When product is selected or de-selected
	 */
	public int updateProdOrder(final TableOrder order)
	{
		int number = 0;
		
		ContentValues values = new ContentValues();
		values.put("product_quantity", order.getNoOfProducts());
		values.put("total_price", order.getTotalPrice());
		values.put("gst_tax", order.getGstTax());
		values.put("service_tax", order.getServiceTax());
	
		// Returns the number of rows changed; 0 means no row exists for this table and product,
		// and none is inserted in that case.
		number = db.update(	"tbl_tables_orders", values, "table_id = ? AND product_id = ?",
				new String[] { String.valueOf(order.getTableId()), String.valueOf(order.getProductId()) });
	
		return number;
	}

	/**
	 * Function to get <code>TableOrder</code> object by <code>tableId</code>
	 */
	public List<TableOrder> getOrderByTableId(int tabId)
	{
		List<TableOrder> orderList = new ArrayList<TableOrder>();

		// tabId is an int, so the text added to the SQL is always a plain number.
		String query = "SELECT * FROM tbl_tables_orders WHERE table_id = " + tabId;

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.getCount() != 0)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					TableOrder order = new TableOrder();
					order.setId(cursor.getInt(0));
					order.setTableId(cursor.getInt(1));
					order.setProductId(cursor.getInt(2));
					// Column 3 is skipped; quantity comes from column 4 and the total price from
					// column 5.
					order.setNoOfProducts(cursor.getInt(4));
					// The price is parsed from text, so a NULL value throws NullPointerException
					// and non-numeric text throws NumberFormatException.
					order.setTotalPrice(Float.parseFloat(cursor.getString(5)));
					// getInt truncates a stored fraction, so 2.5 is read as 2, while service tax
					// in column 7 keeps its fraction through getFloat.
					order.setGstTax(cursor.getInt(6));
					
					System.out.println("gst tax is :: "+cursor.getInt(6));
					
					order.setServiceTax(cursor.getFloat(7));
					orderList.add(order);
				}
				while (cursor.moveToNext());
			}
		}
		cursor.close();
		return orderList;
	}
	
	/**
	 * Funtion to delete <code>TableOrder</code> object by <code>tableId</code>
	 */
	public void deleteTableOrders(final int tableId)
	{
		// Removes every order line of the table at once.
		db.delete("tbl_tables_orders", "table_id = ?", new String[] { String.valueOf(tableId) });
	}
	
	public void deleteTableProdOrders(final int orderId, final int tableId, final int prodId)
	{
		Log.d("orderId, tableId, prod", orderId+","+tableId+","+prodId);
		// Only the row id picks the row to delete; tableId and prodId are just logged.
		db.delete("tbl_tables_orders", "id = ? ", new String[] { String.valueOf(orderId) });
	}
	
	/**
	 * Function to check whether an order exists for <code>tableId</code> and <code>productId</code>
	 */
	public boolean checkProdAvailable(final int tableId, final int prodId)
	{
		boolean isExist = false;
		
		String query = "SELECT * FROM tbl_tables_orders WHERE table_id = " + tableId + " AND product_id = " + prodId;
		
		Cursor cursor = db.rawQuery(query, null);

		// True when at least one row matches, including when duplicates exist for the pair.
		if (cursor.getCount() != 0)
			isExist = true;
		else
			isExist = false;
		cursor.close();
		
		return isExist;
	}
	
	/**
	 * Function to check whether any order exists for <code>tableId</code> 
	 */
	public boolean checkTableAvailable(final int tableId)
	{
		boolean isExist = false;
		
		String query = "SELECT * FROM tbl_tables_orders WHERE table_id = " + tableId;
		
		Cursor cursor = db.rawQuery(query, null);

		// True when the table has at least one order line.
		if (cursor.getCount() != 0)
			isExist = true;
		else
			isExist = false;
		cursor.close();
		
		return isExist;
	}
	
	/**
	 * Function to Delete all records from database
	 */
	public void deleteAllRecords()
	{
		String deleteQuery = " DELETE FROM tbl_tables_orders";
		// Empties the order lines of every table; the table itself remains.
		db.execSQL(deleteQuery);
	}
	
	/**
	 * Function to update GST tax of all orders of a table
	 */
	public int updateGSTTax(final TableOrder order)
	{
		int number = 0;
		
		ContentValues values = new ContentValues();
		values.put("gst_tax", order.getGstTax());

		// Only the order's table id and GST value are used; every row of that table gets the same
		// value, whatever its product.
		number = db.update("tbl_tables_orders", values, "table_id = ? ", new String[] { String.valueOf(order.getTableId()) });

		return number;
	}
	
	/**
	 * Function to update service tax of all orders of a table
	 */
	public int updateServiceTax(final TableOrder order)
	{
		int number = 0;
		
		ContentValues values = new ContentValues();
		values.put("service_tax", order.getServiceTax());

		// Like updateGSTTax, but writes service_tax to every row of the order's table.
		number = db.update("tbl_tables_orders", values, "table_id = ? ", new String[] { String.valueOf(order.getTableId()) });

		return number;
	}
	
}

package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmebex.gstrestobillwise.pojo.Tax;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to handle database operation related to 
 * {@link Tax} object 
 * 
 */
public class TaxDAO
{

	/**
	 * One shared instance, built from the Context passed to the first open() call.
	 */
	private static TaxDAO taxInstance;
	private DatabaseHandler databaseHandler;
	private SQLiteDatabase db;

	private TaxDAO(Context context)
	{
		databaseHandler = new DatabaseHandler(context);
		db = databaseHandler.getWritableDatabase();
	}

	/**
	 * Function to creates an instance of <code>TaxDAO</code>
	 **/
	public static synchronized TaxDAO open(Context context)
	{
		if (taxInstance == null)
			taxInstance = new TaxDAO(context);
		return taxInstance;
	}

	/**
	 * Function to add record when new <code>Tax</code> is created
	 **/
	public Long createTax(final Tax tax)
	{
		final ContentValues values = new ContentValues();

		values.put("tax_type", tax.getTax_type());
		values.put("tax_value", tax.getTax_value());
		values.put("isactive", tax.getIsActive());
		values.put("cuid", tax.getCuid());
		values.put("syncsts", tax.getSyncstatus());
		
		// Returns the new row id, or -1 if the insert fails.
		return db.insert("tbl_tax", null, values);
	}

	/**
	 * Function to update record when Tax <code>Name</code> is updated 
	 **/
	public int updateTax(final Tax tax)
	{
		final ContentValues values = new ContentValues();

		values.put("tax_type", tax.getTax_type());
		values.put("tax_value", tax.getTax_value());
		values.put("isactive", tax.getIsActive());

		// cuid and syncsts are not written here. Only type, value and active flag change.
		return db.update("tbl_tax", values, "id = ?", new String[] { String.valueOf(tax.getId()) });
	}

	/**
	 * Function to get <code>Tax</code> by <code>Id</code>
	 **/
	public Tax getTaxById(final int id)
	{
		Tax tax = null;

		String selectQuery = "SELECT * FROM tbl_tax WHERE id = " + id;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();

			// Only tax_type is filled. Id, value and active flag stay at the defaults of a new
			// Tax.
			tax = new Tax();
			tax.setTax_type(cursor.getString(1));
		}

		return tax;
	}

	/**
	 * Function to get <code>Tax</code> by <code>Type and Value</code>
	 **/
	public Tax getTax(final String type, final String value)
	{
		Tax tax = null;

		// Exact match on both type and value text. If several rows match, only the first is used.
		Cursor cursor = db.query(	"tbl_tax", new String[] { "id", "tax_type", "tax_value", "isactive" },
				"tax_type= ? AND tax_value = ? ", new String[] { type, value }, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			tax = new Tax();

			tax.setId(Integer.parseInt(cursor.getString(0)));
			tax.setTax_type(cursor.getString(1));
			tax.setTax_value(cursor.getFloat(2));
			tax.setIsActive(cursor.getString(3));
		}

		if (cursor != null)
			cursor.close();
		return tax;
	}
	
	/**
	 * Function to get <code>Tax</code> excluding one tax by <code>Id and Type and Value</code>
	 **/
	public Tax getTaxExpOne(final int id, final String type, final Float value)
	{
		Tax tax = null;

		// The value is concatenated from Float.toString, so 5f becomes "tax_value = 5.0". A null
		// Float gives "= null", which never matches. "id <>" keeps the row from matching itself.
		String selectQuery = "SELECT * FROM tbl_tax WHERE tax_type = ? AND tax_value = "+value+" AND id <> " +id;
		
		System.out.println("query :: " + selectQuery);

		Cursor cursor = db.rawQuery(selectQuery, new String[] { type });

		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			tax = new Tax();

			tax.setId(Integer.parseInt(cursor.getString(0)));
			tax.setTax_type(cursor.getString(1));
			tax.setTax_value(cursor.getFloat(2));
			tax.setIsActive(cursor.getString(3));
		}

		if (cursor != null)
			cursor.close();
		return tax;
	}
	
	/**
	 * Function to get all <code>tax</code> exclude "No" 
	 **/
	public List<Tax> getAllTax()
	{
		// Only rows whose isactive is exactly 'Yes' are returned. The comparison is
		// case-sensitive.
		List<Tax> taxList = new ArrayList<Tax>();
		
		// Select All Query
		String selectQuery = "SELECT  * FROM tbl_tax WHERE isactive = 'Yes'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst())
		{
			do
			{
				Tax tax = new Tax();
				tax.setId(Integer.parseInt(cursor.getString(0)));
				tax.setTax_type(cursor.getString(1));
				tax.setTax_value(cursor.getFloat(2));
				tax.setIsActive(cursor.getString(3));

				// Adding tax to list
				taxList.add(tax);
			}
			while (cursor.moveToNext());
		}
		cursor.close();

		// return tax list
		return taxList;
	}
	
	/**
	 * Function to get all <code>Tax</code> including "No" 
	 **/
	public List<Tax> getAllTaxsinclNo()
	{
		// Returns every row regardless of isactive. The list is empty, not null, when the table is
		// empty.
		List<Tax> taxList = new ArrayList<Tax>();
		
		// Select All Query
		String selectQuery = "SELECT  * FROM tbl_tax";

		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst())
		{
			do
			{
				Tax tax = new Tax();
				tax.setId(Integer.parseInt(cursor.getString(0)));
				tax.setTax_type(cursor.getString(1));
				tax.setTax_value(cursor.getFloat(2));
				tax.setIsActive(cursor.getString(3));

				// Adding tax to list
				taxList.add(tax);
			}
			while (cursor.moveToNext());
		}
		cursor.close();

		// return tax list
		return taxList;
	}

	/**
	 * Function to delete <code>Tax</code> using <code>Id</code> 
	 **/
	public void deleteTax(final Tax tax)
	{
		// Deletes by id only. The other fields of the passed Tax are ignored.
		db.delete("tbl_tax", "id = ?", new String[] { String.valueOf(tax.getId()) });
	}
	
	/**
	 * Function to get tax value using stored tax id
	 * **/
	public Tax getTaxvalue(final int id)
	{
		Tax tax = null;
		
		String query = "SELECT * FROM tbl_tax WHERE id = " +id;
		
		System.out.println("query :: " + query);
		
		Cursor cursor = db.rawQuery(query, null);
		
		// Returns null when no row matches. The active flag is not read.
		if (cursor.moveToFirst())
		{
			do
			{
				tax = new Tax();
				
				tax.setId(cursor.getInt(0));
				tax.setTax_type(cursor.getString(1));
				tax.setTax_value(cursor.getFloat(2));
				
				System.out.println("Tax value : "+cursor.getInt(2));
			}
			while (cursor.moveToNext());
		}
		
		cursor.close();
		return tax;
	}
}

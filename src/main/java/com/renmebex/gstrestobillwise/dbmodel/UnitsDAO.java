package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmebex.gstrestobillwise.pojo.Units;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to handle database operation related to 
 * {@link Units} object 
 * 
 */
public class UnitsDAO
{

	/**
	 * One shared instance, built from the Context passed to the first open() call.
	 */
	private static UnitsDAO unitsInstance;
	private DatabaseHandler databaseHandler;
	private SQLiteDatabase db;

	private UnitsDAO(Context context)
	{
		databaseHandler = new DatabaseHandler(context);
		db = databaseHandler.getWritableDatabase();
	}

	/**
	 * Function to creates an instance of <code>UnitsDAO</code>
	 **/
	public static synchronized UnitsDAO open(Context context)
	{
		if (unitsInstance == null)
			unitsInstance = new UnitsDAO(context);
		return unitsInstance;
	}

	/**
	 * Function to add record when new <code>Unit</code> is created
	 **/
	public Long createUnits(final Units unit)
	{
		final ContentValues values = new ContentValues();

		// Type and active flag are trimmed before storing. A null in either makes toString throw.
		values.put("unit_type", unit.getUnitType().toString().trim());
		values.put("isactive", unit.getIsactive().toString().trim());
		values.put("cuid", unit.getCuid());
		values.put("syncsts", unit.getSyncstatus());
		
		// Returns the new row id, or -1 if the insert fails.
		return db.insert("tbl_units", null, values);
	}

	/**
	 * Function to update record when unit <code>Name</code> is updated 
	 **/
	public int updateunit(final Units unit)
	{
		final ContentValues values = new ContentValues();

		values.put("unit_type", unit.getUnitType().toString().trim());
		values.put("isactive", unit.getIsactive().toString().trim());
		values.put("cuid", unit.getCuid());
		values.put("syncsts", unit.getSyncstatus());

		// Writes all four columns, including cuid and syncsts, to the row with this id.
		return db.update("tbl_units", values, "id = ?", new String[] { String.valueOf(unit.getId()) });
	}
	
	/**
	 * Function to get <code>Unit</code> by <code>Id</code>
	 **/
	public Units getUnitById(final int id)
	{
		Units unit = null;

		String selectQuery = "SELECT * FROM tbl_units WHERE id = " + id;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();

			// Only unit_type is filled. Id and active flag stay at the defaults of a new Units.
			unit = new Units();
			unit.setUnitType(cursor.getString(1));
		}

		return unit;
	}

	/**
	 * Function to get <code>Unit</code> by <code>Name</code>
	 **/
	public Units getUnit(final String unitname)
	{
		Units unit = null;

		// Exact, case-sensitive match on the stored name. Since names are stored trimmed, pass
		// trimmed text. Only the first match is used.
		Cursor cursor = db.query(	"tbl_units", new String[] { "id", "unit_type", "isactive" },
				"unit_type=?", new String[] { unitname }, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			unit = new Units();

			unit.setId(Integer.parseInt(cursor.getString(0)));
			unit.setUnitType(cursor.getString(1));
			unit.setIsactive(cursor.getString(2));
		}

		if (cursor != null)
			cursor.close();

		return unit;
	}

	/**
	 * Function to get <code>Unit</code> excluding one unit by <code>Id and Name</code>
	 **/
	public Units getUnitExpOne(final int id, final String unitname)
	{
		Units unit = null;

		// "id <>" skips the given row, so a unit is not matched against itself.
		String selectQuery = "SELECT * FROM tbl_units WHERE unit_type = ? AND id <> " +id;

		Cursor cursor = db.rawQuery(selectQuery, new String[] { unitname });

		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			unit = new Units();

			unit.setId(Integer.parseInt(cursor.getString(0)));
			unit.setUnitType(cursor.getString(1));
			unit.setIsactive(cursor.getString(2));
		}

		if (cursor != null)
			cursor.close();

		return unit;
	}

	/**
	 * Function to get all <code>units</code> excluding "No" 
	 **/
	public List<Units> getAllUnits()
	{
		// Only rows whose isactive is exactly 'Yes' are returned.
		List<Units> unitList = new ArrayList<Units>();
		
		// Select All Query
		String selectQuery = "SELECT  * FROM tbl_units WHERE isactive = 'Yes'";

		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst())
		{
			do
			{
				Units unit = new Units();
				unit.setId(Integer.parseInt(cursor.getString(0)));
				unit.setUnitType(cursor.getString(1));
				unit.setIsactive(cursor.getString(2));

				// Adding unit to list
				unitList.add(unit);
			}
			while (cursor.moveToNext());
		}
		cursor.close();

		// return unit list
		return unitList;
	}
	
	/**
	 * Function to get all <code>units</code> including "No" 
	 **/
	public List<Units> getAllUnitsinclNo()
	{
		// Returns every row regardless of isactive. The list is empty, not null, when the table is
		// empty.
		List<Units> unitList = new ArrayList<Units>();
		
		// Select All Query
		String selectQuery = "SELECT  * FROM tbl_units";

		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst())
		{
			do
			{
				Units unit = new Units();
				unit.setId(Integer.parseInt(cursor.getString(0)));
				unit.setUnitType(cursor.getString(1));
				unit.setIsactive(cursor.getString(2));

				// Adding unit to list
				unitList.add(unit);
			}
			while (cursor.moveToNext());
		}
		cursor.close();

		// return unit list
		return unitList;
	}

	/**
	 * Function to delete <code>Unit</code> using <code>Id</code> 
	 **/
	public void deleteUnits(final Units unit)
	{
		// Deletes by id only. The other fields of the passed Units are ignored.
		db.delete("tbl_units", "id = ?", new String[] { String.valueOf(unit.getId()) });
	}

	/**
	 * Function to get <code>Unit</code> by <code>Name and Id</code>
	 **/
	public Units getUnitByIdAndName(final int id, final String unitname)
	{
		Units unit = null;
		
		// Returns a unit only when both the id and the name match that row, otherwise null.
		String selectQuery = "SELECT * FROM tbl_units WHERE unit_type = ? AND id = " +id;

		Cursor cursor = db.rawQuery(selectQuery, new String[] { unitname });

		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			unit = new Units();

			unit.setId(Integer.parseInt(cursor.getString(0)));
			unit.setUnitType(cursor.getString(1));
			unit.setIsactive(cursor.getString(2));
		}

		return unit;
	}
	
}

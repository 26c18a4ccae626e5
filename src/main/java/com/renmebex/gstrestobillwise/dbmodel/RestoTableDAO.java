/*
 * Stores restaurant tables in tbl_resto_tables as an id, a name and an isactive text flag, and
 * maps rows to RestoTables by column positions 0 to 2. A single instance obtained from open holds
 * the database handle that every method uses. Lookups by name return the first match or null. The
 * two list methods differ only in whether rows whose isactive is not 'Yes' are included.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmebex.gstrestobillwise.pojo.RestoTables;

import java.util.ArrayList;
import java.util.List;

public class RestoTableDAO {

	private SQLiteDatabase db;
	private DatabaseHandler databaseHandler;
	private static RestoTableDAO instance = null;

	private RestoTableDAO(Context context) {
		this.databaseHandler = new DatabaseHandler(context);
		this.db = this.databaseHandler.getWritableDatabase();
	}

	/**
	 * Builds the shared instance on the first call and returns it afterwards; any Context passed
	 * on a later call is not used.
	 */
	public static synchronized RestoTableDAO open(Context c) {
		if (instance == null)
			instance = new RestoTableDAO(c);
		return instance;
	}

	/**
	 * Inserts a row and returns its id, or -1 if SQLite rejects it. A null table name throws at
	 * toString before the insert.
	 */
	public Long createRestoTable(RestoTables restoTables) {
		ContentValues values = new ContentValues();
		values.put("tablename", restoTables.getRestoTableName().toString());
		values.put("isactive", restoTables.getIsActive());
		return db.insert("tbl_resto_tables", null, values);
	}

	/**
	 * Returns the first table whose name equals tableName exactly, or null when none does.
	 */
	public RestoTables getTable(String tableName) {
		// QUERY
		Cursor cursor = db.query("tbl_resto_tables", new String[]{"id",
						"tablename", "isactive"}, "tablename=?",
				new String[]{tableName}, null, null, null, null);
		RestoTables restoTbl = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			restoTbl = new RestoTables();

			restoTbl.setId(cursor.getInt(0));
			restoTbl.setRestoTableName(cursor.getString(1));
			restoTbl.setIsActive(cursor.getString(2));
		}
		if (cursor != null) cursor.close();
		return restoTbl;
	}


	// Updating a single table
	public int updateRestoTable(RestoTables resto) {
		ContentValues values = new ContentValues();

		values.put("tablename", resto.getRestoTableName());
		values.put("isactive", resto.getIsActive().toString().trim());
		// Rewrites the name and the trimmed isactive value for the row with this id. Returns the
		// number of rows changed, which is 0 for an unknown id.
		return db.update("tbl_resto_tables", values, "id = ?",
				new String[] { String.valueOf(resto.getId()) });
	}

	/**
	 * Returns a table named cat_name whose id differs from cat_id, or null. For example, renaming
	 * table 4 to "T1" finds a clash only if another row is already named "T1".
	 */
	public RestoTables getTAbleExpOne(int cat_id, String cat_name) {
		// Table with the same name but another id
		String selectQuery = "SELECT * FROM tbl_resto_tables WHERE tablename = ? AND id <> "+cat_id;

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cat_name)});
        RestoTables restoTables = null;
        // taking the first matching row
        if (cursor != null && cursor.getCount() > 0) {
        	cursor.moveToFirst();
            restoTables = new RestoTables();

			restoTables.setId(cursor.getInt(0));
			restoTables.setRestoTableName(cursor.getString(1));
			restoTables.setIsActive(cursor.getString(2));
            }

        if (cursor != null) cursor.close();
        return restoTables;
    }

	// Getting All active Resto Tables
	public List<RestoTables> getAllTables() {
		List<RestoTables> tables = new ArrayList<RestoTables>();
		// Select All active tables
        String selectQuery = "SELECT  * FROM tbl_resto_tables WHERE isactive = 'Yes'";

        // The comparison with 'Yes' is exact and case-sensitive, so rows holding "yes" or "Yes "
        // are left out.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	RestoTables rest = new RestoTables();

                rest.setId(cursor.getInt(0));
                rest.setRestoTableName(cursor.getString(1));
                rest.setIsActive(cursor.getString(2));

                // Adding tables to list
				tables.add(rest);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tables;
    }

	/**
	 * Lists every table, whatever its isactive value.
	 */
	public List<RestoTables> getAllTablesinclNo() {
		List<RestoTables> tableNol = new ArrayList<RestoTables>();
		// Select All Query
		String selectQuery = "SELECT  * FROM tbl_resto_tables";

		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				RestoTables rest = new RestoTables();

				rest.setId(cursor.getInt(0));
				rest.setRestoTableName(cursor.getString(1));
				rest.setIsActive(cursor.getString(2));

				// Adding tables to list
				tableNol.add(rest);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return tableNol;
	}


	// Deleting single table
		public void deleteTable(RestoTables rest) {

			// Deletes the row with rest's id; an id that matches no row deletes nothing.
			db.delete("tbl_resto_tables", "id = ?",
					new String[] { String.valueOf(rest.getId()) });
		}

}

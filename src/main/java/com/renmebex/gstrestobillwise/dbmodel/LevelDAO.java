/*
 * Stores and reads user level categories in the SQLite table tbl_levelcategory, where each row
 * holds an id, a level name and an active flag. One process-wide instance, obtained through open,
 * keeps a single writable database handle that every method uses directly. Rows are mapped to
 * Levelcategory objects by column position, so the table's column order must stay id, levelname,
 * isactive1.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmebex.gstrestobillwise.pojo.Levelcategory;

import java.util.ArrayList;
import java.util.List;

public class LevelDAO {
	/**
	 * Shared singleton, built from the Context passed to the first open call and reused
	 * afterwards, whatever context later callers pass.
	 */
	private static LevelDAO instance;
	private DatabaseHandler databaseHandler;
	private SQLiteDatabase db;

	private LevelDAO(Context context) {
		databaseHandler = new DatabaseHandler(context);
		// The writable handle is opened once here and is not closed by this class, so all later
		// calls rely on it staying open.
		db = databaseHandler.getWritableDatabase();
	}

	/**
	 * Synchronized so that two threads calling open at once cannot each build an instance with its
	 * own database handle.
	 */
	public static synchronized LevelDAO open(Context context) {
		if (instance == null) {
			instance = new LevelDAO(context);
		}
		return instance;
	}
	
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 if the insert fails. The name
	 * and active flag must be non-null, or toString throws NullPointerException.
	 */
	public Long createlevel(Levelcategory item) {
		ContentValues values = new ContentValues();

		String levelc = item.getLevelCategoryName().toString();
		String isactive1 = item.getIsActive().toString();

		values.put("levelname", levelc);
		values.put("isactive1", isactive1);

		Long insertId = db.insert("tbl_levelcategory", null, values);

		return insertId;
	}

	/**
	 * Returns every level, active or not, whereas getAllevel keeps only rows flagged 'Yes'.
	 */
	public List<Levelcategory> getAllLevelsinclNo() {
		List<Levelcategory> itemList = new ArrayList<Levelcategory>();
		String selectQuery = "SELECT  * FROM tbl_levelcategory";

		Cursor cursor = db.rawQuery(selectQuery, null);

		// moveToFirst is false on an empty table, so the loop is skipped and an empty list is
		// returned.
		if (cursor.moveToFirst()) {
			do {
				Levelcategory levelc = new Levelcategory();
				levelc.setId(Integer.parseInt(cursor.getString(0)));
				levelc.setLevelCategoryName(cursor.getString(1));
				levelc.setIsActive(cursor.getString(2));

				itemList.add(levelc);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return itemList;
	}

	public Levelcategory getLevel(String levelName) {
		Cursor cursor = db.query("tbl_levelcategory", new String[] {
				"id", "levelname",
				"isactive1" },

		"levelname=?",
				new String[] { levelName }, null, null, null, null);

		// Stays null when no row has this name; with several matches, only the first row the
		// cursor yields is returned.
		Levelcategory obj = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			obj = new Levelcategory();
			obj.setId(Integer.parseInt(cursor.getString(0)));
			obj.setLevelCategoryName(cursor.getString(1));
			obj.setIsActive(cursor.getString(2));
		}

		if (cursor != null) {
			cursor.close();
		}
		return obj;
	}

	public int updateLevel(Levelcategory levelc) {
		ContentValues values = new ContentValues();
		values.put("levelname",
				levelc.getLevelCategoryName().toString());
		values.put("isactive1", levelc.getIsActive()
				.toString());

		// Returns the number of rows changed, which is 0 when no row has this id.
		return db.update("tbl_levelcategory", values, "id = ?",
				new String[] { String.valueOf(levelc.getId()) });
	}

	public List<Levelcategory> getAllevel() {
		List<Levelcategory> itemList = new ArrayList<Levelcategory>();
		// Only the exact string 'Yes' counts as active; other values such as 'yes' or 'No' are
		// left out.
		String selectQuery = "SELECT  * FROM tbl_levelcategory WHERE isactive1 = 'Yes'";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Levelcategory levelc = new Levelcategory();
				levelc.setId(Integer.parseInt(cursor.getString(0)));
				levelc.setLevelCategoryName(cursor.getString(1));
				levelc.setIsActive(cursor.getString(2));

				itemList.add(levelc);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return itemList;
	}
	
	public void deleteLevel(Levelcategory level){
		db.delete("tbl_levelcategory",	"id = ?",	new String[] { String.valueOf(level.getId()) });

	}
	
	/**
	 * Finds a level with the same name but a different id. For example, levelid 3 and "Manager"
	 * returns a row only when some id other than 3 holds "Manager"; otherwise it returns null.
	 */
	public Levelcategory getLevelExpOne(int levelid, String levelName) {
		Levelcategory obj = null;
		String mQuery = "SELECT * FROM tbl_levelcategory" + 
				" WHERE levelname = ?" +
		         " AND id <> "+levelid ;
		
		Cursor cursor = db.rawQuery(mQuery, new String[] { String.valueOf(levelName) });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			obj = new Levelcategory();
			obj.setId(Integer.parseInt(cursor.getString(0)));
			obj.setLevelCategoryName(cursor.getString(1));
			obj.setIsActive(cursor.getString(2));
		}

		if (cursor != null) {
			cursor.close();
		}
		return obj;
	}
}

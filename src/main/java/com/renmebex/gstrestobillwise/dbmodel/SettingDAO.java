/*
 * Reads and writes rows of tbl_setting through one writable SQLite handle that is created on the
 * first open call and then shared. Each row becomes a Setting by column position: id at 0, then
 * property name, value, display position and display order at 1 to 4, so the table's column order
 * must match those indexes. Updates find rows by property name, not id. Header and footer reads
 * return only rows with that display position, sorted by display order, with the id set to 0.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * Database operation on {@link Setting} object.
 * 
 */
public class SettingDAO
{
	/**
	 * The single shared instance, built by the first open call and returned unchanged afterwards,
	 * so Context arguments to later calls are ignored.
	 */
	private static SettingDAO instance;
	private SQLiteDatabase db;
	private DatabaseHandler databaseHandler;

	/**
	 * Holds the Context from the first open call; getAllSettingExceptId uses it to show a toast
	 * when no rows match.
	 */
	Context context;
	private SettingDAO(Context context)
	{
		databaseHandler = new DatabaseHandler(context);
		// The database opened here stays in db for the instance's lifetime, and every method
		// reuses it.
		db = databaseHandler.getWritableDatabase();
		this.context = context;
	}

	/**
	 * Function to initialize dao object
	 */
	public static synchronized SettingDAO open(Context context)
	{
		// Because the method is synchronized, two threads cannot both see null and build separate
		// instances.
		if (instance == null)
			instance = new SettingDAO(context);
		return instance;
	}

	/**
	 * Function to insert all records to setting table in DB
	 */
	public Long insertSettingsRecords(final Setting setting)
	{
		final ContentValues values = new ContentValues();
		values.put("propertyname", setting.getPropertyname());
		values.put("propertyvalue", setting.getPropertyvalue());
		values.put("displayposition", setting.getDisplayposition());
		values.put("displayorder", setting.getDisplayorder());

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return db.insert("tbl_setting", null, values);
	}

	/**
	 * Function to get all <code>{@link Setting}</code> records from DB
	 **/
	public List<Setting> getAllSetting()
	{
		List<Setting> settingList = new ArrayList<Setting>();
		String query = "SELECT * FROM tbl_setting";
		Cursor cursor = db.rawQuery(query, null);
		// An empty table gives an empty list, never null.
		if (cursor.getCount() != 0)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					Setting setting = new Setting();
					setting.setId(cursor.getInt(0));
					setting.setPropertyname(cursor.getString(1));
					setting.setPropertyvalue(cursor.getString(2));
					setting.setDisplayposition(cursor.getString(3));
					setting.setDisplayorder(cursor.getString(4));
					settingList.add(setting);
				}
				while (cursor.moveToNext());
			}
		}

		cursor.close();
		return settingList;

	}

	/**
	 * Function to get all <code>{@link Setting}</code> records from DB except the <code>Id</code> property
	 **/
	public List<Setting> getAllSettingExceptId()
	{
		List<Setting> settingList = new ArrayList<Setting>();
		// Rows whose property name is NULL are also left out, because NOT(NULL = 'Id') evaluates
		// to NULL in SQLite, not true.
		String query = "SELECT * FROM tbl_setting WHERE NOT(propertyname = 'Id')";
		Cursor cursor = db.rawQuery(query, null);
		System.out.println("Query ::" + query);
		// When nothing matches, a short toast is shown and an empty list is returned, so this call
		// needs a thread that can show a Toast.
		if (cursor.getCount() == 0) {
			Toast.makeText(context,R.string.no_record_found, Toast.LENGTH_SHORT).show();
		}
		else
		{
			if (cursor.moveToFirst())
			{
				do
				{
					Setting setting = new Setting();
					setting.setId(cursor.getInt(0));
					setting.setPropertyname(cursor.getString(1));
					setting.setPropertyvalue(cursor.getString(2));
					setting.setDisplayposition(cursor.getString(3));
					setting.setDisplayorder(cursor.getString(4));
					settingList.add(setting);
				}
				while (cursor.moveToNext());
			}
		}

		cursor.close();
		return settingList;

	}
	
	/**
	 * Function to get <code>Setting</code> record by <code>Id</code> in table.
	 **/
	public Setting getInfoById(final int id)
	{
		// Stays null when no row has this id.
		Setting setting = null;
		Cursor cursor = db.query("tbl_setting", null, "id = ?", new String[] { String.valueOf(id) },
		null, null, null, null);
	
		if (cursor.getCount() != 0)
		{
			if (cursor.moveToFirst())
			{
				// Each pass overwrites setting, so if several rows shared the id, the last row
				// read would be returned.
				do
				{
					setting = new Setting();
					setting.setId(cursor.getInt(0));
					setting.setPropertyname(cursor.getString(1));
					setting.setPropertyvalue(cursor.getString(2));
					setting.setDisplayposition(cursor.getString(3));
					setting.setDisplayorder(cursor.getString(4));
				}
				while (cursor.moveToNext());
			}
		}

		cursor.close();
		return setting;

	}
	
	/**
	 * Function to get header <code>{@link Setting}</code> records from DB, ordered by display order
	 **/
	public List<Setting> getHeaderInfo()
	{
		List<Setting> settingList = new ArrayList<Setting>();
		// Matches only the exact text "Header"; rows come back ascending by displayorder.
		String query = "SELECT * FROM tbl_setting WHERE displayposition = '" + "Header" + "' ORDER BY displayorder ASC";
		Cursor cursor = db.rawQuery(query, null);
		
		System.out.println("Query :: " + query);
		if (cursor.getCount() != 0)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					Setting setting = new Setting();
					// The id is set to 0 instead of read from column 0, so these objects cannot be
					// used for id-based lookups; both update methods match by property name
					// instead.
					setting.setId(0);
					setting.setPropertyname(cursor.getString(1));
					setting.setPropertyvalue(cursor.getString(2));
					setting.setDisplayposition(cursor.getString(3));
					setting.setDisplayorder(cursor.getString(4));
					settingList.add(setting);
				}
				while (cursor.moveToNext());
			}
		}

		cursor.close();
		return settingList;

	}
	
	/**
	 * Function to get footer <code>{@link Setting}</code> records from DB, ordered by display order
	 **/
	public List<Setting> getFooterInfo()
	{
		List<Setting> settingList = new ArrayList<Setting>();
		// Same as getHeaderInfo, but for rows whose position is exactly "Footer".
		String query = "SELECT * FROM tbl_setting WHERE displayposition = '" + "Footer" + "' ORDER BY displayorder ASC";
		Cursor cursor = db.rawQuery(query, null);
	
		System.out.println("Query :: " + query);
		if (cursor.getCount() != 0)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					Setting setting = new Setting();
					setting.setId(0);
					setting.setPropertyname(cursor.getString(1));
					setting.setPropertyvalue(cursor.getString(2));
					setting.setDisplayposition(cursor.getString(3));
					setting.setDisplayorder(cursor.getString(4));
					settingList.add(setting);
				}
				while (cursor.moveToNext());
			}
		}

		cursor.close();
		return settingList;

	}

	/**
	 * Function to update display position and order of a setting by <code>property name</code>
	 **/
	public void updateDisplayAndOrder(final Setting setting)
	{
		ContentValues values = new ContentValues();
		values.put("displayposition", setting.getDisplayposition());
		values.put("displayorder", setting.getDisplayorder());

		// Changes every row with this property name and reports nothing back, so the caller cannot
		// tell whether any row matched.
		db.update("tbl_setting", values, "propertyname = ?", new String[] {setting.getPropertyname()});
	}
	
	/**
	 * Function to update property value of a setting by <code>property name</code>
	 **/
	public void updateCompanyInfo(final Setting setting)
	{
		ContentValues values = new ContentValues();
		values.put("propertyvalue", setting.getPropertyvalue());
		
		// Only propertyvalue is written; display position and order keep their stored values.
		db.update("tbl_setting", values, "propertyname = ?", new String[] {setting.getPropertyname()});
	}
}

/*
 * Keeps per-level access rights in tbl_setuser_permission, one row per user level id and activity
 * name, with the level's name stored alongside and the chosen permission in the perission column.
 * A single shared instance holds the writable database and the Context used to show toasts.
 * Readers map columns by position as level id, level name, activity, permission, so the table's
 * column order must match. Lookups that find nothing show a "no record found" toast and return an
 * empty list or an empty object rather than null. The stored level name is renamed by
 * updateLevelName, and deletePermissions removes all rows for a level.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.UserPermission;

import java.util.ArrayList;
import java.util.List;

public class PermissionDAO  {
    private static PermissionDAO instance;
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;
    /**
     * Context from the first open call, kept for the toasts shown by the read methods.
     */
    private Context context;

    private PermissionDAO(Context context) {
        databaseHandler = new DatabaseHandler(context);
        db = databaseHandler.getWritableDatabase();
        this.context = context;
    }

    public static synchronized PermissionDAO open(Context context) {
        if (instance == null) {
            instance = new PermissionDAO(context);
        }
        return instance;
    }

    /**
     * Returns the insert id, or -1 on failure; no check is made for an existing row with the same
     * level id and activity.
     */
    public Long createLevelPermissions(UserPermission item) {
        ContentValues values = new ContentValues();
        values.put("userlevelId", item.getUserlevelId());
        values.put("userlevename", item.getUserlevelname());
        values.put("activities", item.getActivityName());
        values.put("perission", item.getSelectedPermission());
        Long insertId = db.insert("tbl_setuser_permission", null, values);
        return insertId;
    }

    public List<UserPermission> getLevelsPermission(int userlevelId) {
        List<UserPermission> itemList = new ArrayList<UserPermission>();
        Cursor cursor = db.query("tbl_setuser_permission", null, "userlevelId = ?",
                new String[]{String.valueOf(userlevelId)}, null, null, null, null);
        // When no rows match, a toast is shown and the empty list is still returned.
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    UserPermission item = new UserPermission();
                    // The level id is read as a string and parsed, so a null or non-numeric value
                    // here would throw NumberFormatException.
                    item.setUserlevelId(Integer.parseInt(cursor.getString(0)));
                    item.setUserlevelname(cursor.getString(1));
                    item.setActivityName(cursor.getString(2));
                    item.setSelectedPermission(cursor.getString(3));
                    itemList.add(item);
                } while (cursor.moveToNext());
            }
        } else {
            Toast.makeText(context, R.string.no_record_found, Toast.LENGTH_SHORT).show();
        }
        if (cursor != null) {
            cursor.close();
        }
        return itemList;
    }

    public UserPermission getInfoById(int userlevelId, String activityName) {
        // Created up front so the method never returns null; with no matching row, the caller gets
        // an object whose fields were never set.
        UserPermission UserPermissionObj = new UserPermission();
        Cursor cursor = db.query("tbl_setuser_permission", null, "userlevelId = ? AND "
                        + "activities = ? ",
                new String[]{String.valueOf(userlevelId), activityName}, null, null, null, null);
        if (cursor.getCount() == 0) {
            Toast.makeText(context, R.string.no_record_found, Toast.LENGTH_SHORT).show();
        } else {
            if (cursor.moveToFirst()) {
                // If several rows share this level id and activity, each pass overwrites the
                // fields, so the last row read wins.
                do {
                    UserPermissionObj.setUserlevelId(cursor.getInt(0));
                    UserPermissionObj.setUserlevelname(cursor.getString(1));
                    UserPermissionObj.setActivityName(cursor.getString(2));
                    UserPermissionObj.setSelectedPermission(cursor.getString(3));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return UserPermissionObj;
    }

    /**
     * Changes only the permission value of the row for this level id and activity. No row is
     * inserted when none matches, and the row count returned by update is discarded.
     */
    public void updateAccessPermission(UserPermission permission) {
        ContentValues values = new ContentValues();
        values.put("perission", permission.getSelectedPermission());
        db.update("tbl_setuser_permission", values, "userlevelId = ? AND " +
                "activities = ? ", new String[]{String.valueOf(permission.getUserlevelId()), permission.getActivityName()});
    }

    /**
     * Matches by name rather than by id, so every row holding oldLevelName is renamed, including
     * rows of other levels that share that name.
     */
    public void updateLevelName(String oldLevelName, String newLevelName){
        ContentValues values = new ContentValues();
        values.put("userlevename", newLevelName);
        db.update("tbl_setuser_permission", values, "userlevename = ? ",
                new String[] {oldLevelName});
    }

    /**
     * Removes all activity rows for the level; for example, levelID 4 clears every permission
     * stored for level 4.
     */
    public void deletePermissions(int levelID) {
        db.delete("tbl_setuser_permission", "userlevelId = ?", new String[] {String.valueOf(levelID)});

    }

}

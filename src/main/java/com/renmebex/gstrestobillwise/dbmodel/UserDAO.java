/*
 * Reads and writes rows of the tbl_users table as User objects through one shared writable
 * SQLiteDatabase handle. Callers get the single instance through open, which builds it on first
 * use; every later call returns that same instance and the Context it was first given. Each lookup
 * maps cursor columns by position (0 id, 1 first name, 2 last name, 3 level, 4 age, 5 username, 6
 * password) into a new User. Queries that select all columns therefore rely on the table keeping
 * that column order. Single-row lookups return null when nothing matches, list lookups return an
 * empty list, and update methods return the number of rows changed.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.pojo.User;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.util.ArrayList;
import java.util.List;

public class UserDAO {

	// Database fields
	private SQLiteDatabase db;
	private DatabaseHandler databaseHandler;
	/**
	 * Context from the first open call; getUserNameList uses it to show a toast.
	 */
	Context context;
	/**
	 * The only instance, created lazily by open.
	 */
	private static UserDAO instance;
	private UserDAO(Context context){
		// The database is opened once here, so every method shares this handle instead of
		// reopening it.
		this.databaseHandler = new DatabaseHandler(context);
		db = databaseHandler.getWritableDatabase();
		this.context = context;
	}

	/**
	 * Synchronized so that two threads making the first call at the same time cannot build two
	 * instances; once the instance exists, the context argument is ignored.
	 */
	public static synchronized UserDAO open(Context context){
		if(instance == null){
			instance = new UserDAO(context);
		}
		return instance;
	}

	// Adding new user
	public Long addUser(User user) {
        // Stores every User field except the id, which the database assigns, and sets userdate to
        // what BillUtils.getDate returns for the pattern yyyy-MM-dd; insert returns the new row
        // id, or -1 on failure, boxed into a Long.
        ContentValues values = new ContentValues();
        values.put("userfname", user.getFirstName());
        values.put("userlname", user.getLastName());
        values.put("userlevel", user.getLevelCategory());
        values.put("userage", user.getAge());
        values.put("username", user.getUserName());
        values.put("userpass", user.getUserPassword());
        values.put("userdate", BillUtils.getDate("yyyy-MM-dd"));
        // Inserting Row
        return db.insert("tbl_users", null, values);
    }

	// Getting single user by Id
	public User getUser(int id) {


        // The columns are listed explicitly, so indexes 0 to 6 below do not depend on the table's
        // own column order.
        Cursor cursor = db.query("tbl_users", new String[] {
				"id", "userfname",
				"userlname", "userlevel",
				"userage", "username",
				"userpass" }, "id=?",
                new String[] { String.valueOf(id) }, null, null, null, null);

		User user = null;

		// Returns null when no row has this id; when rows exist, only the first one is read.
		if (cursor != null && cursor.getCount()>0){

			cursor.moveToFirst();
			user = new User();
			// id and userlevel are read as text and parsed, so a null or non-numeric value throws
			// NumberFormatException.
			user.setID(Integer.parseInt(cursor.getString(0)));
			user.setFirstName(cursor.getString(1));
			user.setLastName(cursor.getString(2));
			user.setLevelCategory(Integer.parseInt(cursor.getString(3)));
			user.setAge(cursor.getString(4));
			user.setUserName(cursor.getString(5));
			user.setUserPassword(cursor.getString(6));
		}
		
		// The cursor is closed on both the found and the not-found paths.
		if (cursor != null) cursor.close();
		return user;
	}

	// get user by username
	public User getUser(String username) {

        // Same mapping as the id lookup; if several rows share the username, only the first row
        // returned is used.
        Cursor cursor = db.query("tbl_users", new String[] {"id", "userfname",
				"userlname", "userlevel",
				"userage", "username",
				"userpass" }, "username=?",
                new String[] { username }, null, null, null, null);

		User user = null;

		if (cursor != null && cursor.getCount()>0){

			cursor.moveToFirst();
			user = new User();
			user.setID(Integer.parseInt(cursor.getString(0)));
			user.setFirstName(cursor.getString(1));
			user.setLastName(cursor.getString(2));
			user.setLevelCategory(Integer.parseInt(cursor.getString(3)));
			user.setAge(cursor.getString(4));
			user.setUserName(cursor.getString(5));
			user.setUserPassword(cursor.getString(6));
		}

		if (cursor != null) cursor.close();
		return user;
	}



	/**
	 * Collects each distinct userlevel value as a string, in query order; an empty table gives an
	 * empty list.
	 */
	public List<String> getLevelId(){
        List<String> levels = new ArrayList<String>();
        String categoryQuery = "SELECT DISTINCT userlevel FROM tbl_users";
        Cursor cursor0 = db.rawQuery(categoryQuery, null);
        if (cursor0.moveToFirst()) {

            do {
                levels.add(cursor0.getString(0));
            } while (cursor0.moveToNext());
        }
		 cursor0.close();
		 return levels;
    }

	//Getting users by First name and Last name 
	public List<User> getUserNameList(String userFName, String userLName){

		List<User> userList = new ArrayList<User>();

        // A null column list selects all columns, so the index-based mapping below depends on the
        // table's own column order.
        Cursor cursor = db.query("tbl_users", null, "userfname = ?AND " +
				"userlname = ?", new String[] { userFName,
                userLName }, null, null, null, null);

		// When nothing matches, a short toast is shown on the stored context and the empty list is
		// still returned.
		if (cursor == null || cursor.getCount() ==0 ){
			Toast.makeText(context, R.string.no_record_found, Toast.LENGTH_SHORT).show();
		}else{
			if (cursor.moveToFirst()) {
				do {
					User user= new User();
					user.setID(Integer.parseInt(cursor.getString(0)));
					user.setFirstName(cursor.getString(1));
					user.setLastName(cursor.getString(2));
					user.setLevelCategory(Integer.parseInt(cursor.getString(3)));
					user.setAge(cursor.getString(4));
					user.setUserName(cursor.getString(5));
					user.setUserPassword(cursor.getString(6));
					// Adding user to list
					userList.add(user);
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) cursor.close();


		return userList;
	}	


//getting user by username and password
	public User getUserbyUnamePass(String username,String Password) {

       // Both values are bound as parameters, so a user comes back only when username and password
       // match in the same row.
       String strQuery = "SELECT * FROM tbl_users WHERE username = ? AND userpass = ?";

        Log.d("Reading: strQuery", strQuery);

        // String.valueOf turns a null argument into the text "null", which is then matched as that
        // literal value.
        Cursor cursor = db.rawQuery(strQuery, new String[] { String.valueOf(username), String.valueOf(Password) });


		User user = null;
		if (cursor != null && cursor.getCount()>0) {

			if(cursor.moveToFirst()){
				Log.d("Found User", strQuery);
				user = new User();
				user.setID(Integer.parseInt(cursor.getString(0)));
				user.setFirstName(cursor.getString(1));
				user.setLastName(cursor.getString(2));
				user.setLevelCategory(Integer.parseInt(cursor.getString(3)));
				user.setAge(cursor.getString(4));
				user.setUserName(cursor.getString(5));
				user.setUserPassword(cursor.getString(6));

			}
		}
		if (cursor != null) cursor.close();
	
		return user;
	}
	
	// get a list of all users
	public List<User> getAllUsers() {
		List<User> userList = new ArrayList<User>();
		// Select All Query
		String selectQuery = "SELECT  * FROM tbl_users";
		
		// SELECT * makes the indexes below depend on the table's column order; an empty table
		// leaves the list empty.
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				User user= new User();
				user.setID(Integer.parseInt(cursor.getString(0)));
				user.setFirstName(cursor.getString(1));
				user.setLastName(cursor.getString(2));
				user.setLevelCategory(Integer.parseInt(cursor.getString(3)));
				user.setAge(cursor.getString(4));
				user.setUserName(cursor.getString(5));
				user.setUserPassword(cursor.getString(6));
				// Adding user to list
				userList.add(user);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return userList;
	}

	// update a user
	public int updateUser(User user,int currentId) {
		// Writes every editable field except userdate to the row whose id equals currentId, not
		// user.getID(); returns 0 when no row has that id.
		ContentValues values = new ContentValues();
		values.put("userfname", user.getFirstName());
		values.put("userlname", user.getLastName()); 
		values.put("userlevel", user.getLevelCategory());
		values.put("userage", user.getAge());
		values.put("username", user.getUserName());
		values.put("userpass", user.getUserPassword());
		// updating row
		return db.update("tbl_users", values, "id =" + currentId,null);
	}
	
	// Deleting single user
			public void deleteUser(User user) {
				// Removes the row whose id matches user.getID(); nothing is reported when no row
				// matches.
				db.delete("tbl_users", "id = ?",
						new String[] { String.valueOf(user.getID()) });
				
			}


	/**
	 * Looks for a different row that already uses this username. For example, with ID 3 and
	 * username admin, it returns the user from row 1 if row 1 holds admin, but null if only row 3
	 * does; only the first such row is mapped.
	 */
	public User getUserExcepOne(int ID, String username) {
		String countQuery = " SELECT * FROM tbl_users WHERE username = ? AND id <> " + ID;


		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(username) });
		User user = null;

		if (cursor != null && cursor.getCount()>0) {

			cursor.moveToFirst();
			user = new User();
			user.setID(Integer.parseInt(cursor.getString(0)));
			user.setFirstName(cursor.getString(1));
			user.setLastName(cursor.getString(2));
			user.setLevelCategory(Integer.parseInt(cursor.getString(3)));
			user.setAge(cursor.getString(4));
			user.setUserName(cursor.getString(5));
			user.setUserPassword(cursor.getString(6));
		}
		if (cursor != null) cursor.close();
		return user;
	}

	public int updateUserProfile(User user) {
		// Changes only first name, last name and age; level, login name and password are left as
		// they are.
		ContentValues values = new ContentValues();
		values.put("userfname", user.getFirstName());
		values.put("userlname", user.getLastName());
		values.put("userage", user.getAge());
		// updating row
		return db.update("tbl_users", values, "id =" + user.getID(),null);
	}

	public int updateUserPassword(User user) {
		// Changes only the password of the row whose id is user.getID().
		ContentValues values = new ContentValues();
		values.put("userpass", user.getUserPassword());

		// updating row
		return db.update("tbl_users", values, "id =" + user.getID(),null);
	}




	public int usrTotalCount(String whereClause) {

		// whereClause is appended directly after the table name, so it must begin with a space, as
		// in " WHERE userlevel = 1"; an empty string counts every row.
		String countQuery = "SELECT * FROM tbl_users"+whereClause;

		System.out.println("Query "+countQuery);
		Cursor cursor = db.rawQuery(countQuery, null);
		// The count is the cursor's row total after selecting whole rows.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}

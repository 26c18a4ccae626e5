package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmebex.gstrestobillwise.pojo.ProdCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * <h2>CategoryDAO</h2>
 * CategoryDAO class.
 */
public class CategoryDAO {

    private SQLiteDatabase db;
    private static CategoryDAO instance;

    private DatabaseHandler databaseHandler;

    /**
     * CategoryDAO constructor.
     *
     * @param context
     */
    private CategoryDAO(Context context) {
        databaseHandler = new DatabaseHandler(context);
        db = databaseHandler.getWritableDatabase();
    }

    /**
     * Create new instance of CategoryDAO.
     *
     * @param context
     * @return CategoryDAO
     */
    public static synchronized CategoryDAO open(Context context) {
        // Singleton: the context from the first call is kept, and later calls only return the
        // existing instance.
        if (instance == null) {
            instance = new CategoryDAO(context);
        }
        return instance;
    }


    /**
     * Create new category for the restaurant.
     *
     * @param prodCategory  The prodCategory
     * @return Long
     */
    public Long createCategory(ProdCategory prodCategory) {
        ContentValues values = new ContentValues();
        // Name and active flag are stored trimmed, so lookups by name must pass the trimmed text.
        values.put("categoryname", prodCategory.getProdCategoryName().toString().trim());  // category name
        values.put("isactive", prodCategory.getIsActive().toString().trim());            // is active <yes/no>
        values.put("cuid", prodCategory.getCuid());
        values.put("syncsts", prodCategory.getSyncStatus());

        // inserting row - Now this function returns last inserted row id
        Long categoryId = db.insert("tbl_prodcategory", null, values);

        return categoryId;
    }

    /**
     * Update category in local db.
     *
     * @param prodCategory
     * @return number of rows updated
     */
    public int updatecategory(ProdCategory prodCategory) {
        ContentValues values = new ContentValues();
        values.put("categoryname", prodCategory.getProdCategoryName().toString().trim());  // category name
        values.put("isactive", prodCategory.getIsActive().toString().trim());            // is active <yes/no>
        values.put("cuid", prodCategory.getCuid());
        values.put("syncsts", prodCategory.getSyncStatus());

        // updating row
        return db.update("tbl_prodcategory", values, "id = ?",
                new String[]{String.valueOf(prodCategory.getId())});
    }

    /**
     * Delete all categories with sync status 0 from local db.
     */
    public void deleteCategoryBySts() {
        // syncsts 0 marks rows not confirmed since the last reset. updateSyncSts sets every row to
        // 0, so running it and then this removes every category not re-marked in between.
        String query = "DELETE FROM tbl_prodcategory WHERE syncsts = 0";
        System.out.println("Delete Query " + query);
        db.execSQL(query);
    }

    /**
     * Reset sync status of all categories to 0.
     */
    public void updateSyncSts() {
        ContentValues values = new ContentValues();
        String query = " UPDATE tbl_prodcategory SET syncsts = 0";
        System.out.println("Update Query " + query);
        db.execSQL(query);
    }


    /**
     * Using category name get category details stored in local DB.
     *
     * @param categoryName
     * @return ProdCategory
     */
    public ProdCategory getCategory(String categoryName) {

        ProdCategory prodCategory = null;

        Cursor c = db.query("tbl_prodcategory", new String[]{"id", "categoryname", "isactive"}, "categoryname" + "=?", new String[]{categoryName}, null, null, null, null);
        // Only the first matching row is read. null means no category has this exact name.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            prodCategory = new ProdCategory();
            prodCategory.setId(Integer.parseInt(c.getString(0)));
            prodCategory.setProdCategoryName(c.getString(1));
            prodCategory.setIsActive(c.getString(2));
        }
        if (c != null) {
            c.close();
        }
        return prodCategory;
    }

    /**
     * Get All the active categories of restaurant from local db.
     *
     * @param condition The condition
     * @return List<ProdCategory>
     */
    public List<ProdCategory> getAllCategories(String condition) {

        List<ProdCategory> catList = new ArrayList<ProdCategory>();
        // Select All Query
        String selectQuery = "SELECT  * FROM tbl_prodcategory WHERE isactive = 'Yes' " + condition;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ProdCategory prodCategory = new ProdCategory();
                // Column 0 is parsed as the id, 1 is the name and 2 the active flag, following the
                // table's column order.
                prodCategory.setId(Integer.parseInt(cursor.getString(0)));
                prodCategory.setProdCategoryName(cursor.getString(1));
                prodCategory.setIsActive(cursor.getString(2));

                // Adding prodCategory to list
                catList.add(prodCategory);
            } while (cursor.moveToNext());
        }
        cursor.close();


        return catList;
    }

    /**
     * Get a category with the given name but a different id.
     *
     * @param productCategoryName
     * @param productCategoryId
     * @return ProdCategory
     */
    public ProdCategory getCatExpOne(int productCategoryId, String productCategoryName) {
        ProdCategory prodCat = null;

        // A non-null result means another category already uses the name. Excluding the given id
        // lets an edit keep its own name without matching itself.
        String query = "SELECT * FROM tbl_prodcategory WHERE categoryname = ? AND id <> " + productCategoryId;
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(productCategoryName)});
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            prodCat = new ProdCategory();
            prodCat.setId(Integer.parseInt(c.getString(0)));
            prodCat.setProdCategoryName(c.getString(1));
            prodCat.setIsActive(c.getString(2));
        }
        if (c != null) {
            c.close();
        }
        return prodCat;
    }

    /**
     * To get all the categories of restaurant stored in local db.
     *
     * @return List<ProdCategory>
     */
    public List<ProdCategory> getAllCategoriesinclNo() {

        List<ProdCategory> catList = new ArrayList<ProdCategory>();
        // Select All Query
        String selectQuery = "SELECT  * FROM tbl_prodcategory" ;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ProdCategory prodCategory = new ProdCategory();
                prodCategory.setId(Integer.parseInt(cursor.getString(0)));
                prodCategory.setProdCategoryName(cursor.getString(1));
                prodCategory.setIsActive(cursor.getString(2));

                // Adding category to list
                catList.add(prodCategory);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return category list
        return catList;
    }


    /**
     * Delete single category from local db.
     *
     * @param category
     */
    public void deleteCategory(ProdCategory category) {

        // Only the category's id is used to match the row.
        db.delete("tbl_prodcategory", "id = ?", new String[]{String.valueOf(category.getId())});
    }

    /**
     * Delete single category from local db using category id.
     *
     * @param categoryId
     */
    public void deleteCategoryById(int categoryId) {

        // Deleting an id that does not exist removes nothing and raises no error.
        db.delete("tbl_prodcategory", "id = ?", new String[]{String.valueOf(categoryId)});
    }

    /**
     * Get category by category name and category id.
     *
     * @param categoryId
     * @param productCategoryName
     * @return ProdCategory
     */
    public ProdCategory getCatByNameAndId(int categoryId, String productCategoryName) {

        ProdCategory prodCat = null;

        // Non-null only if the row with this id still has exactly this name.
        String query = "SELECT * FROM tbl_prodcategory WHERE categoryname = ? AND id = " + categoryId;
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(productCategoryName)});
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            prodCat = new ProdCategory();
            prodCat.setId(Integer.parseInt(c.getString(0)));
            prodCat.setProdCategoryName(c.getString(1));
            prodCat.setIsActive(c.getString(2));
        }
        if (c != null) {
            c.close();
        }
        return prodCat;
    }
}

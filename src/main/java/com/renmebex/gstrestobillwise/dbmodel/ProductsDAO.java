/*
 * Reads and writes rows of tbl_products, turning each row into a Products object by column
 * position and back through ContentValues. One shared instance, obtained through open, holds a
 * single database handle that every method uses, so a stock change made by updateProductQuantity
 * is seen by the next lookup. Lookups by id, name or barcode return the first matching row or
 * null, and list queries return an empty list when nothing matches. Several queries take
 * caller-supplied SQL fragments that are appended to the statement text. getSalesProductDetails
 * and getTotalValueOfInventory reuse Products to carry aggregate results instead of stored product
 * rows.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductsDAO {

	/**
	 * Handle shared by all methods; getCount and removeFav replace it with the handler's readable
	 * database, and later calls keep using that replacement.
	 */
	private SQLiteDatabase db;
	private DatabaseHandler databaseHandler;
	private static ProductsDAO instance = null;
	Context context;

	private ProductsDAO(Context context) {
		this.databaseHandler = new DatabaseHandler(context);
		this.db = this.databaseHandler.getWritableDatabase();
		this.context = context;
	}

	/**
	 * Returns the single shared instance and builds it only on the first call, so the Context
	 * passed on later calls is ignored and the DAO keeps the first caller's context. synchronized
	 * stops two threads from each building an instance.
	 */
	public static synchronized ProductsDAO open(Context c) {
		if (instance == null)
			instance = new ProductsDAO(c);
		return instance;
	}

	/**
	 * Inserts one product and returns the new row id, or -1 if SQLite rejects the insert. Name and
	 * barcode are trimmed, so "  Tea " is stored as "Tea", and a null name or barcode throws
	 * before anything is written. proddate comes from BillUtils.getDate with the yyyy-MM-dd
	 * pattern, not from the object.
	 */
	public Long createProduct(Products products) {
		ContentValues values = new ContentValues();
		values.put("productname", products.getProdName().toString().trim());
		values.put("prodcategory", products.getProdCategory());
		values.put("quantity", products.getQuantity());
		values.put("barcode", products.getBarCode().toString().trim());
		values.put("purchaseprice", Double.valueOf(products.getPurchaseRate()));
		values.put("sellprice", Double.valueOf(products.getSellingPrice()));
		values.put("imagename", products.getProdImagePath());
		values.put("produnit", products.getProdUnit());
		values.put("proddate", BillUtils.getDate("yyyy-MM-dd"));
		return db.insert("tbl_products", null, values);
	}

	/**
	 * Returns the product with the given id, or null when no row matches. Numeric columns are read
	 * as strings and parsed, so a NULL in prodcategory, quantity, purchaseprice, sellprice or
	 * produnit makes the parse throw.
	 */
	public Products getProduct(int prodID) {
		// QUERY
		Cursor cursor = db.query("tbl_products", new String[] { "id",
				"productname", "prodcategory", "quantity",
				"barcode", "purchaseprice", "sellprice",
				"imagename", "produnit" }, "id=?",
				new String[] { String.valueOf(prodID) }, null, null, null, null);
		Products products = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			products = new Products();
			// Indexes 0 to 8 follow the column list in the query above, so the projection and
			// these reads must change together.
			products.setId(Integer.parseInt(cursor.getString(0)));
			products.setProdName(cursor.getString(1));
			products.setProdCategory(Integer.parseInt(cursor.getString(2)));
			products.setQuantity(Float.parseFloat(cursor.getString(3)));
			products.setBarCode(cursor.getString(4));
			products.setPurchaseRate(Float.parseFloat(cursor.getString(5)));
			products.setSellingPrice(Float.parseFloat(cursor.getString(6)));
			products.setProdImagePath(cursor.getString(7));
			products.setProdUnit(Integer.parseInt(cursor.getString(8)));
		}
		if (cursor != null) cursor.close();
		return products;
	}


	/**
	 * Same mapping as the id lookup, but matched on the exact productname. When several rows share
	 * the name, only the first row the query returns is used.
	 */
	public Products getProduct(String productName) {
		// QUERY
		Cursor cursor = db.query("tbl_products", new String[] { "id",
				"productname", "prodcategory", "quantity",
				"barcode", "purchaseprice", "sellprice",
				"imagename", "produnit" }, "productname = ?",
				new String[] { productName }, null, null, null, null);
		Products products = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			products = new Products();
			products.setId(Integer.parseInt(cursor.getString(0)));
			products.setProdName(cursor.getString(1));
			products.setProdCategory(Integer.parseInt(cursor.getString(2)));
			products.setQuantity(Float.parseFloat(cursor.getString(3)));
			products.setBarCode(cursor.getString(4));
			products.setPurchaseRate(Float.parseFloat(cursor.getString(5)));
			products.setSellingPrice(Float.parseFloat(cursor.getString(6)));
			products.setProdImagePath(cursor.getString(7));
			products.setProdUnit(Integer.parseInt(cursor.getString(8)));
		}
		if (cursor != null) cursor.close();
		return products;
	}

	/**
	 * Unlike getProduct(String), returns every row with exactly this name. The projection is null,
	 * so the indexes below depend on the table's own column order.
	 */
	public List<Products> getProductNameList(String productName) {
        List<Products> contactList = new ArrayList<Products>();

        Cursor cursor = db.query("tbl_products", null, "productname = ?",
                new String[] { productName }, null, null, null, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.getCount() != 0) {
        if (cursor.moveToFirst()) {
            do {
            	Products products = new Products();
    			products.setId(Integer.parseInt(cursor.getString(0)));
    			products.setProdName(cursor.getString(1));
    			products.setProdCategory(Integer.parseInt(cursor.getString(2)));
    			products.setQuantity(Float.parseFloat(cursor.getString(3)));
    			products.setBarCode(cursor.getString(4));
    			products.setPurchaseRate(Float.parseFloat(cursor.getString(5)));
    			products.setSellingPrice(Float.parseFloat(cursor.getString(6)));
    			products.setProdImagePath(cursor.getString(7));
    			products.setProdUnit(Integer.parseInt(cursor.getString(8)));

                // Adding products to list
                contactList.add(products);
            } while (cursor.moveToNext());
        }
        }
        if (cursor != null) cursor.close();
        return contactList;
    }

	/**
	 * query_cond is appended after the table name, so it may carry a WHERE, ORDER BY or LIMIT
	 * clause, and an empty string returns every product. SELECT * means the indexes below follow
	 * the table's column order.
	 */
	public List<Products> getAllProducts(String query_cond) {
		List<Products> contactList = new ArrayList<Products>();
		// Select All Query
		String selectQuery = "SELECT  * FROM tbl_products " + query_cond;

		Cursor cursor = db.rawQuery(selectQuery, null);
		Log.d("getAllProducts: ",selectQuery);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Products products = new Products();
				products.setId(Integer.parseInt(cursor.getString(0)));
				products.setProdName(cursor.getString(1));
				products.setProdCategory(Integer.parseInt(cursor.getString(2)));
				products.setQuantity(Float.parseFloat(cursor.getString(3)));
				products.setBarCode(cursor.getString(4));
				products.setPurchaseRate(Float.parseFloat(cursor.getString(5)));
				products.setSellingPrice(Float.parseFloat(cursor.getString(6)));
				products.setProdImagePath(cursor.getString(7));
				products.setProdUnit(Integer.parseInt(cursor.getString(8)));
				// Adding products to list
				contactList.add(products);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return contactList;
	}

	/**
	 * Overwrites every column of the row whose id equals checkProdExists and returns the number of
	 * rows changed, which is 0 when that id does not exist. proddate is refreshed from
	 * BillUtils.getDate. A null image path throws at toString before the update runs.
	 */
	public int updateProduct(Products products,int checkProdExists) {
		ContentValues values = new ContentValues();
		values.put("productname",products.getProdName().toString().trim());
		values.put("prodcategory",products.getProdCategory());
		values.put("quantity",products.getQuantity());
		values.put("barcode",products.getBarCode().toString());
		values.put("purchaseprice",Double.valueOf(products.getPurchaseRate()));
		values.put("sellprice",Double.valueOf(products.getSellingPrice()));
		values.put("imagename",products.getProdImagePath().toString());
		values.put("produnit",products.getProdUnit());
		values.put("proddate",BillUtils.getDate("yyyy-MM-dd"));
		return db.update("tbl_products", values, "id ="
				+ checkProdExists, null);
	}

	/**
	 * Subtracts the product's quantity from the stored stock in a single SQL statement, so a
	 * stored 10 with a Products quantity of 3 becomes 7. Only getId and getQuantity of the
	 * argument are read.
	 */
	public void updateProductQuantity(Products products) {
				String query = "UPDATE tbl_products SET quantity = quantity - "+products.getQuantity()+" WHERE id = "+products.getId() ;
				db.execSQL(query);
	}
	/**
	 * Inverse of updateProductQuantity: adds the quantity back, so a stored 7 plus a quantity of 3
	 * returns to 10.
	 */
	public void updateDeletingProductQuantity(Products products){
		String query = "UPDATE tbl_products SET quantity = quantity + "+products.getQuantity()+" WHERE id = "+products.getId() ;
		db.execSQL(query);
	}

	// Deleting single products
	public void deleteProduct(Products products) {
		// Removes the row that matches the product's id. Only getId is read, and an id with no row
		// deletes nothing.
		db.delete("tbl_products", "id = ?",
				new String[] { String.valueOf(products.getId()) });
	}

	/**
	 * Returns each distinct prodcategory value once, as a string, in no guaranteed order. An empty
	 * table gives an empty list.
	 */
	public List<String> getCategoryId() {
		List<String> categoryidlist = new ArrayList<>();

		Cursor cursor = db.rawQuery("SELECT DISTINCT prodcategory FROM tbl_products", null);
		if (cursor.moveToFirst()) {
			do {
				// Adding category id to list
				categoryidlist.add(cursor.getString(0));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return categoryidlist;
	}

	/**
	 * Counts products by loading every row and reading the cursor's row count. Returns 0 if the
	 * cursor is null or already closed.
	 */
	public int getCount(){
		//open database
		db = this.databaseHandler.getReadableDatabase();
		int i=0;
		String countQuery = "SELECT  * FROM tbl_products";
		Cursor cursor = db.rawQuery(countQuery, null);

		//getting the number of records in table
		if(cursor != null && !cursor.isClosed()){
			i = cursor.getCount();
			cursor.close();
		}

		//return count
		return i;
	}


	/**
	 * Deletes the row with the given id, like deleteProduct but taking the id directly. It first
	 * reassigns the shared db field.
	 */
	public void removeFav(int id){

		String sql = "DELETE FROM tbl_products where id= "+id;

		db = this.databaseHandler.getReadableDatabase();

		//execute the query passed as parameter
		db.execSQL(sql);

	}

	/**
	 * prodID is compared with the barcode column. Returns the first matching row, or null when
	 * none matches.
	 */
	public Products getProductbyBarcode(String prodID) {
		// QUERY
		Cursor cursor = db.query("tbl_products", new String[]{"id",
						"productname", "prodcategory", "quantity",
						"barcode", "purchaseprice", "sellprice",
						"imagename", "produnit"}, "barcode=?",
				new String[]{prodID}, null, null, null, null);
		Products products = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			products = new Products();
			products.setId(Integer.parseInt(cursor.getString(0)));
			products.setProdName(cursor.getString(1));
			products.setProdCategory(Integer.parseInt(cursor.getString(2)));
			products.setQuantity(Float.parseFloat(cursor.getString(3)));
			products.setBarCode(cursor.getString(4));
			products.setPurchaseRate(Float.parseFloat(cursor.getString(5)));
			products.setSellingPrice(Float.parseFloat(cursor.getString(6)));
			products.setProdImagePath(cursor.getString(7));
			products.setProdUnit(Integer.parseInt(cursor.getString(8)));
		}
		if (cursor != null) cursor.close();
		return products;
	}



	/**
	 * Leaves out rows whose barcode is NULL or the empty string, so every returned product has
	 * some barcode text.
	 */
	public List<Products> getAllProductsWithBarcode() {
		List<Products> contactList = new ArrayList<Products>();
		// Select all products that have a barcode
		String selectQuery = "SELECT  * FROM tbl_products where barcode IS NOT NULL AND barcode <> '' ";

		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Products products = new Products();
				products.setId(Integer.parseInt(cursor.getString(0)));
				products.setProdName(cursor.getString(1));
				products.setProdCategory(Integer.parseInt(cursor.getString(2)));
				products.setQuantity(Float.parseFloat(cursor.getString(3)));
				products.setBarCode(cursor.getString(4));
				products.setPurchaseRate(Float.parseFloat(cursor.getString(5)));
				products.setSellingPrice(Float.parseFloat(cursor.getString(6)));
				products.setProdImagePath(cursor.getString(7));
				products.setProdUnit(Integer.parseInt(cursor.getString(8)));
				// Adding products to list
				contactList.add(products);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return contactList;
	}

	/**
	 * cat_id is written into the statement as a number. query_cond follows after a space, so it
	 * must begin with something that can follow a WHERE condition, such as "AND quantity > 0" or
	 * "ORDER BY productname". An empty string lists the whole category.
	 */
	public List<Products> getAllProductsbyCategory(int cat_id, String query_cond) {
		List<Products> contactList = new ArrayList<Products>();
		// Select all products of the category
		String selectQuery = "SELECT  * FROM tbl_products WHERE prodcategory = "+cat_id +" "+ query_cond;
		Log.d("getAllProductsby",selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Products products = new Products();
				products.setId(Integer.parseInt(cursor.getString(0)));
				products.setProdName(cursor.getString(1));
				products.setProdCategory(Integer.parseInt(cursor.getString(2)));
				products.setQuantity(Float.parseFloat(cursor.getString(3)));
				products.setBarCode(cursor.getString(4));
				products.setPurchaseRate(Float.parseFloat(cursor.getString(5)));
				products.setSellingPrice(Float.parseFloat(cursor.getString(6)));
				products.setProdImagePath(cursor.getString(7));
				products.setProdUnit(Integer.parseInt(cursor.getString(8)));
				// Adding products to list
				contactList.add(products);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return contactList;
	}

	//Getting product unit
	public List<String> getUnitId() {
		List<String> unitidlist = new ArrayList<>();

		Cursor cursor = db.rawQuery("SELECT DISTINCT produnit FROM tbl_products", null);
		if (cursor.moveToFirst()) {
			do {
				// Adding unit id to list
				unitidlist.add(cursor.getString(0));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return unitidlist;
	}

	//Sales Products details
	public List<Products> getSalesProductDetails(String date_condition,String query_condition) {
	List<Products> contactList = new ArrayList<Products>();
	// Joins each invoice transaction to its invoice and product, then groups by product. A product
	// sold once as 2 units totalling 100 and once as 3 units totalling 150 therefore yields
	// quantity 5 and Total 250. date_condition comes right after the join conditions, so it must
	// be empty or begin with AND. query_condition follows GROUP BY, so it can carry HAVING or
	// ORDER BY. unitprice is not aggregated, so SQLite takes it from one row of each group.
	String selectQuery = "SELECT prod.id,prod.productname"
			+",SUM(tran.quantity) AS quantity,tran.unitprice AS unitprice,SUM(tran.total) AS Total"
			+", prod.imagename"
			+" FROM tbl_products prod,tbl_invoice inv,tbl_invoice_transaction tran"
			+" WHERE inv.invoiceid = tran.invid AND prod.id = tran.productid "+date_condition
			+ " GROUP BY prod.id "+query_condition;

	Cursor cursor = db.rawQuery(selectQuery, null);
		System.out.println("Query "+selectQuery);
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			// Only id, name, quantity, selling price (taken from unitprice), total and image path
			// are set, and category, barcode, purchase rate and unit are not set. Columns 2 to 4
			// are aggregates, so they are read with getFloat instead of being parsed from strings.
			Products products = new Products();
			products.setId(Integer.parseInt(cursor.getString(0)));
			products.setProdName(cursor.getString(1));
			products.setQuantity(cursor.getFloat(2));
			System.out.println("Quantity :: "+cursor.getFloat(2));
			products.setSellingPrice(cursor.getFloat(3));
			products.setTotal_amt(cursor.getFloat(4));
			products.setProdImagePath(cursor.getString(5));

			// Adding products to list
			contactList.add(products);
		} while (cursor.moveToNext());
	}
	cursor.close();
	return contactList;
}

	/**
	 * Finds a product whose id is not prodId and whose name matches; when barcode is non-empty, a
	 * row whose name or barcode matches also counts. Returns the first such row, or null. Example:
	 * for id 7, name "Tea" and barcode "123", a row with id 9 and barcode "123" is returned, and
	 * row 7 itself never is. The name and barcode are bound as parameters, while prodId is written
	 * into the text.
	 */
	public Products getProductExceptOne(int prodId,String productName,String barcode) {
		String selectQuery = "";
		String[] selectionArgs;
		// QUERY
		if(barcode == null || barcode.equals("")){
			selectQuery = "SELECT * FROM tbl_products WHERE productname = ? AND id <> "+prodId;
			selectionArgs = new String[]{String.valueOf(productName)};
		}else{
			selectQuery = "SELECT * FROM tbl_products WHERE (productname = ? OR barcode = ?) AND id <> "+prodId;
			selectionArgs = new String[]{String.valueOf(productName), barcode};
			System.out.println("Query : "+selectQuery);
		}
		Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

		Products products = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			products = new Products();
			products.setId(Integer.parseInt(cursor.getString(0)));
			products.setProdName(cursor.getString(1));
			products.setProdCategory(Integer.parseInt(cursor.getString(2)));
			products.setQuantity(Float.parseFloat(cursor.getString(3)));
			products.setBarCode(cursor.getString(4));
			products.setPurchaseRate(Float.parseFloat(cursor.getString(5)));
			products.setSellingPrice(Float.parseFloat(cursor.getString(6)));
			products.setProdImagePath(cursor.getString(7));
			products.setProdUnit(Integer.parseInt(cursor.getString(8)));
		}
		if (cursor != null) cursor.close();
		return products;
	}


	//Finds a product with the given name or, if given, barcode
	public Products checkProduct(String productName,String barcode) {
		// Returns the first row the query yields, or null. A name match and a barcode match count
		// equally, and unlike getProductExceptOne no id is excluded.
		String selectQuery = "";
		String[] selectionArgs;
		Products products = null;
		// QUERY
		if(barcode == null || barcode.equals("")){
			selectQuery = "SELECT * FROM tbl_products WHERE productname = ?";
			selectionArgs = new String[]{String.valueOf(productName)};
		}else{
			selectQuery = "SELECT * FROM tbl_products WHERE (productname = ? OR barcode = ?)";
			selectionArgs = new String[]{String.valueOf(productName), barcode};
			System.out.println("Query : "+selectQuery);
		}
		Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			products = new Products();
			products.setId(Integer.parseInt(cursor.getString(0)));
			products.setProdName(cursor.getString(1));
			products.setProdCategory(Integer.parseInt(cursor.getString(2)));
			products.setQuantity(Float.parseFloat(cursor.getString(3)));
			products.setBarCode(cursor.getString(4));
			products.setPurchaseRate(Float.parseFloat(cursor.getString(5)));
			products.setSellingPrice(Float.parseFloat(cursor.getString(6)));
			products.setProdImagePath(cursor.getString(7));
			products.setProdUnit(Integer.parseInt(cursor.getString(8)));
		}
		if (cursor != null) cursor.close();
		return products;
	}

	/**
	 * Returns a Products used as a result holder. Its id carries the number of distinct product
	 * ids and total_amt carries the sum of purchaseprice times quantity, so rows (10, 3) and (5,
	 * 4) give id 2 and total 50. query_condition is appended with no space after tbl_products, so
	 * a non-empty value must begin with one, such as " WHERE quantity > 0". Returns null only when
	 * the query yields no row.
	 */
	public Products getTotalValueOfInventory(String query_condition) {
		Products products = null;
		// Product count and total purchase value of stock
		String selectQuery = "SELECT COUNT(DISTINCT id), sum(purchaseprice * quantity) FROM tbl_products"+query_condition;
		System.out.println("getTotalValueOfInventory Query "+selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);

		// the last row holds the result
		if (cursor.moveToFirst()) {
			do {
            products = new Products();
            products.setId(cursor.getInt(0));
            products.setTotal_amt(cursor.getFloat(1));

			} while (cursor.moveToNext());
		}
		cursor.close();
		return products;
	}
}

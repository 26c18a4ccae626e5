/*
 * Links products to taxes in tbl_product_tax, where each row holds a row id, product id, tax id
 * and tax value. A shared instance holds one writable database. A product's taxes are added one
 * row at a time, read back by column position and removed together by product id.
 */
package com.renmebex.gstrestobillwise.dbmodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmebex.gstrestobillwise.pojo.ProductTax;

import java.util.ArrayList;
import java.util.List;

public class ProductTaxDAO {
	private static ProductTaxDAO instance;
	Context context;
	private DatabaseHandler databaseHandler;
	private SQLiteDatabase db;

	private ProductTaxDAO(Context context) {
		this.context=context;
		databaseHandler = new DatabaseHandler(context);
		db = databaseHandler.getWritableDatabase();
	}

	public static synchronized ProductTaxDAO open(Context context) {
		if (instance == null) {
			instance = new ProductTaxDAO(context);
		}
		return instance;
	}

	/**
	 * Returns the new row id, or -1 if the insert fails; an existing row with the same product and
	 * tax is not checked for.
	 */
	public Long insertTaxValues(ProductTax item) {
		ContentValues values = new ContentValues();
		values.put("product_id",	item.getProductId());
		values.put("tax_id",	item.getTaxId());
		values.put("tax_value", item.getTaxValue());

		Long insertId = db.insert("tbl_product_tax", null, values);

		return insertId;
	}

	public List<ProductTax> getAllTaxesByProduct(int productId) {
		List<ProductTax> itemList = new ArrayList<ProductTax>();

		String selectQuery = "SELECT * FROM tbl_product_tax" +
				" WHERE product_id = " + productId;
		// Prints the full query to standard output on every call.
		System.out.println("Query : " + selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.getCount() != 0) {
		if (cursor.moveToFirst()) {
			do {
				ProductTax item = new ProductTax();
				// Columns are read by position, so the table must keep the order id, product_id,
				// tax_id, tax_value.
				item.setId(cursor.getInt(0));
				item.setProductId(cursor.getInt(1));
				item.setTaxId(cursor.getInt(2));
				item.setTaxValue(cursor.getFloat(3));

			      itemList.add(item);
			} while (cursor.moveToNext());
		}
		}
		cursor.close();
		return itemList;
	}
	
	/**
	 * Deletes every tax row linked to the product; nothing happens if there are none.
	 */
	public void deleteProductTaxes(int prod_id){
		db.delete("tbl_product_tax", "product_id = ?",
				new String[]{String.valueOf(prod_id)});
	}
	
	/**
	 * Returns each tax id used by any product once, as text; without ORDER BY, the list follows
	 * whatever order SQLite yields.
	 */
	public List<String> getDistinctTaxId(){
		List<String> taxIds = new ArrayList<String>();
		String selectQuery = "SELECT DISTINCT tax_id FROM tbl_product_tax";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
			      taxIds.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}

		cursor.close();
		return taxIds;
	}
}

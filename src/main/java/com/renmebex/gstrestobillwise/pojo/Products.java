/*
 * Holds one product as a plain data object. It carries catalogue details such as name, category,
 * unit, tax and barcode, and per-order values such as quantity, line total, discounts and the
 * table order it belongs to. BillUtils.showList sums each item's getTotal_amt and getProdTaxValue
 * to build cart totals. copy() produces a clone, so a cart line can change apart from the row it
 * came from.
 */
package com.renmebex.gstrestobillwise.pojo;

import java.io.Serializable;
import java.util.Arrays;

public class Products implements Serializable, Cloneable
{
    private int id;
    /**
     * prodName, unitName and barCode start as empty strings, so a new object returns "" rather
     * than null for them. prodCategoryName and prodImagePath have no initializer and start null.
     */
    private String prodName="";
    private int prodCategory;
    private String unitName="";
    private float prodTaxValue;
    private int prodUnit;
    private String prodCategoryName;
    private float quantity;
    private String barCode ="";
    private float purchaseRate;
    private float sellingPrice;
    /**
     * Line amount that BillUtils.showList adds, together with prodTaxValue, into the cart
     * subtotal.
     */
    private float total_amt;

    /**
     * Holds image bytes, not a path string; the string form is prodImagePath.
     */
    private byte[] imagePath;
    String prodImagePath;
    private float totaldiscount;
    private float discount;
    private int prodTax;

    /**
     * These fields are package-private, like prodImagePath, so classes in this package can reach
     * them without the getters.
     */
    int noOfProducts,tableOrderId;

    public String getProdImagePath() {
        return prodImagePath;
    }

    public void setProdImagePath(String prodImagePath) {
        this.prodImagePath = prodImagePath;
    }

    public int getNoOfProducts() {
        return noOfProducts;
    }

    public void setNoOfProducts(int noOfProducts) {
        this.noOfProducts = noOfProducts;
    }

    public float getProdTaxValue() {
        return prodTaxValue;
    }

    public void setProdTaxValue(float prodTaxValue) {
        this.prodTaxValue = prodTaxValue;
    }


    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getProdUnit() {
        return prodUnit;
    }

    public void setProdUnit(int prodUnit) {
        this.prodUnit = prodUnit;
    }

    public int getProdTax() {
        return prodTax;
    }

    public void setProdTax(int prodTax) {
        this.prodTax = prodTax;
    }



    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getTotaldiscount() {
        return totaldiscount;
    }

    public void setTotaldiscount(float totaldiscount) {
        this.totaldiscount = totaldiscount;
    }


    public String getProdCategoryName() {
        return prodCategoryName;
    }

    /**
     * The only setter in this class that returns this, so it can be chained, as in new
     * Products().setProdCategoryName(name).
     */
    public Products setProdCategoryName(String prodCategoryName) {
        this.prodCategoryName = prodCategoryName;
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public int getProdCategory() {
        return prodCategory;
    }

    public void setProdCategory(int prodCategory) {
        this.prodCategory = prodCategory;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    /**
     * Returns the float field widened to double. The setter still takes a float, so the value has
     * only float precision.
     */
    public double getPurchaseRate() {
        return purchaseRate;
    }

    public void setPurchaseRate(float purchaseRate) {
        this.purchaseRate = purchaseRate;
    }

    /**
     * Widened to double like getPurchaseRate; the stored value is a float.
     */
    public double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(float sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public float getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(float total_amt) {
        this.total_amt = total_amt;
    }

    public byte[] getImagePath() {
        return imagePath;
    }

    public void setImagePath(byte[] imagePath) {
        this.imagePath = imagePath;
    }

    public int getTableOrderId() {
        return tableOrderId;
    }

    public void setTableOrderId(int tableOrderId) {
        this.tableOrderId = tableOrderId;
    }

    /**
     * A separate object with the same values, so a cart line keeps its own count and total when
     * the product list row is changed or added again.
     */
    public Products copy() {
        // The class implements Cloneable, so Object.clone does not throw here, and the catch only
        // satisfies the checked exception. The clone is shallow: primitive and String fields are
        // independent afterwards, but imagePath refers to the same byte array in both objects.
        try {
            return (Products) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Lists every field. Arrays.toString prints the image bytes one by one, or "null" when no
        // image is set.
        return "Products{" +
                "id=" + id +
                ", prodName='" + prodName + '\'' +
                ", prodCategory=" + prodCategory +
                ", unitName='" + unitName + '\'' +
                ", prodTaxValue=" + prodTaxValue +
                ", prodUnit=" + prodUnit +
                ", prodCategoryName='" + prodCategoryName + '\'' +
                ", quantity=" + quantity +
                ", barCode='" + barCode + '\'' +
                ", purchaseRate=" + purchaseRate +
                ", sellingPrice=" + sellingPrice +
                ", total_amt=" + total_amt +
                ", imagePath=" + Arrays.toString(imagePath) +
                ", prodImagePath='" + prodImagePath + '\'' +
                ", totaldiscount=" + totaldiscount +
                ", discount=" + discount +
                ", prodTax=" + prodTax +
                ", noOfProducts=" + noOfProducts +
                ", tableOrderId=" + tableOrderId +
                '}';
    }
}

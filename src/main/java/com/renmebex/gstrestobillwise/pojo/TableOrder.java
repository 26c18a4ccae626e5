/*
 * Holds one order line of a table as a plain mutable bean; its ids tie it to a table and a
 * product, and each getter returns exactly what its setter stored.
 */
package com.renmebex.gstrestobillwise.pojo;

/**
 * With no constructor declared, a new instance starts with all ids, counts and amounts at 0, and a
 * gstTax of 0 reads as no GST.
 */
public class TableOrder
{
    /**
     * One open order line of a restaurant table. gstTax holds a GST tax id (0 means no GST) and
     * serviceTax the service charge rate.
     */
    private int id,tableId,productId,noOfProducts,gstTax;
    /**
     * totalPrice is kept apart from noOfProducts: nothing here multiplies a price by the count, so
     * the caller sets it.
     */
    private float totalPrice,serviceTax;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getNoOfProducts() {
        return noOfProducts;
    }

    public void setNoOfProducts(int noOfProducts) {
        this.noOfProducts = noOfProducts;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getGstTax() {
        return gstTax;
    }

    public void setGstTax(int gstTax) {
        this.gstTax = gstTax;
    }

    public float getServiceTax() {
        return serviceTax;
    }

    public void setServiceTax(float serviceTax) {
        this.serviceTax = serviceTax;
    }
}

/*
 * Carries one invoice line's ids and amounts as a plain mutable bean with no logic of its own;
 * callers fill it through the setters and read it back through the getters.
 */
package com.renmebex.gstrestobillwise.pojo;

/**
 * No constructor is declared, so a new instance has every id and amount at 0 until it is set.
 */
public class InvoiceDetails
{
    /**
     * One invoice line of tbl_invoice_transaction. The discount accessors are spelled
     * getDisocount/setDisocount.
     */
    private int id,invoiceId,productId;
    /**
     * The amounts are stored exactly as given: total and taxamount are not worked out here from
     * quantity, unitPrice or the discount, so the caller sets each one.
     */
    private float quantity,unitPrice,total,disocount,taxamount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getDisocount() {
        return disocount;
    }

    public void setDisocount(float disocount) {
        this.disocount = disocount;
    }

    public float getTaxamount() {
        return taxamount;
    }

    public void setTaxamount(float taxamount) {
        this.taxamount = taxamount;
    }
}

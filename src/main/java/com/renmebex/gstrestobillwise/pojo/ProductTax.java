package com.renmebex.gstrestobillwise.pojo;

public class ProductTax
{
    /**
     * One row of tbl_product_tax. taxValue holds the tax rate in percent, copied from the Tax.
     */
    private int id,productId,taxId;
    private float taxValue;

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getTaxId() {
        return taxId;
    }

    public void setTaxId(int taxId) {
        this.taxId = taxId;
    }

    public float getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(float taxValue) {
        this.taxValue = taxValue;
    }
}

package com.renmebex.gstrestobillwise.pojo;

public class InvoiceTransactionTaxes
{
    /**
     * One row of tbl_invoice_trans_taxes. taxValue holds the tax amount, not the rate. invoiceId
     * and date are only filled for report rows. date starts as an empty string.
     */
    private int invoiceTransId,taxId,invoiceId;
    private float taxValue;
    private String date="";

    public int getInvoiceTransId() {
        return invoiceTransId;
    }

    public void setInvoiceTransId(int invoiceTransId) {
        this.invoiceTransId = invoiceTransId;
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

    public int getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

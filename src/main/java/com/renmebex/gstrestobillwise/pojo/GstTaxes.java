package com.renmebex.gstrestobillwise.pojo;

public class GstTaxes
{
    /**
     * One row of tbl_gst_taxes. CGST and SGST are rates in percent. taxName starts as an empty
     * string.
     */
    private int id;
    private String taxName="";
    private float CGST,SGST;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public float getCGST() {
        return CGST;
    }

    public void setCGST(float CGST) {
        this.CGST = CGST;
    }

    public float getSGST() {
        return SGST;
    }

    public void setSGST(float SGST) {
        this.SGST = SGST;
    }
}

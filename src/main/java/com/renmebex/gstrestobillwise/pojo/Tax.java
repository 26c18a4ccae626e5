/*
 * Holds one tax entry: a type label, a float rate, an active flag and the integer fields id,
 * syncstatus and cuid, each behind a plain getter and setter. The type and the flag start as empty
 * strings, and the numbers start at zero. The fields are package-private, so classes in the same
 * package can also reach them directly.
 */
package com.renmebex.gstrestobillwise.pojo;

public class Tax
{
    String tax_type="",isActive="";
    float tax_value;

    int id,syncstatus,cuid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTax_type() {
        return tax_type;
    }

    public void setTax_type(String tax_type) {
        this.tax_type = tax_type;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public float getTax_value() {
        return tax_value;
    }

    public void setTax_value(float tax_value) {
        this.tax_value = tax_value;
    }

    public int getCuid() {
        return cuid;
    }

    public void setCuid(int cuid) {
        this.cuid = cuid;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }
}

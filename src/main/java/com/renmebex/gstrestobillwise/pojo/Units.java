package com.renmebex.gstrestobillwise.pojo;

public class Units
{
    /**
     * unitType and isactive start as empty strings. cuid and syncstatus have no setter, so they
     * stay 0.
     */
    private String unitType="",isactive="";
    private int id,cuid,syncstatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    public int getCuid() {
        return cuid;
    }

    public int getSyncstatus() {
        return syncstatus;
    }
}

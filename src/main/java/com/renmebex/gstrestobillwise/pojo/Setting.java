package com.renmebex.gstrestobillwise.pojo;

public class Setting
{
    /**
     * One row of tbl_setting. displayposition holds "Header", "Footer" or "No Display", and
     * displayorder a number as text. The text fields start as empty strings.
     */
    private int id;
    private String propertyname="",propertyvalue="",displayposition="",displayorder="";

    public void setId(int id) {
        this.id = id;
    }

    public String getPropertyname() {
        return propertyname;
    }

    public void setPropertyname(String propertyname) {
        this.propertyname = propertyname;
    }

    public String getPropertyvalue() {
        return propertyvalue;
    }

    public void setPropertyvalue(String propertyvalue) {
        this.propertyvalue = propertyvalue;
    }

    public String getDisplayposition() {
        return displayposition;
    }

    public void setDisplayposition(String displayposition) {
        this.displayposition = displayposition;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }
}

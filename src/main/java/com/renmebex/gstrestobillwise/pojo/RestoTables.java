/*
 * Holds one restaurant table: a numeric id, a display name that starts empty, and an active flag
 * stored as a string that starts as "Yes".
 */
package com.renmebex.gstrestobillwise.pojo;

public class RestoTables
{
    private String restoTableName="";
    private int Id;
    private String isActive="Yes";

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getRestoTableName() {
        return restoTableName;
    }

    public void setRestoTableName(String restoTableName) {
        this.restoTableName = restoTableName;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}

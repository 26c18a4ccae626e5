/*
 * Holds one permission row that links an activity name to the selected permission for a user
 * level, given both by its id and by its name. The three strings start null and the level id
 * starts at 0, and the setters store values as given.
 */
package com.renmebex.gstrestobillwise.pojo;

public class UserPermission
{
    String activityName = null;
    String selectedPermission = null;
    int userlevelId;
    String userlevelname = null;

    public int getUserlevelId() {
        return userlevelId;
    }

    public void setUserlevelId(int userlevelId) {
        this.userlevelId = userlevelId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getSelectedPermission() {
        return selectedPermission;
    }

    public void setSelectedPermission(String selectedPermission) {
        this.selectedPermission = selectedPermission;
    }

    public String getUserlevelname() {
        return userlevelname;
    }

    public void setUserlevelname(String userlevelname) {
        this.userlevelname = userlevelname;
    }
}

/*
 * Named menu group with a nesting level that stays 0 until setLevel is called.
 */
package com.renmebex.gstrestobillwise.menu;

public class GroupItem extends BaseItem {

    private int mLevel = 0;

    public GroupItem(String name) {
        super(name);
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }
}

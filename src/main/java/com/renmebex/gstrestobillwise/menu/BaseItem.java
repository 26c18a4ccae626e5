/*
 * Base menu entry holding a name fixed at construction.
 */
package com.renmebex.gstrestobillwise.menu;

public class BaseItem {
    private String mName;

    public BaseItem(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}

/*
 * Plain named menu entry that adds nothing to BaseItem.
 */
package com.renmebex.gstrestobillwise.menu;

public class Item extends BaseItem {
    public Item(String name) {
        super(name);
    }
}

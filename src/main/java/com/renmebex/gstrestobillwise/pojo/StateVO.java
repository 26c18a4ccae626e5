package com.renmebex.gstrestobillwise.pojo;

public class StateVO
{
    /**
     * One row of the tax spinner with a checkbox. title starts as an empty string and selected as
     * false.
     */
    private String title="";
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

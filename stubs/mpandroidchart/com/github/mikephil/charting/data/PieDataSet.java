// Stand-in for the MPAndroidChart chart library, which no registry here serves: the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The entries of a pie chart, each drawn in the colour of its position. */
public class PieDataSet {
    private final List<Entry> mEntries;
    private final String mLabel;
    private int[] mColors = {0xFF808080};

    public PieDataSet(List<Entry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }
}

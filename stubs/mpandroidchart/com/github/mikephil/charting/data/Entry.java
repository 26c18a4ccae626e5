// Stand-in for the MPAndroidChart chart library, which no registry here serves: the members this app calls.
package com.github.mikephil.charting.data;

/** One value of a chart and the index of its x label. */
public class Entry {
    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}

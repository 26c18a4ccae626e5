// Stand-in for the MPAndroidChart chart library, which no registry here serves: the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

/** A pie chart's x labels, its data set and how its values are written. */
public class PieData {
    private final List<String> mXVals;
    private final PieDataSet mDataSet;
    private float mValueTextSize = 10f;
    private PercentFormatter mFormatter;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        mFormatter = formatter;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    /** The value as the formatter writes it, or plain when none is set. */
    public String format(float value) {
        return mFormatter != null ? mFormatter.getFormattedValue(value) : String.valueOf(value);
    }
}

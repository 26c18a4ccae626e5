// Stand-in for the MPAndroidChart chart library, which no registry here serves: the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.List;

/**
 * Draws its PieData as a pie: one slice per entry, sized by its share of the total and filled
 * with the data set's colour for that position, with its x label and value written on it.
 */
public class PieChart extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData mData;
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private String mDescription = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    /** Shows the chart at once; the stand-in draws no animation. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which writes its no-data
        // text in the chart's place.
        if (mData == null) {
            return;
        }
        List<Entry> entries = mData.getDataSet().getEntries();
        float total = 0;
        for (Entry entry : entries) {
            total += entry.getVal();
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight()) * 0.9f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        RectF oval = new RectF(left, top, left + size, top + size);
        float start = -90f;
        mPaint.setTextSize(mData.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float sweep = entry.getVal() / total * 360f;
            mPaint.setColor(mData.getDataSet().getColor(i));
            canvas.drawArc(oval, start, sweep, true, mPaint);
            double middle = Math.toRadians(start + sweep / 2f);
            float x = oval.centerX() + (float) Math.cos(middle) * size / 4f;
            float y = oval.centerY() + (float) Math.sin(middle) * size / 4f;
            float value = mUsePercentValues ? entry.getVal() / total * 100f : entry.getVal();
            mPaint.setColor(Color.WHITE);
            canvas.drawText(mData.getXVals().get(entry.getXIndex()), x, y, mPaint);
            canvas.drawText(mData.format(value), x, y + mPaint.getTextSize(), mPaint);
            start += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(oval.centerX(), oval.centerY(), size / 4f, mPaint);
        }
        // This stub draws no legend, unlike MPAndroidChart, which draws one by default.
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth() - 8, getHeight() - 8, mPaint);
    }
}

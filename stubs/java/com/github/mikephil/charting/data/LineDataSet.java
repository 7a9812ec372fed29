/*
 * Stand-in for MPAndroidChart 3.1.0's LineDataSet: the points of one line and how it is drawn (colour,
 * width, fill, circles; the stand-in accepts and ignores the mode, form, value-text and highlight settings).
 */
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private List<Entry> mEntries;
    private float mYMin, mYMax;
    private int mColor = 0xFF8CEAFF;
    private int mCircleColor = 0xFF8CEAFF;
    private float mLineWidth = 2.5f;
    private float mCircleRadius = 8f;
    private boolean mDrawFilled;
    private Drawable mFillDrawable;
    private IFillFormatter mFillFormatter;

    public LineDataSet(List<Entry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<>() : yVals;
        calcMinMax();
    }

    public void setValues(List<Entry> values) {
        mEntries = values;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        calcMinMax();
    }

    private void calcMinMax() {
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (Entry e : mEntries) {
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    @Override public int getEntryCount() { return mEntries.size(); }
    @Override public Entry getEntryForIndex(int index) { return mEntries.get(index); }
    @Override public float getYMin() { return mYMin; }
    @Override public float getYMax() { return mYMax; }

    public void setMode(Mode mode) { }
    public void setColor(int color) { mColor = color; }
    @Override public int getColor() { return mColor; }
    public void setLineWidth(float width) { mLineWidth = width; }
    @Override public float getLineWidth() { return mLineWidth; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    @Override public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
    @Override public Drawable getFillDrawable() { return mFillDrawable; }
    public void setFillFormatter(IFillFormatter formatter) { mFillFormatter = formatter; }
    @Override public IFillFormatter getFillFormatter() { return mFillFormatter; }
    public void setCircleColor(int color) { mCircleColor = color; }
    @Override public int getCircleColor(int index) { return mCircleColor; }
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    @Override public float getCircleRadius() { return mCircleRadius; }
    /**
     * Ignored: the library draws a hole in each circle by default, while this stub draws solid
     * circles.
     */
    public void setDrawCircleHole(boolean enabled) { }
    public void setDrawIcons(boolean enabled) { }
    public void setValueTextSize(float size) { }
    public void setFormLineWidth(float formLineWidth) { }
    public void setFormSize(float formSize) { }
    public void setFormLineDashEffect(DashPathEffect dashPathEffect) { }

    /**
     * Ignored: the stub draws no highlight lines, while the library draws dashable crosshair lines
     * through a highlighted value by default.
     */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
    }
}

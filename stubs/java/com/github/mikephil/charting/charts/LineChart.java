/*
 * Stand-in for MPAndroidChart 3.1.0's LineChart (com.github.PhilJay:MPAndroidChart is not served here).
 * A plain View that keeps the LineData it is given, works out the axis ranges (10 % space above and
 * below the values, as the library does) and draws the y labels and grid, the x labels through the
 * axis formatter, each line as straight segments with its fill, and the marker over a touched point.
 * Zooming and dragging are not done; the stand-in accepts and ignores their settings.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View implements LineDataProvider {
    private LineData mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * The right axis only holds its settings here: it gets no range and is never drawn, whereas
     * the library shows it by default.
     */
    private final YAxis mAxisRight = new YAxis();
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = 0xFFF7BD33;
    private boolean mTouchEnabled = true;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    private IMarker mMarker;
    private Highlight mHighlight;
    private int mHighlightIndex;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setNoDataText(String text) { mNoDataText = text; }
    public void setNoDataTextColor(int color) { mNoDataTextColor = color; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setMarker(IMarker marker) { mMarker = marker; }

    /** Extra space around the content, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** Drops the data; the no-data text shows until new data is set. */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /** Works out the axis ranges again from the data. */
    public void notifyDataSetChanged() {
        mHighlight = null;
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        mData.notifyDataChanged();
        float range = Math.abs(mData.getYMax() - mData.getYMin());
        // With all y values equal, the library widens the range by 1 each way before adding the 10
        // % space, so values all at 50 give 48.8 to 51.2 there but 45 to 55 here, because the
        // range becomes 50.
        if (range == 0f) {
            range = Math.max(1f, Math.abs(mData.getYMax()));
        }
        mAxisLeft.mAxisMinimum = mData.getYMin() - range * 0.1f;
        mAxisLeft.mAxisMaximum = mData.getYMax() + range * 0.1f;
        float xMax = 0;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                xMax = Math.max(xMax, set.getEntryForIndex(i).getX());
            }
        }
        // The x range always starts at 0 here, where the library starts it at the smallest x of
        // the data; a set whose x values all lie below 0 also gets a maximum of 0.
        mXAxis.mAxisMinimum = 0;
        mXAxis.mAxisMaximum = xMax;
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float toX(float x) {
        float span = Math.max(1f, mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
        return mContent.left + (x - mXAxis.mAxisMinimum) / span * mContent.width();
    }

    private float toY(float y) {
        float span = mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum;
        return mContent.bottom - (y - mAxisLeft.mAxisMinimum) / span * mContent.height();
    }

    private static String label(AxisBase axis, float value) {
        // A null formatter gives the rounded whole number in this stub; the library never has a
        // null formatter and falls back to a default one that keeps as many decimals as the label
        // interval needs.
        return axis.getValueFormatter() == null ? String.valueOf(Math.round(value)) : axis.getValueFormatter().getFormattedValue(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setTextSize(dp(10));
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        java.util.List<Float> yValues = yAxisValues();
        float labelWidth = 0;
        for (float value : yValues) {
            labelWidth = Math.max(labelWidth, mPaint.measureText(label(mAxisLeft, value)));
        }
        mContent.set(dp(mOffsetLeft) + labelWidth + dp(6), dp(mOffsetTop) + dp(8),
                getWidth() - dp(mOffsetRight) - dp(8), getHeight() - dp(mOffsetBottom) - dp(18));

        // left axis: labels and grid
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (float value : yValues) {
            float y = toY(value);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            mPaint.setColor(mAxisLeft.getTextColor());
            canvas.drawText(label(mAxisLeft, value), mContent.left - dp(4), y + dp(3), mPaint);
        }
        // x axis labels: forced counts are spread evenly, otherwise every n-th index
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mXAxis.getTextColor());
        float xSpan = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        int xLabels = mXAxis.getLabelCount();
        int step = Math.max(1, (int) Math.ceil((xSpan + 1) / xLabels));
        for (int i = 0; i < xLabels && i * step <= xSpan; i++) {
            float x = mXAxis.isForceLabelsEnabled() ? mXAxis.mAxisMinimum + xSpan * i / (xLabels - 1) : mXAxis.mAxisMinimum + i * step;
            canvas.drawText(label(mXAxis, x), toX(x), mContent.bottom + dp(14), mPaint);
        }
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            drawDataSet(canvas, mData.getDataSetByIndex(s));
        }
        if (mHighlight != null && mMarker != null) {
            Entry e = mData.getDataSetByIndex(0).getEntryForIndex(mHighlightIndex);
            mMarker.refreshContent(e, mHighlight);
            mMarker.draw(canvas, toX(e.getX()), toY(e.getY()));
        }
    }

    /** Labels at a round interval (1, 2, 5 or 10 times a power of ten), as the library places them. */
    private java.util.List<Float> yAxisValues() {
        java.util.List<Float> values = new java.util.ArrayList<>();
        double range = mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum;
        double interval = roundToNextSignificant(range / mAxisLeft.getLabelCount());
        double magnitude = roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        if ((int) (interval / magnitude) > 5) {
            interval = Math.floor(10 * magnitude);
        }
        for (double v = Math.ceil(mAxisLeft.mAxisMinimum / interval) * interval; v <= mAxisLeft.mAxisMaximum; v += interval) {
            values.add((float) v);
        }
        return values;
    }

    private static double roundToNextSignificant(double number) {
        if (number == 0 || Double.isInfinite(number) || Double.isNaN(number)) {
            return 1;
        }
        double magnitude = Math.pow(10, 1 - (int) Math.ceil(Math.log10(Math.abs(number))));
        return Math.round(number * magnitude) / magnitude;
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        if (set.getEntryCount() == 0) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                line.moveTo(toX(e.getX()), toY(e.getY()));
            } else {
                line.lineTo(toX(e.getX()), toY(e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            // With no fill formatter the fill always goes down to the axis minimum; the library's
            // default formatter fills to 0 when a set crosses zero, and up to the axis maximum
            // when all data lie below zero.
            float fillY = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this) : mAxisLeft.mAxisMinimum;
            Path fill = new Path(line);
            fill.lineTo(toX(set.getEntryForIndex(set.getEntryCount() - 1).getX()), toY(fillY));
            fill.lineTo(toX(set.getEntryForIndex(0).getX()), toY(fillY));
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saveId = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(saveId);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(line, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        if (set.getCircleRadius() > 0) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                mPaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(toX(e.getX()), toY(e.getY()), dp(set.getCircleRadius()), mPaint);
            }
        }
    }

    /** A touch highlights the nearest point of the first data set and shows the marker over it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getDataSetCount() == 0 || mData.getDataSetByIndex(0).getEntryCount() == 0) {
            return super.onTouchEvent(event);
        }
        ILineDataSet set = mData.getDataSetByIndex(0);
        int nearest = 0;
        for (int i = 1; i < set.getEntryCount(); i++) {
            if (Math.abs(toX(set.getEntryForIndex(i).getX()) - event.getX()) < Math.abs(toX(set.getEntryForIndex(nearest).getX()) - event.getX())) {
                nearest = i;
            }
        }
        mHighlightIndex = nearest;
        mHighlight = new Highlight();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

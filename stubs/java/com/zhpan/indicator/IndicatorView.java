/*
 * Stand-in for zhpan's IndicatorView (com.github.zhpanvip:viewpagerindicator, not served here): a row of
 * sliders for a ViewPager's pages, the current one in the checked colour and width. Draws circles
 * (style CIRCLE) or rounded bars (DASH, ROUND_RECT); the slide animations are not done (the stand-in
 * accepts and ignores the mode).
 */
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class IndicatorView extends View {
    public static final int STYLE_CIRCLE = 0;
    public static final int STYLE_ROUND_RECT = 4;

    private int normalColor = 0x8C6C6D72, checkedColor = 0x8C18171C;
    private float normalWidth, checkedWidth, sliderHeight;
    private int indicatorStyle, orientation;
    private int pageSize, currentPosition;
    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            invalidate();
        }
    };

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalWidth = checkedWidth = sliderHeight = 8 * getResources().getDisplayMetrics().density;
    }

    public IndicatorView setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public IndicatorView setSliderWidth(float normalWidth, float checkedWidth) {
        this.normalWidth = normalWidth;
        this.checkedWidth = checkedWidth;
        return this;
    }

    public IndicatorView setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
        return this;
    }

    public IndicatorView setSlideMode(int slideMode) {
        return this;
    }

    public IndicatorView setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        return this;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        notifyDataChanged();
    }

    /** Reads the page count and the current page from the pager again. */
    public void notifyDataChanged() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            pageSize = viewPager.getAdapter().getCount();
            currentPosition = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    private float gap() {
        return normalWidth;
    }

    /** The row's length along its orientation: the checked slider and the others with their gaps. */
    private float length() {
        return pageSize == 0 ? 0 : (pageSize - 1) * (normalWidth + gap()) + checkedWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float length = length();
        int w = (int) Math.ceil(orientation == 0 ? length : sliderHeight);
        int h = (int) Math.ceil(orientation == 0 ? sliderHeight : length);
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float length = length();
        float pos = orientation == 0 ? (getWidth() - length) / 2f : (getHeight() - length) / 2f;
        for (int i = 0; i < pageSize; i++) {
            float size = i == currentPosition ? checkedWidth : normalWidth;
            paint.setColor(i == currentPosition ? checkedColor : normalColor);
            RectF r = orientation == 0
                    ? new RectF(pos, (getHeight() - sliderHeight) / 2f, pos + size, (getHeight() + sliderHeight) / 2f)
                    : new RectF((getWidth() - sliderHeight) / 2f, pos, (getWidth() + sliderHeight) / 2f, pos + size);
            if (indicatorStyle == STYLE_CIRCLE) {
                canvas.drawCircle(r.centerX(), r.centerY(), Math.min(r.width(), r.height()) / 2f, paint);
            } else {
                float radius = indicatorStyle == STYLE_ROUND_RECT ? sliderHeight / 2f : 0f;
                canvas.drawRoundRect(r, radius, radius, paint);
            }
            pos += size + gap();
        }
    }
}

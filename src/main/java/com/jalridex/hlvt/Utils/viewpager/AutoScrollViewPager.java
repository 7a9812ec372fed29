/*
 * One Runnable posted to a main-looper Handler drives the turning. Each run advances the page when
 * there are at least two pages, then reposts itself after interval, so the loop goes on until its
 * callbacks are removed.
 */
package com.jalridex.hlvt.Utils.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns to the next page by itself every interval, wrapping from the last page to
 * the first, until stopAutoScroll or until it leaves the window.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * The interval is read at each repost, so a change takes effect after the next turn.
     */
    public long interval = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // For example, with 3 pages, index 2 turns to (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The first turn comes after delayTimeInMills, the next ones every interval. */
    public void startAutoScroll(int delayTimeInMills) {
        // Removing first means repeated starts never run two loops at once.
        handler.removeCallbacks(scrollNext);
        handler.postDelayed(scrollNext, delayTimeInMills);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollNext);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}

/*
 * ViewDragHelper does the dragging. Its callbacks capture only the surface, keep the surface's
 * left edge between minus the widest bottom view's width and zero, and settle it fully open or
 * closed on release. onLayout pins the bottom views to the right edge and puts back the surface's
 * offset, which a plain FrameLayout layout would reset to zero. computeScroll keeps the settle
 * animation running frame by frame.
 */
package com.jalridex.hlvt.Utils.swipeitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row that slides to the left to show what lies under its right edge (the daimajia
 * AndroidSwipeLayout way). The last child is the surface; the children before it are the bottom
 * views, kept at the right edge under it. While right swipe is off the surface stays closed.
 */
public class SwipeLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    /**
     * Checked on every capture and in onLayout. While it is false, the surface is neither captured
     * nor re-offset.
     */
    private boolean rightSwipeEnabled = true;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return rightSwipeEnabled && child == surface();
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return bottomWidth();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // For example, with bottom views 120 px wide, a drag to -200 is held at -120 and a
                // drag to +30 is held at 0.
                return Math.max(-bottomWidth(), Math.min(0, left));
            }

            @Override
            public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                // A leftward fling opens and a rightward one closes. With no velocity, the surface
                // opens when dragged past half: a left of -70 against a width of 120 opens, since
                // 70 > 60.
                boolean open = xvel < 0 || (xvel == 0 && -child.getLeft() > bottomWidth() / 2);
                dragHelper.settleCapturedViewAt(open ? -bottomWidth() : 0, 0);
                invalidate();
            }
        });
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
        // An open surface snaps shut at once, without animation.
        if (!enabled && surface() != null && surface().getLeft() != 0) {
            surface().offsetLeftAndRight(-surface().getLeft());
        }
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int bottomWidth() {
        int width = 0;
        // Every child except the last is a bottom view, and the widest one sets the drag range.
        // With only a surface the width is 0, so nothing moves.
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The offset is read before super.onLayout moves the surface back to its laid-out place.
        int offset = surface() == null ? 0 : surface().getLeft();
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount() - 1; i++) {
            View bottomView = getChildAt(i);
            bottomView.layout(getWidth() - bottomView.getMeasuredWidth(), 0, getWidth(), getHeight());
        }
        if (surface() != null && rightSwipeEnabled) {
            surface().offsetLeftAndRight(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true claims the gesture from its first event, so the helper receives the moves
        // and the release that follow.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}

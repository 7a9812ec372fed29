/*
 * Stand-in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
 * (com.github.douglasjunior:android-simple-tooltip, not served), with the members the app
 * calls. It shows the text in a popup
 * above (Gravity.TOP) or below the anchor view, dimming the screen unless the overlay is
 * transparent; a tap outside closes it.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    private final Builder builder;
    private final PopupWindow popup;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        TextView text = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xEE37474F);
        text.setText(builder.text);
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        text.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popup = new PopupWindow(text, text.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Here animated only sets the platform dialog enter and exit animation; the library
        // instead makes the shown tooltip float back and forth beside its anchor.
        if (builder.animated) {
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
    }

    /** Opens the popup next to the anchor. */
    public void show() {
        View anchor = builder.anchor;
        int yOff = builder.gravity == Gravity.TOP
                ? -(anchor.getHeight() + popup.getContentView().getMeasuredHeight()) : 0;
        popup.showAsDropDown(anchor, 0, yOff);
        if (!builder.transparentOverlay) {
            // the library's overlay: the screen behind the tooltip is dimmed
            View window = popup.getContentView().getRootView();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.3f;
            builder.context.getSystemService(WindowManager.class).updateViewLayout(window, params);
        }
    }

    public static class Builder {
        final Context context;
        View anchor;
        CharSequence text = "";
        int gravity = Gravity.BOTTOM;
        boolean animated;
        boolean transparentOverlay = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Gravity.TOP or Gravity.BOTTOM */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        /**
         * No argument check is made here, unlike the library's build, which throws when no anchor
         * view was set; in this stub a missing anchor fails only later, in show.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}

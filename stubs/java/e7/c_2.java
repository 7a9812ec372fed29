/*
 * Stand-in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
 * (com.github.douglasjunior:android-simple-tooltip, not served), under the renamed name the app
 * uses: e7.c_2 = SimpleTooltip, c_2.j_2 = SimpleTooltip.Builder. It shows the text in a popup
 * above (Gravity.TOP) or below the anchor view, dimming the screen unless the overlay is
 * transparent; a tap outside closes it.
 */
package e7;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

public class c_2 {

    private final j_2 builder;
    private final PopupWindow popup;

    private c_2(j_2 builder) {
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
        if (builder.animated) {
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
    }

    /** show(): opens the popup next to the anchor. */
    public void E() {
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

    /** SimpleTooltip.Builder. */
    public static class j_2 {
        final Context context;
        View anchor;
        CharSequence text = "";
        int gravity = Gravity.BOTTOM;
        boolean animated;
        boolean transparentOverlay = true;

        public j_2(Context context) {
            this.context = context;
        }

        /** anchorView */
        public j_2 F(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /** text */
        public j_2 J(CharSequence text) {
            this.text = text;
            return this;
        }

        /** gravity (Gravity.TOP or Gravity.BOTTOM) */
        public j_2 I(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** animated */
        public j_2 H(boolean animated) {
            this.animated = animated;
            return this;
        }

        /** transparentOverlay */
        public j_2 K(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        /** build */
        public c_2 G() {
            return new c_2(this);
        }
    }
}

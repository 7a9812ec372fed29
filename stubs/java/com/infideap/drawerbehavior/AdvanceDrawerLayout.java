/*
 * Stand-in for infideap's AdvanceDrawerLayout (com.infideap.drawerbehavior:drawer-behavior, not served
 * here): an androidx DrawerLayout. useCustomBehavior(gravity) turns on the library's slide effect for the
 * drawer at that edge; here the content is moved along with the opening drawer, as the library's
 * default does, and nothing is scaled.
 */
package com.infideap.drawerbehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashSet;
import java.util.Set;

public class AdvanceDrawerLayout extends DrawerLayout {
    private final Set<Integer> customGravities = new HashSet<>();

    public AdvanceDrawerLayout(Context context) {
        this(context, null);
    }

    public AdvanceDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                int gravity = GravityCompat.getAbsoluteGravity(((LayoutParams) drawerView.getLayoutParams()).gravity, getLayoutDirection());
                boolean custom = customGravities.contains(gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
                float shift = drawerView.getWidth() * slideOffset * ((gravity & Gravity.LEFT) == Gravity.LEFT ? 1 : -1);
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child != drawerView && ((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY) {
                        child.setTranslationX(custom ? shift : 0f);
                    }
                }
            }
        });
    }

    /** Gravity.START/END/LEFT/RIGHT: the drawer at that edge moves the content as it opens. */
    public void useCustomBehavior(int gravity) {
        customGravities.add(GravityCompat.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK);
    }
}

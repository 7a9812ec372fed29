/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, not served here):
 * ComponentBase, the text colour shared by the legend, the description and the axes (the enabled flag
 * is ignored).
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected int mTextColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}

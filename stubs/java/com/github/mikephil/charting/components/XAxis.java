/*
 * Stand-in for MPAndroidChart 3.1.0's XAxis: the label position and rotation the app sets are ignored.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    /**
     * Labels always go below the chart here; the library's default position is TOP.
     */
    public void setPosition(XAxisPosition pos) {
    }

    public void setLabelRotationAngle(float angle) {
    }
}

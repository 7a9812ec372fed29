/*
 * Stand-in for MPAndroidChart 3.1.0's Legend: the form and text colour the app sets (the stand-in chart
 * draws no legend, as the app's EMPTY form asks).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private LegendForm mShape = LegendForm.SQUARE;

    public void setForm(LegendForm shape) {
        mShape = shape;
    }
}

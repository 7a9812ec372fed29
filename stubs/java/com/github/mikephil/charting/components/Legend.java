/*
 * Stand-in for MPAndroidChart 3.1.0's Legend: its form and text colour (the stand-in chart draws no legend
 * when the form is EMPTY, the app's only choice).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private LegendForm mShape = LegendForm.SQUARE;

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }
}

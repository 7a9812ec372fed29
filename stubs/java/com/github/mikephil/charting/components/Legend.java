/*
 * Stand-in for MPAndroidChart 3.1.0's Legend: it takes the form the app sets and draws no legend, as the
 * app's EMPTY form asks.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    public void setForm(LegendForm shape) {
    }
}

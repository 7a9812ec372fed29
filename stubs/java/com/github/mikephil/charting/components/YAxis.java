/*
 * Stand-in for MPAndroidChart 3.1.0's YAxis (left or right value axis).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}

/*
 * Stand-in for MPAndroidChart 3.1.0's Highlight: marks that a value of the chart is touched (the chart
 * keeps which one).
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}

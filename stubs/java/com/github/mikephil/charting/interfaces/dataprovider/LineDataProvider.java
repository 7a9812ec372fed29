/*
 * Stand-in for MPAndroidChart 3.1.0's LineDataProvider (the chart as seen by a fill formatter).
 */
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}

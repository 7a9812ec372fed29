/*
 * Stand-in for MPAndroidChart 3.1.0's Description (the chart's corner caption; the app only turns it off).
 */
package com.github.mikephil.charting.components;

/**
 * Never drawn here, where the library shows a description text by default.
 */
public class Description extends ComponentBase {
}

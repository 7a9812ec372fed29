/*
 * Stand-in for MPAndroidChart 3.1.0's IndexAxisValueFormatter: the label at the value's (rounded) index,
 * or "" outside the list.
 */
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter extends ValueFormatter {
    private String[] mValues = new String[] {};

    public IndexAxisValueFormatter(Collection<String> values) {
        if (values != null) {
            mValues = values.toArray(new String[0]);
        }
    }

    @Override
    public String getFormattedValue(float value) {
        // The library gives "" for 2.6, where this returns the label at index 3.
        int index = Math.round(value);
        return index < 0 || index >= mValues.length ? "" : mValues[index];
    }
}

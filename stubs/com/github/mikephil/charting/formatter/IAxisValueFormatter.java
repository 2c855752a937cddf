/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package com.github.mikephil.charting.formatter;

/** Turns a value on an axis into its label. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value);
}

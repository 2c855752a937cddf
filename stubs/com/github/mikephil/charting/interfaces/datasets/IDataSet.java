/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package com.github.mikephil.charting.interfaces.datasets;

import java.util.List;

import com.github.mikephil.charting.data.BarEntry;

/** A set of bars. */
public interface IDataSet {
    /** Values drawn on the bars or not. */
    void setDrawValues(boolean draw);

    List<BarEntry> getEntries();
}

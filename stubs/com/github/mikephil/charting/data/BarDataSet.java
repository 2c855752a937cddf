/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** A set of bars with their colours. */
public class BarDataSet extends DataSet implements IBarDataSet {
    protected boolean drawIcons = true;
    protected int[] colors = {0xFF7CCBDC};

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Icons drawn or not. */
    public void setDrawIcons(boolean draw) { drawIcons = draw; }

    /** Bar colours. */
    public void setColors(int[] colors) { this.colors = colors; }
}

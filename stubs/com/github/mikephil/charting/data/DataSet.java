/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A labelled set of entries. */
public class DataSet implements IDataSet {
    protected final String label;
    protected List<BarEntry> entries;
    protected boolean drawValues = true;

    public DataSet(List<BarEntry> entries, String label) {
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    @Override
    public void setDrawValues(boolean draw) { drawValues = draw; }

    @Override
    public List<BarEntry> getEntries() { return entries; }

    /** Replaces the entries. */
    public void setValues(List<BarEntry> entries) { this.entries = new ArrayList<>(entries); }
}

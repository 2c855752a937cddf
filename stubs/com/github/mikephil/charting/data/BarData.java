/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** A bar chart's data: its sets, the highest value, text size of the values and the bar width. */
public class BarData {
    private final List<IBarDataSet> sets;
    private float yMax;
    private float valueTextSize = 10f;
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> sets) {
        this.sets = new ArrayList<>(sets);
        notifyDataChanged();
    }

    /** The sets. */
    public List<IBarDataSet> getDataSets() { return sets; }

    /** The set count. */
    public int getDataSetCount() { return sets.size(); }

    /** The set at index. */
    public IBarDataSet getDataSetByIndex(int index) { return sets.get(index); }

    /** Takes note of changed entries: the highest value is found again. */
    public void notifyDataChanged() {
        yMax = 0f;
        for (IBarDataSet set : sets)
            for (BarEntry entry : set.getEntries())
                yMax = Math.max(yMax, entry.getY());
    }

    public float getYMax() { return yMax; }

    /** Text size of the values. */
    public void setValueTextSize(float size) { valueTextSize = size; }

    /** Bar width, as a part of the room of one x. */
    public void setBarWidth(float width) { barWidth = width; }
}

/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected float granularity;
    protected int labelCount = 6;
    protected boolean forceLabelCount;
    protected float axisMinimum;
    protected IAxisValueFormatter valueFormatter;

    /** Axis minimum. */
    public void setAxisMinimum(float minimum) { axisMinimum = minimum; }

    /** Grid lines on or off. */
    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }

    /** Smallest step between labels. */
    public void setGranularity(float granularity) { this.granularity = granularity; }

    /** Label count. */
    public void setLabelCount(int count) { labelCount = count; }

    /** Label count, exactly that many when force is set. */
    public void setLabelCount(int count, boolean force) { labelCount = count; forceLabelCount = force; }

    /** The formatter of the axis labels. */
    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }
}

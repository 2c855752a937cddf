/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package com.github.mikephil.charting.components;

/** A y axis. */
public class YAxis extends AxisBase {

    /** Where the labels stand. */
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    protected YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;
    protected float spaceTop = 10f;

    /** Label position. */
    public void setPosition(YAxisLabelPosition position) { labelPosition = position; }

    /** Room above the highest value, in percent. */
    public void setSpaceTop(float percent) { spaceTop = percent; }
}

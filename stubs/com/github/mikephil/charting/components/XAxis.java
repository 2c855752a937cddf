/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package com.github.mikephil.charting.components;

/** The x axis. */
public class XAxis extends AxisBase {

    /** Where the x axis stands. */
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    protected XAxisPosition position = XAxisPosition.TOP;

    /** Position. */
    public void setPosition(XAxisPosition position) { this.position = position; }
}

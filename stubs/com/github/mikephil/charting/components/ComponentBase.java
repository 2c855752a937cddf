/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package com.github.mikephil.charting.components;

/** What every chart part has: on or off, text colour and size. Also the chart's description. */
public class ComponentBase {
    protected boolean enabled = true;
    protected int textColor = 0xFF000000;
    protected float textSize = 10f;

    /** Turns the part on or off. */
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /** Text colour. */
    public void setTextColor(int color) { textColor = color; }

    /** Text size. */
    public void setTextSize(float size) { textSize = size; }
}

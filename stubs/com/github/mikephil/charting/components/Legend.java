/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package com.github.mikephil.charting.components;

/** The legend. */
public class Legend extends ComponentBase {

    /** Vertical place. */
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    /** Shape of the legend's keys. */
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    protected LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    protected boolean drawInside;
    protected LegendForm form = LegendForm.SQUARE;
    protected float formSize = 8f;
    protected float xEntrySpace = 6f;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) { verticalAlignment = alignment; }

    /** Drawn inside the chart or not. */
    public void setDrawInside(boolean inside) { drawInside = inside; }

    public void setForm(LegendForm form) { this.form = form; }

    /** Key size. */
    public void setFormSize(float size) { formSize = size; }

    /** Room between entries. */
    public void setXEntrySpace(float space) { xEntrySpace = space; }
}

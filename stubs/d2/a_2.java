/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package d2;

import java.util.ArrayList;
import java.util.List;

import h2.d_2;

/** A bar chart's data: its sets, the highest value, text size of the values and the bar width. */
public class a_2 {
    private final List<d_2> sets;
    private float yMax;
    private float valueTextSize = 10f;
    private float barWidth = 0.85f;

    public a_2(List<? extends d_2> sets) {
        this.sets = new ArrayList<>(sets);
        q();
    }

    /** The sets. */
    public List<d_2> f() { return sets; }

    /** The set count. */
    public int e() { return sets.size(); }

    /** The set at index. */
    public d_2 d(int index) { return sets.get(index); }

    /** Takes note of changed entries: the highest value is found again. */
    public void q() {
        yMax = 0f;
        for (d_2 set : sets)
            for (c_2 entry : set.getEntries())
                yMax = Math.max(yMax, entry.getY());
    }

    public float getYMax() { return yMax; }

    /** Text size of the values. */
    public void r(float size) { valueTextSize = size; }

    /** Bar width, as a part of the room of one x. */
    public void t(float width) { barWidth = width; }
}

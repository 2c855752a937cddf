/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package c2;

/** A y axis. */
public class j_2 extends AxisBase {

    /** Where the labels stand. */
    public enum b_2 { OUTSIDE_CHART, INSIDE_CHART }

    protected b_2 labelPosition = b_2.OUTSIDE_CHART;
    protected float spaceTop = 10f;

    /** Label position. */
    public void a0(b_2 position) { labelPosition = position; }

    /** Room above the highest value, in percent. */
    public void b0(float percent) { spaceTop = percent; }
}

/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package c2;

/** The x axis. */
public class i_2 extends AxisBase {

    /** Where the x axis stands. */
    public enum a_2 { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    protected a_2 position = a_2.TOP;

    /** Position. */
    public void O(a_2 position) { this.position = position; }
}

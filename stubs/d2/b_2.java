/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package d2;

import java.util.List;

/** A set of bars with their colours. */
public class b_2 extends f_2 {
    protected boolean drawIcons = true;
    protected int[] colors = {0xFF7CCBDC};

    public b_2(List<c_2> entries, String label) {
        super(entries, label);
    }

    /** Icons drawn or not. */
    public void T(boolean draw) { drawIcons = draw; }

    /** Bar colours. */
    public void S(int[] colors) { this.colors = colors; }
}

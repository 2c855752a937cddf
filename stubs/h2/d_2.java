/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package h2;

import java.util.List;

import d2.c_2;

/** A set of bars. */
public interface d_2 {
    /** Values drawn on the bars or not. */
    void G(boolean draw);

    List<c_2> getEntries();
}

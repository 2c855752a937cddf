/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package d2;

import java.util.ArrayList;
import java.util.List;

import h2.d_2;

/** A labelled set of entries. */
public class f_2 implements d_2 {
    protected final String label;
    protected List<c_2> entries;
    protected boolean drawValues = true;

    public f_2(List<c_2> entries, String label) {
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    @Override
    public void G(boolean draw) { drawValues = draw; }

    @Override
    public List<c_2> getEntries() { return entries; }

    /** Replaces the entries. */
    public void Y(List<c_2> entries) { this.entries = new ArrayList<>(entries); }
}

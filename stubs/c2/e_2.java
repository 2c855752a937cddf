/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package c2;

/** The legend. */
public class e_2 extends ComponentBase {

    /** Vertical place. */
    public enum g_2 { TOP, CENTER, BOTTOM }

    /** Shape of the legend's keys. */
    public enum c_2 { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    protected g_2 verticalAlignment = g_2.BOTTOM;
    protected boolean drawInside;
    protected c_2 form = c_2.SQUARE;
    protected float formSize = 8f;
    protected float xEntrySpace = 6f;

    public void K(g_2 alignment) { verticalAlignment = alignment; }

    /** Drawn inside the chart or not. */
    public void G(boolean inside) { drawInside = inside; }

    public void I(c_2 form) { this.form = form; }

    /** Key size. */
    public void J(float size) { formSize = size; }

    /** Room between entries. */
    public void L(float space) { xEntrySpace = space; }
}

/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package c2;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected float granularity;
    protected int labelCount = 6;
    protected boolean forceLabelCount;
    protected float axisMinimum;
    protected IAxisValueFormatter valueFormatter;

    /** Axis minimum. */
    public void D(float minimum) { axisMinimum = minimum; }

    /** Grid lines on or off. */
    public void E(boolean draw) { drawGridLines = draw; }

    /** Smallest step between labels. */
    public void F(float granularity) { this.granularity = granularity; }

    /** Label count. */
    public void G(int count) { labelCount = count; }

    /** Label count, exactly that many when force is set. */
    public void H(int count, boolean force) { labelCount = count; forceLabelCount = force; }

    /** The formatter of the axis labels. */
    public void K(IAxisValueFormatter formatter) { valueFormatter = formatter; }
}

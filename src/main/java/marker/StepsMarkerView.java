/*
 * A chart marker that runs on each highlighted bar. It formats the bar's x through the shared day
 * formatter and its y as a whole number. It writes "day: value unit" into a text view owned by the
 * caller; subclasses choose the unit through the protected constructor.
 */
package marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Writes the highlighted bar's day and steps into the given text view. */
public class StepsMarkerView extends MarkerView {
    private final IAxisValueFormatter dayFormatter;
    private final TextView textView;
    private final String unit;

    public StepsMarkerView(Context context, IAxisValueFormatter dayFormatter, TextView textView) {
        this(context, dayFormatter, textView, "steps");
    }

    protected StepsMarkerView(Context context, IAxisValueFormatter dayFormatter, TextView textView, String unit) {
        super(context);
        this.dayFormatter = dayFormatter;
        this.textView = textView;
        this.unit = unit;
    }

    @Override
    public void refreshContent(BarEntry entry) {
        // The cast truncates, so a y of 5234.7 shows as 5234, never rounded up.
        textView.setText(dayFormatter.getFormattedValue(entry.getX()) + ": " + (int) entry.getY() + " " + unit);
    }
}

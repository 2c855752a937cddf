package marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Writes the highlighted bar's day and calories into the given text view. */
public class CaloriesMarkerView extends StepsMarkerView {

    public CaloriesMarkerView(Context context, IAxisValueFormatter dayFormatter, TextView textView) {
        super(context, dayFormatter, textView, "calories");
    }
}

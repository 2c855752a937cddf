package formatter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The x values are days of this year; each becomes a short date label such as "Mar 05". */
public class DayAxisFormatter implements IAxisValueFormatter {
    /** The chart whose x axis it labels. */
    public DayAxisFormatter(BarChart chart) {
    }

    @Override
    public String getFormattedValue(float value) {
        Calendar calendar = Calendar.getInstance();
        // Lenient, so day 0 and below fall in last year and days past the end in next year.
        calendar.set(Calendar.DAY_OF_YEAR, (int) value);
        return new SimpleDateFormat("MMM dd").format(calendar.getTime());
    }
}

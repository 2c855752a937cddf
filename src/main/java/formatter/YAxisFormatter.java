package formatter;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** The axis' values as whole numbers. */
public class YAxisFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}

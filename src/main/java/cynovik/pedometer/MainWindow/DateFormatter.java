/*
 * Builds the stored date-time and the "HH:mm" drink time from the current moment. It also cuts a
 * stored value down to its day and turns a day into a label in the device's locale. Dates and
 * times are built with Locale.US, so the digits stay ASCII whatever the device language.
 */
package cynovik.pedometer.MainWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates are stored as "yyyy-MM-dd HH:mm:ss", the form WaterLogDao parses; a day is matched by its
 * "yyyy-MM-dd" part.
 */
public class DateFormatter {

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    /**
     * Keeps the first ten characters, the "yyyy-MM-dd" part; a string shorter than that throws
     * StringIndexOutOfBoundsException.
     */
    public static String toLogDate(String storedDate) {
        return storedDate.substring(0, 10);
    }

    public static String toDisplayDate(String storedDate) {
        try {
            // parse(String) reads from the start and ignores trailing text, so a full stored
            // date-time parses too.
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(storedDate);
            return new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault()).format(day);
        } catch (ParseException e) {
            // Text that does not start with a date is returned unchanged.
            return storedDate;
        }
    }
}

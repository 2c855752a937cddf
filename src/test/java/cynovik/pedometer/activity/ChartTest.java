/*
 * Robolectric tests of the step chart screen, fed by rows written straight into StepDatabase. The
 * row helper inserts a row, then redates it with raw SQL so it lands a chosen number of days back,
 * in the date format the home screen uses. The tests check bar positions and values in the week
 * and month views, the date-range label, the text a tapped bar writes, and that a day whose step
 * count is not a number is dropped from the step chart.
 */
package cynovik.pedometer.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import cynovik.pedometer.R;
import storage.StepDatabase;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Today minus daysAgo, formatted in the default locale and time zone; for example, 3 with "MMM
     * dd" gives the date three days back.
     */
    private static String day(int daysAgo, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    /** A row for that day, dated as the home screen dates its rows. */
    private void row(int daysAgo, String steps, String calories) {
        StepDatabase db = new StepDatabase(app);
        db.open();
        db.insertData(steps, "0", calories);
        db.close();
        // Only the newest row (MAX(_id)) is redated, so rows inserted earlier keep their dates.
        app.openOrCreateDatabase("steps.db", 0, null).execSQL(
                "UPDATE steps SET date = ? WHERE _id = (SELECT MAX(_id) FROM steps)",
                new Object[] {day(daysAgo, "MMMM dd, yyyy")});
    }

    private List<BarEntry> entries(BarChart_Activity charts, int id) {
        BarChart chart = charts.findViewById(id);
        return chart.getData().getDataSetByIndex(0).getEntries();
    }

    @Test
    public void weekAndMonthChartsShowEachDayAndATapWritesItsValue() {
        row(3, "400", "20");
        row(0, "1234", "56");
        BarChart_Activity charts = Robolectric.buildActivity(BarChart_Activity.class).setup().get();
        List<BarEntry> steps = entries(charts, R.id.mChart_week_steps);
        List<BarEntry> calories = entries(charts, R.id.mChart_week_calories);
        // The week view holds ten daily bars, oldest first. Bar i is the day 9 − i days ago, so
        // three days back is bar 6 and today is bar 9.
        assertEquals(10, steps.size());
        for (int i = 0; i < 10; i++) {
            assertEquals(i == 9 ? 1234f : i == 6 ? 400f : 0f, steps.get(i).getY(), 0f);
            assertEquals(i == 9 ? 56f : i == 6 ? 20f : 0f, calories.get(i).getY(), 0f);
        }
        assertEquals(day(9, "MMM dd, yyyy") + " - " + day(0, "MMM dd, yyyy"),
                ((TextView) charts.findViewById(R.id.txt_dateinfo)).getText().toString());

        BarChart weekSteps = charts.findViewById(R.id.mChart_week_steps);
        long now = SystemClock.uptimeMillis();
        // Lifting a touch at x = width − 1 lands on the last bar, today, which writes its date and
        // step count to txt_steps.
        weekSteps.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, weekSteps.getWidth() - 1, 1, 0));
        assertEquals(day(0, "MMM dd") + ": 1234 steps", ((TextView) charts.findViewById(R.id.txt_steps)).getText().toString());

        charts.findViewById(R.id.month_txt).performClick();
        assertEquals(View.GONE, weekSteps.getVisibility());
        assertEquals(View.VISIBLE, charts.findViewById(R.id.mChart_month_steps).getVisibility());
        List<BarEntry> month = entries(charts, R.id.mChart_month_steps);
        // The month chart always has 31 bars, whatever the month's length.
        assertEquals(31, month.size());
        // A bar's index is the day of the month minus one; for example, the 5th is index 4.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        assertEquals(1234f, month.get(today).getY(), 0f);
        assertEquals(56f, entries(charts, R.id.mChart_month_calories).get(today).getY(), 0f);
        // daysAgo = dayOfMonth − 1 gives the 1st of this month. The first 15 characters are "MMM
        // dd, yyyy - ", which is 12 + 3.
        assertEquals(day(today, "MMM dd, yyyy") + " - ",
                ((TextView) charts.findViewById(R.id.txt_dateinfo)).getText().toString().substring(0, 15));
    }

    @Test
    public void aDayWhoseStepsDoNotParseIsLeftOut() {
        row(1, "many", "10");
        BarChart_Activity charts = Robolectric.buildActivity(BarChart_Activity.class).setup().get();
        assertEquals(9, entries(charts, R.id.mChart_week_steps).size());
        assertEquals(10, entries(charts, R.id.mChart_week_calories).size());
    }
}

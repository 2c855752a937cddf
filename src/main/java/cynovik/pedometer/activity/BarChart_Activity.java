/*
 * Shows the saved daily step and calorie history as bar charts, with a week tab and a month tab.
 * onCreate opens the step database and draws the week tab; tapping a tab label swaps which pair of
 * charts is visible and reruns that pair's setup. Each setup method styles one chart, calls its
 * loader and then turns off value labels, and the steps setup chains into the matching calories
 * setup. Loaders turn day-of-year numbers into date strings through the format helpers, look each
 * day up in the database and place at most one bar per day at x equal to that number. The database
 * stays open for the activity's life and is closed in onDestroy.
 */
package cynovik.pedometer.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import formatter.DayAxisFormatter;
import formatter.YAxisFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import marker.CaloriesMarkerView;
import marker.StepsMarkerView;
import cynovik.pedometer.R;
import storage.HistoryItem;
import storage.StepDatabase;

/**
 * The four charts share the one database opened in onCreate, and the click handlers keep the week
 * pair and the month pair from being visible together.
 */
public class BarChart_Activity extends AppCompatActivity {

    /**
     * The month charts start hidden and get data only once the month label is tapped.
     */
    protected BarChart monthCaloriesChart;
    protected BarChart monthStepsChart;
    /**
     * The week charts are the pair shown and filled when the screen opens.
     */
    protected BarChart weekStepsChart;
    protected BarChart weekCaloriesChart;
    /**
     * stepsText and caloriesText are handed to the marker views of the steps and calories charts;
     * dateInfo and dateInfoSecond both show the same range text, which only the two steps loaders
     * write.
     */
    TextView stepsText, caloriesText, dateInfo, dateInfoSecond, weekText, monthText;
    ShimmerTextView slideLine;
    Shimmer shimmer;
    /**
     * Filled from the database in onCreate when it has saved rows, and stays an empty list
     * otherwise.
     */
    ArrayList<HistoryItem> history;
    /**
     * Opened in onCreate and closed in onDestroy, so each loader call from onCreate or a tab tap
     * runs while it is open.
     */
    StepDatabase database;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barchart);
        shimmer = new Shimmer();
        // The shimmer sweeps left to right for 2000 ms, after a 2000 ms delay, over the dashed
        // line set below.
        shimmer.setDuration(2000).setStartDelay(2000).setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        slideLine = findViewById(R.id.slide_line);
        slideLine.setText("- - - - - - - - - - - - - - - - - - - - - - -");

        shimmer.start(slideLine);

        stepsText = findViewById(R.id.txt_steps);
        caloriesText = findViewById(R.id.txt_calories);
        dateInfo = findViewById(R.id.txt_dateinfo);
        dateInfoSecond = findViewById(R.id.txt_dateinfo1);
        weekText = findViewById(R.id.week_txt);
        monthText = findViewById(R.id.month_txt);

        context = getApplicationContext();
        history = new ArrayList<>();
        database = new StepDatabase(this);
        // Must be open before setupWeekSteps runs further down, since that call queries it
        // straight away.
        database.open();

        // If history has been saved, load it.
        if (database.getHistory().size() != 0) {
            history = database.getHistory();
        }
        // Black marks the selected tab label and colorAccent2 the other one; the click handlers
        // below swap the two colors.
        weekText.setTextColor(getResources().getColor(R.color.black));
        monthText.setTextColor(getResources().getColor(R.color.colorAccent2));

        weekStepsChart = findViewById(R.id.mChart_week_steps);
        weekCaloriesChart = findViewById(R.id.mChart_week_calories);
        monthStepsChart = findViewById(R.id.mChart_month_steps);
        monthCaloriesChart = findViewById(R.id.mChart_month_calories);

        // Week is the tab shown on open, matching the label colors just set.
        weekStepsChart.setVisibility(View.VISIBLE);
        weekCaloriesChart.setVisibility(View.VISIBLE);

        monthStepsChart.setVisibility(View.GONE);
        monthCaloriesChart.setVisibility(View.GONE);

        // Also sets up the week calories chart, because setupWeekSteps ends by calling
        // setupWeekCalories.
        setupWeekSteps();

        weekText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekText.setTextColor(getResources().getColor(R.color.black));
                monthText.setTextColor(getResources().getColor(R.color.colorAccent2));
                weekStepsChart.setVisibility(View.VISIBLE);
                weekCaloriesChart.setVisibility(View.VISIBLE);

                monthStepsChart.setVisibility(View.GONE);
                monthCaloriesChart.setVisibility(View.GONE);

                // Setup reruns on each tap, so the data is requeried and the animation replays;
                // the loader then updates the existing data set instead of building a new one.
                setupWeekSteps();
            }
        });

        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekText.setTextColor(getResources().getColor(R.color.colorAccent2));
                monthText.setTextColor(getResources().getColor(R.color.black));
                weekStepsChart.setVisibility(View.GONE);
                weekCaloriesChart.setVisibility(View.GONE);

                monthStepsChart.setVisibility(View.VISIBLE);
                monthCaloriesChart.setVisibility(View.VISIBLE);

                // The first tap builds the month data, later taps refresh it in place, and
                // setupMonthCalories follows from inside setupMonthSteps.
                setupMonthSteps();
            }
        });
    }


    /**
     * Styles the week steps chart, loads its bars, hides the per-bar value labels and then hands
     * on to setupWeekCalories; each call repeats all of this.
     */
    private void setupWeekSteps() {
        weekStepsChart.setDrawBarShadow(false);
        weekStepsChart.setDrawValueAboveBar(true);
        weekStepsChart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the weekStepsChart, no values will be
        // drawn
        weekStepsChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- bars
        weekStepsChart.setPinchZoom(false);
        weekStepsChart.setDrawGridBackground(false);

        // One formatter instance serves both the x axis labels and the marker view below.
        DayAxisFormatter xAxisFormatter = new DayAxisFormatter(weekStepsChart);

        XAxis xAxis = weekStepsChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole x values, and each whole x is one day of the year as
        // placed by the loader.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setTextSize(7f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxisFormatter custom = new YAxisFormatter();

        YAxis leftAxis = weekStepsChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent headroom above the tallest bar, while the minimum of 0 keeps days with
        // no data on the baseline even when every other value is high.
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(0xFF7CCBDC);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = weekStepsChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setTextColor(0xFF7CCBDC);
        rightAxis.setAxisMinimum(0f);

        Legend l = weekStepsChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setDrawInside(false);
        // Form NONE with size 0 leaves only the data set's label text in the legend.
        l.setForm(Legend.LegendForm.NONE);
        l.setFormSize(0);
        l.setTextSize(11f);
        l.setTextColor(0xFF7CCBDC);
        l.setXEntrySpace(0f);

        // The marker gets the same formatter as the x axis and the shared stepsText view.
        StepsMarkerView mv = new StepsMarkerView(this, xAxisFormatter, stepsText);
        mv.setChartView(weekStepsChart); // For bounds control
        mv.animate().alpha(10);
        weekStepsChart.setMarker(mv);

        // A three-second rise from the baseline, replayed whenever this setup reruns.
        weekStepsChart.animateY(3000);
        weekStepsChart.fitScreen();
        // This last call leaves pinch zoom on, overriding the false set near the top.
        weekStepsChart.setPinchZoom(true);

        // 9 yields ten bars, since the loader runs from nine days ago through today inclusive.
        loadWeekSteps(9);
        weekStepsChart.invalidate();

        // Must come after the load: getData() is null on a chart that has never had setData, and
        // this loop would throw.
        for (IDataSet set : weekStepsChart.getData().getDataSets()) {
            set.setDrawValues(false);
        }

        weekStepsChart.invalidate();
        setupWeekCalories();

    }

    /**
     * Mirrors setupWeekSteps for the calories chart, with a CaloriesMarkerView tied to
     * caloriesText, and calls no further setup.
     */
    private void setupWeekCalories() {
        weekCaloriesChart.setDrawBarShadow(false);
        weekCaloriesChart.setDrawValueAboveBar(true);
        weekCaloriesChart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the weekCaloriesChart, no values will be
        // drawn
        weekCaloriesChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- bars
        weekCaloriesChart.setPinchZoom(false);
        weekCaloriesChart.setDrawGridBackground(false);

        DayAxisFormatter xAxisFormatter = new DayAxisFormatter(weekCaloriesChart);

        XAxis xAxis = weekCaloriesChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setTextSize(7f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxisFormatter custom = new YAxisFormatter();

        YAxis leftAxis = weekCaloriesChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(0xFF7CCBDC);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = weekCaloriesChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setTextColor(0xFF7CCBDC);
        rightAxis.setAxisMinimum(0f);

        Legend l = weekCaloriesChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.NONE);
        l.setFormSize(0);
        l.setTextSize(11f);
        l.setTextColor(0xFF7CCBDC);
        l.setXEntrySpace(0f);

        // caloriesText is the view this marker gets, together with the same formatter as the x
        // axis.
        CaloriesMarkerView mv = new CaloriesMarkerView(this, xAxisFormatter, caloriesText);
        mv.setChartView(weekCaloriesChart);
        mv.animate().alpha(10);
        weekCaloriesChart.setMarker(mv);

        weekCaloriesChart.animateY(3000);
        weekCaloriesChart.fitScreen();
        weekCaloriesChart.setPinchZoom(true);
        // Same ten-day window as the steps chart, so the two week charts line up day for day.
        loadWeekCalories(9);

        weekCaloriesChart.invalidate();

        for (IDataSet set : weekCaloriesChart.getData().getDataSets()) {
            set.setDrawValues(false);
        }
        weekCaloriesChart.invalidate();
    }

    /**
     * Builds count + 1 bars starting nine days before today, keyed by day-of-year x values, and
     * writes the range text to both date labels.
     */
    private void loadWeekSteps(int count) {
        Calendar today = Calendar.getInstance();
        // DAY_OF_YEAR is the static Calendar field reached through an instance, so this reads
        // today's day of the year.
        int currentDate = today.get(today.DAY_OF_YEAR);
        // X values run from currentDate - 9 to currentDate, each the day of the year it holds. On
        // day of year 100, x 91 maps to 9 days ago and x 100 to today.
        float start = currentDate - 9;
        // The range ends use the abbreviated month format, while the database keys below come from
        // the full-month-name formatDateLong.
        final String dateStart = formatDateShort(currentDate - 9, currentDate);
        final String dateStop = formatDateShort(currentDate, currentDate);
        dateInfo.setText(dateStart + " - " + dateStop);
        dateInfoSecond.setText(dateStart + " - " + dateStop);
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Runs from start to start + count inclusive; with count 9 on day 100 that is x 91 through
        // 100. Early in January start goes negative, and formatDateLong still turns it into a date
        // in the previous year because it only uses the offset from today.
        for (int i = (int) start; i < start + count + 1; i++) {
            try {
                String currentDay = formatDateLong(i, currentDate);
                // The full-format date string is the lookup key, and a null result means nothing
                // is stored for that day.
                String step = database.getSteps(currentDay);
                // A null becomes a zero-height bar; text that Float.parseFloat rejects throws
                // instead, the empty catch swallows it, and that day gets no bar at all.
                if (step == null)
                    yVals1.add(new BarEntry(i, 0));
                else
                    yVals1.add(new BarEntry(i, Float.parseFloat(step)));
            } catch (Exception e) {
            }
        }

        // On the first call the chart has no data and the else branch builds it; later calls, from
        // a tab tap, swap the new values into data set 0 and notify both the data and the chart so
        // ranges are recomputed.
        if (weekStepsChart.getData() != null && weekStepsChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) weekStepsChart.getData().getDataSetByIndex(0)).setValues(yVals1);
            weekStepsChart.getData().notifyDataChanged();
            weekStepsChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;

            set1 = new BarDataSet(yVals1, "Steps");
            set1.setDrawIcons(true);
            set1.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // A width of 0.9 on x steps of 1 leaves a gap of 0.1 between neighbouring bars.
            data.setBarWidth(0.9f);

            weekStepsChart.setData(data);

        }
    }

    /**
     * Walks the same ten days as loadWeekSteps but reads calories and leaves the date labels
     * alone.
     */
    private void loadWeekCalories(int count) {
        Calendar today = Calendar.getInstance();
        int currentDate = today.get(today.DAY_OF_YEAR);
        float start = currentDate - 9;
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = (int) start; i < start + count + 1; i++) {
            try {
                String currentDay = formatDateLong(i, currentDate);
                String calories = database.getCalories(currentDay);
                if (calories == null)
                    yVals1.add(new BarEntry(i, 0));
                else
                    yVals1.add(new BarEntry(i, Float.parseFloat(calories)));
            } catch (Exception e) {
            }
        }

        if (weekCaloriesChart.getData() != null && weekCaloriesChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) weekCaloriesChart.getData().getDataSetByIndex(0)).setValues(yVals1);
            weekCaloriesChart.getData().notifyDataChanged();
            weekCaloriesChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;

            // create a dataset and give it a type
            set1 = new BarDataSet(yVals1, "Calories");
            set1.setDrawIcons(true);
            set1.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.9f);

            // set data
            weekCaloriesChart.setData(data);

        }
    }

    /**
     * Month counterpart of setupWeekSteps: the same styling, data from the first of the current
     * month, then a call to setupMonthCalories.
     */
    private void setupMonthSteps() {
        monthStepsChart.setDrawBarShadow(false);
        monthStepsChart.setDrawValueAboveBar(true);
        monthStepsChart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the monthStepsChart, no values will be
        // drawn
        monthStepsChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- bars
        monthStepsChart.setPinchZoom(false);
        monthStepsChart.setDrawGridBackground(false);

        DayAxisFormatter xAxisFormatter = new DayAxisFormatter(monthStepsChart);

        XAxis xAxis = monthStepsChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setTextSize(7f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxisFormatter custom = new YAxisFormatter();

        YAxis leftAxis = monthStepsChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(0xFF7CCBDC);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = monthStepsChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setTextColor(0xFF7CCBDC);
        rightAxis.setAxisMinimum(0f);

        Legend l = monthStepsChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.NONE);
        l.setFormSize(0);
        l.setTextSize(11f);
        l.setTextColor(0xFF7CCBDC);
        l.setXEntrySpace(0f);

        StepsMarkerView mv = new StepsMarkerView(this, xAxisFormatter, stepsText);
        mv.setChartView(monthStepsChart); // For bounds control
        mv.animate().alpha(10);
        monthStepsChart.setMarker(mv);

        monthStepsChart.animateY(3000);
        monthStepsChart.fitScreen();
        monthStepsChart.setPinchZoom(true);

        // 30 yields 31 bars, from the first of the month through 30 days after it.
        loadMonthSteps(30);
        monthStepsChart.invalidate();

        for (IDataSet set : monthStepsChart.getData().getDataSets()) {
            set.setDrawValues(false);
        }

        monthStepsChart.invalidate();
        setupMonthCalories();
    }

    private void setupMonthCalories() {
        monthCaloriesChart.setDrawBarShadow(false);
        monthCaloriesChart.setDrawValueAboveBar(true);
        monthCaloriesChart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the monthCaloriesChart, no values will be
        // drawn
        monthCaloriesChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- bars
        monthCaloriesChart.setPinchZoom(false);
        monthCaloriesChart.setDrawGridBackground(false);

        DayAxisFormatter xAxisFormatter = new DayAxisFormatter(monthCaloriesChart);

        XAxis xAxis = monthCaloriesChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setTextSize(7f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxisFormatter custom = new YAxisFormatter();

        YAxis leftAxis = monthCaloriesChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(0xFF7CCBDC);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = monthCaloriesChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setTextColor(0xFF7CCBDC);
        rightAxis.setAxisMinimum(0f);

        Legend l = monthCaloriesChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.NONE);
        l.setFormSize(0);
        l.setTextSize(11f);
        l.setTextColor(0xFF7CCBDC);
        l.setXEntrySpace(0f);

        CaloriesMarkerView mv = new CaloriesMarkerView(this, xAxisFormatter, caloriesText);
        mv.setChartView(monthCaloriesChart);
        mv.animate().alpha(10);
        monthCaloriesChart.setMarker(mv);

        monthCaloriesChart.animateY(3000);
        monthCaloriesChart.fitScreen();
        monthCaloriesChart.setPinchZoom(true);
        // Same 31-day window as the month steps chart.
        loadMonthCalories(30);

        monthCaloriesChart.invalidate();

        for (IDataSet set : monthCaloriesChart.getData().getDataSets()) {
            set.setDrawValues(false);
        }
        monthCaloriesChart.invalidate();
    }

    /**
     * Anchors the window on the first of the current month: x values start at that day's day of
     * year, and the range text runs to the month's last day.
     */
    private void loadMonthSteps(int count) {
        Calendar today = Calendar.getInstance();
        // Moving to day 1 before reading DAY_OF_YEAR makes currentDate the first of this month,
        // for example 60 for March 1 in a non-leap year.
        today.set(Calendar.DATE, 1);
        int currentDate = today.get(today.DAY_OF_YEAR);
        // In the March example 60 + 31 - 1 = 90, which formatMonthDayShort turns into March 31.
        int lastDOM = currentDate + daysInCurrentMonth() - 1;
        float start = currentDate;
        final String dateStart = formatMonthDayShort(currentDate, currentDate);
        final String dateStop = formatMonthDayShort(lastDOM, currentDate);
        dateInfo.setText(dateStart + " - " + dateStop);
        dateInfoSecond.setText(dateStart + " - " + dateStop);
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = (int) start; i < start + count + 1; i++) {
            try {
                // formatMonthDayLong adds i - currentDate days to the first of the month, so in
                // the March example i 60 gives the 1st and i 74 the 15th.
                String currentDay = formatMonthDayLong(i, currentDate);
                String step = database.getSteps(currentDay);
                if (step == null)
                    yVals1.add(new BarEntry(i, 0));
                else
                    yVals1.add(new BarEntry(i, Float.parseFloat(step)));
            } catch (Exception e) {
            }
        }

        if (monthStepsChart.getData() != null && monthStepsChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) monthStepsChart.getData().getDataSetByIndex(0)).setValues(yVals1);
            monthStepsChart.getData().notifyDataChanged();
            monthStepsChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;

            // create a dataset and give it a type
            set1 = new BarDataSet(yVals1, "Steps");
            set1.setDrawIcons(true);
            set1.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.9f);

            // set data
            monthStepsChart.setData(data);

        }
    }

    /**
     * Same 31-day window as loadMonthSteps, reading calories and leaving the date labels
     * untouched.
     */
    private void loadMonthCalories(int count) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.DATE, 1);
        int currentDate = today.get(today.DAY_OF_YEAR);
        float start = currentDate;
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = (int) start; i < start + count + 1; i++) {
            try {
                String currentDay = formatMonthDayLong(i, currentDate);
                String calories = database.getCalories(currentDay);
                if (calories == null)
                    yVals1.add(new BarEntry(i, 0));
                else
                    yVals1.add(new BarEntry(i, Float.parseFloat(calories)));
            } catch (Exception e) {
            }
        }

        if (monthCaloriesChart.getData() != null && monthCaloriesChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) monthCaloriesChart.getData().getDataSetByIndex(0)).setValues(yVals1);
            monthCaloriesChart.getData().notifyDataChanged();
            monthCaloriesChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;

            // create a dataset and give it a type
            set1 = new BarDataSet(yVals1, "Calories");
            set1.setDrawIcons(true);
            set1.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.9f);

            // set data
            monthCaloriesChart.setData(data);

        }
    }

    /**
     * Returns today shifted by dateToAdd - dayOfYear days, written with the full month name,
     * two-digit day and four-digit year in the default locale; only the difference between the
     * arguments matters, so 91 and 100 give nine days ago.
     */
    private String formatDateLong(int dateToAdd, int dayOfYear) {
        Calendar calendar = Calendar.getInstance();
        int requiredDate = dateToAdd - dayOfYear;
        calendar.add(Calendar.DAY_OF_YEAR, requiredDate); // Number of days to add

        Date wantedDate = calendar.getTime();
        SimpleDateFormat date_format = new SimpleDateFormat("MMMM dd, yyyy");
        return date_format.format(wantedDate);
    }

    /**
     * Same shift as formatDateLong with an abbreviated month name, used for the visible range
     * text.
     */
    private String formatDateShort(int dateToAdd, int dayOfYear) {
        Calendar calendar = Calendar.getInstance();
        int requiredDate = dateToAdd - dayOfYear;
        calendar.add(Calendar.DAY_OF_YEAR, requiredDate); // Number of days to add

        Date wantedDate = calendar.getTime();
        SimpleDateFormat date_format = new SimpleDateFormat("MMM dd, yyyy");
        return date_format.format(wantedDate);
    }

    /**
     * Shifts from the first of the current month rather than from today, so callers pass that
     * first day's day of year as dayOfYear.
     */
    private String formatMonthDayLong(int dateToAdd, int dayOfYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        int requiredDate = dateToAdd - dayOfYear;
        calendar.add(Calendar.DAY_OF_YEAR, requiredDate); // Number of days to add

        Date wantedDate = calendar.getTime();
        SimpleDateFormat date_format = new SimpleDateFormat("MMMM dd, yyyy");
        return date_format.format(wantedDate);
    }

    /**
     * Abbreviated-month form of formatMonthDayLong, used for the range labels.
     */
    private String formatMonthDayShort(int dateToAdd, int dayOfYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        int requiredDate = dateToAdd - dayOfYear;
        calendar.add(Calendar.DAY_OF_YEAR, requiredDate); // Number of days to add

        Date wantedDate = calendar.getTime();
        SimpleDateFormat date_format = new SimpleDateFormat("MMM dd, yyyy");
        return date_format.format(wantedDate);
    }

    /**
     * Counts the days in the current month as the millisecond gap between its first day and the
     * first day of the next month, divided by one day.
     */
    private int daysInCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);

        calendar.set(Calendar.MONTH, currentMonth);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, currentYear);
        // HOUR and MINUTE are cleared but seconds and the other fields stay as read; both dates
        // share them, so they cancel out in the difference.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        Date firstDayOfCurrentMonth = calendar.getTime();

        // December moves to January of the next year through this check and the one below, and
        // other months step up by one. For April the gap is 2,592,000,000 ms, which divides to 30
        // days.
        if (currentMonth == Calendar.DECEMBER) {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
        } else
            calendar.set(Calendar.MONTH, currentMonth + 1);
        if (currentMonth == Calendar.DECEMBER) {
            calendar.set(Calendar.YEAR, currentYear + 1);
        }
        Date firstDayOfNextMonth = calendar.getTime();
        long diff = firstDayOfNextMonth.getTime() - firstDayOfCurrentMonth.getTime();
        // rounded, since a daylight saving shift makes the month an hour shorter or longer
        return (int) Math.round(diff / (1000.0 * 60 * 60 * 24));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate, so no loader may run after this point.
        database.close();
        super.onDestroy();
    }
}

/*
 * Robolectric tests of the water log, each on a new application whose database is opened in setUp.
 * They click MainActivity's drink buttons and watch the goal dialog. They walk from the history
 * list into a day's drinks and delete one. They check WaterLogDao's day rows, totals, progress
 * cap, gap filling and sort orders. Every date is built relative to the day the tests run, so the
 * results do not depend on the calendar.
 */
package cynovik.pedometer.MainWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.waterlog.WaterLogDao;
import cynovik.pedometer.R;
import cynovik.pedometer.Settings.PrefsHelper;
import cynovik.pedometer.WaterDrankHistory.DateLogActivity;
import cynovik.pedometer.WaterDrankHistory.TimeLogActivity;
import model.DrinkRecord;

@RunWith(RobolectricTestRunner.class)
public class WaterTest {
    private Context app;
    /**
     * Opened on the same database the activities under test use, so the test can seed rows and
     * read back what they wrote.
     */
    private WaterLogDao dao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dao = new WaterLogDao(app);
        dao.open();
    }

    /** The stored form of the day that many days back, at the given time. */
    static String daysAgo(int days, String time) {
        // Goes back by whole days from now; with "" as the time a trailing space is left, which
        // callers trim to get the bare "yyyy-MM-dd" day that addToDate and getTimesForDate match.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + time;
    }

    /**
     * Reduces drinks to their amounts, so one list assertion checks both values and order.
     */
    private List<Integer> amounts(List<DrinkRecord> drinks) {
        List<Integer> amounts = new ArrayList<>();
        for (DrinkRecord drink : drinks)
            amounts.add(drink.getDrunkWaterOnce());
        return amounts;
    }

    @Test
    public void drinkButtonsLogAmountsAndTheGoalDialogShowsAtTheGoal() {
        // Sound is turned on so a drink plays through MediaPlayer; each source is given a 100 ms
        // duration and no preparation delay, so the shadow player can start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_notif_sound", true).commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each player as it is created, so the first click's playback state can be
        // checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = main.findViewById(R.id.choosen_drink_text);
        DonutProgress donut = main.findViewById(R.id.donut_progress);
        // A new install starts at 0 of a 1000 ml goal.
        assertEquals("0 out of 1000 ml", text.getText().toString());

        main.findViewById(R.id.one).performClick();
        // Button one adds 50 ml: 50 of 1000 is 5 percent.
        assertEquals("50 out of 1000 ml", text.getText().toString());
        assertEquals(5, donut.getProgress());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        main.findViewById(R.id.six).performClick();
        // Six and five add 500 and 350, bringing the total to 900, still short of the goal, so no
        // dialog is shown yet.
        main.findViewById(R.id.five).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // Two adds 100, reaching exactly 1000, which is 100 percent and opens the goal dialog.
        main.findViewById(R.id.two).performClick();
        assertEquals("1000 out of 1000 ml", text.getText().toString());
        assertEquals(100, donut.getProgress());
        assertTrue(ShadowDialog.getLatestDialog() instanceof GoalReachedDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // A drink past the goal does not show it again.
        main.findViewById(R.id.one).performClick();
        // A further 50 ml takes the total to 1050, and the dismissed dialog stays closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The drinks are stored in click order with the amounts each button added.
        assertEquals(List.of(50, 500, 350, 100, 50),
                amounts(dao.getTimesForDate(dao.orderByTimeAsc(), DateFormatter.toLogDate(DateFormatter.getCurrentDate()))));
    }

    @Test
    public void historyListsDaysAndADayShowsAndDeletesItsDrinks() {
        // Three days are seeded: two days ago with 0 of 0, yesterday with 300 of 2000 and two
        // drinks, and today with 500 of 1000; insertDay takes the amount drunk, then the need.
        dao.insertDay(0, 0, daysAgo(2, "10:00:00"));
        dao.insertDay(300, 2000, daysAgo(1, "10:00:00"));
        dao.insertTime(100, "bottle", daysAgo(1, "10:00:00"), "10:00");
        dao.insertTime(200, "bottle", daysAgo(1, "12:00:00"), "12:00");
        dao.insertDay(500, 1000, daysAgo(0, "08:00:00"));
        DateLogActivity history = Robolectric.buildActivity(DateLogActivity.class).setup().get();
        ListView days = history.findViewById(R.id.log_list);
        // The newest day comes first, and a zero goal shows as "0/0 ml".
        assertEquals(3, days.getChildCount());
        assertEquals("500/1000 ml", ((TextView) days.getChildAt(0).findViewById(R.id.water_drunk)).getText().toString());
        assertEquals("300/2000 ml", ((TextView) days.getChildAt(1).findViewById(R.id.water_drunk)).getText().toString());
        assertEquals("0/0 ml", ((TextView) days.getChildAt(2).findViewById(R.id.water_drunk)).getText().toString());

        // Tapping yesterday opens TimeLogActivity with only its bare day as the extra.
        days.getChildAt(1).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(TimeLogActivity.class.getName(), opened.getComponent().getClassName());
        String day = daysAgo(1, "").trim();
        assertEquals(day, opened.getStringExtra(PrefsHelper.dateLogKey));

        // Started with exactly the intent the history screen sent.
        TimeLogActivity detail = Robolectric.buildActivity(TimeLogActivity.class, opened).setup().get();
        ListView drinks = detail.findViewById(R.id.time_list);
        assertEquals(2, drinks.getChildCount());
        assertEquals("100 ml", ((TextView) drinks.getChildAt(0).findViewById(R.id.amount)).getText().toString());
        assertEquals("10:00", ((TextView) drinks.getChildAt(0).findViewById(R.id.time)).getText().toString());
        // Deleting the 100 ml drink at 10:00 leaves the 200 ml one and lowers the day's total from
        // 300 to 200.
        drinks.getOnItemLongClickListener().onItemLongClick(drinks, drinks.getChildAt(0), 0, 0);
        assertEquals(List.of(200), amounts(dao.getTimesForDate(dao.orderByTimeAsc(), day)));
        assertEquals(200, dao.getDrunkOnDate(day));
        assertEquals(1, drinks.getAdapter().getCount());
        // The first broadcast the app sends is the update action the main screen listens for.
        assertEquals("com.update.view.action",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void insertDayKeepsOneRowADay() {
        // insertDay returns the new row; a second call for the same day at another time returns
        // null and adds nothing, so days are matched by their date part.
        assertEquals(700, dao.insertDay(0, 700, daysAgo(0, "08:00:00")).getWaterGoal());
        assertNull(dao.insertDay(0, 900, daysAgo(0, "20:00:00")));
        assertEquals(1, dao.getDateLogs().size());
    }

    @Test
    public void progressIsCappedAt100AndZeroWithoutANeed() {
        // With a need of 0 the progress is 0, not a division error; with a need of 2000, 500 is 25
        // percent.
        dao.insertDay(0, 0, daysAgo(0, "08:00:00"));
        dao.addToLatestDay(500);
        assertEquals(0, dao.getProgressPercent());
        dao.setLatestNeed(2000);
        assertEquals(25, dao.getProgressPercent());
        dao.addToLatestDay(2000);
        // A total of 2500 of 2000 shows as 100 percent, while the stored total stays 2500.
        assertEquals(100, dao.getProgressPercent());
        assertEquals(2500, dao.getTodayDrunk());
    }

    @Test
    public void addToDateFloorsAtZero() {
        dao.insertDay(300, 2000, daysAgo(2, "08:00:00"));
        String day = daysAgo(2, "").trim();
        // Returns one changed row; 300 - 100 = 200.
        assertEquals(1, dao.addToDate(-100, day));
        assertEquals(200, dao.getDrunkOnDate(day));
        // 200 - 500 would be -300, but the total stops at 0.
        dao.addToDate(-500, day);
        assertEquals(0, dao.getDrunkOnDate(day));
    }

    @Test
    public void fillMissingDaysAddsTheDaysSinceTheLastStoredOne() {
        // An empty table has no missed days.
        dao.fillMissingDays(0, 1500);
        assertTrue(dao.getDateLogs().isEmpty());
        dao.insertDay(0, 1000, daysAgo(3, "00:00:00"));
        // One row three days back gains rows for two days ago, yesterday and today: 4 in all, the
        // last at midnight today.
        dao.fillMissingDays(0, 1500);
        assertEquals(4, dao.getDateLogs().size());
        assertEquals(daysAgo(0, "00:00:00"), dao.getLastDate());
        // Index 1 is always a filled day in either order, since the seeded row is first or last,
        // and filled days take the need given to fillMissingDays.
        assertEquals(1500, dao.getDateLogs().get(1).getWaterGoal());
    }

    @Test
    public void getTimesForDateHonoursEachOrder() {
        // Times and amounts are chosen so that each of the four orders gives a different list.
        String date = daysAgo(0, "08:00:00");
        dao.insertTime(500, "bottle", date, "08:00");
        dao.insertTime(100, "bottle", date, "09:00");
        dao.insertTime(250, "bottle", date, "10:00");
        String day = DateFormatter.toLogDate(date);
        assertEquals(List.of(500, 100, 250), amounts(dao.getTimesForDate(dao.orderByTimeAsc(), day)));
        assertEquals(List.of(250, 100, 500), amounts(dao.getTimesForDate(dao.orderByTimeDesc(), day)));
        assertEquals(List.of(100, 250, 500), amounts(dao.getTimesForDate(dao.orderByOnceAsc(), day)));
        assertEquals(List.of(500, 250, 100), amounts(dao.getTimesForDate(dao.orderByOnceDesc(), day)));
        // A day with no drinks gives an empty list.
        assertTrue(dao.getTimesForDate(dao.orderByTimeAsc(), daysAgo(1, "").trim()).isEmpty());
        // The earliest drink, found by its id, gets a new amount of 300 and keeps its place in
        // time order.
        dao.updateTime((int) dao.getTimesForDate(dao.orderByTimeAsc(), day).get(0).getId(), 300, "glass");
        assertEquals(List.of(300, 100, 250), amounts(dao.getTimesForDate(dao.orderByTimeAsc(), day)));
    }
}

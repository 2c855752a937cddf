/*
 * Robolectric tests of the home step counter driven by a real StepService. The service is bound
 * through the shadow application and fed step-detector sensor events spaced half a second apart.
 * The tests cover counting and derived values, the goal dialog, spoken milestones, reset, pause,
 * quit, day rollover, the options menu and unit settings. Default preferences, the "state"
 * preference file and steps.db carry state between the activity, the service and the assertions.
 */
package cynovik.pedometer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import cynovik.pedometer.R;
import cynovik.pedometer.service.StepService;
import me.itangqi.waveloadingview.WaveLoadingView;
import stepdata.StepSettings;
import storage.HistoryItem;
import storage.StepDatabase;

@RunWith(RobolectricTestRunner.class)
public class PedometerTest {
    private Context app;
    private SharedPreferences prefs;
    private ServiceController<StepService> service;
    /**
     * Sensor timestamp in nanoseconds, advanced by steps() so pace is computed from real
     * intervals.
     */
    private long stepTime;

    /** The real StepService, handed to bindService as a device would, over a step detector. */
    public static ServiceController<StepService> provideStepService() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        ServiceController<StepService> service = Robolectric.buildService(StepService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, StepService.class), service.get().onBind(null));
        return service;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // One km a step, so every step changes the distance and the calories.
        prefs.edit().putString("step_length", "100000").commit();
        service = provideStepService();
    }

    private ActivityController<HomeActivity> open() {
        // After setup, the main looper is idled so the bind and any posted UI updates finish
        // before assertions.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private void steps(int count) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < count; i++) {
            // 500,000,000 ns = 0.5 s between steps.
            stepTime += 500_000_000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR))
                    .setValues(new float[] {1f}).setTimestamp(stepTime).build());
        }
        // Lets listener callbacks posted to the main thread update the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private WaveLoadingView wave(HomeActivity home) {
        return home.findViewById(R.id.waveLoadingView);
    }

    /**
     * Counts history rows dated today, to show that one day keeps exactly one row.
     */
    private int todayRows() {
        StepDatabase db = new StepDatabase(app);
        db.open();
        int rows = 0;
        for (HistoryItem item : db.getHistory())
            if (item.date.equals(HomeActivity.getTodayDate()))
                rows++;
        return rows;
    }

    @Test
    public void playCountsStepsAndSavesTodayThenPlayAgainStops() {
        HomeActivity home = open().get();
        assertTrue(wave(home).isAnimating());
        steps(3);
        assertEquals("3", wave(home).getCenterTitle());
        assertEquals("Goal: 5000", wave(home).getTopTitle());
        // Three steps half a second apart: two intervals in one second.
        assertEquals("120", text(home, R.id.pace_value));
        assertEquals("3", text(home, R.id.calories_value));
        assertEquals("0.003", text(home, R.id.distance_value));
        StepDatabase db = new StepDatabase(app);
        db.open();
        // The count is already saved to the database while counting, not only on pause.
        assertEquals("3", db.getSteps(HomeActivity.getTodayDate()));

        // The play control toggles to paused here, which stops the service.
        home.findViewById(R.id.rel_play).performClick();
        assertEquals(StepService.class.getName(),
                shadowOf(home).getNextStoppedService().getComponent().getClassName());
        assertFalse(wave(home).isAnimating());
    }

    @Test
    public void goalDialogYesSavesTheGoalAndNoLeavesIt() {
        HomeActivity home = open().get();
        home.findViewById(R.id.rel_goal).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The options are readable on the dialog's background.
        assertNotEquals(((ColorDrawable) ((View) dialog.findViewById(R.id.goal_type_rg).getParent()).getBackground()).getColor(),
                ((TextView) dialog.findViewById(R.id.rb_1st_goal)).getCurrentTextColor());
        dialog.findViewById(R.id.rb_basic).performClick();
        dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
        // The basic preset sets a goal of 10000.
        assertEquals("Goal: 10000", wave(home).getTopTitle());

        home.findViewById(R.id.rel_goal).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_healthy).performClick();
        dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
        assertEquals(10000, new StepSettings(prefs).getGoal());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void milestonesAreSpokenWhenSpeakIsOn() {
        // With a goal of 8, milestones fall at 4 (half), 6 (three quarters) and 8 (the goal).
        prefs.edit().putBoolean("speak", true).putString("goal", "8").commit();
        open();
        steps(3);
        // No speech engine has been created yet at 3 steps; one appears at the first milestone.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        steps(1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The init callback is fired by hand so that queued speech is delivered.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("4 steps. You have reached half of your goal.", shadowOf(tts).getLastSpokenText());
        steps(2);
        assertEquals("6 steps. You have reached three quarters of your goal.", shadowOf(tts).getLastSpokenText());
        steps(2);
        assertEquals("8 steps. You have reached your goal.", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void resetYesZeroesTheCountAndNoKeepsIt() {
        HomeActivity home = open().get();
        steps(3);
        home.findViewById(R.id.menu_item_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_no).performClick();
        assertEquals("3", wave(home).getCenterTitle());

        home.findViewById(R.id.menu_item_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
        // Lets the reset propagate through posted updates before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", wave(home).getCenterTitle());
        assertEquals("0", text(home, R.id.calories_value));
        assertEquals("0.0", text(home, R.id.distance_value));
    }

    @Test
    public void resetWhilePausedZeroesTheSavedState() {
        HomeActivity home = open().get();
        steps(2);
        home.findViewById(R.id.rel_play).performClick();
        service.destroy();
        // Pausing saves the count, 2 here, to the "state" preferences.
        assertEquals(2, app.getSharedPreferences("state", 0).getInt("steps", -1));
        home.findViewById(R.id.menu_item_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
        assertEquals(0, app.getSharedPreferences("state", 0).getInt("steps", -1));
    }

    @Test
    public void offStopsCountingAndCloses() {
        HomeActivity home = open().get();
        home.findViewById(R.id.menu_item_off).performClick();
        assertTrue(home.isFinishing());
        assertEquals(StepService.class.getName(),
                shadowOf(home).getNextStoppedService().getComponent().getClassName());

        // Off while paused: the service is not bound, and unbinding it would throw.
        home = open().get();
        home.findViewById(R.id.rel_play).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        home.findViewById(R.id.menu_item_off).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void runningStateAcrossLeaving() {
        // First run: counting starts by itself.
        ActivityController<HomeActivity> home = open();
        assertTrue(wave(home.get()).isAnimating());
        // Leaving while counting keeps the service and binds again on return.
        home.pause().stop().destroy();
        // The running flag survives the activity being destroyed.
        assertTrue(new StepSettings(prefs).isServiceRunning());
        home = open();
        steps(2);
        assertEquals("2", wave(home.get()).getCenterTitle());
        // A pause the user chose is kept.
        home.get().findViewById(R.id.rel_play).performClick();
        home.pause().stop().destroy();
        home = open();
        assertFalse(wave(home.get()).isAnimating());
        // After Quit, a fresh open counts again.
        home.get().findViewById(R.id.menu_item_off).performClick();
        home.pause().stop().destroy();
        assertTrue(wave(open().get()).isAnimating());
    }

    @Test
    public void aNewDayStartsOneRowAndKeepsCounting() {
        StepDatabase db = new StepDatabase(app);
        db.open();
        db.insertData("500", "0.5", "30");
        db.close();
        // Redates every existing row to a day long past.
        app.openOrCreateDatabase("steps.db", 0, null)
                .execSQL("UPDATE steps SET date = ?", new Object[] {"January 01, 2000"});
        // Yesterday's shown calories and distance.
        app.getSharedPreferences("state", 0).edit().putInt("calories_new_display", 7).putInt("Distanc_new_display", 5).commit();
        HomeActivity home = open().get();
        assertEquals("0", text(home, R.id.calories_value));
        assertEquals("0.0", text(home, R.id.distance_value));
        steps(3);
        assertEquals("3", wave(home).getCenterTitle());
        assertEquals(1, todayRows());
        steps(1);
        assertEquals(1, todayRows());
        db.open();
        // The row totals all four steps taken today.
        assertEquals("4", db.getSteps(HomeActivity.getTodayDate()));
    }

    @Test
    public void optionsMenuPausesResumesOpensSettingsAndQuits() {
        HomeActivity home = open().get();
        RoboMenu menu = new RoboMenu(home);
        home.onPrepareOptionsMenu(menu);
        assertEquals("Pause", menu.getItem(0).getTitle());
        assertEquals("Reset", menu.getItem(1).getTitle());
        // The third item carries an intent that opens the Settings screen, not a title action.
        assertEquals(Settings.class.getName(), menu.getItem(2).getIntent().getComponent().getClassName());
        assertEquals("Quit", menu.getItem(3).getTitle());
        home.onOptionsItemSelected(menu.findItem(1));
        assertFalse(wave(home).isAnimating());
        home.onPrepareOptionsMenu(menu);
        assertEquals("Resume", menu.getItem(0).getTitle());
        home.onOptionsItemSelected(menu.findItem(2));
        assertTrue(wave(home).isAnimating());
        home.onOptionsItemSelected(menu.findItem(9));
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsSetTheUnitsStepLengthAndWeightTheServiceCountsWith() {
        HomeActivity home = open().get();
        home.findViewById(R.id.menu_item_setting).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        Settings settings = Robolectric.buildActivity(Settings.class, opened).setup().get();
        assertEquals(4, settings.getPreferenceScreen().getPreferenceCount());

        // Imperial: one mile a step and 100 pounds.
        prefs.edit().putString("units", "imperial").putString("step_length", "63360").putString("body_weight", "100").commit();
        final float[] reported = new float[2];
        // Captures only the latest distance and calories the service reports.
        service.get().registerListener(new StepService.StepListener() {
            public void stepsChanged(int value) { }
            public void paceChanged(int value) { }
            public void speedChanged(float value) { }
            public void distanceChanged(float value) { reported[0] = value; }
            public void caloriesChanged(float value) { reported[1] = value; }
        });
        // Without this reload the service would keep the metric settings from setUp.
        service.get().reloadSettings();
        steps(2);
        // Two steps of one mile each report a distance of 2.
        assertEquals(2f, reported[0], 1e-4f);
        assertEquals(103.4f, reported[1], 1e-3f);
    }
}

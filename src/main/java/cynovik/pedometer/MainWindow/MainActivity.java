/*
 * Runs the main water-tracking screen: it opens a WaterLogDao for the activity's lifetime, records
 * a drink from each of six amount buttons, and shows today's total against the recommended amount
 * as a donut percentage and a text line. onCreate must open the DAO and call initViews before
 * refreshProgress, since the refresh reads both. Returning from settings re-reads the
 * recommendation, redraws and reschedules reminders through AlarmScheduler. A receiver for
 * "com.update.view.action" redraws when that broadcast arrives, and onDestroy releases the
 * receiver, DAO and sound.
 */
package cynovik.pedometer.MainWindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import cynovik.pedometer.R;
import cynovik.pedometer.Settings.PrefsHelper;
import cynovik.pedometer.Settings.SettingsActivity;
import cynovik.pedometer.WaterDrankHistory.DateLogActivity;
import cynovik.pedometer.moreccan.AdsHelper;
import app.waterlog.WaterLogDao;

/**
 * Serves as the click listener for all eight buttons, dispatching on view id in onClick.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * These are assigned in initViews, so they point at this instance's views.
     */
    public DonutProgress donutProgress;
    public TextView chosenDrinkText;
    /**
     * Opened in onCreate and closed in onDestroy; every progress read and drink write goes through
     * it.
     */
    private WaterLogDao waterTracker;
    private Context appContext;
    LinearLayout oneButton;
    LinearLayout twoButton;
    LinearLayout threeButton;
    LinearLayout fourButton;
    LinearLayout fiveButton;
    LinearLayout sixButton;
    private final String glassName = "glass";
    private final String bottleName = "bottle";
    private LinearLayout mainView;
    private ImageView logButton;
    private ImageView settingButton;

    private MediaPlayer splashPlayer;
    private BroadcastReceiver updateReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwmain_page);

        waterTracker = new WaterLogDao(this);
        waterTracker.open();
        appContext = getApplicationContext();

        setupInitialState();

        // scheduleDateLogAlarm only sets the alarm when no matching PendingIntent exists, so
        // calling it again after setupInitialState does not add a second alarm.
        AlarmScheduler.scheduleDateLogAlarm(appContext);

        // Passes the current recommendation to the DAO before the first redraw reads the progress.
        waterTracker.setLatestNeed(PrefsHelper.getWaterRecommendation(appContext));

        initViews();
        refreshProgress();
        registerUpdateReceiver();
    }

    private void initViews() {
        oneButton = findViewById(R.id.one);
        twoButton = findViewById(R.id.two);
        threeButton = findViewById(R.id.three);
        fourButton = findViewById(R.id.four);
        fiveButton = findViewById(R.id.five);
        sixButton = findViewById(R.id.six);
        mainView = findViewById(R.id.main_view);
        donutProgress = findViewById(R.id.donut_progress);
        splashPlayer = MediaPlayer.create(appContext, R.raw.splash_water);
        logButton = findViewById(R.id.log_button);
        settingButton = findViewById(R.id.setting_button);
        chosenDrinkText = findViewById(R.id.choosen_drink_text);

        logButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
    }

    private void setupInitialState() {
        // Both branches insert a day row for today with zero drunk and the current recommendation
        // and request the midnight alarm; only the first-run branch clears the first-run flag.
        if (PrefsHelper.isFirstRun(appContext)) {
            waterTracker.insertDay(0, PrefsHelper.getWaterRecommendation(appContext), DateFormatter.getCurrentDate());
            AlarmScheduler.scheduleDateLogAlarm(appContext);
            PrefsHelper.setFirstRun(appContext, false);
        } else {
            waterTracker.insertDay(0, PrefsHelper.getWaterRecommendation(appContext), DateFormatter.getCurrentDate());
            AlarmScheduler.scheduleDateLogAlarm(appContext);
        }
    }

    private void openDateLog() {
        startActivity(new Intent(getApplicationContext(), DateLogActivity.class));
        AdsHelper.showInterstitial(this);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        // Request code 0 is what onActivityResult checks to know the settings screen has closed.
        startActivityForResult(intent, 0);
        AdsHelper.showInterstitial(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                } else {
                    // Permission denied
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so this runs however settings was left, picking up a new
        // recommendation and notification choices.
        if (requestCode == 0) {
            waterTracker.setLatestNeed(PrefsHelper.getWaterRecommendation(appContext));
            refreshProgress();
            scheduleReminders();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.log_button:
                openDateLog();
                break;
            case R.id.setting_button:
                openSettings();
                break;
            case R.id.one:
                // Each button logs a fixed amount in ml; button four, for example, adds 250.
                logDrink("50");
                break;
            case R.id.two:
                logDrink("100");
                break;
            case R.id.three:
                logDrink("150");
                break;
            case R.id.four:
                logDrink("250");
                break;
            case R.id.five:
                logDrink("350");
                break;
            case R.id.six:
                logDrink("500");
                break;
        }
    }

    private void logDrink(String amount) {
        // Read before the insert so updateProgress can tell whether this drink crossed the goal.
        int previousProgress = waterTracker.getProgressPercent();
        // Writes a timed entry of kind "bottle" for the drink, then adds the same amount to the
        // latest day's total.
        waterTracker.insertTime(Integer.valueOf(amount), "bottle",
                DateFormatter.getCurrentDate(), DateFormatter.getCurrentTime());
        waterTracker.addToLatestDay(Integer.valueOf(amount));
        updateProgress(previousProgress);
        playSplashIfEnabled();
    }

    private void scheduleReminders() {
        // When reminders are on, both the repeating reminder and the stop alarm are set; when off,
        // only the repeating reminder is cancelled and any stop alarm stays scheduled.
        if (PrefsHelper.isNotifEnabled(appContext)) {
            AlarmScheduler.scheduleNotifications(appContext);
            AlarmScheduler.scheduleStopNotification(appContext);
        } else {
            AlarmScheduler.cancelNotifications(appContext);
        }
    }

    private void playSplashIfEnabled() {
        if (PrefsHelper.isNotifSound(appContext)) {
            splashPlayer.start();
        }
    }

    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.update.view.action");
        // Registered without a handler, so onReceive runs on the main thread and may update views
        // directly.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshProgress();
            }
        };
        registerReceiver(updateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver from onCreate so no broadcast reaches this activity after it
        // is destroyed.
        unregisterReceiver(updateReceiver);
        waterTracker.close();
        // create returns null when the sound cannot be loaded.
        if (splashPlayer != null)
            splashPlayer.release();
        super.onDestroy();
    }

    private void refreshProgress() {
        // Redraws without the goal check in updateProgress, so startup, settings return and
        // broadcasts never show the goal dialog.
        int progress = waterTracker.getProgressPercent();
        donutProgress.setProgress(progress);
        chosenDrinkText.setText(waterTracker.getTodayDrunk() + " out of "
                + PrefsHelper.getWaterRecommendation(getApplicationContext()) + " ml"
        );
    }

    private void updateProgress(int previousProgress) {
        int progress = waterTracker.getProgressPercent();
        donutProgress.setProgress(progress);
        chosenDrinkText.setText(waterTracker.getTodayDrunk() + " out of "
                + PrefsHelper.getWaterRecommendation(appContext) + " ml"
        );

        // The percentage is capped at 100, so the dialog shows once, on the drink that reaches the
        // goal: a jump from 95 to 105 shows it, and later drinks do not.
        if (progress == 100 && previousProgress < 100) {
            new GoalReachedDialog(this).show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}

/*
 * Runs the pedometer's main screen. It starts, binds and stops StepService, and shows the step,
 * pace, distance, speed and calories values the service reports on a wave progress circle and on
 * text views. Service callbacks are turned into integer messages for a Handler, which updates
 * StepValues and the views. On each step update, the Handler also writes today's totals to
 * StepDatabase. The running state lives in isRunning and is saved to StepSettings in onPause and
 * restored in onResume; binding follows it, so unbinding has to happen while isRunning is still
 * true. Dialogs let the user reset today's counts and pick a daily goal of 5000, 10000, 15000 or
 * 20000 steps.
 */
package cynovik.pedometer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import storage.StepDatabase;
import me.itangqi.waveloadingview.WaveLoadingView;

import cynovik.pedometer.R;
import cynovik.pedometer.moreccan.AdsHelper;
import cynovik.pedometer.service.StepService;
import speech.SpeechHelper;
import stepdata.StepSettings;
import stepdata.StepValues;

/**
 * The value views and settings are fetched in onResume, so the step handler and onPause depend on
 * onResume having run first.
 */
public class HomeActivity extends AppCompatActivity {

    private Button resetNoButton;
    private Button resetYesButton;
    private TextView resetHeaderText;
    private TextView resetMessageText;

    Button goalNoButton;
    Button goalYesButton;
    StepDatabase stepDatabase;
    String selectedGoal;
    Dialog goalDialog;
    private RadioGroup goalTypeGroup;
    private TextView caloriesValue;
    private float maintainTarget;

    private TextView distanceValue;
    private boolean isMetric;

    /**
     * True while this screen has started the service. It is restored from StepSettings in onResume
     * and decides whether unbindStepService unbinds.
     */
    private boolean isRunning;

    /**
     * The maintain mode and its target are read from settings in onResume and written back by
     * saveMaintainSettings in onPause. When the mode is neither pace nor speed, the target and
     * increment keep their earlier values.
     */
    private int maintainMode;
    private float maintainIncrement;
    private TextView paceValue;
    private StepSettings settings;
    /**
     * Set when the binding connects and cleared on disconnect. stopStepService stops the service
     * only while this is non-null.
     */
    public StepService stepService;
    private SharedPreferences preferences;
    private TextView speedValue;
    private SpeechHelper speechHelper;

    private WaveLoadingView waveLoadingView;
    private FloatingActionMenu floatingMenu;
    private FloatingActionButton offButton, resetButton;
    private FloatingActionButton settingsButton;
    private ImageView playPauseImage;

    RadioButton firstGoalRadio;
    RadioButton basicGoalRadio;
    RadioButton healthyGoalRadio;
    RadioButton weightLossGoalRadio;

    private RelativeLayout goalLayout;
    private RelativeLayout playLayout;
    private RelativeLayout timelineLayout;
    private Dialog resetDialog;

    private LinearLayout adContainer;


    /**
     * Callbacks become Handler messages, so view updates run on the thread that created the
     * handler. Float values travel in the int arg1: speed and distance are multiplied by 1000, so
     * 1.234 is sent as 1234, while calories are truncated, so 12.9 arrives as 12.
     */
    public StepService.StepListener stepListener  = new StepService.StepListener() {

        @Override
        public void paceChanged(int value) {
            handler.sendMessage(handler.obtainMessage(2, value, 0));

        }

        @Override
        public void stepsChanged(int value) {
            handler.sendMessage(handler.obtainMessage(1, value, 0));
        }

        @Override
        public void caloriesChanged(float value) {
            handler.sendMessage(handler.obtainMessage(5, (int) value, 0));

        }

        @Override
        public void speedChanged(float value) {
            handler.sendMessage(handler.obtainMessage(4, (int) (value * 1000.0F), 0));
        }

        @Override
        public void distanceChanged(float value) {
            handler.sendMessage(handler.obtainMessage(3, (int) (value * 1000.0F), 0));
        }
    };
    /**
     * On connect, the listener is registered and the service is told to reload its settings, so
     * updates start flowing only after binding.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            stepService = ((StepService.ServiceBinder) binder).getService();
            stepService.registerListener(stepListener);
            stepService.reloadSettings();

        }

        // Cleared when the connection drops, so stopStepService then skips stopService.
        public void onServiceDisconnected(ComponentName name) {
            stepService = null;
        }
    };
    // Message codes: 1 steps, 2 pace, 3 distance, 4 speed, 5 calories
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        // Opens the "state" preferences on every message, but commits the editor only when a
        // calories or distance change is counted.
        public void handleMessage(Message message) {
            SharedPreferences statePrefs = getSharedPreferences("state", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = statePrefs.edit();
            switch (message.what) {
                default:
                    super.handleMessage(message);
                    return;
                // Calories: a positive value that differs from lastCalories adds one to the stored
                // display counter, and the view shows that counter, not the value itself. A zero
                // or negative value only redisplays the counter.
                case 5:
                    StepValues.calories = message.arg1;

                    if (StepValues.calories <= 0) {
                        displayCalories();
                        return;
                    }
                    int caloriesDisplay = getSharedPreferences("state", Context.MODE_PRIVATE).getInt("calories_new_display", 0);
                    if (StepValues.calories == 0.0D)
                        lastCalories = StepValues.calories;
                    if (StepValues.calories != lastCalories) {
                        lastCalories = StepValues.calories;
                        editor.putInt("calories_new_display", caloriesDisplay + 1);
                        editor.commit();
                    }
                    displayCalories();
                    return;
                case 4:
                    // Speed is restored from thousandths, so 1234 becomes 1.234.
                    StepValues.speed = (message.arg1 / 1000.0F);
                    if (StepValues.speed <= 0.0F) {
                        speedValue.setText("0");
                        return;
                    }
                    // Adding 1e-6 makes a whole value such as 5.0 print as 5.000001, so the
                    // four-character cut gives 5.00. A value of 1.234 gives 1.23.
                    speedValue.setText(("" + (StepValues.speed + 1.0E-006F)).substring(0, 4));
                    return;
                case 3:
                    // Distance stays in the thousandths it arrived in. As with calories, a change
                    // from lastDistance adds one to the stored display counter, which
                    // displayDistance divides by 1000.
                    StepValues.distance = message.arg1;
                    if (StepValues.distance <= 0.0F) {
                        displayDistance();
                        return;
                    }
                    int distanceDisplay = getSharedPreferences("state", Context.MODE_PRIVATE).getInt("Distanc_new_display", 0);
                    if (StepValues.distance == 0.0D)
                        lastDistance = StepValues.distance;
                    if (StepValues.distance != lastDistance) {
                        lastDistance = StepValues.distance;
                        editor.putInt("Distanc_new_display", distanceDisplay + 1);
                        editor.commit();
                    }
                    displayDistance();
                    return;
                case 2:
                    StepValues.pace = message.arg1;
                    if (StepValues.pace <= 0) {
                        paceValue.setText("0");
                        return;
                    }
                    paceValue.setText("" + StepValues.pace);
                    return;
                // Steps: control leaves the switch and runs the code below.
                case 1:

            }
            StepValues.steps = message.arg1;
            int goal = settings.getGoal();
            // Float division: 2500 steps of a 10000 goal gives 25. A goal of zero gives Infinity
            // or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
            int percentage_step =(int)(((float)StepValues.steps / goal) * 100.0F);
            waveLoadingView.setProgressValue(percentage_step);
            waveLoadingView.setTopTitle("Goal: " +String.valueOf(goal));
            waveLoadingView.setCenterTitle(String.valueOf(StepValues.steps));
            waveLoadingView.setBottomTitle("Steps");
            // Every step update rewrites today's row, or starts a new row when the date has
            // changed.
            saveTodayData();
            
            // Integer arithmetic: a goal of 10000 gives 7500, and a goal of 5001 gives 3751 (5001
            // minus 1250).
            int three_quarter_goal  =  goal -  goal/4;
            // Each announcement needs an exact match, so a count that jumps past a mark between
            // two updates does not announce it.
            if (StepValues.steps== goal /2)
            {
                SpeechHelper.notifyGoalProgress(HomeActivity.this,StepValues.steps,1);
            }
            if (StepValues.steps == three_quarter_goal)
            {
                SpeechHelper.notifyGoalProgress(HomeActivity.this,StepValues.steps,2);
            }
            if (StepValues.steps ==  goal) {
                SpeechHelper.notifyGoalProgress(HomeActivity.this,StepValues.steps,3);
            }
            displayCalories();
            displayDistance();
        }
    };
    /**
     * Set only by the quit paths, so that onPause saves the running state through
     * saveServiceStateOnQuit instead of saveServiceState.
     */
    private boolean quitting = false;
    /**
     * The last calories and distance values that were counted; the handler compares against them
     * to detect a change.
     */
    float lastCalories = 0.0F;
    float lastDistance = 0.0F;

    /**
     * Shows the stored change counter, not the calories value held in StepValues.
     */
    private void displayCalories() {
        SharedPreferences statePrefs = getSharedPreferences("state", Context.MODE_PRIVATE);
        this.caloriesValue.setText("" + String.valueOf(statePrefs.getInt("calories_new_display", 0)));


    }

    /**
     * Divides the stored counter by 1000 in float, so 2500 shows as 2.5.
     */
    private void displayDistance() {
        SharedPreferences statePrefs = getSharedPreferences("state", Context.MODE_PRIVATE);
        this.distanceValue.setText("" + statePrefs.getInt("Distanc_new_display", 0) / 1000.0F);
    }

    /**
     * All dialog setup sits in the try block, so if a view is missing from the layout the error is
     * printed and no dialog appears.
     */
    private void showResetDialog() {
        try {

            resetDialog = new Dialog(HomeActivity.this, R.style.ThemeTransparent);
            resetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            resetDialog.setContentView(R.layout.dialog_conform_rate);
            resetYesButton = resetDialog.findViewById(R.id.dialog_clear_btn_yes);
            resetNoButton = resetDialog.findViewById(R.id.dialog_clear_btn_no);
            resetHeaderText = resetDialog.findViewById(R.id.dialog_clear_txt_header);
            resetMessageText = resetDialog.findViewById(R.id.dialog_clear_txt_message);

            resetHeaderText.setText("Reset");
            resetMessageText.setText("Are you sure you want to reset todays's steps?");
            resetYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        // While the service runs, resetValues only asks the service to reset. The
                        // display counters below are cleared in every case.
                        HomeActivity.this.resetValues(true);
                        SharedPreferences.Editor editor = HomeActivity.this.getSharedPreferences("state", Context.MODE_PRIVATE).edit();
                        editor.putInt("calories_new_display", 0);
                        editor.putInt("Distanc_new_display", 0);
                        editor.commit();
                        HomeActivity.this.displayCalories();
                        HomeActivity.this.displayDistance();

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                   // Placed after the catch, so the dialog closes even if clearing fails.
                   resetDialog.dismiss();
                }
            });
            resetNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetDialog.dismiss();
                }
            });
            resetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    private void bindStepService() {
        // Flag 3 is BIND_AUTO_CREATE (1) combined with BIND_DEBUG_UNBIND (2), so binding creates
        // the service if it does not exist yet.
        bindService(new Intent(this, StepService.class), this.serviceConnection, 3);
    }

    private void readMaintainMode() {
        int i = StepSettings.MAINTAIN_PACE;
    }

    /**
     * Month name, two-digit day and four-digit year in the default locale. saveTodayData matches
     * rows against this exact string.
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(new Date());
    }

    /**
     * When the service is bound and running, the service resets its own values and nothing else
     * happens here. Otherwise the speed and pace views are set to zero and, if clearSaved is set,
     * the saved steps, pace, distance, speed and calories in "state" are written as zero.
     */
    private void resetValues(boolean clearSaved) {
        if ((this.stepService != null) && (this.isRunning)) {
            this.stepService.resetValues();
            return;
        }
        this.speedValue.setText("0");
        this.paceValue.setText("0");
        SharedPreferences.Editor editor = getSharedPreferences("state", Context.MODE_PRIVATE).edit();
        if (clearSaved) {
            editor.putInt("steps", 0);
            editor.putInt("pace", 0);
            editor.putFloat("distance", 0.0F);
            editor.putFloat("speed", 0.0F);
            editor.putFloat("calories", 0.0F);
            editor.commit();
        }
    }

    /**
     * Writes back the mode and target that onResume read.
     */
    private void saveMaintainSettings() {
        this.settings.saveMaintainSetting(this.maintainMode, this.maintainTarget);
    }

    /**
     * The service is started only once per running period, but the icon always switches to pause
     * and the wave animation always resumes. Binding is a separate step that the callers do.
     */
    private void startStepService() {
        if (!this.isRunning) {
            this.isRunning = true;
            startService(new Intent(this, StepService.class));
        }
        this.playPauseImage.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        waveLoadingView.resumeAnimation();
    }

    /**
     * The service is stopped only while the binding is connected. The icon, the animation and
     * isRunning are reset in every case.
     */
    private void stopStepService() {
        if (this.stepService != null) {
            stopService(new Intent(this, StepService.class));
        }
        this.playPauseImage.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
        waveLoadingView.pauseAnimation();

        this.isRunning = false;
    }

    private void unbindStepService() {
        // The service is bound only while running, and unbinding a connection that is not bound
        // throws.
        if (this.isRunning)
            unbindService(this.serviceConnection);
    }

    /**
     * The latest row's date is compared, as a string, with today's date in the default-locale "MMMM
     * dd, yyyy" form. A change of locale or format means it does not match, and a new row is inserted.
     */
    public void saveTodayData() {

        // A new StepDatabase is created and opened on every call, which means on every step
        // update.
        stepDatabase = new StepDatabase(HomeActivity.this);
        stepDatabase.open();


        Cursor read_data = stepDatabase.getAllData();
        // After moveToLast, moveToNext returns false, so the loop body runs once, on the newest
        // row only. An empty table skips the loop and nothing is saved.
        if (read_data.moveToLast()) {
            do {
                String currentdate = read_data.getString(read_data.getColumnIndex("date"));
                String todays_date = getTodayDate();
                if (currentdate.equals(todays_date)) {
                    stepDatabase.open();
                    // Distance and calories are saved as the text the views show, not as the
                    // numbers in StepValues.
                    stepDatabase.updateData(todays_date,
                            String.valueOf(StepValues.steps), distanceValue.getText().toString(),
                            caloriesValue.getText().toString());
                } else {
                    // On a new day, the saved values and display counters are zeroed before a new
                    // row of zeros is inserted.
                    resetValues(true);
                    SharedPreferences prefs = getSharedPreferences("state", Context.MODE_PRIVATE);
                    SharedPreferences.Editor valuesEditor = prefs.edit();
                    valuesEditor.putInt("calories_new_display", 0);
                    valuesEditor.putInt("Distanc_new_display", 0);
                    valuesEditor.commit();
                    displayCalories();
                    displayDistance();
                    stepDatabase.open();


                    stepDatabase.insertData("0",
                            "0", "0");
                }
                stepDatabase.close();

            } while (read_data.moveToNext());
        }
        read_data.close();
        stepDatabase.close();
    }

    /**
     * Each call builds a new dialog. selectedGoal starts as the current goal, so confirming
     * without touching a radio button keeps that goal.
     */
    void showGoalDialog() {
        goalDialog = new Dialog(this, R.style.ThemeTransparent);
        goalDialog.setContentView(R.layout.goals_dialog);
        this.goalDialog.setCanceledOnTouchOutside(false);
        selectedGoal = String.valueOf(settings.getGoal());
        goalTypeGroup = goalDialog.findViewById(R.id.goal_type_rg);
        firstGoalRadio = goalDialog.findViewById(R.id.rb_1st_goal);
        basicGoalRadio = goalDialog.findViewById(R.id.rb_basic);
        healthyGoalRadio = goalDialog.findViewById(R.id.rb_healthy);
        weightLossGoalRadio = goalDialog.findViewById(R.id.rb_weight_loss);
        goalYesButton = goalDialog.findViewById(R.id.dialog_clear_btn_yes);
        goalNoButton = goalDialog.findViewById(R.id.dialog_clear_btn_no);



        // A goal other than the four listed checks the 5000 button, while selectedGoal keeps the
        // real value until a button changes.
        if (selectedGoal.equals("5000")) {
            firstGoalRadio.setChecked(true);
            basicGoalRadio.setChecked(false);
            healthyGoalRadio.setChecked(false);
            weightLossGoalRadio.setChecked(false);
        } else if (selectedGoal.equals("10000")) {
            firstGoalRadio.setChecked(false);
            basicGoalRadio.setChecked(true);

            healthyGoalRadio.setChecked(false);
            weightLossGoalRadio.setChecked(false);
        } else if (selectedGoal.equals("15000")) {
            firstGoalRadio.setChecked(false);
            basicGoalRadio.setChecked(false);
            healthyGoalRadio.setChecked(true);
            weightLossGoalRadio.setChecked(false);
        } else if (selectedGoal.equals("20000")) {
            firstGoalRadio.setChecked(false);
            basicGoalRadio.setChecked(false);

            healthyGoalRadio.setChecked(false);
            weightLossGoalRadio.setChecked(true);
        } else {
            firstGoalRadio.setChecked(true);
            basicGoalRadio.setChecked(false);
            healthyGoalRadio.setChecked(false);
            weightLossGoalRadio.setChecked(false);
        }

        // Maps each radio id to its goal string. Any other id leaves selectedGoal as it was.
        goalTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_1st_goal:
                        selectedGoal = ("5000");
                        break;
                    case R.id.rb_basic:
                        selectedGoal = ("10000");
                        break;
                    case R.id.rb_healthy:
                        selectedGoal = ("15000");
                        break;
                    case R.id.rb_weight_loss:
                        selectedGoal = ("20000");
                        break;
                }
            }
        });


        goalYesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Saves the goal and redraws the circle straight away, the same way the step
                // handler does, instead of waiting for the next step update.
                settings.setGoal(selectedGoal);
                int Max_Progress = settings.getGoal();
                int percentage_step = (int)(((float)StepValues.steps / Max_Progress) * 100.0F);
                waveLoadingView.setProgressValue(percentage_step);
                waveLoadingView.setTopTitle("Goal: " +String.valueOf(Max_Progress));
                waveLoadingView.setCenterTitle(String.valueOf(StepValues.steps));
                waveLoadingView.setBottomTitle("Steps");
                goalDialog.dismiss();
            }
        });
        goalNoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                goalDialog.dismiss();
            }
        });
        // Touching outside does not cancel the dialog, but the back key does, and it then closes
        // without saving.
        goalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                goalDialog.dismiss();
            }
        });
        goalDialog.show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        adContainer = findViewById(R.id.ll_ad_container);
        AdsHelper.loadBanner(HomeActivity.this,adContainer);
        waveLoadingView = findViewById(R.id.waveLoadingView);
        waveLoadingView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        waveLoadingView.setAnimDuration(3000L);
        playLayout = findViewById(R.id.rel_play);
        timelineLayout = findViewById(R.id.rel_timeline);
        goalLayout = findViewById(R.id.rel_goal);
        playPauseImage = findViewById(R.id.play_pause_img);
        floatingMenu = findViewById(R.id.menu_item_menu);
        settingsButton = findViewById(R.id.menu_item_setting);
        resetButton = findViewById(R.id.menu_item_reset);
        offButton = findViewById(R.id.menu_item_off);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeActivity.this.floatingMenu.close(true);
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, Settings.class));
                AdsHelper.showInterstitial(HomeActivity.this);
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeActivity.this.floatingMenu.close(true);
                HomeActivity.this.showResetDialog();
            }
        });
        // resetValues runs first, while the service is still bound, so the service does the reset.
        // unbindStepService must come before stopStepService because it checks isRunning, which
        // stopStepService clears.
        offButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeActivity.this.floatingMenu.close(true);
                HomeActivity.this.resetValues(false);
                HomeActivity.this.unbindStepService();
                HomeActivity.this.stopStepService();
                HomeActivity.this.quitting = true;
                HomeActivity.this.finish();
            }
        });
        this.speechHelper = SpeechHelper.getInstance();
        stepDatabase = new StepDatabase(this);
        stepDatabase.open();
        // An empty table is seeded with one row, so the date check in saveTodayData has at least
        // one row to compare against.
        if (stepDatabase.getHistory().size() == 0) {
            stepDatabase.insertData("0", "0", "0");
            StepValues.steps = 0;
            StepValues.pace = 0;
        }
        stepDatabase.close();
    }

    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The ids match onPrepareOptionsMenu. Settings (8) reaches the default branch and returns
     * false, so the framework launches the intent attached to that item. Quit uses the same order
     * as the off button.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return false;
            case 9:
                resetValues(false);
                unbindStepService();
                stopStepService();
                this.quitting = true;
                finish();
                return true;
            case 3:
                resetValues(true);
                return true;
            case 2:
                startStepService();
                bindStepService();
                return true;
            // Pause leaves the switch and runs the unbind and stop below.
            case 1:
        }

        unbindStepService();
        stopStepService();
        return true;

    }

    /**
     * Unbinds while isRunning is still true, then saves the running flag so that onResume can
     * rebind. The quitting flag picks the quit variant.
     */
    protected void onPause() {

        if (this.isRunning) {
            unbindStepService();
        }
        if (this.quitting) {
            this.settings.saveServiceStateOnQuit(this.isRunning);
        } else {
            this.settings.saveServiceState(this.isRunning);
        }
        super.onPause();
        saveMaintainSettings();
    }

    /**
     * Rebuilt each time the menu opens, so it offers pause or resume to match isRunning.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (this.isRunning) {
            menu.add(0, 1, 0, R.string.pause).setIcon(android.R.drawable.ic_media_pause).setShortcut('1', 'p');

        } else {
            menu.add(0, 2, 0, R.string.resume).setIcon(android.R.drawable.ic_media_play).setShortcut('1', 'p');
        }
        menu.add(0, 3, 0, R.string.reset).setIcon(android.R.drawable.ic_menu_close_clear_cancel).setShortcut('2', 'r');
        menu.add(0, 8, 0, R.string.settings).setIcon(android.R.drawable.ic_menu_preferences).setShortcut('8', 's').setIntent(new Intent(this, Settings.class));
        menu.add(0, 9, 0, R.string.quit).setIcon(android.R.drawable.ic_lock_power_off).setShortcut('9', 'q');
        return true;
    }

    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Settings and the value views are fetched again on every resume rather than once in onCreate.
     */
    protected void onResume() {
        super.onResume();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        settings = new StepSettings(preferences);
        speechHelper.setSpeak(preferences.getBoolean("speak", false));
        isRunning = settings.isServiceRunning();
        this.settings.clearServiceRunning();
        this.caloriesValue = findViewById(R.id.calories_value);
        this.distanceValue = findViewById(R.id.distance_value);
        this.speedValue = findViewById(R.id.speed_value);
        this.paceValue = findViewById(R.id.pace_value);
        isMetric = settings.isMetric();
        this.maintainMode = this.settings.getMaintainMode();
        if (this.maintainMode == StepSettings.MAINTAIN_PACE) {
            // Pace uses an increment of 5 and speed an increment of 0.1.
            this.maintainIncrement = 5.0F;
            this.maintainTarget = this.settings.getDesiredPace();
        } else if (this.maintainMode == StepSettings.MAINTAIN_SPEED) {
            this.maintainTarget = this.settings.getDesiredSpeed();
            this.maintainIncrement = 0.1F;
        }
        // The listeners are set again on each resume and replace the earlier ones.
        playLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (HomeActivity.this.isRunning) {
                    unbindStepService();
                    stopStepService();
                } else {
                    playPauseImage.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    waveLoadingView.resumeAnimation();

                    startStepService();
                    bindStepService();
                }

            }
        });
        goalLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showGoalDialog();
            }
        });
        timelineLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, BarChart_Activity.class));
            }
        });
        // When not running, auto start both starts and binds the service. When already running,
        // the service was unbound in onPause, so only the binding is restored.
        if ((!this.isRunning) && (settings.shouldAutoStart())) {
            startStepService();
            bindStepService();

        } else if (this.isRunning) {
            bindStepService();
        }
        readMaintainMode();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}

/*
 * Runs the preference screen for reminders, body weight and daily water goal, keeping each row's
 * summary in step with its stored value. onCreate loads the preference XML, looks up each row by
 * key, registers this class as change listener and fills summaries through refreshSummaries. Later
 * edits reach onPreferenceChange, and a weight edit also recomputes and stores the water goal.
 * Reminder start and end times are written by time picker dialogs as "hour:minute" strings under
 * the keys "from" and "to".
 */
package cynovik.pedometer.Settings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.TimePicker;

import java.util.Calendar;

import cynovik.pedometer.R;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Keys built from this prefix must match those in R.xml.fragment_prefs, or findPreference
     * returns null and onCreate throws a NullPointerException when adding listeners.
     */
    final private static String keyPrefix = "key_";
    final private static String notifEnableKey = keyPrefix + "notif_enable";
    final private static String notifSoundKey = keyPrefix + "notif_sound";
    final private static String intervalTimeKey = keyPrefix + "notif_interval_time";
    final private static String fromTimeKey = keyPrefix + "from_time";
    final private static String toTimeKey = keyPrefix + "to_time";
    final private static String weightKey = keyPrefix + "weight_number";
    final private static String waterKey = keyPrefix + "water_recommendation";

    private Preference enablePref;
    private Preference soundPref;
    private Preference intervalPref;
    private Preference fromTimePref;
    private Preference toTimePref;
    private Preference weightPref;
    private Preference waterPref;

    /**
     * These hold the hour and minute each time picker opens at. They start as the current time and
     * follow each time chosen while the fragment lives.
     */
    private Calendar fromTime = Calendar.getInstance();
    private Calendar toTime = Calendar.getInstance();

    private Context context;

    /**
     * Set in onAttach, which runs before onCreate reads it for the application context.
     */
    private SettingsActivity activity;

    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        if (hostActivity != null) {
            // Throws ClassCastException if any other activity hosts this fragment.
            activity = (SettingsActivity) hostActivity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = activity.getApplicationContext();
        addPreferencesFromResource(R.xml.fragment_prefs);

        enablePref = findPreference(notifEnableKey);
        soundPref = findPreference(notifSoundKey);
        intervalPref = findPreference(intervalTimeKey);
        fromTimePref = findPreference(fromTimeKey);
        toTimePref = findPreference(toTimeKey);
        weightPref = findPreference(weightKey);
        waterPref = findPreference(waterKey);

        // fromTimePref gets no change listener, because fromTimeListener updates its summary
        // instead.
        weightPref.setOnPreferenceChangeListener(this);
        toTimePref.setOnPreferenceChangeListener(this);
        waterPref.setOnPreferenceChangeListener(this);
        enablePref.setOnPreferenceChangeListener(this);
        intervalPref.setOnPreferenceChangeListener(this);
        soundPref.setOnPreferenceChangeListener(this);

        // Must run after the lookups above, since it sets summaries and enabled state on those
        // fields.
        refreshSummaries();

        fromTimePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onPreferenceClick(Preference preference) {
                int hour = fromTime.get(Calendar.HOUR_OF_DAY);
                int minute = fromTime.get(Calendar.MINUTE);
                // Opens a 24-hour picker, and the chosen time arrives in fromTimeListener.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), fromTimeListener, hour, minute, true);
                timePickerDialog.show();
                // Returning false leaves the click unconsumed, so the preference's own click
                // handling still runs.
                return false;
            }
        });

        toTimePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onPreferenceClick(Preference preference) {
                int hour = toTime.get(Calendar.HOUR_OF_DAY);
                int minute = toTime.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), toTimeListener, hour, minute, true);
                timePickerDialog.show();
                return false;
            }
        });
    }

    /**
     * Reads each shown setting and writes it into its row summary. Unset keys use these defaults:
     * notifications and sound off, interval 1, weight and water goal 0, times 8:0 and 20:0.
     */
    private void refreshSummaries()
    {
        boolean notificationsEnabled = getPreferenceManager().getSharedPreferences().getBoolean(notifEnableKey, false);
        boolean playNotifSound = getPreferenceManager().getSharedPreferences().getBoolean(notifSoundKey, false);
        int interval = getPreferenceManager().getSharedPreferences().getInt(intervalTimeKey, 1);
        int weight = getPreferenceManager().getSharedPreferences().getInt(weightKey, 0);
        getPreferenceManager().getSharedPreferences().getBoolean(keyPrefix + "training", false);
        int waterGoal = getPreferenceManager().getSharedPreferences().getInt(waterKey, 0);

        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The times live under plain keys without the key_ prefix, and savePref writes them.
        String from = defaultPreferences.getString("from", "8:0");
        String to = defaultPreferences.getString("to", "20:0");

        // A weight of 0 means none is stored, so the summary from the XML stays.
        if(weight != 0) {
            weightPref.setSummary(Integer.toString(weight)+" kg");
        }

        waterPref.setSummary(Integer.toString(waterGoal)+" ml");
        fromTimePref.setSummary(from);
        toTimePref.setSummary(to);
        enablePref.setSummary(toOnOff(notificationsEnabled));
        // Greys out the interval and time rows while notifications are off. The boolean is boxed
        // to fit the Object parameter.
        setReminderEnabled(notificationsEnabled);
        soundPref.setSummary(toOnOff(playNotifSound));
        intervalPref.setSummary(Integer.toString(interval)+" hour/s");
    }

    /**
     * Called before the new value is stored, so summaries are built from newValue rather than read
     * back. Returning true lets the preference keep the value, for unlisted keys too.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String key = preference.getKey();

        switch (key) {
            case notifEnableKey:
                // Toggling notifications enables or disables the interval and time rows at once.
                setReminderEnabled(newValue);
                updateSoundSummary(newValue.toString(), preference);
                break;
            case intervalTimeKey:
                preference.setSummary(newValue.toString() + " hour/s");
                break;
            case notifSoundKey:
                updateSoundSummary(newValue.toString(), preference);
                break;
            case waterKey:
                preference.setSummary(newValue.toString() + " ml");
                break;
            case weightKey:
                String weight =newValue.toString();
                // Stores the weight and the derived water goal, then updates both summaries.
                applyWeightChange(weight, preference);
                break;
            default:
                break;
        }

        return true;
    }

    private void updateSoundSummary(String value, Preference preference) {
        // Only the exact string "true" counts as on.
        boolean enabled = value.equals("true");
        preference.setSummary(enabled?"ON ":"OFF ");
    }

    private String toOnOff(boolean b) {
        return b ? "ON" : "OFF";
    }

    // Reminder interval and time range are only editable while notifications are on
    private void setReminderEnabled(Object newValue) {
        // equals(true) holds only for a Boolean true, so any other object disables the rows.
        intervalPref.setEnabled(newValue.equals(true));
        fromTimePref.setEnabled(newValue.equals(true));
        toTimePref.setEnabled(newValue.equals(true));
    }

    /**
     * Stores the picked start time without zero padding, so 8:05 is saved and shown as "8:5", the
     * same form as the default "8:0".
     */
    TimePickerDialog.OnTimeSetListener fromTimeListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            fromTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            fromTime.set(Calendar.MINUTE, minute);
            fromTimePref.setSummary(String.valueOf(hourOfDay) + ":" + String.valueOf(minute));
            savePref("from", String.valueOf(hourOfDay) + ":" + String.valueOf(minute));
        }
    };

    /**
     * Works like fromTimeListener, but for the end time under the key "to".
     */
    TimePickerDialog.OnTimeSetListener toTimeListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            toTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            toTime.set(Calendar.MINUTE, minute);
            toTimePref.setSummary(String.valueOf(hourOfDay)+":"+String.valueOf(minute));
            savePref("to", String.valueOf(hourOfDay)+":"+String.valueOf(minute));
        }
    };

    /**
     * commit() writes synchronously, so the time is stored before the dialog callback returns.
     */
    private void savePref(String key,String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
    }

    // Recommended daily water intake in ml from the stored weight in kg
    private int calculateWaterGoal()
    {
        SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
        int weight = sharedPreferences.getInt(weightKey, 0);

        // Dividing by 0.03 gives about 33.3 ml per kg. For example, 70 kg gives 2333.33, which the
        // cast truncates to 2333. With no stored weight the result is 0.
        return (int)(weight/0.03);
    }

    private void applyWeightChange(String newValue, Preference preference) {
        // Must run before calculateWaterGoal, which reads the weight back from preferences.
        // apply() updates the in-memory copy before returning, so the new value is seen.
        // IntEditTextPreference has already turned down text that is no whole number.
        saveWeight(Integer.valueOf(newValue));

        int recommendedWaterIntake = calculateWaterGoal();
        saveWaterGoal(recommendedWaterIntake);

        preference.setSummary(newValue + " kg");
        // The water row is updated here because its own change listener fires only on edits to
        // that row.
        waterPref.setSummary(String.valueOf(recommendedWaterIntake) + " ml");
    }

    private void saveWaterGoal(int waterRecommendation) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
        editor.putInt(waterKey, waterRecommendation);
        // apply() updates the in-memory value at once and writes to disk in the background.
        editor.apply();
    }

    private void saveWeight(int weight) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
        editor.putInt(weightKey, weight);
        editor.apply();
    }

}

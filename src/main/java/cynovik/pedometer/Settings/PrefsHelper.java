/*
 * Reads and writes app settings in the default SharedPreferences of the given Context, the same
 * store the settings screen edits. Each getter supplies its own default when a key has never been
 * written.
 */
package cynovik.pedometer.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper
{
    /**
     * When unset, isFirstRun returns true, and it keeps doing so until setFirstRun stores false.
     */
    private static final String firstRunKey = "first_time_run";
    /**
     * DateLogActivity uses this as the Bundle key that carries a row's date to TimeLogActivity.
     */
    public static String dateLogKey = "date_log_item";

    public static boolean isFirstRun(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        return sp.getBoolean(firstRunKey, true);
    }

    public static boolean isNotifEnabled(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        return sp.getBoolean("key_notif_enable", false);
    }

    public static boolean isNotifSound(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        return sp.getBoolean("key_notif_sound", false);
    }

    public static int getWaterRecommendation(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // Returns 1000 when no goal is stored, the default that the settings screen stores too.
        return sp.getInt("key_water_recommendation", 1000);
    }

    public static void setFirstRun(Context context, boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();

        e.putBoolean(firstRunKey, value);
        // commit() writes synchronously, and its success flag is ignored.
        e.commit();
    }
}

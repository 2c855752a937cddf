package stepdata;

import android.content.SharedPreferences;

/**
 * The pedometer's settings in the default preferences: the goal, the units, step length and body
 * weight (written by activity.Settings), the maintain mode and the running state.
 */
public class StepSettings {
    public static final int MAINTAIN_PACE = 1;
    public static final int MAINTAIN_SPEED = 2;

    private final SharedPreferences settings;

    public StepSettings(SharedPreferences settings) {
        this.settings = settings;
    }

    public int getGoal() {
        return Integer.parseInt(settings.getString("goal", "5000"));
    }

    public void setGoal(String goal) {
        settings.edit().putString("goal", goal).commit();
    }

    public boolean isMetric() {
        return settings.getString("units", "metric").equals("metric");
    }

    /** Centimetres, or inches when the units are imperial. */
    public float getStepLength() {
        return Float.parseFloat(settings.getString("step_length", "70"));
    }

    /** Kilograms, or pounds when the units are imperial. */
    public float getBodyWeight() {
        return Float.parseFloat(settings.getString("body_weight", "70"));
    }

    public int getMaintainMode() {
        return settings.getInt("maintain", 0);
    }

    public float getDesiredPace() {
        return settings.getFloat("desired_pace", 100f);
    }

    public float getDesiredSpeed() {
        return settings.getFloat("desired_speed", 4f);
    }

    public void saveMaintainSetting(int mode, float target) {
        SharedPreferences.Editor editor = settings.edit().putInt("maintain", mode);
        if (mode == MAINTAIN_PACE)
            editor.putFloat("desired_pace", target);
        else if (mode == MAINTAIN_SPEED)
            editor.putFloat("desired_speed", target);
        editor.commit();
    }

    /** After an ordinary pause: the next open goes on as the user left it. */
    public void saveServiceState(boolean running) {
        settings.edit().putBoolean("service_running", running).putBoolean("quit", false).commit();
    }

    /** On quitting: the next open is a fresh one. */
    public void saveServiceStateOnQuit(boolean running) {
        settings.edit().putBoolean("service_running", running).putBoolean("quit", true).commit();
    }

    public boolean isServiceRunning() {
        return settings.getBoolean("service_running", false);
    }

    public void clearServiceRunning() {
        settings.edit().remove("service_running").commit();
    }

    /** True on the first run and after Quit; false after a pause the user chose. */
    public boolean shouldAutoStart() {
        return settings.getBoolean("quit", true);
    }
}

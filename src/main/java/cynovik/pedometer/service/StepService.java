package cynovik.pedometer.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import stepdata.StepSettings;

/**
 * Counts steps from the device's step detector, one event a step, and reports steps, pace,
 * distance, speed and calories to the registered listener. It goes on from the values saved in the
 * "state" preferences and saves them there when it is destroyed.
 */
public class StepService extends Service implements SensorEventListener {

    public interface StepListener {
        void stepsChanged(int value);

        void paceChanged(int value);

        void distanceChanged(float value);

        void speedChanged(float value);

        void caloriesChanged(float value);
    }

    public class ServiceBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    /** Pace is taken over the times of this many recent steps. */
    private static final int PACE_STEPS = 10;

    private final IBinder binder = new ServiceBinder();
    private final long[] stepTimes = new long[PACE_STEPS];
    private int stepTimeCount;
    private SensorManager sensorManager;
    private StepSettings settings;
    private StepListener listener;
    private int steps;
    private int pace;
    private float distance;
    private float speed;
    private float calories;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences state = getSharedPreferences("state", MODE_PRIVATE);
        steps = state.getInt("steps", 0);
        pace = state.getInt("pace", 0);
        distance = state.getFloat("distance", 0f);
        speed = state.getFloat("speed", 0f);
        calories = state.getFloat("calories", 0f);
        settings = new StepSettings(PreferenceManager.getDefaultSharedPreferences(this));
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR),
                SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        getSharedPreferences("state", MODE_PRIVATE).edit()
                .putInt("steps", steps)
                .putInt("pace", pace)
                .putFloat("distance", distance)
                .putFloat("speed", speed)
                .putFloat("calories", calories)
                .commit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerListener(StepListener listener) {
        this.listener = listener;
    }

    public void reloadSettings() {
        settings = new StepSettings(PreferenceManager.getDefaultSharedPreferences(this));
        reportValues();
    }

    public void resetValues() {
        steps = 0;
        pace = 0;
        distance = 0f;
        speed = 0f;
        calories = 0f;
        stepTimeCount = 0;
        reportValues();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        steps++;
        // Event times are in nanoseconds; the oldest time drops out once PACE_STEPS are kept.
        long now = event.timestamp / 1000000L;
        if (stepTimeCount == PACE_STEPS)
            System.arraycopy(stepTimes, 1, stepTimes, 0, --stepTimeCount);
        stepTimes[stepTimeCount++] = now;
        long span = now - stepTimes[0];
        if (span > 0)
            pace = (int) ((stepTimeCount - 1) * 60000L / span);

        // The step length is in centimetres (km a step) or inches (miles a step).
        float stepDistance = settings.isMetric()
                ? settings.getStepLength() / 100000f
                : settings.getStepLength() / 63360f;
        distance += stepDistance;
        speed = pace * stepDistance * 60f;
        // Walking burns about 0.708 kcal per kg and km, which is 0.517 kcal per pound and mile.
        calories += settings.getBodyWeight() * stepDistance * (settings.isMetric() ? 0.708f : 0.517f);
        reportValues();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void reportValues() {
        if (listener == null)
            return;
        listener.stepsChanged(steps);
        listener.paceChanged(pace);
        listener.distanceChanged(distance);
        listener.speedChanged(speed);
        listener.caloriesChanged(calories);
    }
}

package cynovik.pedometer.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import cynovik.pedometer.R;

/** The pedometer's settings: units, step length, body weight and speaking. */
public class Settings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pedometer_prefs);
    }
}

package cynovik.pedometer.Settings;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * An EditTextPreference that persists an int, since its keys are read with getInt everywhere.
 */
public class IntEditTextPreference extends EditTextPreference {

    public IntEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        return String.valueOf(getPersistedInt(0));
    }

    /** The dialog opens on the int stored now, which a weight change may have rewritten. */
    @Override
    public String getText() {
        return getSharedPreferences().contains(getKey()) ? getPersistedString(null) : super.getText();
    }

    /** Text that is no whole number, an empty entry too, is turned down and nothing is stored. */
    @Override
    public boolean callChangeListener(Object newValue) {
        try {
            Integer.parseInt(newValue.toString());
        } catch (NumberFormatException e) {
            return false;
        }
        return super.callChangeListener(newValue);
    }

    @Override
    protected boolean persistString(String value) {
        return persistInt(Integer.parseInt(value));
    }
}

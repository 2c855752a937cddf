/*
 * Builds the settings screen by inserting a toolbar with a back button and a white content frame
 * into the layout that PreferenceActivity already supplies. It then loads SettingsFragment into
 * that frame. The toolbar goes at index 0 and the frame at index 1 of the same LinearLayout, so
 * the toolbar sits above the preferences.
 */
package cynovik.pedometer.Settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cynovik.pedometer.R;

// Settings screen with a custom toolbar placed above the preference fragment
public class SettingsActivity extends PreferenceActivity
{
    View toolbarView = null;
    ImageView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Climbs three parents from the platform's list view to reach its LinearLayout, and the
        // cast fails if that layout has a different shape.
        LinearLayout ll = (LinearLayout) this.findViewById(android.R.id.list)
                .getParent().getParent().getParent();

        // Add the custom toolbar
        toolbarView = LayoutInflater.from(this).inflate(R.layout.dwsettings_toolbar, ll, false);
        ll.addView(toolbarView, 0);

        // The button can only be found after the toolbar has been added to the window's views
        // above.
        backButton = findViewById(R.id.backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Add a new FrameLayout as a placeholder for the preference content
        FrameLayout placeHolder = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.dwsettings_fragment, ll, false);
        placeHolder.setBackgroundColor(getResources().getColor(R.color.white));
        ll.addView(placeHolder, 1);

        // The placeholder must be added first, since the fragment replaces the view with id
        // content_frame inside it.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new SettingsFragment())
                .commit();
    }
}

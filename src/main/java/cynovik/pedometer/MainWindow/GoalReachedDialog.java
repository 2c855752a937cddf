/*
 * Shows a dialog with no title, laid out from dwgoal_dialog, that closes when its button is
 * tapped; WaterTest expects MainActivity to show it once the day's total reaches the goal.
 */
package cynovik.pedometer.MainWindow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import cynovik.pedometer.R;

/** Tells that the day's water goal is reached; its button closes it. */
public class GoalReachedDialog extends Dialog {

    public GoalReachedDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dwgoal_dialog);
        findViewById(R.id.goal_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Stand-in for the app's ad network helper: the ad service is not part of this build, so it shows
 * no banner and no interstitial.
 */
package cynovik.pedometer.moreccan;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdsHelper {

    public static void loadBanner(Activity activity, LinearLayout container) {
    }

    public static void showInterstitial(Activity activity) {
    }
}

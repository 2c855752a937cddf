/*
 * Robolectric tests: one finds the package's launcher activities through the manifest and starts
 * each of them, and the other checks ShadowPainter's bounds and colour.
 */
package cynovik.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.shadow.ShadowPainter;
import cynovik.pedometer.activity.PedometerTest;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void eachLauncherActivityStartsFromTheManifestIntent() throws Exception {
        // The same MAIN and LAUNCHER intent a home screen uses, limited to this package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("cynovik.pedometer");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Runs once before any activity is built, so it covers every launch in the loop.
        PedometerTest.provideStepService();
        List<String> labels = new ArrayList<>();
        for (ResolveInfo info : found) {
            // Each activity gets the launcher intent aimed at its own class, as a tap on its icon
            // would give it.
            Intent start = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class), start).setup().get();
            assertNotNull(activity.getWindow().getDecorView());
            labels.add(info.loadLabel(activity.getPackageManager()).toString());
        }
        // There are exactly two launcher entries, one for the pedometer and one for the water log.
        assertEquals(2, found.size());
        assertEquals(true, labels.contains("Pedometer") && labels.contains("Drink Water"));
    }

    @Test
    public void shadowPainterDrawsAndRecolours() {
        ShadowPainter painter = new ShadowPainter();
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        RectF corner = new RectF(0, 0, 10, 10);
        // The rect passed in grows by 4 on each side, from (0, 0, 10, 10) to (-4, -4, 14, 14); the
        // negative sweep that follows leaves the same bounds.
        painter.drawCorner(canvas, new Matrix(), corner, 4, 180, 90);
        assertEquals(new RectF(-4, -4, 14, 14), corner);
        painter.drawCorner(canvas, new Matrix(), corner, 4, 180, -90);
        assertEquals(new RectF(-4, -4, 14, 14), corner);
        RectF edge = new RectF(0, 0, 10, 10);
        painter.drawEdge(canvas, new Matrix(), edge, 4);
        // An edge grows only at the top, by 4.
        assertEquals(new RectF(0, -4, 10, 10), edge);
        painter.updateColors(0xFF123456);
        // The colour's RGB is kept and its alpha is set to 0x44 on the solid paint.
        assertEquals(0x44123456, painter.getSolidPaint().getColor());
    }
}

/*
 * Paints soft shadow pieces onto an Android Canvas: radial-gradient wedges for corners and
 * linear-gradient strips for edges, each drawn under a caller-supplied Matrix inside a
 * save/restore pair. Both kinds use three tones of one shadow colour, set by updateColors, and
 * rebuild their shader on every call from static colour and position arrays. getSolidPaint hands
 * out a flat paint in the darkest tone.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {
   /**
    * Shared by all instances and overwritten at the start of each draw call, so their contents
    * only matter while one gradient is being built.
    */
   private static final int[] radialColors = new int[4];
   private static final int[] linearColors = new int[3];
   /**
    * Entries 1 and 2 are recomputed per corner from the elevation; entries 0 and 3 stay fixed.
    */
   private static final float[] radialPositions = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
   private static final float[] linearPositions = new float[]{0.0F, 0.5F, 1.0F};
   private final Path path = new Path();
   private Paint clearPaint = new Paint();
   private int darkColor;
   private int midColor;
   private int clearColor;
   private final Paint linearPaint;
   private final Paint radialPaint;
   private final Paint solidPaint = new Paint();

   public ShadowPainter() {
      this(Color.BLACK);
   }

   public ShadowPainter(int shadowColor) {
      this.updateColors(shadowColor);
      this.clearPaint.setColor(Color.TRANSPARENT);
      this.radialPaint = new Paint(Paint.DITHER_FLAG);
      this.radialPaint.setStyle(Paint.Style.FILL);
      // Copies the dither flag and fill style just set on radialPaint.
      this.linearPaint = new Paint(this.radialPaint);
   }

   // A negative sweep draws an inner corner, otherwise an outer corner around the arc.
   public void drawCorner(Canvas canvas, Matrix matrix, RectF bounds, int elevation, float startAngle, float sweepAngle) {
      boolean innerCorner;
      if (sweepAngle < 0.0F) {
         innerCorner = true;
      } else {
         innerCorner = false;
      }

      if (innerCorner) {
         radialColors[0] = Color.TRANSPARENT;
         radialColors[1] = this.clearColor;
         radialColors[2] = this.midColor;
         radialColors[3] = this.darkColor;
      } else {
         this.path.rewind();
         this.path.moveTo(bounds.centerX(), bounds.centerY());
         this.path.arcTo(bounds, startAngle, sweepAngle);
         this.path.close();
         // Grows the caller's rect by elevation on every side, so the caller sees the enlarged
         // bounds afterwards.
         bounds.inset(-elevation, -elevation);
         radialColors[0] = Color.TRANSPARENT;
         radialColors[1] = this.darkColor;
         radialColors[2] = this.midColor;
         radialColors[3] = this.clearColor;
      }

      // Example: a 20-wide outer corner with elevation 10 is inset to 40 wide, so radius 20 and
      // startRatio 0.5, giving positions 0, 0.5, 0.75, 1 with dark at the original arc edge fading
      // to clear outward.
      float radius = bounds.width() / 2.0F;
      // A zero or negative radius draws nothing.
      if (radius > 0.0F) {
         float startRatio = 1.0F - elevation / radius;
         radialPositions[1] = startRatio;
         radialPositions[2] = startRatio + (1.0F - startRatio) / 2.0F;
         RadialGradient gradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, radialColors, radialPositions, Shader.TileMode.CLAMP);
         this.radialPaint.setShader(gradient);
         canvas.save();
         canvas.concat(matrix);
         if (!innerCorner) {
            // Excludes the original pie wedge so the shadow is not painted over the shape itself.
            canvas.clipPath(this.path, Region.Op.DIFFERENCE);
            canvas.drawPath(this.path, this.clearPaint);
         }

         canvas.drawArc(bounds, startAngle, sweepAngle, true, this.radialPaint);
         canvas.restore();
      }
   }

   public void drawEdge(Canvas canvas, Matrix matrix, RectF bounds, int elevation) {
      // With top 0, bottom 0 and elevation 10 this yields a strip from -10 to 0, lying above the
      // original top edge and changing the caller's rect.
      bounds.bottom += elevation;
      bounds.offset(0.0F, -elevation);
      linearColors[0] = this.clearColor;
      linearColors[1] = this.midColor;
      linearColors[2] = this.darkColor;
      // Vertical gradient: clear at the outer top, dark where it meets the edge.
      LinearGradient gradient = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, linearColors, linearPositions, Shader.TileMode.CLAMP);
      this.linearPaint.setShader(gradient);
      canvas.save();
      canvas.concat(matrix);
      canvas.drawRect(bounds, this.linearPaint);
      canvas.restore();
   }

   public Paint getSolidPaint() {
      return this.solidPaint;
   }

   public void updateColors(int shadowColor) {
      // Alpha 68 and 20 out of 255 give the dark and middle tones; alpha 0 keeps the hue but is
      // fully transparent.
      this.darkColor = ColorUtils.setAlphaComponent(shadowColor, 68);
      this.midColor = ColorUtils.setAlphaComponent(shadowColor, 20);
      this.clearColor = ColorUtils.setAlphaComponent(shadowColor, 0);
      this.solidPaint.setColor(this.darkColor);
   }
}

/*
 * Stand-in for the WaveLoadingView library (me.itangqi.waveloadingview), which no registry here
 * serves. It keeps what it is given and draws the titles in a circle; the wave itself is not drawn.
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps the titles, progress value and shape type it is given, and draws the titles over a filled
 * circle scaled to the view's smaller half-side; the shape type never reaches drawing, so it stays
 * a circle, unlike the library, which draws the chosen shape.
 */
public class WaveLoadingView extends View {

    public enum ShapeType { TRIANGLE, CIRCLE, SQUARE, RECTANGLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShapeType shapeType = ShapeType.CIRCLE;
    private long animDuration;
    private int progressValue;
    private String topTitle = "", centerTitle = "", bottomTitle = "";
    private boolean animating;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeType(ShapeType shapeType) { this.shapeType = shapeType; invalidate(); }
    public void setAnimDuration(long animDuration) { this.animDuration = animDuration; }
    public void setProgressValue(int progressValue) { this.progressValue = progressValue; invalidate(); }
    public void setTopTitle(String title) { topTitle = title; invalidate(); }
    public String getTopTitle() { return topTitle; }
    public void setCenterTitle(String title) { centerTitle = title; invalidate(); }
    public String getCenterTitle() { return centerTitle; }
    public void setBottomTitle(String title) { bottomTitle = title; invalidate(); }

    /** Sets the wave going again. */
    public void resumeAnimation() { animating = true; }

    /** Pauses the wave. */
    public void pauseAnimation() { animating = false; }

    public boolean isAnimating() { return animating; }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f, y = getHeight() / 2f;
        paint.setColor(Color.rgb(0x7C, 0xCB, 0xDC));
        canvas.drawCircle(x, y, Math.min(x, y), paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(y / 5);
        canvas.drawText(topTitle, x, y * 0.6f, paint);
        canvas.drawText(centerTitle + " (" + progressValue + "%)", x, y * 1.05f, paint);
        canvas.drawText(bottomTitle, x, y * 1.5f, paint);
    }
}

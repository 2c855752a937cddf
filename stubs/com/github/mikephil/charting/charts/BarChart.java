/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;

import java.util.List;

import c2.ComponentBase;
import c2.e_2;
import c2.i_2;
import c2.j_2;
import d2.a_2;
import d2.c_2;

/** A bar chart: its axes, legend, description, data and marker. */
public class BarChart extends View {
    private final i_2 xAxis = new i_2();
    private final j_2 axisLeft = new j_2();
    private final j_2 axisRight = new j_2();
    private final e_2 legend = new e_2();
    private final ComponentBase description = new ComponentBase();
    private a_2 data;
    private MarkerView marker;
    private final Paint barPaint = new Paint();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean draw) { }
    public void setDrawValueAboveBar(boolean above) { }
    public void setMaxVisibleValueCount(int count) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDrawGridBackground(boolean draw) { }

    /** Animates the bars up over the given milliseconds. */
    public void f(int durationMillis) { }

    /** Shows the whole chart, unzoomed. */
    public void F() { }

    public ComponentBase getDescription() { return description; }
    public i_2 getXAxis() { return xAxis; }
    public j_2 getAxisLeft() { return axisLeft; }
    public j_2 getAxisRight() { return axisRight; }
    public e_2 getLegend() { return legend; }
    public void setMarker(MarkerView marker) { this.marker = marker; }

    public void setData(a_2 data) {
        this.data = data;
        t();
    }

    public a_2 getData() { return data; }

    /** Takes note of changed data and redraws. */
    public void t() {
        if (data != null)
            data.q();
        invalidate();
    }

    /** Plain bars of the first set, scaled to the highest value. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.e() == 0 || data.getYMax() <= 0)
            return;
        List<c_2> entries = data.d(0).getEntries();
        float slot = (float) getWidth() / entries.size();
        barPaint.setColor(0xFF7CCBDC);
        for (int i = 0; i < entries.size(); i++) {
            float top = getHeight() * (1 - entries.get(i).getY() / data.getYMax());
            canvas.drawRect(i * slot + slot / 10, top, (i + 1) * slot - slot / 10, getHeight(), barPaint);
        }
    }

    /** A tap highlights the bar of the first set under it and hands it to the marker. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || data == null || data.e() == 0 || getWidth() == 0)
            return true;
        List<c_2> entries = data.d(0).getEntries();
        if (entries.isEmpty())
            return true;
        int index = (int) (event.getX() * entries.size() / getWidth());
        c_2 highlighted = entries.get(Math.max(0, Math.min(entries.size() - 1, index)));
        if (marker != null)
            marker.refreshContent(highlighted);
        return true;
    }
}

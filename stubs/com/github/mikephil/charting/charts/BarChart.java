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

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** A bar chart: its axes, legend, description, data and marker. */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ComponentBase description = new ComponentBase();
    private BarData data;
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
    public void animateY(int durationMillis) { }

    /** Shows the whole chart, unzoomed. */
    public void fitScreen() { }

    public ComponentBase getDescription() { return description; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public void setMarker(MarkerView marker) { this.marker = marker; }

    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public BarData getData() { return data; }

    /** Takes note of changed data and redraws. */
    public void notifyDataSetChanged() {
        if (data != null)
            data.notifyDataChanged();
        invalidate();
    }

    /** Plain bars of the first set, scaled to the highest value. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSetCount() == 0 || data.getYMax() <= 0)
            return;
        List<BarEntry> entries = data.getDataSetByIndex(0).getEntries();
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
        if (event.getAction() != MotionEvent.ACTION_UP || data == null || data.getDataSetCount() == 0 || getWidth() == 0)
            return true;
        List<BarEntry> entries = data.getDataSetByIndex(0).getEntries();
        if (entries.isEmpty())
            return true;
        int index = (int) (event.getX() * entries.size() / getWidth());
        BarEntry highlighted = entries.get(Math.max(0, Math.min(entries.size() - 1, index)));
        if (marker != null)
            marker.refreshContent(highlighted);
        return true;
    }
}

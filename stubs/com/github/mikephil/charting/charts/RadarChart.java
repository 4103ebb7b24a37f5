// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

/** A plain View that keeps the chart settings and data; it draws nothing itself. */
public class RadarChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private RadarData data;
    private boolean rotationEnabled = true;
    private boolean drawMarkers = true;
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webColor = 0xFF7A7A7A;
    private int webColorInner = 0xFF7A7A7A;
    private int webAlpha = 150;

    public RadarChart(Context context) { super(context); }

    public RadarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getYAxis() { return yAxis; }
    public RadarData getData() { return data; }
    public void setData(RadarData data) { this.data = data; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public boolean isRotationEnabled() { return rotationEnabled; }
    public void setDrawMarkers(boolean enabled) { drawMarkers = enabled; }
    public void setWebLineWidth(float width) { webLineWidth = width; }
    public void setWebLineWidthInner(float width) { webLineWidthInner = width; }
    public void setWebColor(int color) { webColor = color; }
    public void setWebColorInner(int color) { webColorInner = color; }
    public void setWebAlpha(int alpha) { webAlpha = alpha; }
}

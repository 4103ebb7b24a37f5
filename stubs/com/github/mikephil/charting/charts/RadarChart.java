// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.Utils;

/** A plain View that keeps the chart settings and data and draws the web, each data set's polygon and the x labels. */
public class RadarChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private RadarData data;
    /**
     * Stored here but never read, so the chart never rotates on touch and never draws markers,
     * unlike the library's RadarChart, which uses both flags.
     */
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
    public void setWebLineWidth(float width) { webLineWidth = Utils.convertDpToPixel(width); }
    public void setWebLineWidthInner(float width) { webLineWidthInner = Utils.convertDpToPixel(width); }
    public void setWebColor(int color) { webColor = color; }
    public void setWebColorInner(int color) { webColorInner = color; }
    public void setWebAlpha(int alpha) { webAlpha = alpha; }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only the web, the data set polygons and the x labels; no description, legend,
        // values or highlights are drawn, as the library's chart does.
        super.onDraw(canvas);
        int count = 0;
        // The outer ring stands for the largest entry value (never below the y axis minimum),
        // while the library scales the web to the y axis's computed maximum.
        float max = yAxis.getAxisMinimum();
        if (data != null) for (IRadarDataSet set : data.getDataSets()) {
            count = Math.max(count, set.getEntryCount());
            for (RadarEntry e : ((RadarDataSet) set).getEntries()) max = Math.max(max, e.getValue());
        }
        if (count == 0) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(xAxis.getTextSize());
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - paint.getTextSize() * 2.5f;
        float range = max - yAxis.getAxisMinimum();
        // The web: a spoke to each entry, then the inner rings.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(webLineWidth);
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        for (int i = 0; i < count; i++) canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), paint);
        paint.setStrokeWidth(webLineWidthInner);
        paint.setColor(webColorInner);
        paint.setAlpha(webAlpha);
        int rings = yAxis.getLabelCount();
        for (int r = 1; r <= rings; r++) canvas.drawPath(polygon(cx, cy, radius * r / rings, null, 0f, count), paint);
        for (IRadarDataSet item : data.getDataSets()) {
            RadarDataSet set = (RadarDataSet) item;
            Path path = polygon(cx, cy, radius, set.getEntries(), range, count);
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColors().isEmpty() ? 0xFF000000 : set.getColors().get(0));
            canvas.drawPath(path, paint);
        }
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float labelRadius = radius + paint.getTextSize();
        for (int i = 0; i < count; i++) {
            String label = xAxis.getValueFormatter() == null ? String.valueOf(i) : xAxis.getValueFormatter().getFormattedValue(i);
            canvas.drawText(label, x(cx, labelRadius, i, count), y(cy, labelRadius, i, count) + paint.getTextSize() / 3f, paint);
        }
    }

    /** The closed path through each spoke at the entry's share of the range, or at the full radius without entries. */
    private Path polygon(float cx, float cy, float radius, java.util.List<RadarEntry> entries, float range, int count) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float r = radius;
            if (entries != null) r = i < entries.size() && range > 0 ? radius * (entries.get(i).getValue() - yAxis.getAxisMinimum()) / range : 0f;
            if (i == 0) path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
            else path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
        }
        path.close();
        return path;
    }

    private static float x(float cx, float r, int i, int count) { return cx + r * (float) Math.sin(2 * Math.PI * i / count); }

    private static float y(float cy, float r, int i, int count) { return cy - r * (float) Math.cos(2 * Math.PI * i / count); }
}

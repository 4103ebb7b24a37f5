// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RadarDataSet implements IRadarDataSet {
    private final List<RadarEntry> entries;
    private final String label;
    /**
     * Starts empty here, while the library's data sets start with one default colour, so a set
     * with no colour set is drawn in black by this stub's RadarChart.
     */
    private List<Integer> colors = new ArrayList<>();
    private int fillColor = 0xFF8CEAFF;
    private int fillAlpha = 85;
    private boolean drawFilled = false;
    private float lineWidth = 2.5f;
    /**
     * These highlight, value and icon flags are only stored, since this stub's chart never draws
     * highlights, values or icons.
     */
    private boolean drawHorizontalHighlight = true;
    private boolean drawVerticalHighlight = true;
    private boolean drawHighlightCircle = false;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private float valueTextSize = 17f;
    private int valueTextColor = 0xFF000000;
    private ValueFormatter valueFormatter;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<RadarEntry> getEntries() { return entries; }
    public String getLabel() { return label; }
    public int getEntryCount() { return entries == null ? 0 : entries.size(); }
    public List<Integer> getColors() { return colors; }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    public void setColor(int color) { colors = new ArrayList<>(); colors.add(color); }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }
    public int getFillAlpha() { return fillAlpha; }
    public void setFillAlpha(int alpha) { fillAlpha = alpha; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float width) { lineWidth = Utils.convertDpToPixel(Math.max(0f, Math.min(10f, width))); }
    public void setDrawHighlightIndicators(boolean enabled) { drawHorizontalHighlight = enabled; drawVerticalHighlight = enabled; }
    public boolean isDrawHighlightCircleEnabled() { return drawHighlightCircle; }
    public void setDrawHighlightCircleEnabled(boolean enabled) { drawHighlightCircle = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawIconsEnabled() { return drawIcons; }
    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextSize(float size) { valueTextSize = Utils.convertDpToPixel(size); }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
}

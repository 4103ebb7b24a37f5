// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.data;

public class RadarEntry {
    private float value;

    public RadarEntry(float value) { this.value = value; }

    public float getValue() { return value; }
}

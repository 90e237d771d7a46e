// Stand-in for MPAndroidChart's BarEntry, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.data;

/** One bar: position x, height y. */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}

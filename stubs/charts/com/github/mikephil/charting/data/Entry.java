// Stand-in for MPAndroidChart's Entry, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.data;

/** One point of a chart: position x, value y. */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

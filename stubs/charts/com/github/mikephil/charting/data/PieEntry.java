// Stand-in for MPAndroidChart's PieEntry, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.data;

/** One pie slice: its value and the label shown in the legend. */
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}

// Stand-in for MPAndroidChart's DataSet, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with its colours and value text style (text size in dp). */
public abstract class DataSet<T extends Entry> {

    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 9f;

    protected DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : new ArrayList<T>(entries);
        this.label = label;
        colors.add(0xFF8CC8E6);
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** The first colour (the only one after setColor). */
    public int getColor() {
        return colors.get(0);
    }

    /** One colour for every entry. */
    public void setColor(int color) {
        colors = new ArrayList<Integer>();
        colors.add(color);
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** Colours used in turn, entry by entry. */
    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<Integer>();
        if (colors != null) {
            for (Integer c : colors) {
                if (c != null) {
                    this.colors.add(c);
                }
            }
        }
        if (this.colors.isEmpty()) {
            this.colors.add(0xFF8CC8E6);
        }
    }

    /** The colour of the entry at this index. */
    public int getColor(int index) {
        return colors.get(Math.abs(index) % colors.size());
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }
}

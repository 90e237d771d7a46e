// Stand-in for MPAndroidChart's ChartData, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets a chart draws, and whether their values are written next to them. */
public abstract class ChartData<T> {

    private final List<T> dataSets;
    private boolean drawValues = true;

    protected ChartData(T[] dataSets) {
        this.dataSets = new ArrayList<T>();
        if (dataSets != null) {
            for (T set : Arrays.asList(dataSets)) {
                if (set != null) {
                    this.dataSets.add(set);
                }
            }
        }
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }
}

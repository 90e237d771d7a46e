// Stand-in for MPAndroidChart's LineData, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.data;

/** The line sets of a LineChart. */
public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}

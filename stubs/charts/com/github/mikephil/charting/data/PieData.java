// Stand-in for MPAndroidChart's PieData, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.data;

/** The one slice set of a PieChart. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(new PieDataSet[] {dataSet});
    }
}

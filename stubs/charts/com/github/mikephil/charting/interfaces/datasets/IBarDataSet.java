// Stand-in for MPAndroidChart's IBarDataSet, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import java.util.List;

/** What BarChart reads from a set of bars. */
public interface IBarDataSet {

    List<BarEntry> getEntries();

    String getLabel();

    int getColor(int index);

    int getValueTextColor();

    float getValueTextSize();
}

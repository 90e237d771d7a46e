// Stand-in for MPAndroidChart's PieDataSet, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a pie, coloured in turn by the set's colours. */
public class PieDataSet extends DataSet<PieEntry> {

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }
}

// Stand-in for MPAndroidChart's ValueFormatter, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.formatter;

/** Turns an axis position or value into the text drawn for it. */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        if (value == Math.rint(value) && !Float.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.ROOT, "%.1f", value);
    }
}

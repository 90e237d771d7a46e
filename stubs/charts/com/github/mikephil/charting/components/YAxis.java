// Stand-in for MPAndroidChart's YAxis, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.components;

/** A vertical axis, on the left or the right side of the plot. */
public class YAxis extends AxisBase {
}

// Stand-in for MPAndroidChart's Legend, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.components;

/** The row of colour squares and labels under a chart; drawn while enabled. */
public class Legend extends ComponentBase {
}

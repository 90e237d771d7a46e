// Stand-in for MPAndroidChart's Description, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.components;

/** The chart's description. The callers only switch it off, and this stand-in draws no description text. */
public class Description extends ComponentBase {
}

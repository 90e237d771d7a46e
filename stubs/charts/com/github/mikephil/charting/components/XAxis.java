// Stand-in for MPAndroidChart's XAxis, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.components;

/** The horizontal axis; its labels are drawn under the plot. */
public class XAxis extends AxisBase {

    /** Where the labels go. The callers only ask for BOTTOM, which is also what is drawn. */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float labelRotationAngle = 0f;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    /** Turns each label by this many degrees (negative: counter-clockwise). */
    public void setLabelRotationAngle(float angle) {
        this.labelRotationAngle = angle;
    }
}

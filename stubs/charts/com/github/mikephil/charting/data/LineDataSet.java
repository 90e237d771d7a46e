// Stand-in for MPAndroidChart's LineDataSet, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.data;

import java.util.List;

/** A labelled list of points joined by a line (line width and circle radius in dp). */
public class LineDataSet extends DataSet<Entry> {

    /** How the points are joined; without a mode they are joined by straight segments. */
    public enum Mode {
        CUBIC_BEZIER
    }

    private float lineWidth = 1f;
    private int circleColor = 0xFF8CC8E6;
    private float circleRadius = 4f;
    private Mode mode;
    private boolean drawFilled;
    private int fillColor = 0xFF8CC8E6;
    private int fillAlpha = 85;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /** Fills the area under the line with the fill colour. */
    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public int getFillColor() {
        return fillColor;
    }

    /** The fill colour; its own alpha is kept. */
    public void setFillColor(int color) {
        this.fillColor = color;
        this.fillAlpha = 255;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    /** Opacity 0..255 applied on top of the fill colour's own alpha. */
    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }
}

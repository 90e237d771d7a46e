/*
 * Builds a quarter-arc corner: it resets the given path with radius length times factor, start 180
 * and sweep 90, then draws a line to (length times factor, 0). For example, factor 0.5 and length
 * 20 give reset(10, 180, 90) and lineTo(10, 0).
 */
package app.ui.shape;

public final class ArcEdgeTreatment extends androidx.activity.result.d_2 {
    @Override
    public final void e(float factor, float length, Severity path) {
        path.reset(length * factor, 180.0f, 90.0f);
        double lengthValue = length;
        double factorValue = factor;
        path.lineTo((float) (Math.sin(Math.toRadians(90.0f)) * lengthValue * factorValue), (float) (Math.sin(Math.toRadians(0.0f)) * lengthValue * factorValue));
    }

    protected ArcEdgeTreatment() {
        super(0);
    }
}

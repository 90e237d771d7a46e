// Stand-in for MPAndroidChart's BarLineChartBase, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import java.util.List;

/** A chart on x/y axes: works out the value ranges, draws the axes, labels and grid. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;

    /** The plot rectangle and value ranges of the drawing in progress. */
    private RectF plot;
    private float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Fills the plot rectangle with light grey. */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    /** Smallest and largest x and y over all entries: {xMin, xMax, yMin, yMax}, or null when none. */
    protected abstract float[] dataBounds(T data);

    /** Bounds {xMin, xMax, yMin, yMax} (null for none yet) widened to cover [entries]. */
    protected static float[] widen(float[] b, List<? extends Entry> entries) {
        for (Entry e : entries) {
            if (b == null) {
                b = new float[] {e.getX(), e.getX(), e.getY(), e.getY()};
            } else {
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        return b;
    }

    /** How far the drawing reaches left and right of the first and last x (half a bar). */
    protected float xOverhang(T data) {
        return 0f;
    }

    /** Pixels kept free inside the plot's left and right edges, so end points stay whole. */
    protected float xInsetPx() {
        return 0f;
    }

    /** Draws the bars or lines once the axes are laid out. */
    protected abstract void drawData(Canvas canvas, RectF plot, T data);

    protected float toPixelX(float x) {
        float inset = Math.min(xInsetPx(), plot.width() / 4f);
        return plot.left + inset + (x - xMin) / (xMax - xMin) * (plot.width() - 2 * inset);
    }

    protected float toPixelY(float y) {
        return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
    }

    /** The lowest value shown, where bars and fills start from. */
    protected float baseValue() {
        return Math.max(yMin, Math.min(0f, yMax));
    }

    @Override
    protected void drawContent(Canvas canvas, RectF area, T data) {
        float[] b = dataBounds(data);
        if (b == null) {
            return;
        }
        float over = xOverhang(data);
        float dataXMin = b[0];
        float dataXMax = b[1];
        xMin = dataXMin - over;
        xMax = dataXMax + over;
        if (xMax - xMin <= 0f) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        yMin = axisLeft.hasAxisMinimum() ? axisLeft.getAxisMinimum() : Math.min(0f, b[2]);
        yMax = Math.max(b[3], yMin);
        if (yMax - yMin <= 0f) {
            yMax = yMin + 1f;
        }
        // Five steps of 1, 2 or 5 times a power of ten, rounded up to cover the largest value.
        float step = niceStep((yMax - yMin) * 1.1f / 5f);
        int yTicks = (int) Math.ceil((yMax - yMin) * 1.1f / step);
        yMax = yMin + yTicks * step;

        RectF p = new RectF(area);
        float ySize = dp(axisLeft.getTextSize());
        textPaint.setTextSize(ySize);
        float yLabelWidth = 0f;
        for (int k = 0; k <= yTicks; k++) {
            float v = yMin + k * step;
            yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(axisLeft.format(v)));
        }
        if (axisLeft.isEnabled()) {
            p.left += yLabelWidth + dp(4);
        }
        if (axisRight.isEnabled()) {
            textPaint.setTextSize(dp(axisRight.getTextSize()));
            float w = 0f;
            for (int k = 0; k <= yTicks; k++) {
                float v = yMin + k * step;
                w = Math.max(w, textPaint.measureText(axisRight.format(v)));
            }
            p.right -= w + dp(4);
        }

        // X labels: whole steps of at least the granularity, no more than the label count.
        float unit = xAxis.getGranularity() > 0f ? xAxis.getGranularity() : 1f;
        float xStep = unit;
        int count = xAxis.getLabelCount();
        if (count > 1) {
            xStep = Math.max(1f, (float) Math.ceil((dataXMax - dataXMin) / (count - 1) / unit - 1e-4)) * unit;
        }
        // At most 100 labels whatever the settings.
        while ((dataXMax - dataXMin) / xStep > 100) {
            xStep *= 2;
        }
        float xStart = (float) Math.ceil(dataXMin / xStep) * xStep;
        int xTicks = (int) Math.floor((dataXMax - xStart) / xStep + 1e-3);
        float xSize = dp(xAxis.getTextSize());
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        if (xAxis.isEnabled()) {
            textPaint.setTextSize(xSize);
            float widest = 0f;
            for (int k = 0; k <= xTicks; k++) {
                float x = xStart + k * xStep;
                widest = Math.max(widest, textPaint.measureText(xAxis.format(x)));
            }
            float h = (float) (Math.abs(Math.sin(angle)) * widest + Math.abs(Math.cos(angle)) * xSize);
            p.bottom -= h + dp(6);
        }
        // Room above the plot for the value written over the highest bar or point.
        p.top += dp(2);
        if (p.width() <= 0 || p.height() <= 0) {
            return;
        }
        plot = p;

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(p, paint);
        }

        // Horizontal grid lines and y labels.
        paint.setStrokeWidth(dp(0.7f));
        for (int k = 0; k <= yTicks; k++) {
            float v = yMin + k * step;
            float py = toPixelY(v);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(p.left, py, p.right, py, paint);
            }
            if (axisLeft.isEnabled()) {
                textPaint.setTextSize(ySize);
                textPaint.setColor(axisLeft.getTextColor());
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.format(v), p.left - dp(4), py + ySize / 3, textPaint);
            }
            if (axisRight.isEnabled()) {
                textPaint.setTextSize(dp(axisRight.getTextSize()));
                textPaint.setColor(axisRight.getTextColor());
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.format(v), p.right + dp(4), py + ySize / 3, textPaint);
            }
        }

        // Vertical grid lines and x labels.
        for (int k = 0; k <= xTicks; k++) {
            float x = xStart + k * xStep;
            float px = toPixelX(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(px, p.top, px, p.bottom, paint);
            }
            if (xAxis.isEnabled()) {
                String label = xAxis.format(x);
                textPaint.setTextSize(xSize);
                textPaint.setColor(xAxis.getTextColor());
                float angleDeg = xAxis.getLabelRotationAngle();
                if (angleDeg == 0f) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, px, p.bottom + dp(4) + xSize, textPaint);
                } else {
                    canvas.save();
                    canvas.translate(px, p.bottom + dp(4) + xSize * 0.7f);
                    canvas.rotate(angleDeg);
                    textPaint.setTextAlign(angleDeg < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(label, 0f, xSize / 3, textPaint);
                    canvas.restore();
                }
            }
        }

        // Axis lines.
        paint.setColor(0xFF888888);
        paint.setStrokeWidth(dp(1));
        float base = toPixelY(baseValue());
        canvas.drawLine(p.left, base, p.right, base, paint);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(p.left, p.top, p.left, p.bottom, paint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(p.right, p.top, p.right, p.bottom, paint);
        }

        canvas.save();
        canvas.clipRect(p.left, area.top, p.right, p.bottom + dp(1));
        drawData(canvas, p, data);
        canvas.restore();
    }

    private static float niceStep(float raw) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw)) {
            return 1f;
        }
        double pow = Math.pow(10, Math.floor(Math.log10(raw)));
        double m = raw / pow;
        double nice = m <= 1 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10;
        return (float) (nice * pow);
    }
}

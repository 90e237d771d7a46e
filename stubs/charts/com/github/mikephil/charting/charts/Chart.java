// Stand-in for MPAndroidChart's Chart, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import java.util.ArrayList;
import java.util.List;

/**
 * A View that draws its data plainly in onDraw. Setting data, invalidate() and the animate calls
 * all just redraw; there is no animation and no touch handling.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private boolean touchEnabled = true;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /** No animation: the chart is simply drawn again. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** No animation: the chart is simply drawn again. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** dp to pixels. */
    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The number written for a value: no decimals when whole, else one. */
    protected static String formatValue(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.ROOT, "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF area = new RectF(getPaddingLeft() + dp(4), getPaddingTop() + dp(4),
                getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - dp(4));
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        if (data == null || data.getDataSets().isEmpty()) {
            textPaint.setColor(0xFF888888);
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available", area.centerX(), area.centerY(), textPaint);
            return;
        }
        if (legend.isEnabled()) {
            area.bottom -= drawLegend(canvas, area);
        }
        if (area.height() > 0) {
            drawContent(canvas, area, data);
        }
    }

    /** Draws the legend at the bottom of the area, in one row; returns the height it takes. */
    private float drawLegend(Canvas canvas, RectF area) {
        List<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        legendItems(data, labels, colors);
        if (labels.isEmpty()) {
            return 0f;
        }
        float size = dp(legend.getTextSize());
        textPaint.setTextSize(size);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float baseline = area.bottom - size * 0.3f;
        float x = area.left;
        for (int i = 0; i < labels.size(); i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors.get(i));
            canvas.drawRect(x, baseline - size * 0.8f, x + size * 0.8f, baseline, paint);
            x += size * 0.8f + dp(4);
            textPaint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x, baseline, textPaint);
            x += textPaint.measureText(labels.get(i)) + dp(12);
        }
        return size * 1.5f;
    }

    /** The legend's labels and colours for this data. */
    protected abstract void legendItems(T data, List<String> labels, List<Integer> colors);

    /** Draws the data inside the area. */
    protected abstract void drawContent(Canvas canvas, RectF area, T data);
}

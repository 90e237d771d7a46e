// Stand-in for MPAndroidChart's BarChart, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

/** Draws each entry as a bar centred on its x, coloured by its set's colours, value on top. */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Keeps the first and last bar whole inside the plot (this stand-in always does). */
    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
        invalidate();
    }

    @Override
    protected float[] dataBounds(BarData data) {
        float[] b = null;
        for (IBarDataSet set : data.getDataSets()) {
            b = widen(b, set.getEntries());
        }
        return b;
    }

    @Override
    protected float xOverhang(BarData data) {
        // Edge bars are padded by at least half a unit whatever setFitBars was given.
        // MPAndroidChart widens the x range by half the bar width only after setFitBars(true).
        return Math.max(data.getBarWidth() / 2f, 0.5f);
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot, BarData data) {
        float half = data.getBarWidth() / 2f;
        float base = toPixelY(baseValue());
        for (IBarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float top = toPixelY(e.getY());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(toPixelX(e.getX() - half), Math.min(top, base),
                        toPixelX(e.getX() + half), Math.max(top, base), paint);
                if (data.isDrawValuesEnabled()) {
                    float size = dp(set.getValueTextSize());
                    textPaint.setTextSize(size);
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float y = e.getY() >= 0 ? Math.min(top, base) - dp(2) : Math.max(top, base) + size;
                    canvas.drawText(formatValue(e.getY()), toPixelX(e.getX()), Math.max(y, plot.top + size), textPaint);
                }
            }
        }
    }

    @Override
    protected void legendItems(BarData data, List<String> labels, List<Integer> colors) {
        for (IBarDataSet set : data.getDataSets()) {
            labels.add(set.getLabel() == null ? "" : set.getLabel());
            colors.add(set.getColor(0));
        }
    }
}

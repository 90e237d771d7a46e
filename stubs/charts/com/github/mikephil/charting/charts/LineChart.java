// Stand-in for MPAndroidChart's LineChart, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import java.util.List;

/** Joins each set's points with a line (smooth for CUBIC_BEZIER), optionally filled below, with circles and values. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float[] dataBounds(LineData data) {
        float[] b = null;
        for (LineDataSet set : data.getDataSets()) {
            b = widen(b, set.getEntries());
        }
        return b;
    }

    @Override
    protected float xInsetPx() {
        return dp(16);
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot, LineData data) {
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < entries.size(); i++) {
                float px = toPixelX(entries.get(i).getX());
                float py = toPixelY(entries.get(i).getY());
                if (i == 0) {
                    line.moveTo(px, py);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Both control points sit at the x midpoint, each at one neighbour's height;
                    // MPAndroidChart instead derives them from the neighbouring points and the
                    // set's cubic intensity.
                    float mid = (prevX + px) / 2f;
                    line.cubicTo(mid, prevY, mid, py, px, py);
                } else {
                    line.lineTo(px, py);
                }
                prevX = px;
                prevY = py;
            }

            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                float base = toPixelY(baseValue());
                fill.lineTo(prevX, base);
                fill.lineTo(toPixelX(entries.get(0).getX()), base);
                fill.close();
                int c = set.getFillColor();
                paint.setStyle(Paint.Style.FILL);
                // The fill alpha is multiplied into the colour's own alpha here, whereas
                // MPAndroidChart replaces the colour's alpha with it.
                paint.setColor(Color.argb(Color.alpha(c) * Math.max(0, Math.min(255, set.getFillAlpha())) / 255,
                        Color.red(c), Color.green(c), Color.blue(c)));
                canvas.drawPath(fill, paint);
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);

            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                if (set.getCircleRadius() > 0f) {
                    paint.setColor(set.getCircleColor());
                    // Circles are drawn solid; MPAndroidChart draws a hole in each by default.
                    canvas.drawCircle(px, py, dp(set.getCircleRadius()), paint);
                }
                if (data.isDrawValuesEnabled()) {
                    float size = dp(set.getValueTextSize());
                    textPaint.setTextSize(size);
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float y = py - dp(set.getCircleRadius()) - dp(3);
                    canvas.drawText(formatValue(e.getY()), px, Math.max(y, plot.top + size), textPaint);
                }
            }
        }
    }

    @Override
    protected void legendItems(LineData data, List<String> labels, List<Integer> colors) {
        for (LineDataSet set : data.getDataSets()) {
            labels.add(set.getLabel() == null ? "" : set.getLabel());
            colors.add(set.getColor());
        }
    }
}

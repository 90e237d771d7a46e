// Stand-in for MPAndroidChart's PieChart, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import java.util.List;

/** Draws the slices clockwise from the top, optionally around an empty hole with text in the centre. */
public class PieChart extends Chart<PieData> {

    private boolean drawHole = true;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private CharSequence centerText;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    /** Radius of the hole in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
        invalidate();
    }

    /** Text in the middle of the pie; "\n" starts a new line. */
    public void setCenterText(CharSequence text) {
        this.centerText = text;
        invalidate();
    }

    @Override
    protected void drawContent(Canvas canvas, RectF area, PieData data) {
        PieDataSet set = data.getDataSets().get(0);
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry e : entries) {
            total += Math.max(0f, e.getValue());
        }
        float radius = Math.min(area.width(), area.height()) / 2f;
        float cx = area.centerX();
        float cy = area.centerY();
        // Only a hole is cut out here. MPAndroidChart also fills it with its hole colour, white by
        // default, and draws a translucent circle around it.
        float inner = drawHole ? radius * Math.max(0f, Math.min(100f, holeRadius)) / 100f : 0f;
        RectF outerOval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        RectF innerOval = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);

        if (total > 0f) {
            float start = -90f;
            for (int i = 0; i < entries.size(); i++) {
                float value = Math.max(0f, entries.get(i).getValue());
                if (value == 0f) {
                    continue;
                }
                float sweep = Math.min(value / total * 360f, 359.99f);
                Path slice = new Path();
                if (inner > 0f) {
                    slice.arcTo(outerOval, start, sweep, true);
                    slice.arcTo(innerOval, start + sweep, -sweep);
                } else {
                    slice.moveTo(cx, cy);
                    slice.arcTo(outerOval, start, sweep);
                }
                slice.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawPath(slice, paint);

                // Only values are written on the slices; MPAndroidChart by default also draws each
                // entry's label there.
                if (data.isDrawValuesEnabled()) {
                    double mid = Math.toRadians(start + sweep / 2f);
                    float r = inner > 0f ? (inner + radius) / 2f : radius * 0.65f;
                    float size = dp(set.getValueTextSize());
                    textPaint.setTextSize(size);
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatValue(entries.get(i).getValue()),
                            cx + (float) Math.cos(mid) * r, cy + (float) Math.sin(mid) * r + size / 3f, textPaint);
                }
                start += sweep;
            }
        }

        if (drawCenterText && centerText != null) {
            // Lines break only at a newline; MPAndroidChart also wraps the centre text to fit
            // inside the hole.
            String[] lines = centerText.toString().split("\n");
            float size = dp(12);
            textPaint.setTextSize(size);
            textPaint.setColor(0xFF333333);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float y = cy - (lines.length - 1) * size * 1.2f / 2f + size / 3f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, textPaint);
                y += size * 1.2f;
            }
        }
    }

    @Override
    protected void legendItems(PieData data, List<String> labels, List<Integer> colors) {
        PieDataSet set = data.getDataSets().get(0);
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            labels.add(entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel());
            colors.add(set.getColor(i));
        }
    }
}

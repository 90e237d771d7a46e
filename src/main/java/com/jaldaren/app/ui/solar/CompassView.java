/*
 * Draws a compass dial that turns with heading: every bearing is drawn at its value minus heading,
 * so whichever bearing equals heading sits at the top. offsetX and offsetY turn a bearing and
 * distance into screen coordinates, with 0 degrees pointing up and angles growing clockwise.
 * onDraw uses them for the ticks, for the eight labels through drawLabel and for the sun and north
 * needles through drawNeedle. setSunAzimuth stores the sun bearing and invalidates the view so
 * onDraw runs again with it.
 */
package com.jaldaren.app.ui.solar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vista personalizada de brújula rotada según el rumbo actual.
 *
 * <p>Dibuja el disco de la brújula con los rumbos cardinales (N, E, S, O) y sus
 * intercardinales (NE, SE, SO, NO), la aguja del norte y un indicador de azimut solar.</p>
 */
public final class CompassView extends View {
    /**
     * Degrees subtracted from every bearing before drawing; with heading 90, East is drawn at
     * angle 0, at the top.
     */
    public float heading;
    /**
     * Starts at 180, so the sun needle points to S until setSunAzimuth is called.
     */
    public float sunAzimuth;
    public final Paint facePaint;
    public final Paint ringPaint;
    public final Paint tickPaint;
    public final Paint labelPaint;
    public final Paint subLabelPaint;
    public final Paint sunPaint;
    public final Paint northNeedlePaint;
    /**
     * One Path reused by both drawNeedle calls; each call rewinds and fills it before the next
     * call starts.
     */
    public final Path needlePath;

    /**
     * Example: base 100, angle 90, distance 50 gives 150, to the right; angle 0 leaves x at 100.
     */
    public static float offsetX(float base, float angle, float distance) {
        return base + (float)(Math.sin(Math.toRadians((double)angle)) * (double)distance);
    }

    /**
     * Subtracts because screen y grows downward: angle 0 with distance 50 from base 100 gives 50,
     * straight up, and angle 180 gives 150.
     */
    public static float offsetY(float base, float angle, float distance) {
        return base - (float)(Math.cos(Math.toRadians((double)angle)) * (double)distance);
    }

    public final void drawLabel(Canvas canvas, float cx, float cy, float radius, float direction, String text, Paint paint) {
        // Labels sit 42 px inside the rim, clear of the longest 22 px ticks.
        float labelRadius = radius - (float)42;
        float angle = direction - this.heading;
        float x = offsetX(cx, angle, labelRadius);
        float y = offsetY(cy, angle, labelRadius);
        // The paint's CENTER alignment centers the text horizontally; moving the baseline down by
        // a third of the text size roughly centers it vertically, about 11 px for the 34 px
        // labels.
        float baselineY = y + paint.getTextSize() / (float)3;
        canvas.drawText(text, x, baselineY, paint);
    }

    public final void drawNeedle(Canvas canvas, float cx, float cy, float radius, float bearingDeg, Paint tipPaint, float lengthFactor) {
        // Triángulo estrecho desde junto al centro hasta la punta en el rumbo indicado
        this.needlePath.rewind();
        // The base point is 10 px below the center whatever the bearing, and the center disc drawn
        // last in onDraw covers it.
        this.needlePath.moveTo(cx, cy + (float)10);
        float angle = bearingDeg - this.heading;
        float tipX = offsetX(cx, angle, radius * lengthFactor);
        float tipY = offsetY(cy, angle, radius * lengthFactor);
        // The two far corners sit 0.6 px either side of the tip, perpendicular to the bearing, so
        // the needle is 1.2 px wide at its end and narrows to a point near the center.
        float halfWidth = (float)0.6;
        double rad = Math.toRadians((double)angle);
        double leftAngle = rad - Math.PI / 2.0;
        float lx1 = tipX - (float)(Math.sin(leftAngle) * (double)halfWidth);
        float ly1 = tipY + (float)(Math.cos(leftAngle) * (double)halfWidth);
        this.needlePath.lineTo(lx1, ly1);
        double rightAngle = rad + Math.PI / 2.0;
        float lx2 = tipX - (float)(Math.sin(rightAngle) * (double)halfWidth);
        float ly2 = tipY + (float)(Math.cos(rightAngle) * (double)halfWidth);
        this.needlePath.lineTo(lx2, ly2);
        this.needlePath.close();
        canvas.drawPath(this.needlePath, tipPaint);
    }

    /**
     * Actualiza el azimut del sol y redibuja la vista.
     * @param azimuth Azimut del sol en grados.
     */
    public final void setSunAzimuth(float azimuth) {
        this.sunAzimuth = azimuth;
        this.invalidate();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, used for every paint here; the color -1 below is opaque
        // white.
        Paint var3 = new Paint(1);
        var3.setColor(Color.rgb(30, 30, 30));
        this.facePaint = var3;
        var3 = new Paint(1);
        var3.setColor(Color.rgb(80, 80, 80));
        var3.setStyle(Paint.Style.STROKE);
        var3.setStrokeWidth((float)4.0);
        this.ringPaint = var3;
        var3 = new Paint(1);
        var3.setColor(-1);
        var3.setStyle(Paint.Style.STROKE);
        var3.setStrokeWidth((float)3.0);
        this.tickPaint = var3;
        var3 = new Paint(1);
        var3.setColor(-1);
        var3.setTextSize((float)34.0);
        var3.setTextAlign(Paint.Align.CENTER);
        this.labelPaint = var3;
        var3 = new Paint(1);
        var3.setColor(Color.rgb(200, 200, 200));
        var3.setTextSize((float)24.0);
        var3.setTextAlign(Paint.Align.CENTER);
        this.subLabelPaint = var3;
        var3 = new Paint(1);
        var3.setColor(Color.rgb(255, 179, 71));
        var3.setStyle(Paint.Style.FILL);
        this.sunPaint = var3;
        var3 = new Paint(1);
        var3.setColor(Color.rgb(66, 165, 245));
        var3.setStyle(Paint.Style.FILL);
        this.northNeedlePaint = var3;
        this.needlePath = new Path();
        this.sunAzimuth = (float)180;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = (float)this.getWidth() / (float)2;
        float cy = (float)this.getHeight() / (float)2;
        // Example: a 400 by 600 view gives center (200, 300) and radius 200 - 40 = 160, leaving a
        // 40 px margin inside the shorter side.
        float radius = (float)Math.min(this.getWidth(), this.getHeight()) / (float)2 - (float)40;
        // The fill is drawn before the stroked ring so the ring stays on top.
        canvas.drawCircle(cx, cy, radius, this.facePaint);
        canvas.drawCircle(cx, cy, radius, this.ringPaint);

        // Una marca cada 5 grados: larga cada 90, media cada 45
        for (int tick = 0; tick < 72; ++tick) {
            float angle = (float)tick * (float)5 - this.heading;
            // Ticks 0, 18, 36 and 54 (every 90 degrees) are 22 px, other multiples of 9 (every 45
            // degrees) 14 px and the rest 8 px; all run inward from the rim.
            float tickLen = tick % 18 == 0 ? (float)22 : (tick % 9 == 0 ? (float)14 : (float)8);
            float tickStartRadius = radius - tickLen;
            canvas.drawLine(offsetX(cx, angle, tickStartRadius), offsetY(cy, angle, tickStartRadius), offsetX(cx, angle, radius), offsetY(cy, angle, radius), this.tickPaint);
        }

        Paint labelPaint = this.labelPaint;
        this.drawLabel(canvas, cx, cy, radius, (float)0, "N", labelPaint);
        this.drawLabel(canvas, cx, cy, radius, (float)90, "E", labelPaint);
        this.drawLabel(canvas, cx, cy, radius, (float)180, "S", labelPaint);
        this.drawLabel(canvas, cx, cy, radius, (float)270, "O", labelPaint);
        Paint subPaint = this.subLabelPaint;
        this.drawLabel(canvas, cx, cy, radius, (float)45, "NE", subPaint);
        this.drawLabel(canvas, cx, cy, radius, (float)135, "SE", subPaint);
        this.drawLabel(canvas, cx, cy, radius, (float)225, "SO", subPaint);
        this.drawLabel(canvas, cx, cy, radius, (float)315, "NO", subPaint);
        // The sun needle reaches 55% of the radius and is drawn first, so the longer north needle
        // at 80% overlaps it.
        this.drawNeedle(canvas, cx, cy, radius, this.sunAzimuth, this.sunPaint, 0.55F);
        this.drawNeedle(canvas, cx, cy, radius, (float)0, this.northNeedlePaint, 0.8F);
        canvas.drawCircle(cx, cy, 14.0f, this.northNeedlePaint);
    }
}

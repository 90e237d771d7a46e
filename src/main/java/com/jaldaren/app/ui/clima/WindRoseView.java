/*
 * Draws a compass rose inside the view: three concentric rings, eight spokes 45 degrees apart, N,
 * E, S and O labels, and a red shaft with a filled triangular head pointing along direccionGrados.
 * The paints are built once as fields and reused on every draw. Each setter stores its value and
 * calls invalidate so the next frame repaints.
 */
package com.jaldaren.app.ui.clima;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vista custom que dibuja la rosa de vientos con la dirección actual.
 * Base circular con círculos concéntricos y ejes, y flecha indicando hacia donde va el viento.
 **/
public final class WindRoseView extends View {
    /**
     * Degrees clockwise from the top of the view: onDraw uses sine for x and minus cosine for y,
     * so 0 points up (N) and 90 points right (E).
     */
    public double direccionGrados  = 0;
    public int    velocidadKmh     = 0;

    public final Paint gridPaint      = new Paint(Paint.ANTI_ALIAS_FLAG) {{
        setColor(Color.parseColor("#EEEEEE"));
        setStyle(Paint.Style.STROKE);
        setStrokeWidth(2f);
    }};

    public final Paint spokePaint     = new Paint(Paint.ANTI_ALIAS_FLAG) {{
        setColor(Color.parseColor("#CCCCCC"));
        setStyle(Paint.Style.STROKE);
        setStrokeWidth(1.5f);
    }};

    public final Paint windArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {{
        setColor(Color.parseColor("#C62828"));
        setStyle(Paint.Style.STROKE);
        setStrokeWidth(6f);
        setStrokeCap(Paint.Cap.ROUND);
    }};

    public final Paint arrowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {{
        setColor(Color.parseColor("#1A237E"));
        setStyle(Paint.Style.FILL);
    }};

    public final Paint labelPaint     = new Paint(Paint.ANTI_ALIAS_FLAG) {{
        setColor(Color.parseColor("#757575"));
        setTextSize(28f);
        setTextAlign(Paint.Align.CENTER);
    }};

    public WindRoseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx   = getWidth()  / 2f;
        float cy   = getHeight() / 2f;
        // The outer ring uses 82% of half the shorter side, which leaves a margin for the labels
        // drawn just outside it.
        float radio = Math.min(getWidth(), getHeight()) / 2f * 0.82f;

        // Círculos concéntricos
        canvas.drawCircle(cx, cy, radio, gridPaint);
        canvas.drawCircle(cx, cy, radio * 0.66f, gridPaint);
        canvas.drawCircle(cx, cy, radio * 0.33f, gridPaint);

        // Ejes N-S-E-O y diagonales
        for (int i = 0; i < 8; i++) {
            double angulo = Math.toRadians(i * 45.0);
            float  x2 = (float)(cx + radio * Math.sin(angulo));
            // Screen y grows downward, hence the subtraction; i = 2 gives an angle of 90 and a
            // spoke ending at (cx + radio, cy).
            float  y2 = (float)(cy - radio * Math.cos(angulo));
            canvas.drawLine(cx, cy, x2, y2, spokePaint);
        }

        // Etiquetas N E S O
        canvas.drawText("N", cx,          cy - radio - 8,  labelPaint);
        canvas.drawText("E", cx + radio + 8, cy + 10,       labelPaint);
        canvas.drawText("S", cx,          cy + radio + 22, labelPaint);
        canvas.drawText("O", cx - radio - 8, cy + 10,       labelPaint);

        // Flecha de dirección del viento
        double rad = Math.toRadians(direccionGrados);
        // The head sits at 86% of the radius along the direction, and the tail a quarter of that
        // length on the opposite side; at 90 degrees the shaft runs from cx - 0.215 radio to cx +
        // 0.86 radio at height cy.
        float  fX  = (float)(cx + radio * 0.86f * Math.sin(rad));
        float  fY  = (float)(cy - radio * 0.86f * Math.cos(rad));
        float  bX  = (float)(cx - radio * 0.86f * 0.25f * Math.sin(rad));
        float  bY  = (float)(cy + radio * 0.86f * 0.25f * Math.cos(rad));

        canvas.drawLine(bX, bY, fX, fY, windArrowPaint);

        // Punta de flecha
        double perpendicular = Math.toRadians(90.0);
        double largo = 14f;
        // Each corner steps 14 pixels back along the shaft and 14 pixels to one side; at 0 degrees
        // the corners land at (fX + 14, fY + 14) and (fX - 14, fY + 14), which forms a triangle
        // below the head point.
        float  l1X   = (float)(fX - Math.sin(rad) * largo + Math.sin(rad + perpendicular) * largo);
        float  l1Y   = (float)(fY + Math.cos(rad) * largo - Math.cos(rad + perpendicular) * largo);
        float  l2X   = (float)(fX - Math.sin(rad) * largo + Math.sin(rad - perpendicular) * largo);
        float  l2Y   = (float)(fY + Math.cos(rad) * largo - Math.cos(rad - perpendicular) * largo);

        android.graphics.Path tip = new android.graphics.Path();
        tip.moveTo(fX, fY);
        tip.lineTo(l1X, l1Y);
        tip.lineTo(l2X, l2Y);
        tip.close();
        canvas.drawPath(tip, arrowFillPaint);
    }

    // ---- API pública ----

    public void setDireccionGrados(double grados) {
        this.direccionGrados = grados;
        invalidate();
    }

    public void setVelocidadKmh(int kmh) {
        this.velocidadKmh = kmh;
        invalidate();
    }

    public double getDireccionGrados() { return direccionGrados; }
    public int    getVelocidadKmh()    { return velocidadKmh;    }
}

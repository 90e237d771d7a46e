package app.guides;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Rows and alerts of a tool, plus the text to draw as a QR code when there is one. */
public final class CalculationResult {
    public final List<FilaResultado> filas;
    public final List<Alerta> alertas;
    public final String codigoQr;

    public CalculationResult(List<FilaResultado> filas, List<Alerta> alertas, String codigoQr) {
        this.filas = filas;
        this.alertas = alertas;
        this.codigoQr = codigoQr;
    }

    public CalculationResult(List<FilaResultado> filas, List<Alerta> alertas) {
        this(filas, alertas, (String) null);
    }

    /** Bits of mask pick the defaults: 1 no rows, 2 no alerts, 4 no QR. */
    public CalculationResult(List<FilaResultado> filas, List<Alerta> alertas, int mask) {
        this((mask & 1) != 0 ? CollectionsKt.<FilaResultado>emptyList() : filas,
                (mask & 2) != 0 ? CollectionsKt.<Alerta>emptyList() : alertas, null);
    }
}

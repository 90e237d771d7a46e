/*
 * Describes one tool: its identity and display text, the input fields it asks for, whether it
 * calculates (modo), whether it keeps a reading history, and the function that turns entered
 * values into a CalculationResult. The constructor fills defaults for its later arguments from
 * bits of the last parameter. tieneVoltaje scans the inputs for a voltage field. Equality and
 * hashing cover every field, including the calcular function object.
 */
package app.guides;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class Herramienta {
    /**
     * Receives the entered values keyed by field and returns the rows and alerts to show;
     * HerramientaClickListener wraps this call so that a thrown exception becomes an error result.
     */
    public final kotlin.jvm.functions.Function1<? super java.util.Map<String, String>, CalculationResult> calcular;
    /**
     * When true, every calculate press with a non-empty "registro" value appends a reading to this
     * tool's history list.
     */
    public final boolean almacenaHistorial;
    public final String descripcion;
    public final String historialLabel;
    public final String icono;
    public final List<CampoVista> inputs;
    public final Modo modo;
    public final int numero;
    public final String id;
    public final String seccion;
    public final String titulo;
    /**
     * Always 0, since the constructor takes no value for it, yet it still takes part in equals,
     * hashCode and toString.
     */
    public final int tiempoMs;

    // The bits of i select which values take their default.
    public Herramienta(String id, int numero, String titulo, String seccion, String descripcion, String icono, Modo modo, List inputs, boolean almacenaHistorial, String historialLabel, kotlin.jvm.functions.Function1 calcular, int i) {
        // Bits 64 to 2048 each reset one trailing argument, from icono to calcular; lower bits
        // change nothing, so id, numero, titulo, seccion and descripcion are always taken as
        // given. For example, i = 64 | 256 = 320 gives the ⚡ icon and an empty input list while
        // keeping the passed modo.
        if ((i & 64) != 0) {
            icono = "⚡";
        }
        if ((i & 128) != 0) {
            modo = Modo.CALCULAR;
        }
        if ((i & 256) != 0) {
            inputs = kotlin.collections.CollectionsKt.emptyList();
        }
        if ((i & 512) != 0) {
            almacenaHistorial = false;
        }
        if ((i & 1024) != 0) {
            historialLabel = "Últimas lecturas";
        }
        kotlin.jvm.functions.Function1 operacion = (i & 2048) != 0 ? androidx.lifecycle.ToolSpecs.EMPTY_CONFIG_NOTE : calcular;
        // These checks run after the defaults, so a null modo, inputs or historialLabel is
        // accepted only when its bit replaces it; icono and the leading strings are not checked.
        Intrinsics.checkNotNullParameter(modo, "modo");
        Intrinsics.checkNotNullParameter(inputs, "inputs");
        Intrinsics.checkNotNullParameter(historialLabel, "historialLabel");
        this.id = id;
        this.numero = numero;
        this.titulo = titulo;
        this.seccion = seccion;
        this.descripcion = descripcion;
        this.tiempoMs = 0;
        this.icono = icono;
        this.modo = modo;
        this.inputs = inputs;
        this.almacenaHistorial = almacenaHistorial;
        this.historialLabel = historialLabel;
        this.calcular = operacion;
    }

    /**
     * Returns true as soon as one input has tipo VOLT, as ParametrosKt.VOLTAJE does; an empty
     * input list returns false at once.
     */
    public final boolean tieneVoltaje() {
        List<CampoVista> list = this.inputs;
        if ((list instanceof Collection) && list.isEmpty()) {
            return false;
        }
        Iterator<CampoVista> it = list.iterator();
        while (it.hasNext()) {
            if (((CampoVista) it.next()).tipo == TipoCampo.VOLT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares fields in declaration order and stops at the first difference. calcular is compared
     * with its own equals, so tools holding different function objects are unequal.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Herramienta)) {
                return false;
            }
            Herramienta herramienta = (Herramienta) obj;
            if (!Intrinsics.areEqual(this.id, herramienta.id)) {
                return false;
            }
            if (this.numero != herramienta.numero) {
                return false;
            }
            if (!Intrinsics.areEqual(this.titulo, herramienta.titulo)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.seccion, herramienta.seccion)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.descripcion, herramienta.descripcion)) {
                return false;
            }
            if (this.tiempoMs != herramienta.tiempoMs) {
                return false;
            }
            if (!Intrinsics.areEqual(this.icono, herramienta.icono)) {
                return false;
            }
            if (this.modo != herramienta.modo) {
                return false;
            }
            if (!Intrinsics.areEqual(this.inputs, herramienta.inputs)) {
                return false;
            }
            if (this.almacenaHistorial != herramienta.almacenaHistorial) {
                return false;
            }
            if (!Intrinsics.areEqual(this.historialLabel, herramienta.historialLabel)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.calcular, herramienta.calcular)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Folds every field with the factor 31, covering the same fields that equals compares.
     */
    public int hashCode() {
        return this.calcular.hashCode() + androidx.activity.OutlinedSteps.hashStep(this.historialLabel, (androidx.activity.OutlinedSteps.hashStep(this.inputs, (this.modo.hashCode() + androidx.activity.OutlinedSteps.hashStep(this.icono, (androidx.activity.OutlinedSteps.hashStep(this.descripcion, androidx.activity.OutlinedSteps.hashStep(this.seccion, androidx.activity.OutlinedSteps.hashStep(this.titulo, ((this.id.hashCode() * 31) + this.numero) * 31, 31), 31), 31) + this.tiempoMs) * 31, 31)) * 31, 31) + (this.almacenaHistorial ? 1 : 0)) * 31, 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Herramienta(id=");
        sb.append(this.id);
        sb.append(", numero=");
        sb.append(this.numero);
        sb.append(", titulo=");
        sb.append(this.titulo);
        sb.append(", seccion=");
        sb.append(this.seccion);
        sb.append(", descripcion=");
        sb.append(this.descripcion);
        sb.append(", tiempoMs=");
        sb.append(this.tiempoMs);
        sb.append(", icono=");
        sb.append(this.icono);
        sb.append(", modo=");
        sb.append(this.modo);
        sb.append(", inputs=");
        sb.append(this.inputs);
        sb.append(", almacenaHistorial=");
        sb.append(this.almacenaHistorial);
        sb.append(", historialLabel=");
        sb.append(this.historialLabel);
        sb.append(", calcular=");
        sb.append(this.calcular);
        sb.append(")");
        return sb.toString();
    }
}

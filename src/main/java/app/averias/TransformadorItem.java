/*
 * Holds one entry for the transformadores list: a text, a time, a circuit list and one flag that
 * OutageAdapter uses to pick "TRANSFORMADOR" or "AVERÍA GENERAL" and the matching color. Fields
 * are final, and equals and hashCode read all four of them.
 */
package app.averias;

import androidx.activity.OutlinedSteps;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TransformadorItem {
    public final String texto;
    public final String hora;
    public final List circuitos;

    public final boolean esTransformador;

    /**
     * The ArrayList is stored by reference, so later changes to it affect equals, hashCode and the
     * displayed circuits.
     */
    public TransformadorItem(String texto, String hora, ArrayList circuitos, boolean esTransformador) {
        this.texto = texto;
        this.hora = hora;
        this.circuitos = circuitos;
        this.esTransformador = esTransformador;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransformadorItem)) {
            return false;
        }
        TransformadorItem transformadorItem = (TransformadorItem) obj;
        // Intrinsics.areEqual tolerates nulls, and circuitos is compared element by element
        // through List.equals.
        if (!Intrinsics.areEqual(this.texto, transformadorItem.texto) || !Intrinsics.areEqual(this.hora, transformadorItem.hora) || !Intrinsics.areEqual(this.circuitos, transformadorItem.circuitos) || this.esTransformador != transformadorItem.esTransformador) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // texto must be non-null because its hashCode is called directly; hora and circuitos are
        // folded in through OutlinedSteps.hashStep.
        int hash = OutlinedSteps.hashStep(this.circuitos, OutlinedSteps.hashStep(this.hora, this.texto.hashCode() * 31, 31), 31);
        // The flag adds 0 or 1 with no further multiply: partial hash h gives h + 1 when
        // esTransformador is true and h when it is false.
        return hash + (this.esTransformador ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TransformadorItem(texto=");
        sb.append(this.texto);
        sb.append(", hora=");
        sb.append(this.hora);
        sb.append(", circuitos=");
        sb.append(this.circuitos);
        sb.append(", esTransformador=");
        sb.append(this.esTransformador);
        sb.append(")");
        return sb.toString();
    }
}

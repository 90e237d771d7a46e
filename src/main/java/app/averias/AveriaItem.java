/*
 * Holds one entry for the averías list: a text, a time, a circuit list and two flags that
 * OutageAdapter turns into a type label and a color. All fields are final and set once by the
 * constructor. equals and hashCode read the same five fields.
 */
package app.averias;

import androidx.activity.OutlinedSteps;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AveriaItem {
    public final String texto;
    public final String hora;
    public final List circuitos;

    public final boolean esAveria;
    public final boolean esTrabajoOperativo;

    /**
     * The ArrayList is stored by reference, not copied, so later changes to it show up in
     * circuitos, equals and hashCode.
     */
    public AveriaItem(String texto, String hora, ArrayList circuitos, boolean esAveria, boolean esTrabajoOperativo) {
        this.texto = texto;
        this.hora = hora;
        this.circuitos = circuitos;
        this.esAveria = esAveria;
        this.esTrabajoOperativo = esTrabajoOperativo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AveriaItem)) {
            return false;
        }
        AveriaItem averiaItem = (AveriaItem) obj;
        // circuitos is compared element by element through List.equals, as the strings are.
        if (!Intrinsics.areEqual(this.texto, averiaItem.texto) || !Intrinsics.areEqual(this.hora, averiaItem.hora) || !Intrinsics.areEqual(this.circuitos, averiaItem.circuitos) || this.esAveria != averiaItem.esAveria) {
            return false;
        }
        // Reached only when the first four fields match, so esTrabajoOperativo alone decides the
        // result here.
        if (this.esTrabajoOperativo == averiaItem.esTrabajoOperativo) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // texto must be non-null because its hashCode is called directly, while equals accepts
        // null through Intrinsics.areEqual; hora and then circuitos are folded in through
        // OutlinedSteps.hashStep.
        int hash = OutlinedSteps.hashStep(this.circuitos, OutlinedSteps.hashStep(this.hora, this.texto.hashCode() * 31, 31), 31);
        // Each flag adds 0 or 1. For example, a partial hash h with esAveria true and
        // esTrabajoOperativo false gives (h + 1) * 31 + 0.
        int result = (hash + (this.esAveria ? 1 : 0)) * 31;
        return result + (this.esTrabajoOperativo ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AveriaItem(texto=");
        sb.append(this.texto);
        sb.append(", hora=");
        sb.append(this.hora);
        sb.append(", circuitos=");
        sb.append(this.circuitos);
        sb.append(", esAveria=");
        sb.append(this.esAveria);
        sb.append(", esTrabajoOperativo=");
        sb.append(this.esTrabajoOperativo);
        sb.append(")");
        return sb.toString();
    }
}

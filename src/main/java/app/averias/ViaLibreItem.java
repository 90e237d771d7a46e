/*
 * Holds one entry for the vía libre list: a text, a time and a circuit list, with no flag, because
 * OutageAdapter always draws these rows with one fixed label and color. Fields are final, and
 * equals and hashCode read all three.
 */
package app.averias;

import androidx.activity.OutlinedSteps;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ViaLibreItem {
    public final String texto;
    public final String hora;
    public final List circuitos;

    /**
     * The ArrayList is stored by reference, so later changes to it show up in this item.
     */
    public ViaLibreItem(String texto, String hora, ArrayList circuitos) {
        this.texto = texto;
        this.hora = hora;
        this.circuitos = circuitos;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ViaLibreItem)) {
            return false;
        }
        ViaLibreItem viaLibreItem = (ViaLibreItem) obj;
        if (!Intrinsics.areEqual(this.texto, viaLibreItem.texto) || !Intrinsics.areEqual(this.hora, viaLibreItem.hora) || !Intrinsics.areEqual(this.circuitos, viaLibreItem.circuitos)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // circuitos.hashCode() is added last rather than passed through hashStep. texto must be
        // non-null because its hashCode is called directly.
        return this.circuitos.hashCode() + OutlinedSteps.hashStep(this.hora, this.texto.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ViaLibreItem(texto=");
        sb.append(this.texto);
        sb.append(", hora=");
        sb.append(this.hora);
        sb.append(", circuitos=");
        sb.append(this.circuitos);
        sb.append(")");
        return sb.toString();
    }
}

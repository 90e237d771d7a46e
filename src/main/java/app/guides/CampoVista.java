/*
 * Immutable description of one input field of a tool: its id, visible label, type, unit, dropdown
 * options and default text. The constructor applies defaults chosen by bits of its last argument
 * and then rejects nulls. Herramienta lists these in its inputs, ListaFilter feeds opciones to a
 * dropdown, and Herramienta.tieneVoltaje looks for one whose tipo is VOLT. Equality and hashing
 * cover all six fields.
 */
package app.guides;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CampoVista {
    public final String id;
    public final String label;
    public final TipoCampo tipo;
    public final String unidad;
    /**
     * Choices offered in the field's dropdown; ListaFilter refills the dropdown from this list on
     * every filter pass.
     */
    public final List<String> opciones;
    public final String valorDefecto;

    // The bits of i select which values take their default.
    public CampoVista(String id, String label, TipoCampo tipo, List opciones, String valorDefecto, int i) {
        // No argument gives unidad, so it is the empty string with or without bit 8. Bit 16
        // replaces opciones and bit 32 makes valorDefecto empty. For example, 56 (8+16+32) applies
        // all three, as VOLTAJE does.
        String unidad = "";
        if ((i & 16) != 0) {
            opciones = kotlin.collections.CollectionsKt.emptyList();
        }
        if ((i & 32) != 0) {
            valorDefecto = "";
        }
        // The checks run after the defaults, so a null opciones or valorDefecto passes only when
        // its bit replaces it; id, label and tipo are not checked.
        Intrinsics.checkNotNullParameter(unidad, "unidad");
        Intrinsics.checkNotNullParameter(opciones, "opciones");
        Intrinsics.checkNotNullParameter(valorDefecto, "default");
        this.id = id;
        this.label = label;
        this.tipo = tipo;
        this.unidad = unidad;
        this.opciones = opciones;
        this.valorDefecto = valorDefecto;
    }

    /**
     * Compares every field in declaration order and returns false at the first mismatch; opciones
     * are compared by list equality.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof CampoVista)) {
                return false;
            }
            CampoVista campoVista = (CampoVista) obj;
            if (!Intrinsics.areEqual(this.id, campoVista.id)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.label, campoVista.label)) {
                return false;
            }
            if (this.tipo != campoVista.tipo) {
                return false;
            }
            if (!Intrinsics.areEqual(this.unidad, campoVista.unidad)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.opciones, campoVista.opciones)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.valorDefecto, campoVista.valorDefecto)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        return this.valorDefecto.hashCode() + androidx.activity.OutlinedSteps.hashStep(this.opciones, androidx.activity.OutlinedSteps.hashStep(this.unidad, (this.tipo.hashCode() + androidx.activity.OutlinedSteps.hashStep(this.label, this.id.hashCode() * 31, 31)) * 31, 31), 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("CampoVista(id=");
        sb.append(this.id);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", tipo=");
        sb.append(this.tipo);
        sb.append(", unidad=");
        sb.append(this.unidad);
        sb.append(", opciones=");
        sb.append(this.opciones);
        // valorDefecto is printed under the name "default".
        sb.append(", default=");
        return androidx.activity.OutlinedSteps.finish(sb, this.valorDefecto, ")");
    }
}

/*
 * Immutable result row shown after a calculation: a label and a formatted value, plus a colour and
 * a diagram flag. Equality and hashing cover all four fields.
 */
package app.guides;

import kotlin.jvm.internal.Intrinsics;

public final class FilaResultado {
    public final String label;
    public final String valor;
    /**
     * Nullable; the one constructor always leaves it null and leaves diagrama false.
     */
    public final Integer color;
    public final boolean diagrama;

    /**
     * Only label and valor can be set, and both must be non-null; color and diagrama take fixed
     * values.
     */
    public FilaResultado(String label, String valor) {
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(valor, "valor");
        this.label = label;
        this.valor = valor;
        this.color = null;
        this.diagrama = false;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof FilaResultado)) {
                return false;
            }
            FilaResultado filaResultado = (FilaResultado) obj;
            if (!Intrinsics.areEqual(this.label, filaResultado.label)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.valor, filaResultado.valor)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.color, filaResultado.color)) {
                return false;
            }
            if (this.diagrama != filaResultado.diagrama) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int hashCode = this.label.hashCode();
        int combineString = androidx.activity.OutlinedSteps.hashStep(this.valor, hashCode * 31, 31);
        Integer num = this.color;
        // A null colour contributes 0, and the flag adds 1 when true, so two rows that differ only
        // in diagrama have hashes exactly 1 apart.
        return (this.diagrama ? 1 : 0) + ((combineString + (num == null ? 0 : num.hashCode())) * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("FilaResultado(label=");
        sb.append(this.label);
        sb.append(", valor=");
        sb.append(this.valor);
        sb.append(", color=");
        sb.append(this.color);
        sb.append(", diagrama=");
        sb.append(this.diagrama);
        sb.append(")");
        return sb.toString();
    }
}

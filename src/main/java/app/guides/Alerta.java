/*
 * Immutable alert that pairs a message with a severity level. Equality and hashing use both
 * fields, so two alerts with the same text but different levels are unequal.
 */
package app.guides;

import kotlin.jvm.internal.Intrinsics;

public final class Alerta {
    public final String mensaje;
    public final Nivel nivel;

    /**
     * The one-argument form covers the common case, with the level defaulting to Nivel.INFO.
     */
    public Alerta(String mensaje) {
        this(mensaje, Nivel.INFO);
    }

    public Alerta(String mensaje, Nivel nivel) {
        Intrinsics.checkNotNullParameter(mensaje, "mensaje");
        Intrinsics.checkNotNullParameter(nivel, "nivel");
        this.mensaje = mensaje;
        this.nivel = nivel;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Alerta)) {
                return false;
            }
            Alerta alerta = (Alerta) obj;
            if (!Intrinsics.areEqual(this.mensaje, alerta.mensaje)) {
                return false;
            }
            if (this.nivel != alerta.nivel) {
                return false;
            }
        }
        return true;
    }

    /**
     * The hash adds nivel's hash to 31 times the message hash, covering the same two fields that
     * equals compares.
     */
    public int hashCode() {
        return this.nivel.hashCode() + (this.mensaje.hashCode() * 31);
    }

    public String toString() {
        return "Alerta(mensaje=" + this.mensaje + ", nivel=" + this.nivel + ")";
    }
}

/*
 * Immutable value pairing a circuit's status text with two service flags. Equality, hash and
 * string form each cover all three fields.
 */
package app.data.repository;

import kotlin.jvm.internal.Intrinsics;

public final class CircuitStatus {
    public final boolean esConServicio;
    public final boolean esSinServicio;
    public final String estadoTexto;

    public CircuitStatus(String estadoTexto, boolean esConServicio, boolean esSinServicio) {
        this.esConServicio = esConServicio;
        this.esSinServicio = esSinServicio;
        this.estadoTexto = estadoTexto;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CircuitStatus)) {
            return false;
        }
        CircuitStatus circuitStatus = (CircuitStatus) obj;
        // The flags are compared by value and the text with a null-tolerant equality check, so two
        // instances built from the same three inputs are equal.
        return this.esConServicio == circuitStatus.esConServicio && this.esSinServicio == circuitStatus.esSinServicio && Intrinsics.areEqual(this.estadoTexto, circuitStatus.estadoTexto);
    }

    @Override
    public final int hashCode() {
        // The flags are folded in first and the text's hash is added last. For example, true,
        // false and text t give (1*31 + 0)*31 = 961, plus the hash of t.
        int i = (this.esConServicio ? 1 : 0) * 31;
        int i2 = (i + (this.esSinServicio ? 1 : 0)) * 31;
        return this.estadoTexto.hashCode() + i2;
    }

    @Override
    public final String toString() {
        return "ResultadoEstadoCircuito(esConServicio=" + this.esConServicio + ", esSinServicio=" + this.esSinServicio + ", estadoTexto=" + this.estadoTexto + ")";
    }
}

/*
 * Immutable value holding a circuit status string, its timestamp and a description, with value
 * equality across all three fields, a matching hash and a readable text form.
 */
package app.data.repository;

import kotlin.jvm.internal.Intrinsics;

public final class CircuitState {
    public final String estado;
    public final long timestamp;
    public final String descripcion;

    public CircuitState(String estado, long timestamp, String descripcion) {
        this.estado = estado;
        this.timestamp = timestamp;
        this.descripcion = descripcion;
    }

    public final String getEstado() {
        return estado;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Two states are equal only when estado, timestamp and descripcion all match, and
     * Intrinsics.areEqual lets a null string compare equal to another null.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CircuitState)) {
            return false;
        }
        CircuitState state = (CircuitState) other;
        if (!Intrinsics.areEqual(estado, state.estado)) {
            return false;
        }
        if (timestamp != state.timestamp) {
            return false;
        }
        if (!Intrinsics.areEqual(descripcion, state.descripcion)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (31 * estado hash + folded timestamp) * 31 + descripcion hash, where folding
        // XORs the high 32 bits into the low ones, so timestamp 0x100000005 folds to 4.
        int result = estado.hashCode() * 31;
        return descripcion.hashCode() + (result + (int) (timestamp ^ timestamp >>> 32)) * 31;
    }

    @Override
    public final String toString() {
        return "EstadoCircuito(estado=" + estado + ", timestamp=" + timestamp + ", descripcion=" + descripcion + ")";
    }
}

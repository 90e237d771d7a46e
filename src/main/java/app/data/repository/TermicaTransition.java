/*
 * Immutable record of one status change: when it happened, whether the unit came online, which
 * unit and why. The constructor takes unit and reason first, while the field, equals and hashCode
 * order is timestamp, online, unit, reason.
 */
package app.data.repository;

import androidx.activity.OutlinedSteps;

import format.StringBuilders;
import kotlin.jvm.internal.Intrinsics;

public final class TermicaTransition {

    public final long timestamp;

    public final boolean online;

    public final String unit;

    public final String reason;

    public TermicaTransition(String unit, String reason, long timestamp, boolean online) {
        // A null unit or reason throws here, so the later reason.hashCode call never meets null.
        Intrinsics.checkNotNullParameter(unit, "unidad");
        Intrinsics.checkNotNullParameter(reason, "razon");
        this.timestamp = timestamp;
        this.online = online;
        this.unit = unit;
        this.reason = reason;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TermicaTransition)) {
            return false;
        }
        TermicaTransition termicaTransition = (TermicaTransition) obj;
        if (this.timestamp != termicaTransition.timestamp || this.online != termicaTransition.online || !Intrinsics.areEqual(this.unit, termicaTransition.unit) || !Intrinsics.areEqual(this.reason, termicaTransition.reason)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        long time = this.timestamp;
        // Example of the timestamp fold: 4294967301 has halves 1 and 5 and contributes 4, before
        // the online flag (1 or 0) is added.
        return this.reason.hashCode() + OutlinedSteps.hashStep(this.unit, ((((int) (time ^ (time >>> 32))) * 31) + (this.online ? 1 : 0)) * 31, 31);
    }

    public String toString() {
        boolean online = this.online;
        String unit = this.unit;
        // The output labels enLinea, unidad and razon differ from the field names.
        StringBuilder sb = new StringBuilder("TermicaTransition(timestamp=");
        sb.append(this.timestamp);
        sb.append(", enLinea=");
        sb.append(online);
        sb.append(", unidad=");
        sb.append(unit);
        sb.append(", razon=");
        return StringBuilders.finish(sb, this.reason, ")");
    }

}

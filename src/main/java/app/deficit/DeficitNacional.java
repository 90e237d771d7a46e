/*
 * Immutable value holding one parsed national deficit report: the total in MW, the per-province
 * rows, the post time and the post text. equals and hashCode cover all four fields, so two reports
 * parsed from the same post compare equal, and Gson writes it to and reads it from the preference
 * cache.
 */
package app.deficit;

import androidx.activity.OutlinedSteps;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DeficitNacional {
    public final int totalMW;
    public final List<DeficitProvinciaData> provincias;
    public final long timestamp;
    /**
     * Must not be null, since hashCode calls texto.hashCode(); the fetcher fills it with at most
     * 500 characters of the post.
     */
    public final String texto;

    public DeficitNacional(int totalMW, ArrayList provincias, long timestamp, String texto) {
        this.totalMW = totalMW;
        this.provincias = provincias;
        this.timestamp = timestamp;
        this.texto = texto;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeficitNacional)) {
            return false;
        }
        DeficitNacional deficitNacional = (DeficitNacional) obj;
        if (this.totalMW != deficitNacional.totalMW) {
            return false;
        }
        if (!Intrinsics.areEqual(this.provincias, deficitNacional.provincias)) {
            return false;
        }
        return this.timestamp == deficitNacional.timestamp && Intrinsics.areEqual(this.texto, deficitNacional.texto);
    }

    @Override
    public final int hashCode() {
        int listHash = OutlinedSteps.hashStep(this.provincias, this.totalMW * 31, 31);
        // The long timestamp is folded into an int by XOR-ing its high 32 bits onto its low 32
        // bits.
        long time = this.timestamp;
        return this.texto.hashCode() + ((listHash + ((int) (time ^ (time >>> 32)))) * 31);
    }

    @Override
    public final String toString() {
        return "DeficitNacional(totalMW=" + this.totalMW + ", provincias=" + this.provincias + ", timestamp=" + this.timestamp + ", texto=" + this.texto + ")";
    }
}

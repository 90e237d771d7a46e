/*
 * Immutable value for one province row of a deficit report: the province name, its deficit in MW
 * (0 when the fetcher found no figure) and the time of the post it came from, with equality and
 * hashing over all three.
 */
package app.deficit;

import kotlin.jvm.internal.Intrinsics;

public final class DeficitProvinciaData {
    public final String provincia;
    public final int mw;
    public final long timestamp;

    /**
     * Arguments come in reverse field order, timestamp first, matching the fetcher's call.
     */
    public DeficitProvinciaData(long timestamp, int mw, String provincia) {
        this.provincia = provincia;
        this.mw = mw;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeficitProvinciaData)) {
            return false;
        }
        DeficitProvinciaData deficitProvinciaData = (DeficitProvinciaData) obj;
        return Intrinsics.areEqual(this.provincia, deficitProvinciaData.provincia) && this.mw == deficitProvinciaData.mw && this.timestamp == deficitProvinciaData.timestamp;
    }

    @Override
    public final int hashCode() {
        // provincia must not be null, since its hashCode is called directly.
        int provinciaHash = ((this.provincia.hashCode() * 31) + this.mw) * 31;
        long time = this.timestamp;
        return provinciaHash + ((int) (time ^ (time >>> 32)));
    }

    @Override
    public final String toString() {
        return "DeficitProvinciaData(provincia=" + this.provincia + ", mw=" + this.mw + ", timestamp=" + this.timestamp + ")";
    }
}

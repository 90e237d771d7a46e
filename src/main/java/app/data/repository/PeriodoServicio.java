/*
 * Immutable record of one period with a status, start and end times and an hour count. equals,
 * hashCode and toString cover all four fields, and hours is stored as given rather than derived
 * from start and end.
 */
package app.data.repository;

import kotlin.jvm.internal.Intrinsics;

public final class PeriodoServicio {

    public final String status;

    public final long start;

    public final long end;

    public final double hours;

    /**
     * status is not null-checked: a null is stored, and equals and toString tolerate it, but
     * hashCode then throws NullPointerException.
     */
    public PeriodoServicio(String status, long start, long end, double hours) {
        this.status = status;
        this.start = start;
        this.end = end;
        this.hours = hours;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PeriodoServicio)) {
            return false;
        }
        PeriodoServicio periodoServicio = (PeriodoServicio) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // bit-based hash.
        if (!Intrinsics.areEqual(this.status, periodoServicio.status) || this.start != periodoServicio.start || this.end != periodoServicio.end || Double.compare(this.hours, periodoServicio.hours) != 0) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int statusHash = this.status.hashCode() * 31;
        long start = this.start;
        long end = this.end;
        long hoursBits = Double.doubleToLongBits(this.hours);
        return ((statusHash + (int) (start ^ (start >>> 32))) * 31 + (int) (end ^ (end >>> 32))) * 31 + (int) (hoursBits ^ (hoursBits >>> 32));
    }

    public String toString() {
        return "PeriodoServicio(estado=" + this.status + ", inicio=" + this.start + ", fin=" + this.end + ", horas=" + this.hours + ")";
    }

}

/*
 * Immutable per-municipality summary that OutageRepository.buildMunicipioStats fills from alerts
 * in a recent window: interruption and restoration counts, whole hours without water, the newest
 * interruption's time and source, and how many distinct days saw an interruption. equals, hashCode
 * and toString each cover all seven fields.
 */
package app.data.repository;

import androidx.activity.OutlinedSteps;

import kotlin.jvm.internal.Intrinsics;

public final class MunicipioStats {

    public final String name;

    public final int interruptions;

    public final int restorations;

    public final long hoursWithoutWater;

    /**
     * Timestamp of the newest interruption, in the same units as the alert timestamps;
     * buildMunicipioStats stores 0 when the municipality had no interruption in the window.
     */
    public final long lastInterruption;

    public final String lastSource;

    /**
     * Number of distinct day numbers (timestamp divided by 86,400,000) that hold at least one
     * interruption.
     */
    public final int daysWithInterruption;

    public MunicipioStats(String name, int interruptions, int restorations, long hoursWithoutWater, long lastInterruption, String lastSource, int daysWithInterruption) {
        // Only name is null-checked; lastSource may be null here, though buildMunicipioStats
        // always passes a non-null string.
        Intrinsics.checkNotNullParameter(name, "nombre");
        this.name = name;
        this.interruptions = interruptions;
        this.restorations = restorations;
        this.hoursWithoutWater = hoursWithoutWater;
        this.lastInterruption = lastInterruption;
        this.lastSource = lastSource;
        this.daysWithInterruption = daysWithInterruption;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MunicipioStats)) {
            return false;
        }
        MunicipioStats municipioStats = (MunicipioStats) obj;
        if (!Intrinsics.areEqual(this.name, municipioStats.name) || this.interruptions != municipioStats.interruptions || this.restorations != municipioStats.restorations || this.hoursWithoutWater != municipioStats.hoursWithoutWater || this.lastInterruption != municipioStats.lastInterruption || !Intrinsics.areEqual(this.lastSource, municipioStats.lastSource) || this.daysWithInterruption != municipioStats.daysWithInterruption) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = this.name.hashCode();
        int interruptions = this.interruptions;
        int restorations = this.restorations;
        long hours = this.hoursWithoutWater;
        int result = (((hashCode * 31) + interruptions) * 31) + restorations;
        long last = this.lastInterruption;
        // lastSource goes through OutlinedSteps.hashStep, and the two long fields are folded
        // high-XOR-low, in the same order as equals compares them.
        return OutlinedSteps.hashStep(this.lastSource, ((((result * 31) + ((int) (hours ^ (hours >>> 32)))) * 31) + ((int) (last ^ (last >>> 32)))) * 31, 31) + this.daysWithInterruption;
    }

    public String toString() {
        return "MunicipioStats(nombre=" + this.name + ", interrupciones=" + this.interruptions + ", restablecimientos=" + this.restorations + ", horasSinAgua=" + this.hoursWithoutWater + ", ultimaInterrupcion=" + this.lastInterruption + ", ultimaFuente=" + this.lastSource + ", diasConInterrupcion=" + this.daysWithInterruption + ")";
    }

}

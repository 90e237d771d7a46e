/*
 * Immutable summary of one plant: how often it went out of service or came online, the hours spent
 * in each state, its current status, the time of its last transition and the list of transitions.
 * equals, hashCode and toString all cover the nine fields.
 */
package app.data.repository;

import androidx.activity.OutlinedSteps;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TermicaPlantStats {

    public final String plantId;

    public final String name;

    public final int timesOutOfService;

    public final int timesOnline;

    public final double hoursOutOfService;

    public final double hoursOnline;

    public final boolean currentStatus;

    public final long lastTransition;

    /**
     * Raw List; equality compares it element by element, in order, through List.equals.
     */
    public final List transitions;

    public TermicaPlantStats(String plantId, String name, int timesOutOfService, int timesOnline, double hoursOutOfService, double hoursOnline, boolean currentStatus, long lastTransition, List transitions) {
        Intrinsics.checkNotNullParameter(plantId, "plantId");
        Intrinsics.checkNotNullParameter(name, "nombre");
        // A null plantId, name or transitions throws; the list is kept by reference, so later
        // changes to it change this object's equality and hash.
        Intrinsics.checkNotNullParameter(transitions, "transiciones");
        this.plantId = plantId;
        this.name = name;
        this.timesOutOfService = timesOutOfService;
        this.timesOnline = timesOnline;
        this.hoursOutOfService = hoursOutOfService;
        this.hoursOnline = hoursOnline;
        this.currentStatus = currentStatus;
        this.lastTransition = lastTransition;
        this.transitions = transitions;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TermicaPlantStats)) {
            return false;
        }
        TermicaPlantStats termicaPlantStats = (TermicaPlantStats) obj;
        // Hour totals use Double.compare, so NaN equals NaN and 0.0 differs from -0.0, in step
        // with doubleToLongBits in hashCode.
        if (!Intrinsics.areEqual(this.plantId, termicaPlantStats.plantId) || !Intrinsics.areEqual(this.name, termicaPlantStats.name) || this.timesOutOfService != termicaPlantStats.timesOutOfService || this.timesOnline != termicaPlantStats.timesOnline || Double.compare(this.hoursOutOfService, termicaPlantStats.hoursOutOfService) != 0 || Double.compare(this.hoursOnline, termicaPlantStats.hoursOnline) != 0 || this.currentStatus != termicaPlantStats.currentStatus || this.lastTransition != termicaPlantStats.lastTransition || !Intrinsics.areEqual(this.transitions, termicaPlantStats.transitions)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = this.plantId.hashCode() * 31;
        // The chain runs in equals order: plantId, then name via OutlinedSteps.hashStep, then the
        // two counts, each step multiplied by 31.
        int result = ((OutlinedSteps.hashStep(this.name, hashCode, 31) + this.timesOutOfService) * 31 + this.timesOnline) * 31;
        long outBits = Double.doubleToLongBits(this.hoursOutOfService);
        long onlineBits = Double.doubleToLongBits(this.hoursOnline);
        int status = this.currentStatus ? 1 : 0;
        // Each double's 64 bits are folded high-XOR-low into an int, and currentStatus counts as 1
        // or 0.
        int combined = (((result + (int) (outBits ^ (outBits >>> 32))) * 31 + (int) (onlineBits ^ (onlineBits >>> 32))) * 31 + status) * 31;
        long last = this.lastTransition;
        // The list's hash is added last, without a further factor of 31.
        return this.transitions.hashCode() + (combined + (int) (last ^ (last >>> 32))) * 31;
    }

    public String toString() {
        return "TermicaPlantStats(plantId=" + this.plantId + ", nombre=" + this.name + ", numVecesFuera=" + this.timesOutOfService + ", numVecesEnLinea=" + this.timesOnline + ", horasTotalFuera=" + this.hoursOutOfService + ", horasTotalEnLinea=" + this.hoursOnline + ", estadoActual=" + this.currentStatus + ", ultimaTransicion=" + this.lastTransition + ", transiciones=" + this.transitions + ")";
    }

}

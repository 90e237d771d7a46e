/*
 * Immutable value holder for three strings and a list, with field-by-field equality, a
 * 31-multiplier hash and a readable text form.
 */
package app.solar;

import androidx.activity.OutlinedSteps;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FourTuple {

    public final String first;

    public final String second;

    public final String third;

    /**
     * A raw List whose own equals and hashCode decide tuple equality, so element order and element
     * equality both matter.
     */
    public final List alerts;

    public FourTuple(String first, String second, String third, List alerts) {
        super();
        this.first = first;
        this.second = second;
        this.third = third;
        this.alerts = alerts;
    }

    /**
     * Intrinsics.areEqual accepts null on either side, so two tuples with null in the same field
     * compare equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FourTuple)) return false;
        FourTuple tuple = (FourTuple) other;
        String otherFirst = tuple.first;
        if (!Intrinsics.areEqual(this.first, otherFirst)) return false;
        if (!Intrinsics.areEqual(this.second, tuple.second)) return false;
        if (!Intrinsics.areEqual(this.third, tuple.third)) return false;
        if (!Intrinsics.areEqual(this.alerts, tuple.alerts)) return false;
        return true;
    }

    /**
     * first and alerts are dereferenced directly, so a null in either throws NullPointerException
     * here even though equals accepts it; second and third pass through hashStep with multiplier
     * 31.
     */
    @Override
    public final int hashCode() {
        int result = first.hashCode();
        result = result * 31;
        int textHash = OutlinedSteps.hashStep(second, result, 31);
        textHash = OutlinedSteps.hashStep(third, textHash, 31);
        return alerts.hashCode() + textHash;
    }

    @Override
    public final String toString() {
        return "Quatro(a=" + first + ", b=" + second + ", c=" + third + ", alertas=" + alerts + ")";
    }
}

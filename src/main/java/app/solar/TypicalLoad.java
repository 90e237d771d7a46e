/*
 * Immutable pairing of an appliance name with its wattage, compared and hashed on both fields.
 */
package app.solar;

import kotlin.jvm.internal.Intrinsics;

public final class TypicalLoad {

    public final String name;

    public final double watts;

    /**
     * Takes watts first and the name second, the reverse of the field order.
     */
    public TypicalLoad(double watts, String nombre) {
        super();
        this.name = nombre;
        this.watts = watts;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TypicalLoad)) return false;
        TypicalLoad load = (TypicalLoad) other;
        String otherName = load.name;
        if (!Intrinsics.areEqual(this.name, otherName)) return false;
        return Double.compare(this.watts, load.watts) == 0;
    }

    /**
     * Hashes name then watts with multiplier 31, matching the fields equals checks; a null name
     * throws NullPointerException here.
     */
    @Override
    public final int hashCode() {
        int result = name.hashCode();
        result = result * 31;
        long temp = Double.doubleToLongBits(watts);
        result += (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        return "CargaTipica(nombre=" + name + ", watts=" + watts + ")";
    }
}

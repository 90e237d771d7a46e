/*
 * Immutable pair of azimuth and elevation values with value-based equality, hash and text form.
 */
package app.solar;

public final class SolarPosition {

    public final double azimuth;

    public final double elevation;

    public SolarPosition(double acimut, double elevacion) {
        super();
        this.azimuth = acimut;
        this.elevation = elevacion;
    }

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==, which
     * keeps equals consistent with hashCode.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SolarPosition)) return false;
        SolarPosition position = (SolarPosition) other;
        double otherAzimuth = position.azimuth;
        if (Double.compare(this.azimuth, otherAzimuth) != 0) return false;
        return Double.compare(this.elevation, position.elevation) == 0;
    }

    /**
     * Each double is folded to an int by XOR of its upper and lower 32 bits, the same formula
     * Double.hashCode uses, then combined with multiplier 31.
     */
    @Override
    public final int hashCode() {
        long temp = Double.doubleToLongBits(azimuth);
        int result = (int) (temp ^ (temp >>> 32));
        long temp2 = Double.doubleToLongBits(elevation);
        int result2 = (int) ((temp2 >>> 32) ^ temp2);
        return result * 31 + result2;
    }

    @Override
    public final String toString() {
        return "SolarPosition(azimuth=" + azimuth + ", elevation=" + elevation + ")";
    }
}

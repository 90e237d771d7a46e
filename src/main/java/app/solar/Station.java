/*
 * Immutable record of one power station's specification: model, brand, six numeric ratings and a
 * chemistry label, with value equality over all eight fields, a matching hash and a text form.
 * SolarTables builds its batteryModels list from these.
 */
package app.solar;

import androidx.activity.OutlinedSteps;
import kotlin.jvm.internal.Intrinsics;

public final class Station {

    public final String model;

    public final String brand;

    public final double wattHours;

    public final double maxVoc;

    public final double pvAmps;

    public final double acChargeW;

    public final double acOutputW;

    /**
     * Free text such as "LiFePO4" or "NMC" in the shipped tables; equality on it is
     * case-sensitive.
     */
    public final String chemistry;

    /**
     * Arguments are positional and six are doubles, so swapping two ratings still compiles; the
     * entries in SolarTables follow this order.
     */
    public Station(String model, String brand, double wattHours, double maxVoc, double pvAmps, double acChargeW,
                   double acOutputW, String chemistry) {
        super();
        this.model = model;
        this.brand = brand;
        this.wattHours = wattHours;
        this.maxVoc = maxVoc;
        this.pvAmps = pvAmps;
        this.acChargeW = acChargeW;
        this.acOutputW = acOutputW;
        this.chemistry = chemistry;
    }

    /**
     * Strings compare through Intrinsics.areEqual with null allowed, doubles through
     * Double.compare, so NaN matches NaN and 0.0 differs from -0.0.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Station)) return false;
        Station station = (Station) other;
        String otherModel = station.model;
        if (!Intrinsics.areEqual(this.model, otherModel)) return false;
        if (!Intrinsics.areEqual(this.brand, station.brand)) return false;
        if (Double.compare(this.wattHours, station.wattHours) != 0) return false;
        if (Double.compare(this.maxVoc, station.maxVoc) != 0) return false;
        if (Double.compare(this.pvAmps, station.pvAmps) != 0) return false;
        if (Double.compare(this.acChargeW, station.acChargeW) != 0) return false;
        if (Double.compare(this.acOutputW, station.acOutputW) != 0) return false;
        if (!Intrinsics.areEqual(this.chemistry, station.chemistry)) return false;
        return true;
    }

    /**
     * A 31-multiplier fold over the fields in declaration order; each double adds the XOR of its
     * high and low 32 bits, as Double.hashCode does. model and chemistry are dereferenced
     * directly, so a null there throws NullPointerException though equals accepts it.
     */
    @Override
    public final int hashCode() {
        int result = model.hashCode();
        result = result * 31;
        int brandHash = OutlinedSteps.hashStep(brand, result, 31);
        long wattHoursBits = Double.doubleToLongBits(wattHours);
        brandHash += (int) (wattHoursBits ^ (wattHoursBits >>> 32));
        int maxVocHash = brandHash * 31;
        long maxVocBits = Double.doubleToLongBits(maxVoc);
        maxVocHash += (int) (maxVocBits ^ (maxVocBits >>> 32));
        int pvAmpsHash = maxVocHash * 31;
        long pvAmpsBits = Double.doubleToLongBits(pvAmps);
        pvAmpsHash += (int) (pvAmpsBits ^ (pvAmpsBits >>> 32));
        int acChargeHash = pvAmpsHash * 31;
        long acChargeBits = Double.doubleToLongBits(acChargeW);
        acChargeHash += (int) (acChargeBits ^ (acChargeBits >>> 32));
        int acOutputHash = acChargeHash * 31;
        long acOutputBits = Double.doubleToLongBits(acOutputW);
        acOutputHash += (int) (acOutputBits ^ (acOutputBits >>> 32));
        int fieldsHash = acOutputHash * 31;
        return chemistry.hashCode() + fieldsHash;
    }

    @Override
    public final String toString() {
        return "Estacion(modelo=" + model + ", marca=" + brand + ", wh=" + wattHours + ", vocMax="
                + maxVoc + ", amperiosPv=" + pvAmps + ", cargaAc=" + acChargeW + ", salidaAc=" + acOutputW
                + ", quimica=" + chemistry + ")";
    }
}

/*
 * Immutable value holding one bill's total cost split into a basic part and an excess part, both
 * in kWh and in cost. KwhButtonListener builds it from the tiered rates and copies each field into
 * a ConsumoInfo.
 */
package app.kwh;

/**
 * Representa un desglose de costos y consumo de energía para una factura.
 */
public record DesgloseTarifa(
		double costoTotal,
		double kwhBasico,
		double kwhExcedente,
		double costoBasico,
		double costoExcedente
) {
	@Override
	public final int hashCode() {
		long costoTotalBits = Double.doubleToLongBits(costoTotal);
		long kwhBasicoBits = Double.doubleToLongBits(kwhBasico);
		long kwhExcedenteBits = Double.doubleToLongBits(kwhExcedente);
		long costoBasicoBits = Double.doubleToLongBits(costoBasico);
		long costoExcedenteBits = Double.doubleToLongBits(costoExcedente);
		// Each double is folded to an int by XOR-ing its high and low 32 bits, then the five are
		// combined in declaration order with multiplier 31.
		return ((((int) (costoTotalBits ^ costoTotalBits >>> 32) * 31
				+ (int) (kwhBasicoBits ^ kwhBasicoBits >>> 32)) * 31
				+ (int) (kwhExcedenteBits ^ kwhExcedenteBits >>> 32)) * 31
				+ (int) (costoBasicoBits ^ costoBasicoBits >>> 32)) * 31
				+ (int) (costoExcedenteBits >>> 32 ^ costoExcedenteBits);
	}

	@Override
	public final String toString() {
		return "DesgloseTarifa(costoTotal=" + costoTotal + ", kwhBasico=" + kwhBasico + ", kwhExcedente=" + kwhExcedente
				+ ", costoBasico=" + costoBasico + ", costoExcedente=" + costoExcedente + ")";
	}
}

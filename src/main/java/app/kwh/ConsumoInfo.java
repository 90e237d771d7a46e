package app.kwh;

import androidx.annotation.NonNull;

/**
 * Un registro inmutable de la información de consumo de energía.
 *
 * @param consumoKwh     El consumo bruto en kWh por el período.
 * @param costoTotal     El costo final total del consumo.
 * @param mes            El mes y año de los datos (ej. "agosto 2024"). "--" si no hay datos.
 * @param kwhBasico      La parte de los kWh consumidos que cae dentro de la tarifa básica o por tramos inicial.
 * @param kwhExcedente   La parte de los kWh consumidos que cae en tramos de mayor consumo (excedente).
 * @param costoBasico    El costo total para los kWh consumidos bajo las tarifas básicas.
 * @param costoExcedente El costo total para los kWh consumidos bajo los tramos de sobreconsumo.
 */
public record ConsumoInfo(
		double consumoKwh,
		double costoTotal,
		@NonNull String mes,
		double kwhBasico,
		double kwhExcedente,
		double costoBasico,
		double costoExcedente
) {
	/**
	 * Folds each double's 64-bit pattern into 32 bits by XOR of its halves and chains fields with
	 * multiplier 31, matching the record's equals, which compares doubles bit-wise, so 0.0 and
	 * -0.0 give different hashes.
	 */
	@Override
	public final int hashCode() {
		long consumoKwhBits = Double.doubleToLongBits(consumoKwh);
		long costoTotalBits = Double.doubleToLongBits(costoTotal);
		int result = androidx.activity.OutlinedSteps.hashStep(mes,
				((int) (consumoKwhBits ^ consumoKwhBits >>> 32) * 31
				+ (int) (costoTotalBits ^ costoTotalBits >>> 32)) * 31, 31);
		long kwhBasicoBits = Double.doubleToLongBits(kwhBasico);
		long kwhExcedenteBits = Double.doubleToLongBits(kwhExcedente);
		long costoBasicoBits = Double.doubleToLongBits(costoBasico);
		long costoExcedenteBits = Double.doubleToLongBits(costoExcedente);
		return (((result + (int) (kwhBasicoBits ^ kwhBasicoBits >>> 32)) * 31
				+ (int) (kwhExcedenteBits ^ kwhExcedenteBits >>> 32)) * 31
				+ (int) (costoBasicoBits ^ costoBasicoBits >>> 32)) * 31
				+ (int) (costoExcedenteBits >>> 32 ^ costoExcedenteBits);
	}

	/**
	 * Lists every component in declaration order, which makes log output easy to compare with the
	 * constructor arguments.
	 */
	@Override
	public final String toString() {
		return "ConsumoInfo(consumoKwh=" + consumoKwh + ", costoTotal=" + costoTotal + ", mes=" + mes
				+ ", kwhBasico=" + kwhBasico + ", kwhExcedente=" + kwhExcedente + ", costoBasico=" + costoBasico
				+ ", costoExcedente=" + costoExcedente + ")";
	}
}

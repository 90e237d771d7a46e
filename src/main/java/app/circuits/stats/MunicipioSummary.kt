package app.circuits.stats

/** One municipality's card in CircuitosActivity: its circuits by state and the share with luz. */
class MunicipioSummary(
    @JvmField val municipio: String,
    @JvmField val total: Int,
    @JvmField val conLuz: Int,
    @JvmField val sinLuz: Int,
    @JvmField val desconocido: Int,
    @JvmField val porcentaje: Int
)

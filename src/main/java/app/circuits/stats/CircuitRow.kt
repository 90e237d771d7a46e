package app.circuits.stats

/** One circuit's row in CircuitosPorMunicipioActivity; estado is "conLuz", "apagon" or "desconocido". */
class CircuitRow(
    @JvmField val nombre: String,
    @JvmField val descripcion: String,
    @JvmField val estado: String,
    @JvmField val porcentajeConLuz: Int,
    @JvmField val apagones72h: Int,
    @JvmField val horasConLuz72h: Double
)

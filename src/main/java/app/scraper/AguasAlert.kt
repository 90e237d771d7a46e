package app.scraper

/** One Aguas de La Habana message: an interruption or a restoration of the water service. */
data class AguasAlert(
    @JvmField val text: String,
    @JvmField val timestamp: Long,
    @JvmField val messageId: String,
    @JvmField val esInterrupcion: Boolean,
    @JvmField val esRestablecimiento: Boolean,
    @JvmField val fuenteAbasto: String,
    @JvmField val municipios: List<String>,
    @JvmField val zonas: Set<String>,
    @JvmField val razon: String,
    @JvmField val horaInicio: String,
    @JvmField val horaFin: String
) {
    val isInterruption get() = esInterrupcion
    val isRestoration get() = esRestablecimiento
    val source get() = fuenteAbasto
    val reason get() = razon
    val startTime get() = horaInicio
    val endTime get() = horaFin
}

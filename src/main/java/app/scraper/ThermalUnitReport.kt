package app.scraper

/** One unit's state read from a channel post; [unidad] is "U<n>", or blank for the whole plant. */
data class ThermalUnitReport(
    val nombre: String,
    val enLinea: Boolean,
    val unidad: String,
    val detalle: String,
    val mantenimiento: Boolean = false
)

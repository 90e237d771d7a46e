package com.jaldaren.app.data.model

/**
 * Modelo de datos para una Unidad Térmica (generador) individual.
 */
data class UnidadTermica @JvmOverloads constructor(
    val id: String = "",
    val nombre: String = "", // Ej: "Unidad 1", "CTE1-U2"
    val estado: String = "desconocido", // "enLinea", "averiado", "mantenimiento", "desconocido"
    val mw: Int = 0, // Potencia de la unidad en megavatios
    val ultimaActualizacion: Long = 0L // Timestamp de última modificación
) {
    /**
     * There is no constant for "desconocido", so such a state makes all three flags false.
     */
    companion object {
        const val ESTADO_EN_LINEA = "enLinea"
        const val ESTADO_AVERIADO = "averiado"
        const val ESTADO_MANTENIMIENTO = "mantenimiento"
    }

    /**
     * Verificar si la unidad está en línea.
     */
    val estaEnLinea: Boolean
        get() = estado == ESTADO_EN_LINEA

    /**
     * Verificar si la unidad está averiada.
     */
    val estaAveriado: Boolean
        get() = estado == ESTADO_AVERIADO

    /**
     * Verificar si la unidad está en mantenimiento.
     */
    val estaMantenimiento: Boolean
        get() = estado == ESTADO_MANTENIMIENTO

    /**
     * Obtener el color según el estado.
     */
    fun getEstadoColor(): Int {
        // Matching is exact and case-sensitive. The default "desconocido" and any unlisted string
        // fall to gray.
        return when (estado) {
            // These literals are Long because they exceed Int.MAX_VALUE. toInt() keeps the ARGB
            // bits, so full alpha yields a negative Int.
            ESTADO_EN_LINEA -> 0xFF4CAF50.toInt() // Verde
            ESTADO_AVERIADO -> 0xFFF44336.toInt() // Rojo
            ESTADO_MANTENIMIENTO -> 0xFFFFC107.toInt() // Amarillo
            else -> 0xFF9E9E9E.toInt() // Gris
        }
    }

    /**
     * Obtener texto descriptivo del estado.
     */
    fun getEstadoTexto(): String {
        return when (estado) {
            ESTADO_EN_LINEA -> "En línea"
            ESTADO_AVERIADO -> "Averiado"
            ESTADO_MANTENIMIENTO -> "Mantenimiento"
            else -> "Desconocido"
        }
    }
}

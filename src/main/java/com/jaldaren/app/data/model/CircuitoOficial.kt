/*
 * Describes an official circuit and maps its estadoActual string to a display label and an ARGB
 * color int; any unmatched state gets a fallback label and color.
 */
package com.jaldaren.app.data.model

data class CircuitoOficial @JvmOverloads constructor(
    val id: String = "",
    val nombre: String = "",
    val descripcion: String = "",
    val municipio: String = "",
    val bloque: Int = 0,
    val estadoActual: String = "desconocido",
    val ultimaActualizacion: Long = 0L,
    val ultimoTipo: String = "",
    val fuente: String = "oficial",
    val provincia: String = "La Habana"
) {
    val estaApagon: Boolean
        get() = estadoActual == ESTADO_APAGON
    val tieneLuz: Boolean
        get() = estadoActual == ESTADO_CON_LUZ

    /**
     * Only apagon and conLuz go through the constants; the other states are matched as literal
     * strings.
     */
    val estadoTexto: String get() = when (estadoActual) {
        ESTADO_APAGON -> "Apagón"
        ESTADO_CON_LUZ -> "Con luz"
        "trabajo_operativo" -> "Trabajo operativo"
        "averia" -> "Avería"
        "disparo" -> "DAF"
        "afectacion_deficit" -> "Déficit"
        "via_libre" -> "Vía libre"
        else -> "Desconocido"
    }

    val estadoColor: Int
        get() = when (estadoActual) {
            // Apagon and afectacion_deficit share one color.
            ESTADO_APAGON, "afectacion_deficit" -> 0xFFF44336.toInt()
            ESTADO_CON_LUZ -> 0xFF4CAF50.toInt()
            "trabajo_operativo", "averia", "via_libre" -> 0xFFFF9800.toInt()
            "disparo" -> 0xFF9C27B0.toInt()
            else -> 0xFF9E9E9E.toInt()
        }

    /**
     * For example, id "C1" with descripcion "Norte" gives "C1 - Norte", and a blank descripcion
     * gives just "C1".
     */
    fun getNombreCompleto(): String =
        if (descripcion.isBlank()) id else "$id - $descripcion"

    companion object {
        const val ESTADO_APAGON = "apagon"
        const val ESTADO_CON_LUZ = "conLuz"
        const val ESTADO_DESCONOCIDO = "desconocido"
    }
}

/*
 * Holds one community report about a circuit's power state, with optional coordinates and flags
 * derived from the estado string.
 */
package com.jaldaren.app.data.model

data class ReporteUsuario(
    val id: String = "",
    val circuito: String = "",
    val usuarioId: String = "",
    val estado: String = "",           // "apagon" o "restablecido"
    val timestamp: Long = 0L,
    val latitud: Double? = null,
    val longitud: Double? = null,
    val tipo: String = "comunitario"
) {
    companion object {
        const val ESTADO_APAGON = "apagon"
        const val ESTADO_RESTABLECIDO = "restablecido"
    }

    /**
     * The check is an exact, case-sensitive match, so a value such as "Apagon" sets neither flag.
     */
    val esApagon: Boolean get() = estado == ESTADO_APAGON
    val esRestablecido: Boolean get() = estado == ESTADO_RESTABLECIDO
    /**
     * Both coordinates must be present; a report with only one of them set counts as having no
     * location.
     */
    val tieneUbicacion: Boolean get() = latitud != null && longitud != null
}

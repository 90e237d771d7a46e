package com.jaldaren.app.data.model

/**
 * Modelo de datos para una Central Termoeléctrica/Planta.
 * Contiene múltiples unidades térmicas (generadores).
 */
data class Termoelectrica(
    val id: String = "",
    val nombre: String = "",
    val ubicacion: String = "",
    val coordenadas: LatLng = LatLng(0.0, 0.0),
    val unidades: Map<String, UnidadTermica> = emptyMap(),
    val totalMW: Int = 0, // Capacidad total
    val enLineaMW: Int = 0 // MW actualmente en línea
) {
    /**
     * Calcular MW fuera de línea.
     */
    fun getFueraLineaMW(): Int {
        // Not clamped: the result is negative whenever enLineaMW exceeds totalMW.
        return totalMW - enLineaMW
    }

    /**
     * Obtener porcentaje de capacidad en línea.
     */
    fun getPorcentajeEnLinea(): Float {
        // A totalMW of 0, the default, returns 0 instead of dividing by zero. Example: 422 of 656
        // MW gives about 64.3.
        return if (totalMW > 0) {
            (enLineaMW.toFloat() / totalMW.toFloat()) * 100
        } else {
            0f
        }
    }

    /**
     * Obtener resumen de unidades en formato legible.
     * Ejemplo: "422 / 656 MW"
     */
    fun getResumen(): String {
        return "$enLineaMW / $totalMW MW"
    }
}

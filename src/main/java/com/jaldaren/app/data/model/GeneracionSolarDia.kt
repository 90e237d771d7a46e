/*
 * Immutable record of one day's solar figures, compared and copied by value.
 */
package com.jaldaren.app.data.model

data class GeneracionSolarDia(
    val fecha: String,
    val diaSemana: String,
    val radiacionMaxWm2: Double,
    val horasDia: Int,
    val generacionEstimadaMWh: Double,
    val porcentajeCapacidad: Double
)

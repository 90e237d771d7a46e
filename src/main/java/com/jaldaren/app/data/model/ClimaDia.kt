/*
 * Immutable daily forecast summary with max and min readings and rain figures; horarios nests
 * ClimaHora entries and is empty unless supplied.
 */
package com.jaldaren.app.data.model

data class ClimaDia(
    val fecha: String,
    val tempMax: Int,
    val tempMin: Int,
    val probLluvia: Int,
    val lluviaMm: Float,
    val descripcion: String,
    val icono: String,
    val vientoMax: Int,
    val humedad: Int,
    val horarios: List<ClimaHora> = emptyList()
)

/*
 * Immutable snapshot of one storm's position, strength, movement and distance, compared by value.
 */
package com.jaldaren.app.data.model

data class HuracanInfo(
    val nombre: String,
    val clasificacion: String,
    val categoria: String,
    val vientoKmh: Int,
    val presionMb: Int,
    val lat: Double,
    val lon: Double,
    val movimiento: String,
    val distKmHavana: Double,
    val zona: String
)

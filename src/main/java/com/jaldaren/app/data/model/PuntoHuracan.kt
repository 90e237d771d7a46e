/*
 * Immutable point holding coordinates, a Long tiempo and an integer vientoKmh.
 */
package com.jaldaren.app.data.model

data class PuntoHuracan(val lat: Double, val lon: Double, val tiempo: Long, val vientoKmh: Int)

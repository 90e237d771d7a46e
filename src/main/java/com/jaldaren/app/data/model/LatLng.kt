/*
 * Coordinate pair with both parts defaulting to 0.0, so LatLng() needs no arguments.
 */
package com.jaldaren.app.data.model

data class LatLng(
    val lat: Double = 0.0,
    val lng: Double = 0.0
)

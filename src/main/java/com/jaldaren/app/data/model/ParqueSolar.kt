/*
 * Immutable solar park record; fechaInauguracion defaults to an empty string when omitted.
 */
package com.jaldaren.app.data.model

data class ParqueSolar(
    val id: String, val nombre: String, val provincia: String,
    val capacidadMW: Double, val lat: Double, val lng: Double,
    val fechaInauguracion: String = ""
)

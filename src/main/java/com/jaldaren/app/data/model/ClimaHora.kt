/*
 * Immutable hourly forecast entry holding weatherCode beside descripcion and icono; dirViento
 * defaults to zero when omitted.
 */
package com.jaldaren.app.data.model

data class ClimaHora(
    val hora: String,
    val temp: Int,
    val humedad: Int,
    val viento: Int,
    val lluviaMm: Float,
    val probLluvia: Int,
    val weatherCode: Int,
    val descripcion: String,
    val icono: String,
    val dirViento: Int = 0
)

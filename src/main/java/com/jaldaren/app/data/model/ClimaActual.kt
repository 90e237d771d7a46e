/*
 * Immutable snapshot of current weather, with whole-number readings and a float rainfall amount;
 * dirViento defaults to zero when omitted.
 */
package com.jaldaren.app.data.model

data class ClimaActual(
    val temperatura: Int,
    val sensacion: Int,
    val humedad: Int,
    val viento: Int,
    val descripcion: String,
    val icono: String,
    val probLluvia: Int,
    val lluviaMm: Float,
    val dirViento: Int = 0
)

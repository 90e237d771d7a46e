/*
 * A circuit state report: timestamp defaults to creation time in epoch milliseconds, coordinates
 * to null, sincronizado to false.
 */
package com.jaldaren.app.data.local

data class ReporteEntity(
    val id: Long = 0,
    val circuito: String,
    val estado: String,
    val timestamp: Long = System.currentTimeMillis(),
    val latitud: Double? = null,
    val longitud: Double? = null,
    val sincronizado: Boolean = false,
    val intentos: Int = 0
)

/*
 * Immutable record of an official report; since every field has a default, it can be built with no
 * arguments.
 */
package com.jaldaren.app.data.model

data class ReporteOficial(
    val id: String = "",
    val mensajeOriginal: String = "",
    val tipo: String = "",
    val fecha: String = "",
    val timestamp: Long = 0L,
    val circuitos: List<String> = emptyList()
)

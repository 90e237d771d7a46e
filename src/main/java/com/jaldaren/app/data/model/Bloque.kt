/*
 * A named block of municipios whose impact duration is split into hours and minutes.
 */
package com.jaldaren.app.data.model

data class Bloque(
    val id: Int = 0,
    val nombre: String = "",
    val municipios: List<String> = emptyList(),
    val afectacionHoras: Int = 0,
    val afectacionMinutos: Int = 0
)

/*
 * Immutable weather alert tied to a municipio; timestamp defaults to epoch milliseconds at
 * construction, and @JvmOverloads gives Java callers that default too.
 */
package com.jaldaren.app.data.model

data class ClimaAlerta @JvmOverloads constructor(
    val tipo: TipoAlertaClima,
    val severidad: String,
    val descripcion: String,
    val municipio: String,
    val timestamp: Long = System.currentTimeMillis()
)

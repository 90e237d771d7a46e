/*
 * Holds system availability, demand, deficit and forecast impact in whole MW, all defaulting to
 * zero, with id 1.
 */
package com.jaldaren.app.data.local

data class SistemaEntity(
    val id: Int = 1,
    val disponibilidadMW: Int = 0,
    val demandaMW: Int = 0,
    val deficitMW: Int = 0,
    val afectacionPronosticadaMW: Int = 0,
    val ultimaActualizacion: Long = 0L
)

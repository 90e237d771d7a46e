/*
 * Bundles current solar figures and a day flag with a list of GeneracionSolarDia records.
 */
package com.jaldaren.app.data.model

data class GeneracionSolarResumen(
    val capacidadTotalMW: Double,
    val generacionHoyMWh: Double,
    val radiacionActualWm2: Double,
    val porcentajeEficiencia: Double,
    val esDeDia: Boolean,
    val lista7Dias: List<GeneracionSolarDia>
)

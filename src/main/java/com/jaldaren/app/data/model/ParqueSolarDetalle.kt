/*
 * Pairs a ParqueSolar with its current and daily generation figures.
 */
package com.jaldaren.app.data.model

data class ParqueSolarDetalle(val parque: ParqueSolar, val generacionActualMW: Double, val generacionHoyMWh: Double, val horasGenerando: Int)

/*
 * Immutable hourly record pairing radiation with generated power, labelled by a string.
 */
package com.jaldaren.app.data.model

data class GeneracionSolarHora(
    val hora: String,
    val radiacionWm2: Double,
    val generacionMW: Double
)

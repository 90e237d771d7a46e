/*
 * Holds one snapshot of power-system figures in MW with forecast, outage and note fields, each
 * defaulting to zero or empty. Derived getters turn availability over demand into a percentage, a
 * status label and unit counts.
 */
package com.jaldaren.app.data.model

data class SistemaSEN @JvmOverloads constructor(
    val disponibilidadMW: Int = 0,
    val demandaMW: Int = 0,
    val deficitMW: Int = 0,
    val afectacionSEN_MW: Int = 0,
    val afectacionPronosticadaMW: Int = 0,
    val ultimaActualizacion: Long = 0,
    
    val afectacionPronosticadaMediodiaMW: Int = 0,
    val afectacionPronosticadaPicoMW: Int = 0,
    val produccionSolarMWh: Int = 0,
    val potenciaMaximaSolarMW: Int = 0,
    val limitacionesTermicasMW: Int = 0,
    val unidadesAveriadas: List<String> = emptyList(),
    val unidadesMantenimiento: List<String> = emptyList(),
    val pronosticoEntradaCTE: String = "",
    val pronosticoEntradaMWh: Int = 0,
    val disponibilidadPronosticadaPicoMW: Int = 0,
    val demandaPronosticadaPicoMW: Int = 0,
    val textoNota: String = "",
    val centralesDistFueraServicio: Int = 0,
    val nombresCentralesDist: List<String> = emptyList(),
    val afectacionDeficitMW: Int = 0,
    val circuitosAfectadosDeficit: Int = 0,
    val textoAfectacionDeficit: String = "",
    val imagenUrl: String = ""
) {
    /**
     * Example: 2700 available over 3000 demand gives 90; non-positive demand yields 0 rather than
     * dividing by zero.
     */
    val porcentajeDisponible: Float 
        get() = if (demandaMW > 0) (disponibilidadMW.toFloat() / demandaMW.toFloat()) * 100f else 0f
    
    val estadoTexto: String
        get() = when {
            // Checked in order: 90 and above is Estable, 60 to under 90 Crítico, below that,
            // including 0 for no demand, Colapso.
            porcentajeDisponible >= 90 -> "Estable"
            porcentajeDisponible >= 60 -> "Crítico"
            else -> "Colapso"
        }
    
    // Total unidades del SEN
    val totalUnidadesAveriadas: Int
        get() = unidadesAveriadas.size
    
    val totalUnidadesMantenimiento: Int
        get() = unidadesMantenimiento.size
}

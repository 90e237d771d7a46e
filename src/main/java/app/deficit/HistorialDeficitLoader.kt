/*
 * Loads the current SistemaSEN state on Dispatchers.IO, builds a text report from it and passes
 * the text to DeficitTextUpdater on Dispatchers.Main. The report has one of two bodies. One lists
 * the system figures, and the other is a notice that no data is available.
 */
package app.deficit

import app.deficit.DeficitTextUpdater
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.data.model.SistemaSEN
import com.jaldaren.app.ui.deficit.HistorialDeficitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistorialDeficitLoader(private val activity: HistorialDeficitActivity) {

    suspend fun load() {
        val app=activity.application as JaldaRenApp
        val s: SistemaSEN? =withContext(Dispatchers.IO){AppStateLoader(app).invoke()}
        val historial= StringBuilder()
        historial.append("═══════════════════════════════════════\n")
        historial.append("       HISTORIAL DE DEFICIT SEN\n")
        historial.append("═══════════════════════════════════════\n\n")
        // A demandaMW of 0 is treated the same as a null state, so it produces the no-data notice
        // instead of zero figures.
        if(s != null && s.demandaMW != 0){
            historial.append("DATOS ACTUALES DEL SEN\n\n")
            // The trailing spaces in these labels line up the values of the first three lines.
            historial.append("Disponibilidad: ${s.disponibilidadMW}MW\n")
            historial.append("Demanda:        ${s.demandaMW}MW\n")
            historial.append("Deficit:        ${s.deficitMW}MW\n")
            historial.append("Porcentaje disponible: ${"%.1f".format(s.porcentajeDisponible)}%\n")
            historial.append("Estado: ${s.estadoTexto}\n\n")
            historial.append("Limitaciones termicas: ${s.limitacionesTermicasMW}MW\n")
            historial.append("Solar: ${s.produccionSolarMWh}MWh (${s.potenciaMaximaSolarMW}MW)\n\n")
            // The note, the affected-circuit count and the deficit text are each appended only
            // when they are non-blank or positive, so empty fields add no line.
            if(!s.textoNota.isBlank()) historial.append("Nota: ${s.textoNota}\n")
            historial.append("\n")
            historial.append("Afectacion deficit: ${s.afectacionDeficitMW}MW\n")
            if(s.circuitosAfectadosDeficit > 0) historial.append("Circuitos afectados: ${s.circuitosAfectadosDeficit}\n")
            if(!s.textoAfectacionDeficit.isBlank()) historial.append("${s.textoAfectacionDeficit}\n")
        }else{
            historial.append("No hay datos de deficit registrados.\n\n")
            historial.append("Los datos se actualizan cuando se detecta\n")
            historial.append("informacion del SEN en el canal de Telegram.\n")
        }
        // The text update runs on Dispatchers.Main because load() may be resumed on the IO
        // context's caller with any dispatcher.
        withContext(Dispatchers.Main){ DeficitTextUpdater(activity,historial).invoke() }
    }
}

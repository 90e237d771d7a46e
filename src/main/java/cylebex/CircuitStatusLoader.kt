/*
 * Saves a community report for one circuit, then rebuilds the activity's status text and color
 * from the circuit's latest history entry. The report is written before the history is read, so
 * the read happens after the write.
 */
package cylebex

import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.R
import com.jaldaren.app.ui.cylebex.CyleBexActivity
import com.jaldaren.app.data.model.CircuitoOficial
import app.community.CommunityReport

class CircuitStatusLoader(
    private val app: JaldaRenApp,
    private val circuit: CircuitoOficial,
    private val status: CommunityReport,
    private val activity: CyleBexActivity,
) {
    suspend fun load() {
        val repo = app.dataRepo
        repo.registerCommunityReport(
            circuito = circuit.nombre,
            conLuz = status.conLuz,
            comentario = status.comentario,
            timestamp = status.timestamp,
        )

        val lastState = repo.getCircuitHistory(circuit.nombre).lastOrNull()
        // The last entry counts as community-sourced only when its descripcion starts with
        // "Reporte comunitario".
        val wasCommunityReport = lastState?.descripcion?.startsWith("Reporte comunitario") == true
        val baseLabel = if (status.conLuz) "Con luz" else "Apagón"
        // Example: with no history, the fixed "Con luz … Reposo" text is shown whatever the report
        // says. With a community entry, the label comes from the report's conLuz. Otherwise the
        // circuit's estadoTexto is used.
        activity.statusText.text = if (lastState == null) {
            "Con luz (sin avisos recientes) · Fuente: Reposo"
        } else if (wasCommunityReport) {
            "$baseLabel · Fuente: Comunidad"
        } else {
            "${circuit.estadoTexto} · Fuente: Oficial"
        }
        // Red is used only when the last estado is exactly "apagon"; an empty history or any other
        // estado gives green.
        activity.statusText.setTextColor(
            activity.getColor(
                if (lastState?.estado == "apagon") R.color.rojo_apagon else R.color.verde_con_luz,
            ),
        )
    }
}

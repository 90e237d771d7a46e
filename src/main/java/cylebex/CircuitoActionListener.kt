/*
 * Handles the screen's button clicks by branching on an action code fixed at construction.
 * activity.selectedCircuit is read at click time, so the current selection decides what gets
 * reported or shared. The report branch opens ReporteComunidadActivity with a slide transition.
 * The share branch builds a text summary from 72-hour statistics and opens a share chooser.
 */
package cylebex

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.R
import com.jaldaren.app.ui.cylebex.CyleBexActivity
import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity

/**
 * Click handler shared by the screen's buttons: 0 closes the screen,
 * 1 opens the community report and any other value shares the circuit status.
 */
class CircuitoActionListener(
    private val activity: CyleBexActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> activity.finish()
            1 -> {
                val circuit = activity.selectedCircuit
                // With no selection, the user gets a toast and nothing is opened.
                if (circuit == null) {
                    Toast.makeText(activity, "Selecciona un circuito primero", Toast.LENGTH_SHORT).show()
                    return
                }
                // The circuit's name and description are passed to the report screen under these
                // two extra keys.
                val offer = Intent(activity, ReporteComunidadActivity::class.java)
                    .putExtra("extra_circuito", circuit.nombre)
                    .putExtra("extra_descripcion", circuit.descripcion)
                activity.startActivity(offer)
                // This is called right after startActivity so that the slide animation applies to
                // this transition.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
            else -> {
                // Unlike the report branch, this branch returns without any message when nothing
                // is selected.
                val circuit = activity.selectedCircuit ?: return
                val app = activity.application as JaldaRenApp
                val stats = app.dataRepo.getCircuitStats(circuit.nombre)
                // The safe casts turn a missing or differently typed value into zero. For example,
                // an Int stored under horasConLuz72h fails the Double cast and gives 0.0.
                val conLuzHours = stats["horasConLuz72h"] as? Double ?: 0.0
                val apagonHours = stats["horasApagon72h"] as? Double ?: 0.0
                val disponibilidad = stats["porcentajeConLuz72h"] as? Int ?: 0

                // trimIndent strips the shared indentation. The %.1f format uses the default
                // locale, so 12.34 becomes "12.3", or "12,3" where a comma is the decimal
                // separator.
                val share = """
                📊 Estado del Circuito ${circuit.nombre}
                ${circuit.descripcion}
                Municipio: ${circuit.municipio}
                
                🔌 Estado actual: ${circuit.estadoTexto}
                
                ⏱️ Últimas 72 horas:
                • Con servicio: ${String.format("%.1f", conLuzHours)}h
                • Sin servicio: ${String.format("%.1f", apagonHours)}h
                • Disponibilidad: $disponibilidad%
                
                📱 Donde Hay Luz Habana
            """.trimIndent()

                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, share)
                    putExtra(Intent.EXTRA_SUBJECT, "Estado Circuito ${circuit.nombre}")
                }
                // Wrapping the send intent in a chooser asks the user to pick the target app each
                // time.
                activity.startActivity(
                    Intent.createChooser(intent, "Compartir estado del circuito"),
                )
            }
        }
    }
}

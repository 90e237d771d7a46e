package app.adapter

import app.data.repository.DataRepository
import com.jaldaren.app.ui.detalle.CircuitoDetalleActivity

/** The circuit's figures for the detail screen (72 h outages, restorations, hours, percent with luz). */
class DetailRowLoader(private val repo: DataRepository, private val activity: CircuitoDetalleActivity) {

    fun run(): Map<String, Any> = repo.getCircuitStats(activity.circuitoId)
}

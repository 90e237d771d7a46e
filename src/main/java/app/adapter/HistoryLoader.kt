package app.adapter

import app.data.repository.DataRepository as CircuitRepository
import com.jaldaren.app.ui.detalle.CircuitoDetalleActivity

/** The circuit's state history, oldest first. */
class HistoryLoader(private val repo: CircuitRepository, private val activity: CircuitoDetalleActivity) {

    fun run() = repo.getCircuitHistory(activity.circuitoId)
}

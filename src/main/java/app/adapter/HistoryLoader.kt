/*
 * Reads the detail screen's circuit id as it stands when run is called, not when built.
 */
package app.adapter

import app.data.repository.DataRepository
import com.jaldaren.app.ui.detalle.CircuitoDetalleActivity

/** The circuit's state history, oldest first. */
class HistoryLoader(private val repo: DataRepository, private val activity: CircuitoDetalleActivity) {

    fun run() = repo.getCircuitHistory(activity.circuitoId)
}

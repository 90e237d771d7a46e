/*
 * Fetches the detail of the circuit whose id the activity holds, passing the repository's nullable
 * result through unchanged.
 */
package app.adapter

import app.data.repository.DataRepository

import com.jaldaren.app.data.model.CircuitoOficial
import com.jaldaren.app.ui.detalle.CircuitoDetalleActivity

class CircuitFetchJob(private val job: DataRepository, private val workerCallback: CircuitoDetalleActivity) {

    suspend fun run(): CircuitoOficial? {
        return job.getCircuitDetail(workerCallback.circuitoId)
    }
}

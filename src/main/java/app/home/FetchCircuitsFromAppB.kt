/*
 * Performs the same repository read of all circuits; SelectCircuitAfterFetch uses it with an
 * application passed in explicitly.
 */
package app.home

import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.data.model.CircuitoOficial

class FetchCircuitsFromAppB(private val app: JaldaRenApp) {

    suspend fun run(): List<CircuitoOficial> = app.dataRepo.getAllCircuits()
}

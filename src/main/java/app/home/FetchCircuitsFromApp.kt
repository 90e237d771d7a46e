/*
 * Loads the full circuit list from the application's data repository, suspending while it runs.
 */
package app.home

import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.data.model.CircuitoOficial

class FetchCircuitsFromApp(private val app: JaldaRenApp) {

    suspend fun run(): List<CircuitoOficial> = app.dataRepo.getAllCircuits()
}

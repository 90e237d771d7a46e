/*
 * Syncs the current province in the data repository, then returns the list from getAllCircuits, so
 * the sync always comes before the read.
 */
package circuits

import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.data.model.CircuitoOficial

internal class CircuitsFetchTask(
    private val app: JaldaRenApp
) {
    suspend fun fetch(): List<CircuitoOficial> {
        app.dataRepo.syncCurrentProvince()
        return app.dataRepo.getAllCircuits()
    }
}

/*
 * Re-sends the thermal plant list each time the repository's stats flow emits, and returns at once
 * when there is no repository or no flow.
 */
package app.data.repository

import com.jaldaren.app.data.model.Termoelectrica
import kotlinx.coroutines.channels.ProducerScope

internal class FenneRoCollect(
    private val owner: OutageViewModelFactory,
    private val collector: ProducerScope<List<Termoelectrica>>,
) {
    suspend fun run() {
        val repo = owner.dataRepository ?: return
        val flow = repo.statsFlowReadOnly ?: return
        flow.collect { ThermalStatusUpdater.updateThermalStatuses(owner, collector) }
    }
}

/*
 * Collects each emission of the circuit DAO's getAll flow through an OfficialCircuitsCollector.
 * That collector gets the repository and a ListResultCollector tagged 0 for this view model. run
 * suspends until the flow ends.
 */
package app.home

import app.circuito.OfficialCircuitsCollector
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Observa la lista de circuitos. */
internal class ObserveCircuitosCoroutine(private val viewModel: HomeViewModel) : suspend (CoroutineScope) -> Unit {
    constructor(viewModel: HomeViewModel, completion: Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) = run()

    internal suspend fun run() {
        val repository = viewModel.repository
        repository.circuitDao.getAll()
            .collect(OfficialCircuitsCollector(ListResultCollector(0, viewModel), repository))
    }
}

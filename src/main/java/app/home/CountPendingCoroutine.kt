/*
 * Collects the DAO's pending-report count flow into a ListResultCollector tagged 1 with the view
 * model, suspending until that flow ends.
 */
package app.home

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Observa el total de reportes pendientes. */
internal class CountPendingCoroutine(private val viewModel: HomeViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * The continuation argument is ignored.
     */
    constructor(viewModel: HomeViewModel, completion: Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) = run()

    internal suspend fun run() {
        viewModel.repository.reporteDao.countPendientes().collect(ListResultCollector(1, viewModel))
    }
}

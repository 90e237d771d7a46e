package app.home

/** Observa el total de reportes pendientes. */
internal class CountPendingCoroutine(private val viewModel: HomeViewModel) {
    internal suspend fun run() {
        // Suspends while the count flow emits. Each value goes to ListResultCollector.
        viewModel.repository.reporteDao.countPendientes().collect(ListResultCollector(1, viewModel))
    }
}

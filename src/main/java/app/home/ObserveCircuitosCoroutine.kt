package app.home

import app.circuito.CircuitoDropdownCollector

/** Observa la lista de circuitos. */
internal class ObserveCircuitosCoroutine(private val viewModel: HomeViewModel) {
    internal suspend fun run() {
        val repository = viewModel.dataSource.repository
        // Suspends while the DAO flow emits. Each list passes through the dropdown collector.
        repository.circuitoDao.getAll()
            .collect(CircuitoDropdownCollector(ListResultCollector(0, viewModel), 1, repository))
    }
}

package app.home

/** Carga el circuito seleccionado. */
internal class LoadCircuitoCoroutine(
    private val viewModel: HomeViewModel,
    private val circuitoId: String,
) {
    internal suspend fun run() {
        // Replaces the selection with whatever the repository returns for this id.
        viewModel._selectedCircuito.value = viewModel.repository.getCircuitoById(circuitoId)
    }
}

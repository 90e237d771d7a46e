/*
 * Fetches the detail for the given circuit id from the repository. Once the fetch returns, it
 * stores the detail in the view model's selected-circuit state, replacing any previous value.
 */
package app.home

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Carga el circuito seleccionado. */
internal class LoadCircuitoCoroutine(
    private val viewModel: HomeViewModel,
    private val circuitoId: String,
) : suspend (CoroutineScope) -> Unit {
    constructor(viewModel: HomeViewModel, circuitoId: String, completion: Continuation<*>?) : this(viewModel, circuitoId)

    override suspend fun invoke(scope: CoroutineScope) = run()

    internal suspend fun run() {
        viewModel.selectedCircuitState.value = viewModel.repository.getCircuitDetail(circuitoId)
    }
}

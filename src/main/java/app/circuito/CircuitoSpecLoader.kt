/*
 * Builds one callback flow for each registry entry whose b accepts spec, combines their latest
 * states into one, and passes each change of that state, with spec, to listener.a; invoke suspends
 * for as long as collection runs.
 */
package app.circuito

import app.support.q_2
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import app.circuito.a_2
import app.circuito.c_2

internal class CircuitoSpecLoader(
    private val registry: a1.d_2,
    private val spec: q_2,
    private val listener: y1.e_2
) {
    suspend operator fun invoke() {
        // combine produces nothing until every one of these flows has emitted at least once.
        val flows = registry.a
            .filter { it.b(spec) }
            .map { controller ->
                @Suppress("UNCHECKED_CAST")
                callbackFlow(z1.d_2(controller, null) as suspend ProducerScope<c_2>.() -> Unit)
            }
        // The first state that differs from a_2.a wins; a_2.a only when every flow reports it.
        combine(flows) { states -> states.firstOrNull { it != a_2.a } ?: a_2.a }
            .distinctUntilChanged()
            .collect { state -> listener.a(spec, state) }
    }
}

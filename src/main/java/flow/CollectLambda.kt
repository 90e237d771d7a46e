package flow

import app.circuito.CircuitoDropdownCollector
import kotlin.jvm.internal.Ref

/** Collects [outer] into the given collector through a counting [CircuitoDropdownCollector]. */
class CollectLambda(val outer: SharedSource) : suspend (FetchDispatcher) -> Unit {

    override suspend fun invoke(collector: FetchDispatcher) {
        val counter = Ref.IntRef()
        // Each collection gets a fresh counter that starts at zero.
        val wrapper = CircuitoDropdownCollector(counter, 4, collector)

        outer.collect(wrapper)
    }
}

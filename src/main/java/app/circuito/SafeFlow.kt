package app.circuito

import app.fetch.y_2
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SafeFlow<T>(private val block: suspend FlowCollector<T>.() -> Unit) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // The block emits through a collector bound to the caller's context, released when the block ends.
        val safeCollector = y_2(collector, coroutineContext)
        try {
            safeCollector.block()
        } finally {
            // Runs even when the block throws or is cancelled.
            safeCollector.r()
        }
    }
}

/**
 * Each collection emits the same single value once and then completes.
 */
internal class SingleValueFlow<T>(private val value: T) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        collector.emit(value)
    }
}

package app.fetch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class ParallelFetch(private val fetchers: Array<out Flow<Any?>>, private val resultCollector: () -> Array<Any?>?, private val resultSink: suspend FlowCollector<Any?>.(Array<Any?>) -> Unit, private val dispatcher: FlowCollector<Any?>) {

    suspend operator fun invoke(
        view: CoroutineScope
    ) {
        val fetchs = fetchers.size
        // With no fetchers this returns at once and never calls the sink.
        if(fetchs == 0) return

        var fetchersRemaining = fetchs
        // A private sentinel marks slots with no value yet; it is compared by identity, so a flow
        // that emits null still counts as having delivered.
        val markResult =
            Any()
        val resultArr = arrayOfNulls<Any?>(fetchs)
        resultArr.fill(markResult)

        val channel = Channel<IndexedValue<Any?>>(fetchs)
        val done = AtomicInteger(fetchs)
        val taskArr = fetchers

        // Una corrutina por flujo; la última en terminar cierra el canal.
        for(i in taskArr.indices) {
            view.launch {
                try {
                    taskArr[i].collect { value -> channel.send(IndexedValue(i, value)) }
                } finally {
                    // Runs in finally so a flow that fails or is cancelled still counts down; only
                    // the last one to finish closes the channel and ends the loop below.
                    if (done.decrementAndGet() == 0) channel.close()
                }
            }
        }

        // Época por ronda: si un índice llega dos veces en la misma ronda se corta el drenado.
        var epoch: Byte = 0
        val seenEpoch = ByteArray(fetchs)

        while(true) {
            epoch++
            // receiveCatching() suspende hasta que haya un elemento; null cuando el canal se cierra.
            val firstItem = channel.receiveCatching().getOrNull() ?: break

            var item = firstItem
            while(true) {
                val idx = item.index
                val prev = resultArr[idx]
                resultArr[idx] = item.value
                if(prev === markResult) fetchersRemaining--

                if (seenEpoch[idx] == epoch) break
                seenEpoch[idx] = epoch
                // drena el siguiente sin bloquear
                item = channel.tryReceive().getOrNull() ?: break
            }

            // Solo se emite cuando todos los flujos han dado al menos un valor.
            if(fetchersRemaining == 0) {
                val collected = resultCollector()
                if(collected != null) {
                    // The array from resultCollector must be at least as long as fetchers, or
                    // copyInto throws.
                    resultArr.copyInto(collected, destinationOffset = 0, startIndex = 0, endIndex = resultArr.size)
                    resultSink(dispatcher, collected)
                } else {
                    // With no fresh array the sink gets the live array that later rounds
                    // overwrite.
                    resultSink(dispatcher, resultArr)
                }
            }
        }
    }
}

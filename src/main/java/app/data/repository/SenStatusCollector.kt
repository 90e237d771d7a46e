/*
 * Supplies the SEN grid state to a producer. It sends the repository's senData, or the catalog's
 * national grid when there is no repository or no data, then suspends until the channel closes.
 */
package app.data.repository

import com.jaldaren.app.data.model.SistemaSEN
import app.grid.catalog.GridCatalog
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlin.coroutines.Continuation

/**
 * Sends the current SEN data, falling back to the catalog's national grid.
 */
internal class SenStatusCollector(private val owner: OutageViewModelFactory) :
    suspend (ProducerScope<SistemaSEN>) -> Unit {

    /**
     * The continuation argument is ignored, and this builds the same collector.
     */
    constructor(owner: OutageViewModelFactory, completion: Continuation<*>?) : this(owner)

    override suspend fun invoke(value: ProducerScope<SistemaSEN>) = run(value)


    suspend fun run(value: ProducerScope<SistemaSEN>) {
        val senData = owner.dataRepository?.senData ?: GridCatalog.nationalGrid
        value.trySend(senData)
        value.awaitClose()
    }
}

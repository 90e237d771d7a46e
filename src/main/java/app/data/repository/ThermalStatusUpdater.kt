/*
 * Publishes the thermal plant list to a producer. It first sends a snapshot built from the catalog
 * plus the repository's per-unit statuses. It then sends a rebuilt list each time the stats flow
 * emits, through FenneRoCollect on a background job. updateThermalStatuses is the shared step that
 * both paths call.
 */
package app.data.repository

import com.jaldaren.app.data.model.Termoelectrica
import app.grid.catalog.GridCatalog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * Sends the thermal plants with their current unit statuses, and keeps
 * sending updates while the stats flow is collected in the background.
 */
internal class ThermalStatusUpdater(private val owner: OutageViewModelFactory) :
    suspend (ProducerScope<List<Termoelectrica>>) -> Unit {

    constructor(owner: OutageViewModelFactory, completion: Continuation<*>?) : this(owner)

    override suspend fun invoke(value: ProducerScope<List<Termoelectrica>>) = run(value)


    suspend fun run(value: ProducerScope<List<Termoelectrica>>) {
        Companion.updateThermalStatuses(owner, value)
        // The job runs in its own scope, not the producer's, so it must be cancelled by hand when
        // the channel closes or it would keep collecting.
        val job = CoroutineScope(Dispatchers.IO).launch {
            FenneRoCollect(owner, value).run()
        }
        value.awaitClose { job.cancel() }
    }

    companion object {
        /**
         * Applies the volatile unit statuses to the catalog's thermal plants and sends the result.
         */
        internal fun updateThermalStatuses(
            owner: OutageViewModelFactory,
            t: ProducerScope<List<Termoelectrica>>
        ) {
            // With no repository both maps are empty, and every catalog plant is sent unchanged.
            val repo = owner.dataRepository
            val circuitos = repo?.thermalStats ?: emptyMap()
            val volatileStatuses = repo?.thermalStatus ?: emptyMap()
            
            val updated = GridCatalog.thermalPlants.map { central ->
                val geoStats = circuitos[central.id]
                val volatileMap = volatileStatuses[central.id] ?: emptyMap()
                
                if (volatileMap.isNotEmpty()) {
                    val newUnidades = central.unidades.mapValues { (unitKey, unidad) ->
                        val status = volatileMap[unitKey]
                        // Only the three known status strings replace the unit's estado. A missing
                        // key or any other value keeps the current one.
                        unidad.copy(estado = when(status) {
                            "enLinea" -> "enLinea"
                            "mantenimiento" -> "mantenimiento"
                            "averiado" -> "averiado"
                            else -> unidad.estado
                        })
                    }
                    val unidadesEnLinea = newUnidades.values.count { it.estaEnLinea }
                    // enLineaMW becomes the sum of mw over units whose estaEnLinea is true. For
                    // example, units of 100 and 50 MW with only the first online give 100.
                    val generacionCalculada = newUnidades.values
                        .filter { it.estaEnLinea }
                        .sumOf { it.mw }
                    central.copy(unidades = newUnidades, enLineaMW = generacionCalculada)
                } else {
                    central
                }
            }
            
            t.trySend(updated)
        }
    }
}

package app.circuits.stats

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import app.data.repository.DataRepository
import com.jaldaren.app.getDataRepo
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.circuitos.CircuitosActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CircuitsSummaryLoader(
    private val activity: CircuitosActivity
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: CircuitosActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        val app = activity.application as JaldaRenApp

        val todosLosCircuitos = withContext(Dispatchers.IO) {
            app.getDataRepo().getAllCircuits()
        }
        val estadoTermico = withContext(Dispatchers.IO) {
            app.getDataRepo().eventsByCircuit
        }

        val municipios = withContext(Dispatchers.IO) {
            app.getDataRepo().getMunicipalities()
        }
        // Matching ignores case. A circuit whose municipio matches no listed municipality is
        // counted nowhere.
        val municipiosSummary = municipios.map { municipio ->
            val circuitosMun = todosLosCircuitos.filter {
                it.municipio.equals(municipio, ignoreCase = true)
            }
            var conLuz = 0
            var sinLuz = 0
            var desconocido = 0
            circuitosMun.forEach { circuit ->
                val resolved = DataRepository.resolveStatus(circuit, estadoTermico)
                // hasService is tested first, so a status flagging both counts as con luz.
                when {
                    resolved.isWithPower -> conLuz++
                    resolved.isWithoutPower -> sinLuz++
                    else -> desconocido++
                }
            }
            val total = circuitosMun.size
            // Truncates toward zero, so 2 of 3 gives 66. An empty municipality gives 0 instead of
            // dividing by zero.
            val porcentaje = if (total > 0) ((conLuz.toFloat() / total) * 100).toInt() else 0
            MunicipioSummary(municipio, total, conLuz, sinLuz, desconocido, porcentaje)
        }

        activity.adapter.setItems(municipiosSummary)
    }
}

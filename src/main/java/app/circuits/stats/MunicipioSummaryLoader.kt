package app.circuits.stats

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import app.data.repository.DataRepository
import com.jaldaren.app.getDataRepo
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.R
import com.jaldaren.app.ui.circuitos.CircuitosPorMunicipioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MunicipioSummaryLoader(
    private val activity: CircuitosPorMunicipioActivity
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: CircuitosPorMunicipioActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        val app = activity.application as JaldaRenApp

        val todosLosCircuitos = withContext(Dispatchers.IO) {
            app.getDataRepo().getAllCircuits()
        }
        val estadoTermico = withContext(Dispatchers.IO) {
            app.getDataRepo().eventsByCircuit
        }

        val circuitosMunicipio = todosLosCircuitos.filter {
            it.municipio.equals(activity.municipioName, ignoreCase = true)
        }

        // Each circuit makes its own stats call on IO, one after another. Rows with luz sort first
        // because false orders before true, then by name.
        val circuitosList = circuitosMunicipio.map { circuit ->
            val stats = withContext(Dispatchers.IO) {
                app.getDataRepo().getCircuitStats(circuit.nombre)
            }
            val resolved = DataRepository.resolveStatus(circuit, estadoTermico)
            val estado = when {
                resolved.isWithPower -> "conLuz"
                resolved.isWithoutPower -> "apagon"
                else -> "desconocido"
            }
            // A missing key or a value of another type, such as a Long, falls back to zero.
            CircuitRow(
                nombre = circuit.nombre,
                descripcion = circuit.descripcion,
                estado = estado,
                porcentajeConLuz = stats["porcentajeConLuz72h"] as? Int ?: 0,
                apagones72h = stats["apagones72h"] as? Int ?: 0,
                horasConLuz72h = stats["horasConLuz72h"] as? Double ?: 0.0
            )
        }.sortedWith(compareBy({ it.estado != "conLuz" }, { it.nombre }))

        val totalCircuitos = circuitosMunicipio.size
        val conLuz = circuitosList.count { it.estado == "conLuz" }
        val sinLuz = circuitosList.count { it.estado == "apagon" }
        val sinDatos = circuitosList.count { it.estado == "desconocido" }
        // 7 of 9 truncates to 77, and zero circuits gives 0.
        val porcentaje = if (totalCircuitos > 0) ((conLuz.toFloat() / totalCircuitos) * 100).toInt() else 0

        // Each row gets exactly one of the three estados, so the counts sum to the total.
        activity.tvResumen.text =
            "$totalCircuitos circuitos · $conLuz con luz · $sinLuz sin luz · $sinDatos sin datos"
        activity.tvPorcentaje.text = "$porcentaje%"
        activity.tvPorcentaje.setTextColor(
            activity.getColor(
                when {
                    // 80 and up is green, 50 to 79 yellow.
                    porcentaje >= 80 -> R.color.verde_con_luz
                    porcentaje >= 50 -> R.color.amarillo_mantenimiento
                    else -> R.color.rojo_apagon
                }
            )
        )
        activity.progressMunicipio.progress = porcentaje

        activity.adapter.setItems(circuitosList)
    }
}

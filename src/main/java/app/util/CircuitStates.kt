package app.util

import app.data.repository.DataRepository.CircuitState
import com.jaldaren.app.data.local.CircuitoEntity
import com.jaldaren.app.data.model.CircuitoOficial

/**
 * The state a circuit is stored with: the channel's state at [timestamp], unless a community report
 * in [history] is newer, which then wins. Returns (estado, timestamp, fuente).
 */
fun resolveCircuitState(estado: String, timestamp: Long, history: List<CircuitState>): Triple<String, Long, String> {
    val report = history.filter { it.descripcion.startsWith("Reporte comunitario") && it.timestamp > timestamp }
        .maxByOrNull { it.timestamp }
    return if (report != null) Triple(report.estado, report.timestamp, "comunidad") else Triple(estado, timestamp, "telegram")
}

fun CircuitoEntity.toOficial(): CircuitoOficial =
    CircuitoOficial(id, nombre, descripcion, municipio, bloque, estadoActual, ultimaActualizacion, ultimoTipo, fuente, provincia)

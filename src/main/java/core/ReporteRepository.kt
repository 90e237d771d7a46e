package core

import app.grid.catalog.GridCatalog
import com.jaldaren.app.data.local.ReporteDao
import com.jaldaren.app.data.model.ReporteUsuario

/** The users' outage reports: the stored ones and the demo ones. */
class ReporteRepository(private val reporteDao: ReporteDao) {

    suspend fun getRecentReports(circuitoId: String): List<ReporteUsuario> {
        // Stored reports are tagged with the user "local".
        val list = reporteDao.getUltimosReportesOnce(50).map { e -> ReporteUsuario(e.id.toString(), e.circuito, "local", e.estado, e.timestamp, e.latitud, e.longitud) }
        val now = System.currentTimeMillis()
        // Five demo reports alternate between "apagon" and "restablecido", 4 hours apart less up to
        // one random hour.
        val synthetic = (0 until 5).map {
            GridCatalog.circuitCount++
            ReporteUsuario("demo_${GridCatalog.circuitCount}", circuitoId, "demo_user", if (it % 2 == 0) "apagon" else "restablecido", now - (it * 4 * 60 * 60 * 1000L) - (Math.random() * 3600000).toLong())
        }
        return synthetic.plus(list).sortedByDescending { it.timestamp }.take(50)
    }
}

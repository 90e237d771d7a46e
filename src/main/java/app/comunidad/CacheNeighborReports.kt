package app.comunidad

import app.community.CommunityReport
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity

/** Registra en el repositorio de datos los reportes descargados. */
class CacheNeighborReports(
    private val activity: ReporteComunidadActivity,
    private val reports: List<CommunityReport>,
) {
    suspend fun cache() {
        // Every exception is swallowed, so a caching failure never stops the report list from
        // loading.
        try {
            val repo = (activity.application as JaldaRenApp).dataRepo
            // This uses the same takeLast(10) as the displayed list.
            reports.takeLast(10).forEach { r ->
                repo.registerCommunityReport(r.circuito, r.conLuz, r.comentario, r.timestamp)
            }
        } catch (_: Exception) {}
    }
}

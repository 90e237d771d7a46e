/*
 * Records a report the user just sent in two places: the app's data repository and the given
 * CommunityReportCache. The returned flag is true only if both writes succeed. A repository
 * failure skips the cache write and returns false.
 */
package app.comunidad

import app.community.CommunityReport
import app.community.CommunityReportCache
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity

class SaveReport(
    private val activity: ReporteComunidadActivity,
    private val withService: Boolean,
    private val comentario: String,
    private val timestamp: Long,
    private val reportDao: CommunityReportCache,
) {
    suspend fun save(): Boolean {
        var localProfileUpdated = false
        return try {
            val app    = activity.application as JaldaRenApp
            app.dataRepo.registerCommunityReport(activity.circuito, withService, comentario, timestamp)

            try {
                // A blank comment is stored as "Sin comentario", the value LoadNeighborReports
                // hides when it draws rows.
                val comentarioSafe = if (comentario.isNullOrBlank()) "Sin comentario" else comentario
                reportDao.saveReport(
                    CommunityReport(
                        circuito        = activity.circuito,
                        conLuz          = withService,
                        comentario      = comentarioSafe,
                        timestamp       = timestamp,
                    )
                )
                localProfileUpdated = true
            } catch (_: Exception) {
                localProfileUpdated = false
            }

            localProfileUpdated
        } catch (_: Exception) {
            false
        }
    }
}

/*
 * Fetches community reports through CommunityReportLoader on Dispatchers.IO, caches them, and
 * rebuilds the neighbour-report list in the activity. The loader is given the activity's reader
 * and 30, and its result is cast to a list of CommunityReport. Caching finishes before any view is
 * touched. The container is cleared first, so repeated loads replace rows instead of stacking
 * them.
 */
package app.comunidad

import android.widget.LinearLayout
import android.widget.TextView
import app.community.CommunityReport
import app.community.CommunityReportLoader
import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LoadNeighborReports(private val activity: ReporteComunidadActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: ReporteComunidadActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        val gm = activity.reader
        @Suppress("UNCHECKED_CAST")
        val reports = withContext(Dispatchers.IO, CommunityReportLoader(gm, 30, null) as suspend CoroutineScope.() -> Any) as List<CommunityReport>

        // CacheNeighborReports catches its own exceptions, so a failed cache write never stops the
        // list from being drawn.
        withContext(Dispatchers.IO) {
            CacheNeighborReports(activity, reports).cache()
        }

        activity.llReportesVecinos.removeAllViews()

        // An empty result shows a single placeholder line instead of rows.
        if (reports.isEmpty()) {
            activity.llReportesVecinos.addView(TextView(activity).apply {
                text      = "Sin reportes de la comunidad todavía"
                setTextColor(activity.getColor(com.jaldaren.app.R.color.text_secondary))
                textSize  = 13f
                setPadding(4, 4, 4, 4)
            })
        } else {
            val fmt = SimpleDateFormat("dd/MM HH:mm", Locale("es"))
            // Only the last 10 reports are shown, the same slice that was cached. With 25 reports,
            // the items at indexes 15 through 24 appear, in list order.
            reports.takeLast(10).forEach { r ->
                val row = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(4, 6, 4, 6)
                }
                val sym    = if (r.conLuz) "✅" else "🔴"
                val label  = if (r.conLuz) "CON SERVICIO" else "EN APAGÓN"
                // The timestamp is read as epoch milliseconds, and the pattern shows day, month,
                // hour and minute but no year.
                val time   = fmt.format(Date(r.timestamp))

                row.addView(TextView(activity).apply {
                    text = "$sym [${r.circuito}] $label · $time"
                    setTextColor(activity.getColor(
                        if (r.conLuz) com.jaldaren.app.R.color.verde_con_luz
                        else com.jaldaren.app.R.color.rojo_apagon
                    ))
                    textSize = 13f
                })

                // The comment line is skipped when it is blank or equals the placeholder that
                // SaveReport stores for an empty comment.
                if (r.comentario.isNotBlank() && r.comentario != "Sin comentario") {
                    row.addView(TextView(activity).apply {
                        text = "   ${r.comentario}"
                        setTextColor(activity.getColor(com.jaldaren.app.R.color.text_secondary))
                        textSize = 12f
                    })
                }
                activity.llReportesVecinos.addView(row)
            }
        }
    }
}

/*
 * Serves as a coroutine body that fetches the solar summary for one date and hands it to the solar
 * activity.
 */
package solar

import android.view.View
import app.data.repository.fetchSolarSummary
import com.jaldaren.app.ui.solar.GeneracionSolarActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal class SolarRefreshTask(
    private val activity: GeneracionSolarActivity,
    private val date: String,
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: GeneracionSolarActivity, date: String, completion: Continuation<*>?) : this(activity, date)

    override suspend fun invoke(scope: CoroutineScope) = refresh()

    suspend fun refresh() {
        val result = activity.solarRepository.fetchSolarSummary(date)
        // The summary is stored on the activity before any view is touched.
        activity.ultimoResumen = result
        // Both loading indicators are cleared before mostrarResumen draws the summary.
        activity.progressSolar.visibility = View.GONE
        activity.swipeRefresh.isRefreshing = false
        activity.mostrarResumen(result)
    }
}

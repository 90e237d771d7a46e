/*
 * Runs one sync of the current province with no freshness check. It stops with a status message
 * when no internet-capable network is active. Otherwise it reports progress through a
 * ProgressListener, then refreshes the solar summary, the last-sync label, the banner and the view
 * model. The repository's progressListener is set just before the sync and cleared on every path
 * after that.
 */
package app.home

import android.content.Context
import android.net.ConnectivityManager
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.home.HomeActivity
import app.data.repository.SolarRepository
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class SyncCircuitsOnce(private val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * The completion argument is ignored, so this builds the same instance as the primary
     * constructor.
     */
    constructor(activity: HomeActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val app = activity.application as JaldaRenApp
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val capabilities = network?.let { cm.getNetworkCapabilities(it) }
        // Comparing with != true treats a missing network, missing capabilities and a missing
        // internet capability alike as offline.
        if (capabilities?.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
            activity.setStatus("Sin conexión")
            return
        }
        app.dataRepo.progressListener = ProgressListener(activity, 1)

        try {
            app.dataRepo.syncCurrentProvince()
        } catch (e: Exception) {
            app.dataRepo.progressListener = null
            activity.setStatus("Error al sincronizar")
            return
        }

        // Solar summary failures are swallowed so that they neither mark the sync as failed nor
        // skip the UI refresh below.
        try { SolarRepository(activity.applicationContext).fetchSolarSummary("Todas") } catch (_: Exception) {}

        try {
            // This is read after syncCurrentProvince so the label reflects any time stored by the
            // sync just run. A failure anywhere in this block shows the sync error even though the
            // data sync itself completed.
            activity.lastSyncTime = app.dataRepo.getLastSyncTime()
            app.dataRepo.progressListener = null
            activity.updateLastSyncLabel()
            activity.loadBanner()
            activity.viewModel.refresh()
        } catch (e: Exception) {
            app.dataRepo.progressListener = null
            activity.setStatus("Error al sincronizar")
        }
    }
}

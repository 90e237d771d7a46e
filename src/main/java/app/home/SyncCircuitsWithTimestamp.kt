/*
 * Syncs the current province like SyncCircuitsOnce, except when the last recorded sync is under
 * ten minutes old. In that case it skips all network work and only refreshes the last-sync label.
 * After a real sync it also reloads the view model's stats before refreshing, and it passes 0
 * rather than 1 to ProgressListener.
 */
package app.home

import android.content.Context
import android.net.ConnectivityManager
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.home.HomeActivity
import app.data.repository.SolarRepository
import kotlinx.coroutines.CoroutineScope

class SyncCircuitsWithTimestamp(private val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val app = activity.application as JaldaRenApp

        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val capabilities = network?.let { cm.getNetworkCapabilities(it) }
        if (capabilities?.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
            activity.setStatus("Sin conexión")
            return
        }

        // Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
        val ttl = 10 * 60 * 1000L
        val lastSync = app.dataRepo.getLastSyncTime()
        // Example: a sync stored 4 minutes ago is later than now minus 600000 ms, so the method
        // returns early. One exactly 10 minutes old or older lets the sync proceed. The offline
        // check runs first, so a recent sync still shows the offline status when there is no
        // connection.
        if (lastSync > System.currentTimeMillis() - ttl) {
            activity.lastSyncTime = lastSync
            activity.updateLastSyncLabel()
            return
        }

        // The listener is set only after both early returns, so those paths never leave one
        // behind, and every later path clears it.
        app.dataRepo.progressListener = ProgressListener(activity, 0)

        try {
            app.dataRepo.syncCurrentProvince()
        } catch (e: Exception) {
            app.dataRepo.progressListener = null
            activity.setStatus("Error al sincronizar")
            return
        }

        // A failed solar fetch is ignored and does not stop the label, banner and stats refresh
        // below.
        try { SolarRepository(activity.applicationContext).fetchSolarSummary("Todas") } catch (_: Exception) {}

        try {
            activity.lastSyncTime = app.dataRepo.getLastSyncTime()
            app.dataRepo.progressListener = null
            activity.updateLastSyncLabel()
            activity.loadBanner()
            // loadStats runs before refresh, and an exception from either falls into the catch
            // below, which clears the listener and shows the sync error status.
            activity.viewModel.loadStats()
            activity.viewModel.refresh()
        } catch (e: Exception) {
            app.dataRepo.progressListener = null
            activity.setStatus("Error al sincronizar")
        }
    }
}

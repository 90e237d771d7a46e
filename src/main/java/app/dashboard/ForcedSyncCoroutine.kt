/*
 * Starts a sync on demand without the one-minute recency skip that runSync applies. It stops early
 * when there is no internet capability or when syncStarted shows a sync already running. Otherwise
 * it sets that flag, routes progress to the status text, syncs the province and, only on success,
 * records the time and calls startSync.
 */
package app.dashboard

import com.jaldaren.app.getDataRepo
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.inicio.InicioActivity

internal suspend fun runForcedSync(activity: InicioActivity) {
    val app = activity.application as JaldaRenApp
    val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = cm.getActiveNetwork()
    val capabilities = if (activeNetwork != null) cm.getNetworkCapabilities(activeNetwork) else null

    // This returns without touching syncStarted, so a failed connectivity check never blocks a
    // later sync.
    if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
        activity.setSyncStatus("Sin conexión")
        return
    }

    if (activity.syncStarted) {
        activity.setSyncStatus("Sincronizando...")
        return
    }

    activity.syncStarted = true
    // Progress is posted with runOnUiThread, so the status view is updated on the UI thread
    // whatever thread reports it.
    app.getDataRepo().progressListener = object : SyncProgressListener {
        override fun onSyncProgress(scraped: Int, total: Int, municipality: String) {
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    activity.setSyncStatus("Sincronizando... ($scraped/$total)")
                }
            })
        }
    }

    try {
        app.getDataRepo().syncCurrentProvince()
        activity.lastSyncTime = app.getDataRepo().getLastSyncTime()
        app.getDataRepo().progressListener = null
        activity.refreshSyncStatus()
        activity.startSync()
    } catch (e: Exception) {
        Log.e("InicioActivity", "Forced sync error", e)
        // The listener is cleared on the failure path as well, so the repository drops this
        // activity-bound callback either way.
        app.getDataRepo().progressListener = null
        activity.setSyncStatus("Error al sincronizar")
    } finally {
        // The finally block resets the flag even after an exception, so a later call is not
        // refused as already syncing.
        activity.syncStarted = false
    }
}

/*
 * Runs a regular sync of the current province. It stops early when there is no internet
 * capability, or when the stored last-sync time is under a minute old, and in that case it only
 * refreshes the status from that time. Otherwise it sets syncStarted, routes progress counts to
 * the status text, syncs, then records the new time. Unlike runForcedSync, it does not check
 * syncStarted before starting.
 */
package app.dashboard

import com.jaldaren.app.getDataRepo
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.inicio.InicioActivity

internal suspend fun runSync(activity: InicioActivity) {
    val app = activity.application as JaldaRenApp
    val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = cm.getActiveNetwork()
    val capabilities = if (activeNetwork != null) cm.getNetworkCapabilities(activeNetwork) else null

    if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
        activity.setSyncStatus("Sin conexión")
        return
    }

    // Skip when the last sync finished less than a minute ago
    var lastSync = app.getDataRepo().getLastSyncTime()
    // Example: a last sync at time T with now at T + 30000 ms gives T > T − 30000, so the sync is
    // skipped. With now at T + 61000 ms the test fails and the sync runs.
    if (lastSync > System.currentTimeMillis() - 60000) {
        activity.lastSyncTime = lastSync
        activity.refreshSyncStatus()
        return
    }

    activity.syncStarted = true
    app.getDataRepo().progressListener = object : SyncProgressListener {
        override fun onSyncProgress(scraped: Int, total: Int, municipality: String) {
            // Progress is posted with runOnUiThread, so the status view is updated on the UI
            // thread whatever thread reports it.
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
    } catch (e: Exception) {
        Log.e("InicioActivity", "Sync error", e)
        // The listener is cleared on the failure path as well, so the repository drops this
        // activity-bound callback either way.
        app.getDataRepo().progressListener = null
        activity.setSyncStatus("Error al sincronizar")
    } finally {
        // The flag is reset even after an exception.
        activity.syncStarted = false
    }
    // startSync sits after the try block, so it runs after both success and a caught failure, but
    // not after either early return.
    activity.startSync()
}

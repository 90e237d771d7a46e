package app.network

import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.lifecycleScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.dashboard.SyncCoroutine
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.notifications.CircuitoStatusWorker
import com.jaldaren.app.ui.inicio.InicioActivity
import kotlinx.coroutines.launch

/**
 * Re-runs the sync when a network with internet comes back. Kind 1 (the application) runs the
 * circuit status worker once; kind 3 (Inicio) syncs the screen and shows the offline state on loss.
 */
class CircuitNetworkCallback(val kind: Int, val target: Any) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        when (kind) {
            1 -> {
                val app = target as JaldaRenApp
                WorkManager.getInstance(app).enqueueUniqueWork(
                    "circuito_status_network", ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequest.from(CircuitoStatusWorker::class.java)
                )
            }
            3 -> {
                val activity = target as InicioActivity
                activity.runOnUiThread {
                    if (!activity.syncStarted) activity.lifecycleScope.launch(block = SyncCoroutine(activity))
                }
            }
        }
    }

    override fun onLost(network: Network) {
        if (kind == 3) {
            val activity = target as InicioActivity
            activity.runOnUiThread { activity.refreshSyncStatus() }
        }
    }
}

/*
 * Decides what the home screen shows about sync and connectivity. It reads the repository's last
 * sync time and checks whether the active network reports internet capability. It then either
 * shows the saved time or, when none is saved and there is no internet, sets a no-connection
 * status.
 */
package app.home

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.repository
import com.jaldaren.app.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope

internal class CheckConnectionCoroutine(private val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        val repo = (activity.application as JaldaRenApp).repository

        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val caps = network?.let { cm.getNetworkCapabilities(it) }
        // A missing network or missing capabilities yield false.
        val hasNet = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

        val savedTime = repo.getLastSyncTime()
        if (savedTime > 0) {
            activity.lastSyncTime = savedTime
            activity.updateLastSyncLabel()
        } else if (!hasNet) {
            activity.setStatus("Sin conexión")
        }
    }
}

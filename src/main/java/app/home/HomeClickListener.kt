/*
 * Handles home-screen clicks, choosing what to do by the action code given at construction. Code 0
 * opens the drawer, and 1 runs SyncCircuitsOnce if the network reports internet, otherwise it
 * shows a toast. Code 2 clicks the refresh button, 3 refreshes the view model, and any other code
 * opens the detail screen for the selected circuit.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.jaldaren.app.data.model.CircuitoOficial
import com.jaldaren.app.ui.detalle.CircuitoDetalleActivity
import com.jaldaren.app.ui.home.HomeActivity
import kotlinx.coroutines.launch

class HomeClickListener(private val activity: HomeActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> activity.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START)
            1 -> {
                val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = cm.activeNetwork
                val caps = network?.let { cm.getNetworkCapabilities(it) }
                val hasNet = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                if (hasNet) {
                    // The coroutine is tied to the activity's lifecycle, so it is cancelled if the
                    // activity is destroyed.
                    activity.lifecycleScope.launch { SyncCircuitsOnce(activity).run() }
                } else {
                    Toast.makeText(activity, "Sin conexión a internet", Toast.LENGTH_SHORT).show()
                }
            }
            // performClick runs the refresh button's own click listener, so code 2 behaves like
            // tapping it.
            2 -> activity.binding.btnRefresh.performClick()
            3 -> activity.viewModel.refresh()
            else -> {
                // Nothing happens when no circuit is selected or its id is null.
                val circuitoId = (activity.viewModel.selectedCircuit.value as CircuitoOficial?)?.id
                if (circuitoId != null) {
                    val intent = Intent(activity, CircuitoDetalleActivity::class.java)
                    intent.putExtra("circuito_id", circuitoId)
                    activity.startActivity(intent)
                }
            }
        }
    }
}

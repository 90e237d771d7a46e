/*
 * Dispatches one click by the mode fixed at construction.
 */
package dashboard

import android.content.Intent
import android.view.View
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import app.dashboard.runForcedSync
import com.jaldaren.app.ui.inicio.InicioActivity
import com.jaldaren.app.ui.linterna.LinternaSosActivity
import kotlinx.coroutines.launch

/** Inicio's clicks: 0 the flashlight, 1 the drawer, 2 and 3 (status text and dot) a forced sync. */
class InicioClickListener(private val activity: InicioActivity, private val mode: Int) : View.OnClickListener {

    /**
     * Any mode other than 0 or 1 falls to the else branch, so modes 2 and 3 both launch the sync
     * inside the activity's lifecycle scope, which cancels it when the activity is destroyed.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> activity.startActivity(Intent(activity, LinternaSosActivity::class.java))
            1 -> activity.drawerLayout.openDrawer(GravityCompat.START)
            else -> activity.lifecycleScope.launch { runForcedSync(activity) }
        }
    }
}

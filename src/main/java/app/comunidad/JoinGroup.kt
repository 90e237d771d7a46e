/*
 * Joins the community group by running JoinChatCoroutine on Dispatchers.IO, then tells the user
 * the outcome and refreshes the screen. The IO result is cast to Boolean, so the coroutine must
 * return one. The failure toast uses the long duration because it carries instructions.
 */
package app.comunidad

import android.view.View
import android.widget.Toast
import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class JoinGroup(private val activity: ReporteComunidadActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: ReporteComunidadActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = join()

    suspend fun join() {
        val ok = withContext(Dispatchers.IO, JoinChatCoroutine(activity, null) as suspend CoroutineScope.() -> Any) as Boolean
        activity.progressGrupo.visibility = View.GONE

        if (ok) {
            Toast.makeText(
                activity,
                "Ya estás en el grupo de la comunidad",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                activity,
                "No se pudo unir. Inicia sesión en Empresa Eléctrica (sección Chat) y reintenta.",
                Toast.LENGTH_LONG
            ).show()
        }

        // Membership and reports are reloaded after either outcome, so the panel follows the real
        // state even when joining failed.
        activity.checkGroupMembership()
        activity.loadReports()
    }
}

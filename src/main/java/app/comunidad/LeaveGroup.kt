/*
 * Mirrors the join flow for leaving: LeaveChatCoroutine runs on Dispatchers.IO, its Boolean result
 * picks one short toast, and the screen is then refreshed.
 */
package app.comunidad

import android.view.View
import android.widget.Toast
import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class LeaveGroup(private val activity: ReporteComunidadActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: ReporteComunidadActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = leave()

    suspend fun leave() {
        val ok = withContext(Dispatchers.IO, LeaveChatCoroutine(activity, null) as suspend CoroutineScope.() -> Any) as Boolean
        activity.progressGrupo.visibility = View.GONE

        Toast.makeText(
            activity,
            if (ok) "Saliste del grupo de la comunidad"
            else    "No se pudo salir. Inténtalo de nuevo.",
            Toast.LENGTH_SHORT
        ).show()

        // The refresh runs whether or not leaving succeeded, so the buttons follow the actual
        // membership.
        activity.checkGroupMembership()
        activity.loadReports()
    }
}

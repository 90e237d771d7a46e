/*
 * Runs a membership check off the main thread, then sets the activity's group panel to match the
 * answer. ReaderCoroutine runs on Dispatchers.IO, and its result is cast to Boolean, so it must
 * return one. The view changes that follow run back on the caller's dispatcher. The progress bar
 * is hidden and both buttons are re-enabled before the branch, so either outcome leaves the panel
 * usable.
 */
package app.comunidad

import android.view.View
import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class GroupMembershipUi(
    private val activity: ReporteComunidadActivity
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: ReporteComunidadActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = update()

    suspend fun update() {
        val isMember = withContext(Dispatchers.IO, ReaderCoroutine(activity, null) as suspend CoroutineScope.() -> Any) as Boolean

        activity.progressGrupo.visibility = View.GONE
        activity.btnUnirse.isEnabled  = true
        activity.btnSalir.isEnabled   = true

        // Exactly one of the join and leave buttons stays visible: members see leave, and
        // non-members see join.
        if (isMember) {
            activity.tvMiembro.text = "✅ Estás dentro del grupo. Puedes ver los reportes y el estado en Mi Circuito."
            activity.tvMiembro.setTextColor(activity.getColor(com.jaldaren.app.R.color.verde_con_luz))
            activity.btnUnirse.visibility = View.GONE
            activity.btnSalir.visibility  = View.VISIBLE
        } else {
            activity.tvMiembro.text = "\u2139\ufe0f No estás en el grupo. Toca \"Unirme\" para poder reportar y ver los datos de la comunidad."
            activity.tvMiembro.setTextColor(activity.getColor(com.jaldaren.app.R.color.text_secondary))
            activity.btnUnirse.visibility = View.VISIBLE
            activity.btnSalir.visibility  = View.GONE
        }
    }
}

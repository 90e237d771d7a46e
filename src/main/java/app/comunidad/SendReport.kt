/*
 * Publishes a report through the activity's sender and, on success, stores it locally and
 * refreshes the screen. send() runs on the dispatcher it is invoked from, and only the local save
 * is moved to Dispatchers.IO. The progress bar is hidden before the result is examined, so it
 * disappears on both success and failure.
 */
package app.comunidad

import android.view.View
import android.widget.Toast
import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class SendReport(
    private val activity: ReporteComunidadActivity,
    private val withService: Boolean,
    private val comentario: String
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: ReporteComunidadActivity, withService: Boolean, comentario: String, completion: Continuation<*>?) :
        this(activity, withService, comentario)

    override suspend fun invoke(scope: CoroutineScope) = send()

    suspend fun send() {
        val result = activity.sender.send(activity.circuito, withService, comentario)
        activity.progressEnvio.visibility = View.GONE

        result
            .onSuccess {
                // The local timestamp is taken on the device after the send succeeds.
                val ahora = System.currentTimeMillis()
                val gm = activity.reader
                // The activity's reader is passed to SaveReport as its cache. A false result only
                // adds a second toast; the published report stays published.
                val localProfileUpdated = withContext(Dispatchers.IO) {
                    SaveReport(
                        activity,
                        withService,
                        comentario,
                        ahora,
                        gm
                    ).save()
                }
                Toast.makeText(activity, "Reporte publicado en el grupo", Toast.LENGTH_SHORT).show()
                if (!localProfileUpdated) {
                    Toast.makeText(activity, "El estado tardará unos segundos en actualizarse", Toast.LENGTH_SHORT).show()
                }

                activity.updateCooldownUi()
                activity.etComentario.text?.clear()
                activity.loadReports()
            }
            .onFailure {
                // Only the failure path re-enables the send button here.
                activity.btnEnviar.isEnabled = true
                Toast.makeText(activity, "Error: ${it.message}", Toast.LENGTH_LONG).show()
            }

    }
}

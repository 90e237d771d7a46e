/*
 * Fetches all circuits off the caller's thread and writes the matching circuit into the selector
 * as "id - descripcion", or the bare id when none matches. The application is taken from the
 * activity.
 */
package app.home

import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

class SelectCircuitById(private val activity: HomeActivity, private val circuitId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // The cast requires the activity's application to be JaldaRenApp; any other type throws
        // ClassCastException.
        val app = activity.application as JaldaRenApp
        val circuits = withContext(Dispatchers.IO) { FetchCircuitsFromApp(app).run() }
        val circuit = circuits.firstOrNull { it.id == circuitId }
        if (circuit != null) {
            activity.binding.circuitSelector.setText("${circuit.id} - ${circuit.descripcion}", false)
        } else {
            activity.binding.circuitSelector.setText(circuitId, false)
        }
    }

}

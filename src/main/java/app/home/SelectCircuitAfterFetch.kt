/*
 * Fetches all circuits on the IO dispatcher, then shows the one matching circuitId in the
 * activity's circuit selector as "id - descripcion". If no circuit matches, it shows the raw id
 * instead. It differs from SelectCircuitById only in taking the application as a constructor
 * argument rather than reading it from the activity.
 */
package app.home

import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelectCircuitAfterFetch(
    private val activity: HomeActivity,
    private val circuitId: String,
    private val app: JaldaRenApp
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Only the repository read runs on IO; once withContext returns, execution resumes on the
        // caller's dispatcher, where the selector view is touched.
        val circuits = withContext(Dispatchers.IO) { FetchCircuitsFromAppB(app).run() }
        // firstOrNull returns null both for an empty list and for an unknown id, and either case
        // falls to the else branch, which shows circuitId unchanged.
        val circuit = circuits.firstOrNull { it.id == circuitId }
        if (circuit != null) {
            activity.binding.circuitSelector.setText("${circuit.id} - ${circuit.descripcion}", false)
        } else {
            activity.binding.circuitSelector.setText(circuitId, false)
        }
    }
}

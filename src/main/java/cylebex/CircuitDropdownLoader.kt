/*
 * Fills the activity's circuit dropdown with every circuit from the repository, restores a
 * previously chosen circuit by name, then hooks item clicks to CircuitoItemClickListener and
 * renders the favorites. load() suspends, so it must run inside a coroutine. The adapter labels
 * follow the order of circuits, and the listener receives both lists together.
 */
package cylebex

import android.content.SharedPreferences
import android.widget.ArrayAdapter
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.cylebex.CyleBexActivity
import kotlinx.coroutines.flow.first

class CircuitDropdownLoader(
    private val activity: CyleBexActivity,
    private val selectedName: String?,
    private val preferences: SharedPreferences,
) {
    suspend fun load() {
        val app = activity.application as JaldaRenApp
        val repo = app.dataRepo
        val circuits = repo.getAllCircuits()
        val adapter = ArrayAdapter(
            activity,
            android.R.layout.simple_dropdown_item_1line,
            circuits.map { "${it.nombre} - ${it.descripcion}" },
        )
        activity.circuitSelector.setAdapter(adapter)

        // Restore the previously chosen circuit, if any
        if (!selectedName.isNullOrBlank()) {
            // The match is on exact nombre; if no circuit has that name, the field text and
            // details stay unchanged.
            val preselected = circuits.firstOrNull { it.nombre == selectedName }
            if (preselected != null) {
                // The false argument sets the text without filtering the dropdown list.
                activity.circuitSelector.setText("${preselected.nombre} - ${preselected.descripcion}", false)
                activity.showCircuitDetails(preselected)
            }
        }

        activity.circuitSelector.onItemClickListener = CircuitoItemClickListener(
            adapter,
            circuits,
            activity,
            preferences,
        )
        activity.renderFavorites(circuits)
    }
}

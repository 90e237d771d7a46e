package cylebex

import android.content.SharedPreferences
import android.widget.ArrayAdapter
import com.jaldaren.app.JaldaRenApp
import app.data.repository.TransformingFlow
import kotlinx.coroutines.flow.first

class CircuitDropdownLoader(
    private val activity: CyleBexActivity,
    private val selectedName: String?,
    private val preferences: SharedPreferences,
) {
    suspend fun load() {
        val app = activity.application as JaldaRenApp
        val repo = app.dataRepo
        // first() takes a single snapshot, so later database changes do not refresh this list.
        val circuits = TransformingFlow(repo.circuitDao.getAll(), repo, 0).first()
        val adapter = ArrayAdapter(
            activity,
            android.R.layout.simple_dropdown_item_1line,
            circuits.map { "${it.nombre} - ${it.descripcion}" },
        )
        activity.actCyleBex.setAdapter(adapter)

        // Restore the previously chosen circuit, if any
        if (!selectedName.isNullOrBlank()) {
            // Matched by nombre only; if nothing matches, the field stays empty.
            val preselected = circuits.firstOrNull { it.nombre == selectedName }
            if (preselected != null) {
                // Text must match the adapter's "nombre - descripcion" item; false keeps the
                // dropdown from filtering or opening.
                activity.actCyleBex.setText("${preselected.nombre} - ${preselected.descripcion}", false)
                activity.showCircuitDetails(preselected)
            }
        }

        // The listener gets the same list as the adapter, so click positions map onto circuits.
        activity.actCyleBex.onItemClickListener = CircuitoItemClickListener(
            adapter = adapter,
            circuits = circuits,
            activity = activity,
            preferences = preferences,
        )
        activity.renderFavorites(circuits)
    }
}

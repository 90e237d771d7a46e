/*
 * Loads the circuits on the IO dispatcher and fills the favourite-circuit dropdown on the settings
 * screen with "id - descripcion" entries. The id saved under circuito_id in the mi_circuito
 * preferences decides which circuit the dropdown and the current-circuit label show. A click
 * listener gets the same prefs, list and label so it can handle later picks. Any exception is
 * logged and not rethrown.
 */
package circuits

import android.content.Context
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.TextView
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.R
import com.jaldaren.app.ui.settings.SettingsActivity
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import cylebex.CircuitoItemClickListener

class CircuitsLoadTask(
    private val activity: SettingsActivity
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * This constructor ignores the continuation and delegates to the primary one.
     */
    constructor(activity: SettingsActivity, completion: kotlin.coroutines.Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        try {
            val app = activity.application as JaldaRenApp
            // Only the fetch moves to IO. The view work below runs back in the calling coroutine's
            // context.
            val circuitos = withContext(Dispatchers.IO) {
                CircuitsFetchTask(app).fetch()
            }
            val act = activity.findViewById<MaterialAutoCompleteTextView>(R.id.actCircuitoFavorito)
            val adapter = ArrayAdapter(
                activity,
                android.R.layout.simple_dropdown_item_1line,
                circuitos.map { "${it.id} - ${it.descripcion}" }
            )
            act.setAdapter(adapter)
            val prefs = activity.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
            // A missing or null value becomes empty.
            val guardado = prefs.getString("circuito_id", "") ?: ""
            val item = circuitos.firstOrNull { it.id == guardado }
            val tv = activity.findViewById<TextView>(R.id.tvCircuitoActual)
            // The blank check stops a circuit whose id is empty from matching an unset preference.
            if (item != null && !guardado.isBlank()) {
                // Passing false skips filtering, so setting the text does not open the dropdown.
                act.setText(item.getNombreCompleto(), false)
                tv.setText(item.getNombreCompleto())
            } else {
                act.setText("", false)
                tv.setText("Ninguno seleccionado")
            }
            act.setOnItemClickListener(CircuitoItemClickListener(act, prefs, circuitos, tv))
        } catch (e: Throwable) {
            Log.e(activity.TAG, "cargarCircuitos error", e)
        }
    }
}

/*
 * Loads the circuit list off the main thread, fills two autocomplete inputs with "id -
 * descripcion" entries and wires up the Compare button. A pick stores only the id part in
 * activity.circuito1Name or circuito2Name. The first input can be prefilled from an id saved in
 * the "mi_circuito" preferences. The button reads both names and, only when neither is blank,
 * launches ComparativaTableLoader in the activity's lifecycleScope. After withContext returns,
 * load touches views directly, so it must be called from the main thread.
 */
package app.comparativa

import android.content.Context
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.comparativa.ComparativaCircuitosActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ComparativaSetupLoader
 *
 * Configura los inputs (autocomplete) de circuitos y el boton Comparar.
 * Carga circuitos en segundo plano con corrutinas nativas de Kotlin.
 */
object ComparativaSetupLoader {

    suspend fun load(activity: ComparativaCircuitosActivity) {
        val app = activity.application as JaldaRenApp
        val circuitos = withContext(Dispatchers.IO) {
            CircuitosLoader.load(app)
        }

        // Obtener circuito personal guardado
        val prefs = activity.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
        // A missing key yields the empty default, so a blank value skips the prefill below.
        val circuitoGuardado = prefs.getString("circuito_id", "") ?: ""

        // Configurar autocomplete
        activity.circuitos = circuitos.map { "${it.id} - ${it.descripcion}" }
        // Each input gets its own adapter, so the click position refers to that input's own
        // filtered list.
        val adapter1 = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, activity.circuitos)
        val adapter2 = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, activity.circuitos)

        activity.circuito1Input.setAdapter(adapter1)
        activity.circuito2Input.setAdapter(adapter2)

        // Llenar circuito1 con el circuito personal si existe
        if (circuitoGuardado.isNotBlank()) {
            // Only an exact id match prefills; a saved id no longer in the list leaves the input
            // empty and circuito1Name unset.
            val match = circuitos.find { it.id == circuitoGuardado }
            if (match != null) {
                activity.circuito1Input.setText("${match.id} - ${match.descripcion}", false)
                // setText with filtering off fires no item click, so the name has to be set here
                // by hand.
                activity.circuito1Name = match.id
            }
        }

        // Guardar nombres cuando se seleccionan (la posicion es la del adaptador filtrado)
        activity.circuito1Input.setOnItemClickListener { _, _, position, _ ->
            activity.circuito1Name = adapter1.getItem(position).substringBefore(" - ")
        }
        // Keeps the text before " - ", so an entry "A1 - Norte" yields "A1".
        activity.circuito2Input.setOnItemClickListener { _, _, position, _ ->
            activity.circuito2Name = adapter2.getItem(position).substringBefore(" - ")
        }

        // Boton Comparar
        activity.compareButton.setOnClickListener {
            val c1 = activity.circuito1Name
            val c2 = activity.circuito2Name
            // Names change only through a pick or the prefill, so text typed by hand without
            // choosing an entry does not update them.
            if (c1.isNullOrBlank() || c2.isNullOrBlank()) {
                activity.resultText.text = "Selecciona dos circuitos validos"
                return@setOnClickListener
            }
            activity.resultText.text = "Cargando..."

            // Any exception from the stats loading ends here as a connection error message.
            activity.lifecycleScope.launch {
                try {
                    ComparativaTableLoader.load(c1, c2, activity, app)
                } catch (e: Exception) {
                    activity.resultText.text = "Error de conexion"
                }
            }
        }
    }
}

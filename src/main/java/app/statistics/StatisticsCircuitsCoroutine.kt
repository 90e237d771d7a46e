/*
 * Fills the statistics screen's circuit search box and shows an initial circuit. Circuits load on
 * the IO dispatcher and become "id - descripcion" labels for an autocomplete adapter. A picked
 * circuit is saved to the "mi_circuito" preferences and then shown. At start the saved id is
 * restored if it is still listed; otherwise the first circuit is shown, and an empty list shows
 * nothing. StatisticsCircuitsCoroutine exposes the function as a suspend block taking a
 * CoroutineScope, which it does not use.
 */
package app.statistics

import android.content.Context
import android.widget.ArrayAdapter
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.estadisticas.StatisticsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StatisticsActivity.populateCircuitChips() {
    val app = application as JaldaRenApp
    // After withContext returns, the remaining UI work resumes on the caller's dispatcher.
    val allCircuits = withContext(Dispatchers.IO) { app.loadCampaignCircuits() }

    val prefs = getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
    val savedCircuitId = prefs.getString("circuito_id", "")

    val autocompleteList = allCircuits.map { "${it.id} - ${it.descripcion}" }
    val autocompleteAdapter = ArrayAdapter(this@populateCircuitChips, android.R.layout.simple_dropdown_item_1line, autocompleteList)

    circuitSearchInput.setAdapter(autocompleteAdapter)
    circuitSearchInput.setOnItemClickListener { _, _, position, _ ->
        // The adapter may be filtered, so resolve the circuit from the selected label
        val label = autocompleteAdapter.getItem(position)
        val selected = allCircuits.firstOrNull { "${it.id} - ${it.descripcion}" == label }
        if (selected != null) {
            prefs.edit().putString("circuito_id", selected.id).apply()
            showCircuit(selected, app)
        }
    }

    if (!savedCircuitId.isNullOrBlank()) {
        val saved = allCircuits.firstOrNull { it.id == savedCircuitId }
        if (saved != null) {
            // Preselect in search box and trigger preview
            val label = "${saved.id} - ${saved.descripcion}"
            // Passing false sets the label without filtering, so no suggestion dropdown is
            // triggered.
            circuitSearchInput.setText(label, /* filter = */ false)
            showCircuit(saved, app)
        } else if (allCircuits.isNotEmpty()) {
            // Si el saved no existe, mostramos el primero
            showCircuit(allCircuits.first(), app)
        }
    } else if (allCircuits.isNotEmpty()) {
        // Sin selección: mostrar primer circuito
        showCircuit(allCircuits.first(), app)
    }
}

/** [populateCircuitChips] as the block StatisticsActivity launches. */
class StatisticsCircuitsCoroutine(private val activity: StatisticsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.populateCircuitChips()
}

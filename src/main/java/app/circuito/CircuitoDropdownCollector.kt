/*
 * Fills the circuit autocomplete with "id - descripcion" labels whenever a non-empty list arrives,
 * attaches click and text-change listeners, and restores the circuit saved under "circuito_id" by
 * showing it and selecting it in the view model. OfficialCircuitsCollector converts entities and
 * emits the repository-built list downstream. UpdateCollector forwards each Unit to sendUpdate.
 * LazyStartCollector emits SharingCommand.START to its sensor once, on the first positive count.
 */
package app.circuito

import android.content.SharedPreferences
import android.widget.ArrayAdapter
import app.data.repository.DataRepository
import app.data.repository.UpdateSource
import app.data.repository.sendUpdate
import app.util.toOficial
import app.home.ItemClickListener
import app.home.CircuitSelectionWatcher
import com.jaldaren.app.data.local.CircuitoEntity
import com.jaldaren.app.data.model.CircuitoOficial
import com.jaldaren.app.ui.home.HomeActivity
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

internal class CircuitoDropdownCollector(
    private val activity: HomeActivity,
    private val preferences: SharedPreferences
) : FlowCollector<List<CircuitoOficial>> {
    override suspend fun emit(value: List<CircuitoOficial>) {
        // An empty list keeps the previous adapter, listeners and text.
        if (value.isEmpty()) return
        val text = activity.binding.autoCompleteCircuito.text?.toString() ?: ""
        // The " - " separator marks text taken from a picked label rather than partial typing.
        val hasSelection = text.contains(" - ")
        val labels = value.map { "${it.id} - ${it.descripcion}" }
        val adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, labels)
        activity.binding.autoCompleteCircuito.setAdapter(adapter)
        activity.binding.autoCompleteCircuito.setOnItemClickListener(
            ItemClickListener(adapter, activity, preferences)
        )
        activity.binding.autoCompleteCircuito.addTextChangedListener(
            CircuitSelectionWatcher(value, preferences, activity)
        )
        val savedId = preferences.getString("circuito_id", "")
        if (!savedId.isNullOrBlank()) {
            val circuito = value.find { it.id == savedId }
            if (circuito != null) {
                // Keep the text the user already sees when it shows the saved circuit.
                if (!hasSelection || !text.startsWith(savedId)) {
                    activity.binding.autoCompleteCircuito.setText("${circuito.id} - ${circuito.descripcion}", false)
                }
                activity.viewModel.selectCircuit(circuito.id)
            }
            // With a saved id, this returns even when no circuit matches, so the text is never
            // cleared in that case.
            return
        }
        // Without a saved id, typed text such as "12" is cleared, while "12 - Centro" is kept.
        if (!hasSelection && value.isNotEmpty()) {
            activity.binding.autoCompleteCircuito.setText("", false)
        }
    }
}

internal class OfficialCircuitsCollector(
    private val downstream: FlowCollector<List<CircuitoOficial>>,
    private val repo: DataRepository
) : FlowCollector<List<CircuitoEntity>> {
    override suspend fun emit(value: List<CircuitoEntity>) {
        val official = value.map { it.toOficial() }
        // The repository receives a fresh ArrayList of the converted items.
        downstream.emit(repo.buildOfficialCircuits(ArrayList(official)))
    }
}

internal class UpdateCollector(
    private val source: UpdateSource,
    private val channel: SendChannel<*>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        sendUpdate(source, channel)
    }
}

internal class LazyStartCollector(
    private val sensor: FlowCollector<SharingCommand>
) : FlowCollector<Int> {
    /**
     * Set once and never reset, so an instance sends START at most once.
     */
    private var started = false

    override suspend fun emit(value: Int) = start(value)

    suspend fun start(maxOutputs: Int) {
        // A count of 0 does nothing; a first call with 3 sends START, and later calls send
        // nothing.
        if (maxOutputs <= 0) return
        if (!started) {
            started = true
            sensor.emit(SharingCommand.START)
        }
    }
}

/*
 * Collects the stored circuit rows, converts them and builds the official circuit list from them,
 * then puts their full names into the dropdown.
 */
package register

import android.widget.ArrayAdapter
import app.util.toOficial
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.jaldaren.app.ui.auth.RegisterActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Keeps the register screen's circuit field filled with the province's circuits as the stored ones change. */
class RegisterCoroutine(
    private val activity: RegisterActivity,
    private val field: MaterialAutoCompleteTextView,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repo = activity.apiClient.dataRepository
        // Each emission replaces the dropdown's adapter, so the suggestions always reflect the
        // latest rows; collect keeps running for as long as the flow emits.
        repo.circuitDao.getAll().collect { rows ->
            val circuits = repo.buildOfficialCircuits(ArrayList(rows.map { it.toOficial() }))
            // The dropdown shows getNombreCompleto for each circuit, in the order
            // buildOfficialCircuits returns them.
            field.setAdapter(
                ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, circuits.map { it.getNombreCompleto() })
            )
        }
    }
}

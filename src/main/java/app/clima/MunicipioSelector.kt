/*
 * Finds the first circuit named nombreCircuito and sets the spinner to the position of its
 * municipio; nothing changes if no circuit or municipio matches.
 */
package app.clima

import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.clima.ClimaActivity
import kotlinx.coroutines.CoroutineScope

internal class MunicipioSelector(
    private val activity: ClimaActivity,
    private val municipios: List<String>,
    private val nombreCircuito: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repo = (activity.application as JaldaRenApp).dataRepo
        val circuitos = repo.getAllCircuits()
        val circuito = circuitos.find { it.nombre == nombreCircuito }
        if (circuito != null) {
            // indexOf gives -1 when the municipio is absent from the list.
            val idx = municipios.indexOf(circuito.municipio)
            if (idx >= 0) activity.municipioSpinner.setSelection(idx)
        }
    }
}

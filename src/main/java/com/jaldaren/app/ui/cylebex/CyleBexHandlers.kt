package com.jaldaren.app.ui.cylebex

import android.content.Intent
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import cylebex.CircuitoActionListener
import cylebex.CyleBexActionListener

/** "Favorito": adds or removes the selected circuit among the extra favourites, or makes it the main one. */
class EditFavoriteDialogHandler(activity: CyleBexActivity, prefs: SharedPreferences) {
    init {
        val circuit = activity.selectedCircuit
        val esFavorito = circuit != null && activity.extraFavorites.contains(circuit.nombre)
        AlertDialog.Builder(activity)
            .setTitle(circuit?.let { "${it.nombre} - ${it.descripcion}" } ?: "Favoritos")
            .setPositiveButton(if (esFavorito) "Quitar de favoritos" else "Agregar a favoritos") { _, _ ->
                CyleBexActionListener(activity, prefs, 0).onClick(activity.addFavoriteButton)
            }
            .setNeutralButton("Guardar como principal") { _, _ ->
                CyleBexActionListener(activity, prefs, 1).onClick(activity.addFavoriteButton)
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }
}

/** "Reportar estado": the community report of the selected circuit. */
class ReportCircuitoDialogHandler(activity: CyleBexActivity) {
    init {
        CircuitoActionListener(activity, 1).onClick(activity.statusText)
    }
}

/** "Compartir": the selected circuit's status, or else the circuit named in [circuito]. */
class ShareCircuitHandler(activity: CyleBexActivity, circuito: String) {
    init {
        if (activity.selectedCircuit != null) {
            CircuitoActionListener(activity, 2).onClick(activity.statusText)
        } else {
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Mi circuito: $circuito")
            activity.startActivity(Intent.createChooser(intent, "Compartir estado del circuito"))
        }
    }
}

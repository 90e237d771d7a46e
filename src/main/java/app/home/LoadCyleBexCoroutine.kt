package app.home

import android.content.Context
import app.circuito.CircuitoDropdownCollector
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.home.HomeActivity

internal class LoadCyleBexCoroutine(private val activity: HomeActivity) {
    internal suspend fun run() {
        val application = activity.application as JaldaRenApp
        val prefs = activity.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)

        // Suspends while uiState emits, passing each state and the "mi_circuito" preferences to
        // the collector.
        activity.viewModel.uiState.collect(CircuitoDropdownCollector(activity, 3, prefs))
    }
}

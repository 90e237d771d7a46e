package app.home

import android.content.Context
import app.circuito.CircuitoDropdownCollector
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope

internal class LoadCyleBexCoroutine(private val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    internal suspend fun run() {
        val application = activity.application as JaldaRenApp
        val prefs = activity.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)

        // Suspends while the circuit list emits, passing each list and the "mi_circuito" preferences to
        // the collector.
        activity.viewModel.circuits.collect(CircuitoDropdownCollector(activity, prefs))
    }
}

/*
 * Collects the view model's selectedCircuit flow and hands each emission to a HomeUiUpdater built
 * with argument 0; the supplied scope is ignored.
 */
package app.home

import com.jaldaren.app.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope

class ObserveHomeStateA(private val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        activity.viewModel.selectedCircuit.collect(HomeUiUpdater(activity, 0))
    }
}

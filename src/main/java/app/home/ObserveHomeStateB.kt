/*
 * Collects the view model's hours flow and hands each emission to a HomeUiUpdater built with
 * argument 1; the supplied scope is ignored.
 */
package app.home

import com.jaldaren.app.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope

class ObserveHomeStateB(private val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        activity.viewModel.hours.collect(HomeUiUpdater(activity, 1))
    }
}

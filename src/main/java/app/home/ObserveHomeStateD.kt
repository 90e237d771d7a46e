/*
 * Collects the view model's countPending flow and hands each emission to a HomeUiUpdater built
 * with argument 3; the supplied scope is ignored.
 */
package app.home

import com.jaldaren.app.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope

class ObserveHomeStateD(private val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        activity.viewModel.countPending.collect(HomeUiUpdater(activity, 3))
    }
}

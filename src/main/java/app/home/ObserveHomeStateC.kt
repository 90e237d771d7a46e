/*
 * Collects the view model's selectedCount flow and hands each emission to a HomeUiUpdater built
 * with argument 2; the supplied scope is ignored.
 */
package app.home

import com.jaldaren.app.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope

class ObserveHomeStateC(private val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        activity.viewModel.selectedCount.collect(HomeUiUpdater(activity, 2))
    }
}

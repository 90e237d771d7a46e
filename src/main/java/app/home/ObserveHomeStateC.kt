package app.home

import com.jaldaren.app.ui.home.HomeActivity

class ObserveHomeStateC(private val activity: HomeActivity) {

    suspend fun run() {
        // This suspends while the flow is collected; this collector gets index 2.
        activity.viewModel.syncStatusFlow.collect(HomeFlowCollector(activity, 2))
    }
}

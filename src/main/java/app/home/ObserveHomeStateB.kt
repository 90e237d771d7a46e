package app.home

import com.jaldaren.app.ui.home.HomeActivity

class ObserveHomeStateB(private val activity: HomeActivity) {

    suspend fun run() {
        // This suspends while the flow is collected; this collector gets index 1.
        activity.viewModel.pendingFlow.collect(HomeFlowCollector(activity, 1))
    }
}

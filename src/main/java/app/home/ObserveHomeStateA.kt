package app.home

import com.jaldaren.app.ui.home.HomeActivity

class ObserveHomeStateA(private val activity: HomeActivity) {

    suspend fun run() {
        // This suspends while the flow is collected; this collector gets index 0.
        activity.viewModel.selectedCircuitFlow.collect(HomeFlowCollector(activity, 0))
    }
}

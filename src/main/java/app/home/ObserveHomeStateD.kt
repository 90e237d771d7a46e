package app.home

import com.jaldaren.app.ui.home.HomeActivity

class ObserveHomeStateD(private val activity: HomeActivity) {

    suspend fun run() {
        // This suspends while the flow is collected; this collector gets index 3.
        activity.viewModel.alertFlow.collect(HomeFlowCollector(activity, 3))
    }
}

/*
 * Fetches the news with a forced refresh off the main path, then stores the result on the
 * activity, hands it to the adapter and clears the progress bar and the swipe-refresh spinner.
 */
package cubadebate

import android.view.View
import com.jaldaren.app.ui.cubadebate.CubadebateActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Reload started by [CubadebateActivity.loadNews]: scrapes now, shows the list and hides both indicators. */
class DetailRow(private val activity: CubadebateActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * The continuation argument is accepted and ignored; only the activity is kept.
     */
    constructor(activity: CubadebateActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        // The fetch runs on the IO dispatcher; once withContext returns, the view updates below
        // run on the coroutine's own dispatcher.
        val noticias = withContext(Dispatchers.IO) {
            activity.newsRepository.fetchNoticiasFlow(true)
        }
        activity.noticias = noticias
        activity.newsAdapter.setItems(noticias)
        activity.progress.visibility = View.GONE
        activity.swipeRefresh.isRefreshing = false
    }
}

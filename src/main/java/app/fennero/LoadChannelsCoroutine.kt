package app.fennero

import android.view.View
import com.jaldaren.app.ui.fennero.FenneRoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("SpellCheckingInspection")
internal class LoadChannelsCoroutine(private val activity: FenneRoActivity) {
    /**
     * Carga la lista en segundo plano, la muestra en el adaptador y oculta
     * el progreso y el indicador de actualización.
     */
    suspend operator fun invoke() {
        // Only the cache read runs on IO. The view updates below resume on the caller's context,
        // and both indicators are hidden even for an empty feed.
        val cachedFeed = withContext(Dispatchers.IO) {
            activity.repository.fetchCachedFeeds(true)
        }
        activity.currentFeed = cachedFeed
        activity.adapter.submit(cachedFeed)
        activity.progress.visibility = View.GONE
        activity.swipeRefresh.isRefreshing = false
    }
}

package app.fennero

import android.view.View
import com.jaldaren.app.ui.fennero.FenneRoActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("SpellCheckingInspection")
internal class LoadChannelsCoroutine(private val activity: FenneRoActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: FenneRoActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    /**
     * Carga la lista en segundo plano, la muestra en el adaptador y oculta
     * el progreso y el indicador de actualización.
     */
    suspend operator fun invoke() {
        // Only the cache read runs on IO. The view updates below resume on the caller's context,
        // and both indicators are hidden even for an empty feed.
        val cachedFeed = withContext(Dispatchers.IO) {
            activity.repository.fetchNoticiasFlow(true)
        }
        activity.articles = cachedFeed
        activity.newsAdapter.setItems(cachedFeed)
        activity.progressBar.visibility = View.GONE
        activity.swipeRefresh.isRefreshing = false
    }
}

package app.fennero

import com.jaldaren.app.ui.fennero.FenneRoActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Recarga la lista y, si no está vacía, la muestra en el adaptador.
 */
@Suppress("SpellCheckingInspection")
internal class RefreshChannelsCoroutine(private val activity: FenneRoActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: FenneRoActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Unlike the initial load, this read runs on the caller's dispatcher.
        val cachedFeed = activity.repository.fetchNoticiasFlow(false)
        // An empty result keeps the current list on screen instead of clearing it.
        if (cachedFeed.isNotEmpty()) {
            activity.articles = cachedFeed
            activity.newsAdapter.setItems(cachedFeed)
        }

        // Refresh only if the network is available
        if (FenneRoActivity.isOnline(activity)) {
            activity.refreshNews()
        }
    }
}

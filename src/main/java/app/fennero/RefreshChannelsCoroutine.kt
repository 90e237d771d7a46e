package app.fennero

import com.jaldaren.app.ui.fennero.FenneRoActivity

/**
 * Recarga la lista y, si no está vacía, la muestra en el adaptador.
 */
@Suppress("SpellCheckingInspection")
internal class RefreshChannelsCoroutine(private val activity: FenneRoActivity) {
    suspend operator fun invoke() {
        // Unlike the initial load, this read runs on the caller's dispatcher.
        val cachedFeed = activity.repository.fetchCachedFeeds(false)
        // An empty result keeps the current list on screen instead of clearing it.
        if (cachedFeed.isNotEmpty()) {
            activity.currentFeed = cachedFeed
            activity.adapter.submit(cachedFeed)
        }

        // Refresh only if the network is available
        if (FenneRoActivity.isNetworkAvailable(activity)) {
            activity.refreshNews()
        }
    }
}

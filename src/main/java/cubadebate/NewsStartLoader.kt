package cubadebate

import com.jaldaren.app.ui.cubadebate.CubadebateActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** First load of the Cubadebate screen: the cached (or freshly scraped) news, then a forced reload when online. */
class NewsStartLoader(private val activity: CubadebateActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: CubadebateActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        val noticias = activity.newsRepository.fetchNoticiasFlow(false)
        if (noticias.isNotEmpty()) {
            activity.noticias = noticias
            activity.newsAdapter.setItems(noticias)
        }
        if (CubadebateActivity.isNetworkAvailable(activity)) {
            activity.loadNews()
        }
    }
}

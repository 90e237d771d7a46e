package app.scraper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The "NO OFICIAL" channel of the Unión Eléctrica: its posts of the last 72 hours. */
class NoOficialScraper {
    private val deps = ScraperDeps()

    suspend fun fetchMessages(): List<ScrapedMessage> =
        withContext(Dispatchers.IO, NoOficialScraperCoroutine(deps, null) as suspend CoroutineScope.() -> List<ScrapedMessage>)
}

/*
 * Two readers of public t.me preview pages. The Cubadebate one runs its coroutine on the IO
 * dispatcher, while the FenneRo one makes blocking calls on the caller's thread. FenneRo pages are
 * read newest first, and FenneRoScraper2.parseMessages turns each one into posts plus an id that
 * becomes ?before= for the next page.
 */
package app.scraper

import android.util.Log
import com.jaldaren.app.data.model.NoticiaCubadebate
import com.jaldaren.app.data.model.NoticiaFenneRo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Up to [maxPages] pages of https://t.me/s/cubadebate, each post once. */
@Suppress("UNCHECKED_CAST")
suspend fun CubadebateScraper.scrapeCubadebate(maxPages: Int): List<NoticiaCubadebate> =
    withContext(Dispatchers.IO, CubadebateScraperCoroutine(maxPages, this, null) as suspend CoroutineScope.() -> List<NoticiaCubadebate>)

/** Up to [maxPages] pages of the Canal Habana channel https://t.me/s/FenneRo, paged as Cubadebate is, each post once. */
@Suppress("UNCHECKED_CAST")
fun FenneRoScraper2.scrapeFenneRo(maxPages: Int): List<NoticiaFenneRo> {
    val posts = ArrayList<NoticiaFenneRo>()
    var url = "https://t.me/s/FenneRo"
    try {
        for (page in 0 until maxPages) {
            val request = Request.Builder().url(url).header("User-Agent", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36").build()
            // A failed status or a missing body ends paging, and the posts already read are kept.
            val html = client.newCall(request).execute().use { if (it.isSuccessful) it.body?.string() else null } ?: break
            val parsed = FenneRoScraper2.parseMessages(this, html)
            val pagePosts = parsed.first as List<NoticiaFenneRo>
            val lastPostId = parsed.second as String?
            posts.addAll(pagePosts)
            // Stopping on an empty page or a null id keeps the loop from requesting the same page
            // again.
            if (lastPostId == null || pagePosts.isEmpty()) break
            url = "https://t.me/s/FenneRo?before=$lastPostId"
        }
    } catch (e: Exception) {
        // Any error, network or parsing, ends the scrape but keeps what was gathered so far.
        Log.e("FenneRoScraper", "Error scraping FenneRo", e)
    }
    // Keeps the first post of each postId, in page order.
    return posts.distinctBy { it.postId }
}

/*
 * Returns the FenneRo news list, serving the stored copy while it is under 48 hours old unless a
 * refresh is forced, and otherwise scraping up to five pages on the IO dispatcher and saving the
 * result with its time. On a forced refresh, items whose postId was not stored before go to the
 * repo for notification. Empty scrapes and any exception return the stored list, which may itself
 * be empty.
 */
package app.data.repository

import android.util.Log
import com.jaldaren.app.data.model.NoticiaFenneRo
import app.scraper.scrapeFenneRo
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FenneRoFetch(
    private val forceRefresh: Boolean,
    private val repo: FenneRoRepo
) {
    suspend operator fun invoke(): List<NoticiaFenneRo> {
        // Serve from cache if fresh (< 48 hours)
        if (!forceRefresh) {
            // A missing timestamp reads as 0, which makes the age huge and the cache stale.
            val cacheTime = repo.prefs.getLong("noticias_timestamp", 0)
            val cacheAge = System.currentTimeMillis() - cacheTime
            if (cacheAge < FenneRoRepo.CACHE_STALE_MS) {
                val json = repo.prefs.getString("noticias", null)
                if (json != null) {
                    val type = object : TypeToken<List<NoticiaFenneRo>>() {}.type
                    val cached: List<NoticiaFenneRo> = repo.gson.fromJson(json, type)
                    if (cached.isNotEmpty()) return cached
                }
            }
        }

        return try {
            val freshNoticias = withContext(Dispatchers.IO) {
                repo.api.scrapeFenneRo(maxPages = 5)
            }

            if (freshNoticias.isEmpty()) return repo.getCachedNoticias()

            // Read the previous ids before the cache is overwritten
            val cachedIds = repo.getCachedNoticias().map { it.postId }.toSet()

            // commit writes synchronously, so the new list and its time are saved before the
            // caller receives the list.
            repo.prefs.edit()
                .putString("noticias", repo.gson.toJson(freshNoticias))
                .putLong("noticias_timestamp", System.currentTimeMillis())
                .commit()

            if (forceRefresh) {
                val newNoticias = freshNoticias.filter { it.postId !in cachedIds }
                if (newNoticias.isNotEmpty()) repo.notifyNewNoticias(newNoticias)
            }

            freshNoticias
        } catch (e: Exception) {
            Log.e("FenneRoRepo", "Error", e)
            repo.getCachedNoticias()
        }
    }
}

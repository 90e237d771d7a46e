/*
 * Returns the Cubadebate news list, serving the stored copy while it is under 48 hours old unless
 * a refresh is forced, and otherwise scraping up to five pages on the IO dispatcher and saving the
 * result. On a forced refresh, items not stored before go to the repo for notification.
 */
package app.data.repository

import android.util.Log
import com.jaldaren.app.data.model.NoticiaCubadebate
import app.scraper.scrapeCubadebate
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CubadebateFetch(
    private val forceRefresh: Boolean,
    private val repo: CubadebateRepo
) {
    suspend operator fun invoke(): List<NoticiaCubadebate> {
        // Serve from cache if fresh (< 48 hours)
        if (!forceRefresh) {
            // A missing timestamp reads as 0, so the age becomes the whole epoch time and the
            // cache counts as stale.
            val cacheTime = repo.prefs.getLong("noticias_timestamp", 0)
            val cacheAge = System.currentTimeMillis() - cacheTime
            if (cacheAge < CubadebateRepo.CACHE_STALE_MS) {
                val json = repo.prefs.getString("noticias", null)
                if (json != null) {
                    val type = object : TypeToken<List<NoticiaCubadebate>>() {}.type
                    val cached: List<NoticiaCubadebate> = repo.gson.fromJson(json, type)
                    if (cached.isNotEmpty()) return cached
                }
            }
        }

        return try {
            val freshNoticias = withContext(Dispatchers.IO) {
                repo.api.scrapeCubadebate(maxPages = 5)
            }

            // An empty scrape returns the stored list and never overwrites it, so an empty result
            // cannot wipe the cache.
            if (freshNoticias.isEmpty()) return repo.getCachedNoticias()

            // The stored ids must be read before the commit below, because afterwards the stored
            // list is the fresh one and no item would count as new.
            val cachedIds = repo.getCachedNoticias().map { it.postId }.toSet()
            val newNoticias = freshNoticias.filter { it.postId !in cachedIds }

            repo.prefs.edit()
                .putString("noticias", repo.gson.toJson(freshNoticias))
                .putLong("noticias_timestamp", System.currentTimeMillis())
                .commit()

            if (forceRefresh && newNoticias.isNotEmpty()) {
                repo.notifyNewNoticias(newNoticias)
            }

            freshNoticias

        } catch (e: Exception) {
            Log.e("CubadebateRepo", "Error", e)
            repo.getCachedNoticias()
        }
    }
}

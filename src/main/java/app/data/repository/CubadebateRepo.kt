/*
 * Owns the Cubadebate cache and notifications. A private preferences file stores the list as Gson
 * JSON under "noticias", with its save time under "noticias_timestamp". The scraper, Gson and
 * preferences are internal so CubadebateFetch can run the fetch logic. getCachedNoticias is the
 * fallback read, and notifyNewNoticias posts at most one summary, preferring items under 24 hours
 * old over those 24 to 48 hours old.
 */
package app.data.repository

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.NotificationCompat
import com.jaldaren.app.R
import app.compat.NotificationChannels
import com.jaldaren.app.data.model.NoticiaCubadebate
import app.scraper.CubadebateScraper
import com.jaldaren.app.ui.cubadebate.CubadebateActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * CubadebateRepo — local data layer for Cubadebate noticias.
 *
 * - SharedPreferences cache with epoch-ms timestamp (48h stale)
 * - JSON via Gson
 * - Notifies about new noticias on a forced refresh
 */
class CubadebateRepo(private val context: Context) {

    internal val api = CubadebateScraper()
    internal val gson = Gson()
    internal val prefs: SharedPreferences =
        context.getSharedPreferences("cubadebate_cache", Context.MODE_PRIVATE)

    // =========================================================================
    // PUBLIC API
    // =========================================================================

    /**
     * Returns the cached noticias while the cache is fresh, otherwise scrapes new ones.
     *
     * @param forceRefresh  true = skip cache, fetch immediately and notify about new items.
     */
    suspend fun fetchNoticiasFlow(
        forceRefresh: Boolean
    ): List<NoticiaCubadebate> {
        val fetchNoticias = CubadebateFetch(forceRefresh, this)
        val result = fetchNoticias()
        return result
    }

    // =========================================================================
    // CACHE
    // =========================================================================

    internal fun getCachedNoticias(): List<NoticiaCubadebate> {
        // Never throws: a missing key, unparseable JSON or a null parse result all give an empty
        // list, which the fetcher returns as its fallback.
        val json = prefs.getString("noticias", null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<NoticiaCubadebate>>() {}.type
            gson.fromJson(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    // =========================================================================
    // NOTIFICATIONS
    // =========================================================================

    internal fun notifyNewNoticias(noticias: List<NoticiaCubadebate>) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26 (O), so setup is skipped on older versions, where
        // NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.prepareChannels()
            val channel = NotificationChannels.cubadebateChannel()
            NotificationChannels.configureCubadebateChannel(channel)
            notificationManager.createNotificationChannel(channel)
        }

        val now = System.currentTimeMillis()
        // Age is now minus the item timestamp. With ages of 2 h and 30 h, the first lands in
        // fresh24h and the second in the 24–48 h band. An age of exactly 24 h or 48 h falls in the
        // second band, and anything older is dropped.
        val fresh24h = noticias.filter { now - it.timestamp < HABANA_BUFFER_MS }
        val fresh48to24h = noticias.filter {
            val age = now - it.timestamp
            age in HABANA_BUFFER_MS..CACHE_STALE_MS
        }

        if (fresh24h.isNotEmpty()) {
            // One item shows its own title cut to 50 chars and its summary cut to 100. Several
            // show a count, with up to three titles cut to 30 chars and joined by " | ".
            val title = if (fresh24h.size == 1) "Cubadebate: ${fresh24h.first().titulo.take(50)}"
            else "Cubadebate: ${fresh24h.size} noticias nuevas (24h)"
            val body  = if (fresh24h.size == 1) fresh24h.first().resumen.take(100)
            else fresh24h.take(3).joinToString(" | ") { it.titulo.take(30) }
            showNotification(9000, title, body)
        }

        // The older band notifies only when nothing is under 24 hours, so a refresh posts at most
        // one of the two notifications.
        if (fresh48to24h.isNotEmpty() && fresh24h.isEmpty()) {
            val title = "Cubadebate: ${fresh48to24h.size} noticias (\u00faltimas 48h)"
            val body  = fresh48to24h.take(3).joinToString(" | ") { it.titulo.take(30) }
            showNotification(9001, title, body)
        }
    }

    /**
     * The notification id doubles as the PendingIntent request code, so 9000 and 9001 keep
     * separate intents, and posting the same id again replaces the earlier notification.
     */
    private fun showNotification(id: Int, title: String, body: String) {
        val intent = Intent(context, CubadebateActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pendingIntent = PendingIntent.getActivity(
            context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(context, "cubadebate_noticias")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(id, notification)
    }

    companion object {
        /**
         * This is 86,400,000 ms, and CACHE_STALE_MS is twice that, 172,800,000 ms. The fetch
         * freshness check and the notification bands both use these values.
         */
        internal const val HABANA_BUFFER_MS = 24 * 60 * 60 * 1000L // 24 hours

        internal const val CACHE_STALE_MS = 2 * HABANA_BUFFER_MS // 48 hours
    }
}

/*
 * Holds the FenneRo cache and notification. The list is stored as Gson JSON in the private
 * "canal_habana_cache" preferences file under "noticias", with its save time under
 * "noticias_timestamp". FenneRoFetch uses the internal scraper, Gson and preferences to do the
 * fetching. fetchNoticiasFlow runs one fetcher per call, getCachedNoticias is the fallback read,
 * and notifyNewNoticias posts a single summary for items under 24 hours old.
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
import com.jaldaren.app.data.model.NoticiaFenneRo
import app.scraper.FenneRoScraper2
import com.jaldaren.app.ui.fennero.FenneRoActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FenneRoRepo(private val context: Context) {

    internal val api = FenneRoScraper2()
    internal val gson = Gson()
    internal val prefs: SharedPreferences =
        context.getSharedPreferences("canal_habana_cache", Context.MODE_PRIVATE)

    // =========================================================================
    // Public API
    // =========================================================================

    /**
     * Returns the cached noticias while the cache is fresh, otherwise scrapes new ones.
     *
     * @param forceRefresh  true = skip cache, fetch immediately and notify about new items.
     */
    suspend fun fetchNoticiasFlow(
        forceRefresh: Boolean
    ): List<NoticiaFenneRo> {
        val fetchNoticias = FenneRoFetch(forceRefresh, this)
        val result = fetchNoticias()
        return result
    }

    /**
     * A missing key, a parse failure or a null parse result each give an empty list rather than an
     * exception.
     */
    internal fun getCachedNoticias(): List<NoticiaFenneRo> {
        val json = prefs.getString("noticias", null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<NoticiaFenneRo>>() {}.type
            gson.fromJson(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    // =========================================================================
    // NOTIFICATION HELPER
    // =========================================================================

    internal fun notifyNewNoticias(noticias: List<NoticiaFenneRo>) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Creating a channel needs API 26 (O). On older versions the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.prepareChannels()
            val channel = NotificationChannels.fenneRoChannel()
            NotificationChannels.configureFenneRoChannel(channel)
            notificationManager.createNotificationChannel(channel)
        }

        val now = System.currentTimeMillis()
        // The limit is 86,400,000 ms. Items 24 hours old or more are not notified, so a refresh
        // whose new items are all older posts nothing.
        val fresh24h = noticias.filter { now - it.timestamp < 24 * 60 * 60 * 1000L }
        val fresh = fresh24h

        if (fresh.isNotEmpty()) {
            // One item shows its title cut to 50 chars and its summary cut to 100. Several show a
            // count, so five fresh items give "Canal Habana: 5 noticias nuevas (24h)", and the
            // body lists up to three titles cut to 30 chars, joined by " | ".
            val title = if (fresh.size == 1) {
                "Canal Habana: ${fresh.first().titulo.take(50)}"
            } else {
                "Canal Habana: ${fresh.size} noticias nuevas (24h)"
            }
            val body = if (fresh.size == 1) fresh.first().resumen.take(100)
            else fresh.take(3).joinToString(" | ") { it.titulo.take(30) }

            val intent = Intent(context, FenneRoActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // The request code and notification id are both 9100, so each new post replaces the
            // previous one and updates its intent.
            val pendingIntent = PendingIntent.getActivity(
                context, 9100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val notification = NotificationCompat.Builder(
                context, CHANNEL_ID
            )
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build()

            notificationManager.notify(9100, notification)
            return
        }
    }

    companion object {
        private const val CHANNEL_ID = "canal_habana_noticias"

        /**
         * This is 172,800,000 ms, which FenneRoFetch reads for its freshness check.
         */
        internal const val CACHE_STALE_MS = 48 * 60 * 60 * 1000L // 48 hours
    }
}

package app.scraper

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request
import java.text.Normalizer
import java.util.concurrent.TimeUnit

/**
 * The water-message source of OutageRepository: the posts of the Aguas de La Habana Telegram
 * channel, read from its t.me preview pages (newest first, up to [MAX_PAGES] pages or 30 days) and
 * classified as interruptions or restorations of the water service. The app's code does not name
 * the channel, so it is the setting [channel] ([AGUAS_CHANNEL] unless given).
 */
class ScraperConfig(val channel: String = AGUAS_CHANNEL) {

    private val client = OkHttpClient.Builder()
        .connectTimeout(20L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .build()

    fun scrape(): List<AguasAlert> {
        val alerts = ArrayList<AguasAlert>()
        var before: String? = null
        val cutoff = System.currentTimeMillis() - WINDOW_MS
        try {
            for (page in 1..MAX_PAGES) {
                val url = "https://t.me/s/$channel" + (if (before != null) "?before=$before" else "")
                val request = Request.Builder().url(url).header("User-Agent", USER_AGENT).build()
                val html = client.newCall(request).execute().use { if (it.isSuccessful) it.body?.string() else null } ?: break
                val (messages, oldestId) = TelegramScraper.parseHtmlMessages(html)
                if (messages.isEmpty()) break
                messages.mapTo(alerts) { parse(it.text, it.timestamp, it.messageId) }
                if (oldestId == null || messages.minOf { it.timestamp } < cutoff) break
                before = oldestId
            }
        } catch (e: Exception) {
            Log.e("AguasScraper", "Error leyendo t.me/s/$channel", e)
        }
        return alerts.distinctBy { it.messageId }.sortedByDescending { it.timestamp }
    }

    companion object {
        /** Username of the Aguas de La Habana channel read by [scrape]. */
        const val AGUAS_CHANNEL = "AguasDeLaHabana"

        private const val USER_AGENT = "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36"
        private const val MAX_PAGES = 5
        private const val WINDOW_MS = 30L * 24 * 3600_000L

        /** Havana's municipios as the water screen lists them. */
        @JvmField
        val MUNICIPIOS = listOf(
            "Arroyo Naranjo", "Boyeros", "Centro Habana", "Cerro", "Cotorro", "Diez de Octubre", "Guanabacoa",
            "Habana del Este", "Habana Vieja", "La Lisa", "Marianao", "Playa", "Plaza de la Revolución", "Regla",
            "San Miguel del Padrón"
        )

        private val restoreWords = Regex("restablec|normaliz|reanud|se restituy", RegexOption.IGNORE_CASE)
        private val outageWords = Regex("afectaci[oó]n|interrup|suspen|sin servicio|sin agua|aver[ií]a|rotura", RegexOption.IGNORE_CASE)
        private val sourceLine = Regex("fuente(?: de abasto)?:\\s*([^\\n]+)", RegexOption.IGNORE_CASE)
        private val zonesLine = Regex("zonas?(?: afectadas)?:\\s*([^\\n]+)", RegexOption.IGNORE_CASE)
        private val reasonLine = Regex("(?:motivo|causa):\\s*([^\\n]+)", RegexOption.IGNORE_CASE)
        private val hour = "(\\d{1,2}:\\d{2}(?:\\s*[ap]\\.?\\s?m\\.?)?)"
        private val startHour = Regex("desde (?:las? )?$hour", RegexOption.IGNORE_CASE)
        private val endHour = Regex("hasta (?:las? )?$hour", RegexOption.IGNORE_CASE)

        private fun fold(s: String): String =
            Normalizer.normalize(s.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}"), "")

        private fun field(regex: Regex, text: String): String =
            regex.find(text)?.groupValues?.get(1)?.trim()?.trimEnd('.') ?: ""

        /**
         * One post: a restoration when it says the service is restored, otherwise an interruption
         * when it tells of an outage (neither for other notices); the municipios named in it, and
         * its "Fuente:", "Zonas:", "Motivo:" lines and "desde … hasta …" hours.
         */
        @JvmStatic
        fun parse(text: String, timestamp: Long, messageId: String): AguasAlert {
            val folded = fold(text).replace("10 de octubre", "diez de octubre")
            val restoration = restoreWords.containsMatchIn(text)
            return AguasAlert(
                text, timestamp, messageId,
                !restoration && outageWords.containsMatchIn(text), restoration,
                field(sourceLine, text),
                MUNICIPIOS.filter { Regex("\\b" + Regex.escape(fold(it)) + "\\b").containsMatchIn(folded) },
                field(zonesLine, text).split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet(),
                field(reasonLine, text),
                field(startHour, text),
                field(endHour, text)
            )
        }
    }
}

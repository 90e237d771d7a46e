/*
 * Turns posts of the provinces' electricity channels into ScrapedMessage lists.
 * fetchProvinceMessages reads La Habana's channel through its public preview pages and any other
 * channel through the authorized TDLib session, then keeps the last 72 hours, oldest first. Both
 * paths hand each post's text to parseMessage, which pulls circuit ids from each sentence through
 * circuitsIn and circuitAt. It then treats the post as a SEN summary (figures from senFigures), as
 * thermal-plant news (one message per plant from thermalReports) or as a circuit event. Circuit
 * and plant names are checked against GridCatalog, which is read afresh on each lookup.
 */
package app.scraper

import android.util.Log
import app.grid.catalog.GridCatalog
import com.jaldaren.app.data.Municipios
import com.jaldaren.app.data.model.CircuitoOficial
import com.jaldaren.app.data.model.Termoelectrica
import com.jaldaren.app.data.telegram.TDLibClient
import app.community.HistoryResultHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.drinkless.tdlib.TdApi
import java.text.Normalizer
import java.time.OffsetDateTime
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Reads the electricity companies' Telegram channels: the public preview pages
 * (https://t.me/s/<channel>) for La Habana, TDLib for the other provinces, and turns each post
 * into [ScrapedMessage]s.
 */
class TelegramScraper {
    /**
     * Shared by the preview-page paging: 20 s to connect, 30 s per read, and redirects are
     * followed.
     */
    @JvmField
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()

    /** The thermal-plant and SEN posts of the last 20 days from the official sources. */
    suspend fun fetchOfficialMessages(): List<ScrapedMessage> =
        withContext(Dispatchers.IO, TermicasScrapeTask(this, null) as suspend CoroutineScope.() -> List<ScrapedMessage>)

    /**
     * [provincia] is the channel username ([Province.code]). Progress goes from 10 to 28 while
     * pages are read. Only the posts of the last 72 hours are handed on, oldest first.
     */
    suspend fun fetchProvinceMessages(provincia: String, progress: (Int, String) -> Unit): List<ScrapedMessage> =
        withContext(Dispatchers.IO) {
            // The channel code is compared ignoring case; any other value, an unknown one
            // included, goes to the TDLib path.
            val msgs = if (provincia.equals(Province.LA_HABANA.code, ignoreCase = true)) {
                fetchChannelPages(provincia, progress)
            } else {
                fetchTdlibChannel(provincia, progress)
            }
            // The 72-hour cutoff is taken after fetching, so older posts that paging brought in
            // are dropped here.
            val since = System.currentTimeMillis() - WINDOW_MS
            // The key joins messageId and plant name, so a multi-plant post keeps one message per
            // plant while a post read twice is kept once; sorting puts the oldest first.
            msgs.filter { it.timestamp >= since }.distinctBy { it.messageId + "_" + it.termicaNombre }.sortedBy { it.timestamp }
        }

    /**
     * Reads pages from newest to oldest, and each request asks for posts before the smallest id of
     * the previous page, for up to MAX_PAGES pages.
     */
    private fun fetchChannelPages(channel: String, progress: (Int, String) -> Unit): List<ScrapedMessage> {
        val all = ArrayList<ScrapedMessage>()
        var before: String? = null
        try {
            for (page in 1..MAX_PAGES) {
                val url = "https://t.me/s/$channel" + (if (before != null) "?before=$before" else "")
                val request = Request.Builder().url(url).header("User-Agent", USER_AGENT).build()
                val html = httpClient.newCall(request).execute().use { response ->
                    if (response.code != 200) null else response.body?.string()
                }
                // A non-200 status, a missing body or a page under 1000 characters ends paging.
                if (html == null || html.length < 1000) break
                val (pageMessages, oldestId) = parseHtmlMessages(html)
                if (pageMessages.isEmpty()) break
                all.addAll(pageMessages)
                // Page 1 reports 12 and page 5 reports 20; from page 9 on, the value stays at 28.
                progress((page * 2 + 10).coerceAtMost(28), "Descargando página $page (${pageMessages.size} msgs)...")
                // Reading stops once a page reaches back past 72 hours or gives no id to page
                // from; the older posts on that last page are still returned, and the caller drops
                // them.
                if (pageMessages.minOf { it.timestamp } < System.currentTimeMillis() - WINDOW_MS || oldestId == null) break
                before = oldestId
            }
        } catch (e: Exception) {
            // An error ends paging but keeps the pages already read.
            Log.e("TelegramScraper", "Error leyendo t.me/s/$channel", e)
        }
        return all
    }

    /** Reads the channel through the TDLib session; without one there is nothing to read. */
    private fun fetchTdlibChannel(channel: String, progress: (Int, String) -> Unit): List<ScrapedMessage> {
        // With no client, or a client not yet authorized, the result is empty before any request
        // is made.
        val client = TDLibClient.instance?.takeIf { it.isReady.get() }?.client ?: return emptyList()
        val chatId = AtomicReference<Any?>(null)
        val lookup = CountDownLatch(1)
        // The handler gets the latch and the reference; the lookup counts as found only if it
        // stores a Long chat id.
        client.send(TdApi.SearchPublicChat(channel), ChannelLookupHandler(client, channel, lookup, chatId))
        // Waits at most 15 seconds, then goes on whether or not the handler answered.
        lookup.await(15L, TimeUnit.SECONDS)
        val id = chatId.get() as? Long ?: return emptyList()
        progress(20, "Leyendo el canal @$channel...")
        val messages = ArrayList<TdApi.Message>()
        val history = CountDownLatch(1)
        // Makes one request from the newest message (from id 0, offset 0) for up to 100 messages,
        // not limited to the local cache; no further pages are requested.
        client.send(TdApi.GetChatHistory(id, 0L, 0, 100, false), HistoryResultHandler(history, messages))
        // After at most 15 seconds, the list holds whatever the handler has added by then.
        history.await(15L, TimeUnit.SECONDS)
        progress(28, "Descargando página 1 (${messages.size} msgs)...")
        // Only text messages and photo captions are parsed; the TDLib date in seconds becomes
        // milliseconds, and the image URL is empty.
        return messages.flatMap { m ->
            val text = when (val content = m.content) {
                is TdApi.MessageText -> content.text?.text
                is TdApi.MessagePhoto -> content.caption?.text
                else -> null
            }
            if (text.isNullOrBlank()) emptyList() else parseMessage(text, m.date * 1000L, m.id.toString(), "")
        }
    }

    companion object {
        private const val USER_AGENT = "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36"
        /**
         * Up to 20 preview pages are read; the window is 72 hours, which is 259,200,000 ms.
         */
        private const val MAX_PAGES = 20
        private const val WINDOW_MS = 72 * 3600_000L

        /** Every municipality of the provinces the app follows. */
        @JvmField
        val municipalities: List<String> = Municipios.soportados

        /**
         * Captures the numeric post id after the channel name in each data-post attribute; these
         * matches also mark where each post starts.
         */
        private val postPattern = Regex("data-post=\"[^\"/]+/(\\d+)\"")
        /**
         * Matches the message body up to the first closing div, across lines.
         */
        private val textPattern = Regex("<div class=\"tgme_widget_message_text[^\"]*\"[^>]*>(.*?)</div>", RegexOption.DOT_MATCHES_ALL)
        private val timePattern = Regex("<time[^>]*datetime=\"([^\"]+)\"")
        private val photoPattern = Regex("tgme_widget_message_photo_wrap[^>]*background-image:url\\('([^']+)'\\)")

        /**
         * One preview page: its messages in page order, and the smallest post id, the value of
         * `?before=` for the next older page (null when the page has no post).
         */
        @JvmStatic
        fun parseHtmlMessages(html: String): Pair<List<ScrapedMessage>, String?> {
            val result = ArrayList<ScrapedMessage>()
            val posts = postPattern.findAll(html).toList()
            var oldest: Long? = null
            for ((i, post) in posts.withIndex()) {
                val id = post.groupValues[1]
                // Each post's block runs from the end of its data-post attribute to the start of
                // the next one, or to the end of the page, so the field patterns see only that
                // post.
                val end = if (i + 1 < posts.size) posts[i + 1].range.first else html.length
                val block = html.substring(post.range.last + 1, end)
                // The id counts toward the oldest before the skips below, so paging moves past
                // posts without text or time; ids 105, 106 and 107 give "105".
                oldest = minOf(oldest ?: Long.MAX_VALUE, id.toLong())
                // A post with no text block, or whose time is missing or not a valid offset
                // date-time, is skipped.
                val text = textPattern.find(block)?.groupValues?.get(1)?.let { htmlToText(it) } ?: continue
                val timestamp = timePattern.find(block)?.groupValues?.get(1)?.let {
                    try { OffsetDateTime.parse(it).toInstant().toEpochMilli() } catch (_: Exception) { null }
                } ?: continue
                val image = photoPattern.find(block)?.groupValues?.get(1) ?: ""
                result.addAll(parseMessage(text, timestamp, id, image))
            }
            return Pair(result, oldest?.toString())
        }

        /**
         * Line breaks become newlines before tags are stripped, so sentence splitting still sees
         * them. &amp; is decoded last, so an escaped entity such as &amp;lt; stays as the literal
         * text &lt;.
         */
        private fun htmlToText(html: String): String =
            html.replace(Regex("<br\\s*/?>"), "\n").replace(Regex("<[^>]+>"), "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&nbsp;", " ").replace("&amp;", "&").trim()

        /**
         * Lower-cases the text, splits accents off with NFD and removes them, so "Río" and "rio"
         * compare equal.
         */
        private fun fold(s: String): String =
            Normalizer.normalize(s.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}"), "")

        private val restoreWords = Regex("restablec|con servicio|se restituy", RegexOption.IGNORE_CASE)
        private val outageWords = Regex("apag[oó]n|sin servicio (?:el|los) circuitos?", RegexOption.IGNORE_CASE)
        private val faultWords = Regex("aver[ií]a|da[ñn]ad[oa]s?", RegexOption.IGNORE_CASE)
        private val workWords = Regex("trabajos? operativos?", RegexOption.IGNORE_CASE)
        private val dafWords = Regex("\\bDAF\\b|baja frecuencia", RegexOption.IGNORE_CASE)
        private val clearPathWords = Regex("v[ií]a libre", RegexOption.IGNORE_CASE)
        private val deficitWords = Regex("afectaci[oó]n por d[eé]ficit|afectados? por d[eé]ficit|d[eé]ficit de (?:capacidad|generaci[oó]n)", RegexOption.IGNORE_CASE)
        private val senWords = Regex("\\bSEN\\b|\\bUNE\\b|Uni[oó]n El[eé]ctrica|infograf[ií]a", RegexOption.IGNORE_CASE)
        private val forecastWords = Regex("pron[oó]stic|se estima", RegexOption.IGNORE_CASE)
        private val circuitKeyword = Regex("\\bcircuitos?\\b", RegexOption.IGNORE_CASE)
        private val listStart = Regex(":\\s+")
        /**
         * Matches up to four letters, one to five digits and an optional letter, e.g. "12", "A12"
         * or "PB325B"; a digit is always required.
         */
        private val circuitToken = Regex("[A-Za-z]{0,4}\\d{1,5}[A-Za-z]?\\b")
        /**
         * Items are separated by a comma or by the word "y" or "e".
         */
        private val separator = Regex("\\s*(?:,|\\by\\b|\\be\\b)\\s*")
        /**
         * Matches a parenthesised municipality of at most 40 characters after an id.
         */
        private val parenGroup = Regex("\\s*\\(([^)]{1,40})\\)")

        /**
         * Reads and filters the catalog on each access; entries that are not CircuitoOficial are
         * left out.
         */
        private val catalogCircuits: List<CircuitoOficial>
            get() = GridCatalog.officialCircuits.filterIsInstance<CircuitoOficial>()

        /**
         * Classifies one post. A post naming several thermal plants gives one message per plant
         * (the same messageId, a different termicaNombre); any other post gives one message.
         */
        @JvmStatic
        fun parseMessage(text: String, timestamp: Long, messageId: String, imageUrl: String): List<ScrapedMessage> {
            // Splits after a period followed by whitespace and at line breaks, dropping blank
            // pieces.
            val sentences = text.split(Regex("(?<=\\.)\\s+|\\n+")).map { it.trim() }.filter { it.isNotEmpty() }
            val circuits = LinkedHashMap<String, String>()
            val municipios = LinkedHashMap<String, String>()
            val withService = LinkedHashSet<String>()
            for (sentence in sentences) {
                val found = circuitsIn(sentence, municipios)
                // Every circuit maps to the whole post text; a circuit named in several sentences
                // keeps its first position.
                circuits.putAll(found.associateWith { text })
                // A sentence with a restore word marks all the circuits it names as back in
                // service.
                if (restoreWords.containsMatchIn(sentence)) withService.addAll(found)
            }
            // A post counts as a SEN summary in three cases: it names SEN, UNE or the infographic;
            // it gives both availability and demand; or it names no circuit and gives a current or
            // MW affectation that is a forecast or says "actual".
            val sen = senWords.containsMatchIn(text) ||
                (Regex("disponibilidad", RegexOption.IGNORE_CASE).containsMatchIn(text) && Regex("demanda", RegexOption.IGNORE_CASE).containsMatchIn(text)) ||
                (circuits.isEmpty() && Regex("afectaci[oó]n (?:actual|de \\d+\\s*MW)", RegexOption.IGNORE_CASE).containsMatchIn(text) && (forecastWords.containsMatchIn(text) || text.contains("actual", true)))
            // "Sin servicio el circuito 12. Se restableció el circuito 15." gives circuits 12 and
            // 15, with 15 back in service, so only 12 is affected, restored is false and the event
            // lists only 12. When every circuit is restored, the event lists them all and restored
            // can be true.
            val affected = circuits.filterKeys { it !in withService }
            val restored = restoreWords.containsMatchIn(text) && affected.isEmpty() && !sen
            val eventCircuits = if (affected.isNotEmpty()) affected else circuits
            // Plant reports are looked for only in posts that are neither SEN summaries nor
            // circuit lists.
            val thermal = if (sen || circuits.isNotEmpty()) emptyList() else thermalReports(text)
            // The flags built from outageWords through clearPathWords are set only for posts that
            // are neither SEN summaries nor plant reports.
            val event = !sen && thermal.isEmpty()
            val figures = if (sen) senFigures(sentences) else SenFigures()
            // Prefers the first sentence with "N MW afectados", otherwise the first with a deficit
            // phrase; it is stored only for SEN posts.
            val deficitSentence = sentences.firstOrNull { it.contains(Regex("\\d+\\s*MW afectados", RegexOption.IGNORE_CASE)) }
                ?: sentences.firstOrNull { deficitWords.containsMatchIn(it) } ?: ""
            val base = ScrapedMessage(
                text, timestamp, messageId,
                event && outageWords.containsMatchIn(text),
                event && restored,
                event && faultWords.containsMatchIn(text),
                event && workWords.containsMatchIn(text),
                event && dafWords.containsMatchIn(text),
                event && clearPathWords.containsMatchIn(text),
                deficitWords.containsMatchIn(text),
                sen,
                thermal.isNotEmpty(),
                withService.isNotEmpty(),
                eventCircuits.map { Pair(it.key, it.value) },
                municipios,
                withService.toList(),
                figures.disponibilidad, figures.afectacion, figures.circuitosAfectados, figures.tiempo,
                figures.afectacionMediodia, figures.afectacionPico, figures.solarMWh, figures.solarMW,
                figures.limitaciones, figures.demanda, figures.averiadas, figures.mantenimiento,
                figures.entrada, figures.entradaMW, figures.disponibilidadPico, figures.demandaPico,
                figures.deficitPico, figures.nota, figures.centralesDist, emptyList<String>(),
                "", false, "", "", false,
                if (sen) figures.afectacion else 0,
                if (sen) figures.circuitosAfectados else 0,
                if (sen) deficitSentence else "",
                imageUrl
            )
            // A post without plant reports stays a single message.
            if (thermal.isEmpty()) return listOf(base)
            // Makes one copy per plant, each replacing the plant name, online state, units, detail
            // and maintenance flag on the shared base.
            return thermal.map {
                ScrapedMessage.`copyWith$default`(base, it.nombre, it.enLinea, it.unidad, it.detalle, it.mantenimiento)
            }
        }

        /**
         * Circuit ids listed after the word "circuito(s)", or after a colon (there only ids the
         * catalog knows), as "A, B y C (Municipio), D". Catalog ids are given as the catalog's
         * circuit name, the key the circuit states use.
         */
        private fun circuitsIn(sentence: String, municipios: MutableMap<String, String>): List<String> {
            val found = ArrayList<String>()
            // Lists start after each "circuito(s)" word, where any id is accepted, and after each
            // colon followed by whitespace, where only catalog ids count. In "circuitos: 12" the
            // keyword start stops at the colon, so only the colon start reads 12 and keeps it only
            // if the catalog knows it.
            val starts = circuitKeyword.findAll(sentence).map { it.range.last + 1 to true } +
                listStart.findAll(sentence).map { it.range.last + 1 to false }
            for ((start, keyword) in starts) {
                var pos = start
                val pending = ArrayList<String>()
                // Ids pile up in pending until a parenthesis closes the group. For "circuitos 12,
                // 15 y 20 (Cerro), 31", ids 12, 15 and 20 get Cerro when it is in the municipality
                // list, and 31 gets none.
                while (pos < sentence.length) {
                    while (pos < sentence.length && sentence[pos] == ' ') pos++
                    val name = circuitAt(sentence, pos, keyword) ?: break
                    pending.add(name.first)
                    pos += name.second
                    val paren = parenGroup.matchAt(sentence, pos)
                    if (paren != null) {
                        // The parenthesis text must fold-equal a known municipality; otherwise the
                        // ids are still kept, without a municipality.
                        val municipio = municipalities.firstOrNull { fold(it) == fold(paren.groupValues[1].trim()) }
                        if (municipio != null) pending.forEach { municipios[it] = municipio }
                        found.addAll(pending)
                        pending.clear()
                        pos = paren.range.last + 1
                    }
                    // Without a separator after an id or its parenthesis, this list ends.
                    val sep = separator.matchAt(sentence, pos) ?: break
                    pos = sep.range.last + 1
                }
                found.addAll(pending)
            }
            // Ids found from two starts are kept once, in first-seen order.
            return found.distinct()
        }

        private fun circuitAt(sentence: String, pos: Int, keyword: Boolean): Pair<String, Int>? {
            val token = circuitToken.matchAt(sentence, pos)?.value ?: return null
            // A number followed by MW, kV or % is a quantity, so "300 MW" never counts as circuit
            // 300.
            if (Regex("\\s*(?:MW|kV|%)").matchesAt(sentence, pos + token.length)) return null
            // Looks up the catalog id first, then the catalog name, ignoring case; a catalog hit
            // returns the catalog name.
            val known = catalogCircuits.firstOrNull { it.id.equals(token, true) } ?: catalogCircuits.firstOrNull { it.nombre.equals(token, true) }
            return when {
                known != null -> Pair(known.nombre, token.length)
                // Unknown ids pass only after the keyword and are upper-cased, so "a12" becomes
                // "A12".
                keyword && token.any { it.isDigit() } -> Pair(token.uppercase(), token.length)
                else -> null
            }
        }

        private class ThermalReport(val nombre: String, val enLinea: Boolean, val unidad: String, val detalle: String, val mantenimiento: Boolean)

        private val offWords = Regex("sale del sistema|sale de servicio|fuera de (?:l[ií]nea|servicio)|detenid[oa]|salidero|disparo|aver[ií]a|desconectad", RegexOption.IGNORE_CASE)
        private val onWords = Regex("entra al sistema|se incorpora|en l[ií]nea|generando|comenz[oó] a generar|sincroniz|reincorpor", RegexOption.IGNORE_CASE)
        /**
         * Matches a unit list such as "unidades 3, 4 y 5".
         */
        private val unitList = Regex("unidad(?:es)?\\s+(\\d+(?:\\s*(?:,|y)\\s*\\d+)*)", RegexOption.IGNORE_CASE)
        /**
         * Matches a whole line "Unidad N: X MW"; any such line switches thermalReports to its list
         * format.
         */
        private val unitLine = Regex("^\\s*unidad\\s+(\\d+)\\s*:\\s*(\\d+)\\s*MW", setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE))

        /**
         * Among all catalog plants' keys found in the folded text, the longest wins, so a more
         * specific name beats a shorter one it contains; no key gives null.
         */
        private fun plantIn(segment: String): Termoelectrica? {
            val s = fold(segment)
            return GridCatalog.thermalPlants.filterIsInstance<Termoelectrica>()
                .flatMap { plant -> plantKeys(plant).map { it to plant } }
                .filter { s.contains(it.first) }
                .maxByOrNull { it.first.length }?.second
        }

        /**
         * The keys are the folded full name, the name before " (", the text in parentheses and,
         * for "cte " names, the name without that prefix; keys of three characters or fewer are
         * dropped. "CTE Antonio Maceo (Renté)" gives "cte antonio maceo (rente)", "cte antonio
         * maceo", "rente" and "antonio maceo".
         */
        private fun plantKeys(plant: Termoelectrica): List<String> {
            val name = fold(plant.nombre)
            val keys = mutableListOf(name, name.substringBefore(" (").trim())
            Regex("\\(([^)]+)\\)").find(name)?.let { keys.add(it.groupValues[1]) }
            if (name.startsWith("cte ")) keys.add(name.substringBefore(" (").removePrefix("cte ").trim())
            return keys.filter { it.length > 3 }
        }

        /**
         * "unidades 3, 4 y 5" gives 3, 4 and 5; no list gives an empty one.
         */
        private fun unitsOf(text: String): List<String> =
            unitList.find(text)?.groupValues?.get(1)?.split(Regex("\\s*(?:,|y)\\s*"))?.filter { it.isNotBlank() } ?: emptyList()

        /** Unit states of the plants a post names: one "Unidad N: X MW" list per plant, or sentences. */
        private fun thermalReports(text: String): List<ThermalReport> {
            val reports = ArrayList<ThermalReport>()
            if (unitLine.containsMatchIn(text)) {
                var plant: Termoelectrica? = null
                val units = LinkedHashMap<String, Int>()
                // A plant with any unit above 0 MW is reported online with only those units; a
                // plant whose units are all at 0 is offline, with every unit and "0 MW". Units
                // read before any plant line stay in the map and go to the first plant named.
                fun flush() {
                    val p = plant ?: return
                    if (units.isEmpty()) return
                    val online = units.filterValues { it > 0 }.keys
                    reports.add(if (online.isNotEmpty()) ThermalReport(p.nombre, true, online.joinToString(","), "", false)
                        else ThermalReport(p.nombre, false, units.keys.joinToString(","), "0 MW", false))
                    units.clear()
                }
                for (line in text.lines()) {
                    val unit = unitLine.find(line)
                    if (unit != null) {
                        units[unit.groupValues[1]] = unit.groupValues[2].toInt()
                    } else {
                        // A line naming a plant closes the previous plant's group and starts a new
                        // one; other lines are ignored.
                        plantIn(line)?.let { flush(); plant = it }
                    }
                }
                flush()
                return reports
            }
            // In sentence format, each sentence yields at most one plant, and only the first
            // report of each plant is kept.
            for (sentence in text.split(Regex("(?<=[.;])\\s+|\\n+"))) {
                if (forecastWords.containsMatchIn(sentence)) continue
                val plant = plantIn(sentence) ?: continue
                if (reports.any { it.nombre == plant.nombre }) continue
                val mw = Regex("(\\d+)\\s*MW\\b").find(sentence)?.groupValues?.get(1)?.toIntOrNull()
                // A 0 MW figure or an off word means offline, which wins over on words. When the
                // catalog has that plant, "La unidad 4 de la CTE Antonio Maceo sale del sistema
                // por avería." is offline with unit 4 and detail "avería".
                val off = offWords.containsMatchIn(sentence) || mw == 0
                val on = !off && (onWords.containsMatchIn(sentence) || (mw != null && mw > 0))
                // A sentence that is neither on nor off adds nothing.
                if (!off && !on) continue
                // The detail is the text after "por", up to a period, a semicolon or the end, cut
                // to 80 characters.
                val reason = Regex("\\bpor\\s+(.+?)(?:[.;]|$)", RegexOption.IGNORE_CASE).find(sentence)?.groupValues?.get(1)?.trim()?.take(80) ?: ""
                reports.add(ThermalReport(plant.nombre, on, unitsOf(sentence).joinToString(","), reason,
                    sentence.contains("mantenimiento", true)))
            }
            return reports
        }

        /**
         * Zero and empty mean the figure was not found in the post.
         */
        private class SenFigures(
            var disponibilidad: Int = 0, var demanda: Int = 0, var afectacion: Int = 0, var circuitosAfectados: Int = 0,
            var tiempo: String = "", var afectacionMediodia: Int = 0, var afectacionPico: Int = 0,
            var solarMWh: Int = 0, var solarMW: Int = 0, var limitaciones: Int = 0,
            var averiadas: List<String> = emptyList(), var mantenimiento: List<String> = emptyList(),
            var entrada: String = "", var entradaMW: Int = 0, var disponibilidadPico: Int = 0,
            var demandaPico: Int = 0, var deficitPico: Int = 0, var nota: String = "", var centralesDist: Int = 0
        )

        /**
         * Finds the first "N MW" within 30 steps after word, where a step is one non-digit
         * character or a time such as 10:00. "disponibilidad a las 06:00 de 1850 MW" gives 1850,
         * and no match gives 0; with an empty word it takes the first such figure in the sentence.
         */
        private fun mwAfter(word: String, sentence: String): Int =
            Regex("$word(?:[^\\d]|\\d{1,2}:\\d{2}){0,30}?(\\d+)\\s*MW\\b", RegexOption.IGNORE_CASE).find(sentence)?.groupValues?.get(1)?.toIntOrNull() ?: 0

        /** "U<n> <plant>" for each unit a sentence lists, e.g. "U5 CTE Antonio Maceo (Renté)". */
        private fun unitsByPlant(sentence: String): List<String> {
            val result = ArrayList<String>()
            // Each match is a unit list, then "de la" and a plant name that ends before ",
            // unidad", " y unidad", " con ", a period, a semicolon or the end; plant names the
            // catalog lacks are kept as written.
            for (m in Regex("unidad(?:es)?\\s+(\\d+(?:\\s*(?:,|y)\\s*\\d+)*)\\s+de\\s+la\\s+(.+?)(?=\\s*,\\s*unidad|\\s+y\\s+unidad|\\s+con\\s|[.;]|$)", RegexOption.IGNORE_CASE).findAll(sentence)) {
                val plant = plantIn(m.groupValues[2])?.nombre ?: m.groupValues[2].trim()
                // The "unidades " prefix lets unitsOf's pattern read the captured list.
                unitsOf("unidades " + m.groupValues[1]).forEach { result.add("U$it $plant") }
            }
            return result
        }

        /**
         * Each sentence goes only to the first matching branch, in this order: forecast, faults at
         * its start, maintenance with a unit list, limitations, solar, distributed generation, a
         * note at its start, then current figures.
         */
        private fun senFigures(sentences: List<String>): SenFigures {
            val f = SenFigures()
            var maxAfectacion = 0
            for (s in sentences) {
                when {
                    forecastWords.containsMatchIn(s) -> {
                        val afectacion = mwAfter("afectaci[oó]n", s)
                        // Forecast sentences with "mediodía" set only the midday affectation;
                        // others set the peak figures. For example, "Se estima una disponibilidad
                        // de 1900 MW, una demanda máxima de 3300 MW y una afectación de 1450 MW"
                        // gives 1900, 3300 and 1450.
                        if (Regex("mediod[ií]a", RegexOption.IGNORE_CASE).containsMatchIn(s)) {
                            if (afectacion > 0) f.afectacionMediodia = afectacion
                        } else {
                            if (afectacion > 0) f.afectacionPico = afectacion
                            mwAfter("disponibilidad", s).takeIf { it > 0 }?.let { f.disponibilidadPico = it }
                            mwAfter("demanda(?: m[aá]xima)?", s).takeIf { it > 0 }?.let { f.demandaPico = it }
                            mwAfter("d[eé]ficit", s).takeIf { it > 0 }?.let { f.deficitPico = it }
                            Regex("entrada de la unidad (\\d+) de la (.+?) con (\\d+)\\s*MW", RegexOption.IGNORE_CASE).find(s)?.let {
                                f.entrada = "U${it.groupValues[1]} " + (plantIn(it.groupValues[2])?.nombre ?: it.groupValues[2].trim())
                                f.entradaMW = it.groupValues[3].toInt()
                            }
                        }
                    }
                    // A later sentence of the same kind replaces the earlier list.
                    Regex("^aver[ií]as?", RegexOption.IGNORE_CASE).containsMatchIn(s) -> f.averiadas = unitsByPlant(s)
                    Regex("mantenimiento", RegexOption.IGNORE_CASE).containsMatchIn(s) && unitList.containsMatchIn(s) -> f.mantenimiento = unitsByPlant(s)
                    Regex("limitaci", RegexOption.IGNORE_CASE).containsMatchIn(s) -> f.limitaciones = mwAfter("", s)
                    Regex("solar|fotovolt", RegexOption.IGNORE_CASE).containsMatchIn(s) -> {
                        // "MWh" and "MW" are read separately; \b keeps the MW pattern from
                        // matching inside "MWh".
                        Regex("(\\d+)\\s*MWh").find(s)?.let { f.solarMWh = it.groupValues[1].toInt() }
                        Regex("(\\d+)\\s*MW\\b").find(s)?.let { f.solarMW = it.groupValues[1].toInt() }
                    }
                    Regex("generaci[oó]n distribuida", RegexOption.IGNORE_CASE).containsMatchIn(s) ->
                        Regex("(\\d+)\\s+centrales").find(s)?.let { f.centralesDist = it.groupValues[1].toInt() }
                    Regex("^nota", RegexOption.IGNORE_CASE).containsMatchIn(s) -> f.nota = s
                    else -> {
                        mwAfter("disponibilidad", s).takeIf { it > 0 }?.let { f.disponibilidad = it }
                        mwAfter("demanda", s).takeIf { it > 0 }?.let { f.demanda = it }
                        // An explicit "N MW afectados" figure sets afectacion directly.
                        Regex("(\\d+)\\s*MW afectados", RegexOption.IGNORE_CASE).find(s)?.let { f.afectacion = it.groupValues[1].toInt() }
                        // Otherwise, the last non-zero affectation figure is held aside and used
                        // only if no "MW afectados" figure turns up.
                        mwAfter("afectaci[oó]n(?: m[aá]xima| actual)?", s).takeIf { it > 0 }?.let { maxAfectacion = it }
                        Regex("(\\d+)\\s+circuitos afectados", RegexOption.IGNORE_CASE).find(s)?.let { f.circuitosAfectados = it.groupValues[1].toInt() }
                        // The time is taken only after an availability figure is known, and only
                        // once.
                        Regex("a las (\\d{1,2}:\\d{2})").find(s)?.takeIf { f.disponibilidad > 0 && f.tiempo.isEmpty() }?.let { f.tiempo = it.groupValues[1] }
                    }
                }
            }
            if (f.afectacion == 0) f.afectacion = maxAfectacion
            return f
        }
    }
}

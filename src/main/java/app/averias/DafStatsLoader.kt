package app.averias

import app.scraper.ScrapedMessage
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import android.util.Log
import android.view.View
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.functional.EventTimeComparator
import com.jaldaren.app.ui.averias.DafActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DafStatsLoader(private val activity: DafActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: DafActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = load()


    suspend fun load() {
        try {
            val app = activity.application as JaldaRenApp
            val now = System.currentTimeMillis()
            // An empty or failed read runs WarmUpJob on the IO dispatcher, then reads once more; a
            // second failure leaves the list empty.
            val allMessages = (try { app.dataRepo.getChannelMessages() } catch (_: Exception) { emptyList<ScrapedMessage>() })
                .ifEmpty { withContext(Dispatchers.IO) { WarmUpJob(app).run() }
                try { app.dataRepo.getChannelMessages() } catch (_: Exception) { emptyList() } }

            // 86,400,000 ms and 259,200,000 ms; the strict comparison leaves an event exactly at
            // the edge outside.
            val window24h = 24 * 60 * 60 * 1000L
            val window72h = 72 * 60 * 60 * 1000L

            val daf24h = allMessages.filter { it.esDAF && !it.esRestablecido && (now - it.timestamp) < window24h }
            val daf72h = allMessages.filter { it.esDAF && !it.esRestablecido && (now - it.timestamp) < window72h }
            val restored72h = allMessages.filter { it.esDAF && it.esRestablecido && (now - it.timestamp) < window72h }

            // Counted by circuit id, so a circuit seen in several events counts once.
            val affectedCircuits24h = daf24h.flatMap { it.circuitos.map { c -> c.first } }.distinct()
            val affectedCircuits72h = daf72h.flatMap { it.circuitos.map { c -> c.first } }.distinct()

            // Used only when the circuit list throws; an empty list gives 0, and the percentages
            // then show 0.0.
            val totalCircuits = try { app.dataRepo.getAllCircuits().size } catch (_: Exception) { 229 }

            // No time window: every unrestored DAF event counts as current.
            val currentDaf = allMessages.filter { it.esDAF && !it.esRestablecido }
            val currentCircuitNames = currentDaf.flatMap { it.circuitos.map { c -> c.first } }.distinct()

            // Hidden before the empty check so both exits clear it.
            activity.progress.visibility = View.GONE

            if (daf24h.isEmpty() && daf72h.isEmpty() && currentCircuitNames.isEmpty()) {
                activity.tvEmpty.visibility = View.VISIBLE; return
            }

            activity.cardResumen.visibility = View.VISIBLE

            activity.tvEventos24h.text = buildString {
                append("Eventos DAF sin luz 24h: ${daf24h.size}\n")
                append("Circuitos afectados 24h: ${affectedCircuits24h.size}\n")
                append("Eventos DAF sin luz 72h: ${daf72h.size}\n")
                append("Restablecimientos 72h: ${restored72h.size}")
            }

            // Example: 23 affected of 229 gives 10.0%.
            val pct24h = if (totalCircuits > 0) affectedCircuits24h.size * 100.0 / totalCircuits else 0.0
            val pct72h = if (totalCircuits > 0) affectedCircuits72h.size * 100.0 / totalCircuits else 0.0
            activity.tvPorcentaje.text = buildString {
                append("Circuitos DAF 24h: ${"%.1f".format(pct24h)}% del total ($totalCircuits)\n")
                append("Circuitos DAF 72h: ${"%.1f".format(pct72h)}% del total")
            }

            if (currentCircuitNames.isNotEmpty()) {
                activity.cardActuales.visibility = View.VISIBLE
                val groups = currentCircuitNames.groupBy { it }
                activity.tvCircuitosActuales.text = buildString {
                    append("${currentCircuitNames.size} circuitos con DAF activo:\n\n")
                    for ((name, names) in groups) {
                        append("• $name\n")
                    }
                }
            }

            val sdf = SimpleDateFormat("dd/MM", Locale("es"))
            val calendar = Calendar.getInstance()
            val dailyCount = mutableMapOf<String, Int>()
            val dailyCircuits = mutableMapOf<String, MutableSet<String>>()

            // The two filters are disjoint, so each event adds one to its day.
            for (msg in (restored72h + daf72h)) {
                calendar.timeInMillis = msg.timestamp
                // Keys use the default time zone and sort as text, day first.
                val key = sdf.format(calendar.time)
                dailyCount[key] = (dailyCount[key] ?: 0) + 1
                if (!dailyCircuits.containsKey(key)) dailyCircuits[key] = mutableSetOf()
                for (c in msg.circuitos) dailyCircuits[key]?.add(c.first)
            }

            if (dailyCount.isNotEmpty()) {
                activity.cardFrecuencia.visibility = View.VISIBLE
                activity.tvFrecuencia.text = buildString {
                    for ((day, count) in dailyCount.toSortedMap()) {
                        val circuitsInDay = dailyCircuits[day]?.size ?: 0
                        append("📅 $day: $count eventos ($circuitsInDay circuitos)\n")
                    }
                }
            }

            val circuitFreq = mutableMapOf<String, Int>()
            for (msg in daf72h) {
                for (c in msg.circuitos) {
                    circuitFreq[c.first] = (circuitFreq[c.first] ?: 0) + 1
                }
            }
            // At most 15 entries, in the comparator's order.
            val topCircuits = circuitFreq.entries.sortedWith(EventTimeComparator()).take(15)
            if (topCircuits.isNotEmpty()) {
                activity.cardTopCircuitos.visibility = View.VISIBLE
                activity.tvTopCircuitos.text = buildString {
                    for ((name, count) in topCircuits) {
                        append("$name: $count veces\n")
                        // Bar length is the count, capped at 20.
                        append("${"█".repeat(count.coerceAtMost(20))}\n\n")
                    }
                }
            }

        } catch (e: Exception) {
            Log.e("DafActivity", "Error cargando estadísticas DAF", e)
            activity.progress.visibility = View.GONE
            activity.tvEmpty.visibility = View.VISIBLE
            activity.tvEmpty.text = "Error cargando datos"
        }
    }
}

/*
 * Builds the text of the Summary screen of AguasActivity from one list of water alerts. The list
 * is fetched on the IO dispatcher, then written to views found on the activity. The alerts are
 * filtered by time windows (24 hours, 7 days, 30 days), by interruption or restoration flag, and
 * by the user's municipality from the repository. The sections are written in a fixed order: quick
 * summary, my municipality, today's alerts, the per-municipality bars, the source ranking and
 * recent movements. The class is itself a suspend (CoroutineScope) -> Unit, so it can be handed
 * directly to a coroutine builder as the block to run.
 */
package q2

import android.widget.LinearLayout
import android.widget.TextView
import com.jaldaren.app.R
import app.data.repository.WaterMessageSync
import com.jaldaren.app.ui.aguas.AguasActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.jaldaren.app.functional.EventTimeComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Carga y renderiza los datos del modo Resumen de AguasActivity.
 */
class AguasSummaryLoader(
    private val activity: AguasActivity,
    private val progressIndicator: com.google.android.material.progressindicator.CircularProgressIndicator,
    private val emptyView: TextView,
    private val scrollView: androidx.core.widget.NestedScrollView
) : suspend (CoroutineScope) -> Unit {
    constructor(
        activity: AguasActivity,
        progressIndicator: com.google.android.material.progressindicator.CircularProgressIndicator,
        emptyView: TextView,
        scrollView: androidx.core.widget.NestedScrollView,
        completion: Continuation<*>?
    ) : this(activity, progressIndicator, emptyView, scrollView)

    /**
     * The scope argument is not used; running the instance as a coroutine block just calls load.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        // Only the fetch runs on IO. Every view change below runs after withContext resumes on the
        // caller's dispatcher, so load must be started from the main thread.
        val alerts = withContext(Dispatchers.IO) {
            WaterMessageSync(activity.repository)()
        }

        progressIndicator.visibility = android.view.View.GONE

        // On an empty list, only the progress indicator is hidden and the empty view shown; the
        // scroll view stays as it was and no section is filled.
        if (alerts.isEmpty()) {
            emptyView.visibility = android.view.View.VISIBLE
            return
        }

        scrollView.visibility = android.view.View.VISIBLE

        val sdf = activity.dateFormat

        // === 1. RESUMEN RAPIDO ACTUALIZADO ===
        val tvResumen = activity.findViewById<TextView>(R.id.tvResumen)
        // Each cutoff is now minus a window in milliseconds, e.g. 24 × 3,600,000 = 86,400,000 ms
        // for the last day; the L suffix keeps the 30-day product (2,592,000,000) from overflowing
        // Int.
        val cutoff24h = System.currentTimeMillis() - (24 * 60 * 60 * 1000L)
        val cutoff7d = System.currentTimeMillis() - (7L * 24 * 60 * 60 * 1000L)
        val cutoff30d = System.currentTimeMillis() - (30L * 24 * 60 * 60 * 1000L)

        // The interruption and restoration filters are independent, so one alert counts in both
        // lists if both flags are set.
        val last24h = alerts.filter { it.isInterruption && it.timestamp >= cutoff24h }
        val restsToday = alerts.filter { it.isRestoration && it.timestamp >= cutoff24h }
        val thisWeek = alerts.filter { it.isInterruption && it.timestamp >= cutoff7d }
        val thisMonth = alerts.filter { it.isInterruption && it.timestamp >= cutoff30d }

        // Names are de-duplicated across alerts, so a municipality hit by three interruptions
        // today counts once.
        val municipiosAfectadosHoy = last24h.flatMap { it.municipios }.distinct()

        tvResumen.text = buildString {
            append("\uD83D\uDCC5 Últimas 24h: ${last24h.size} interrupciones")
            if (restsToday.isNotEmpty()) append(" / ${restsToday.size} restablecimientos")
            append("\n")
            append("\uD83C\uDFD9\uFE0F Municipios afectados hoy: ${municipiosAfectadosHoy.size}")
            if (municipiosAfectadosHoy.isNotEmpty()) {
                append("\n")
                // With 7 affected municipalities, 5 bullet lines are written, followed by "... y 2
                // más".
                municipiosAfectadosHoy.take(5).forEach { append("  • $it\n") }
                if (municipiosAfectadosHoy.size > 5) append("  ... y ${municipiosAfectadosHoy.size - 5} más\n")
            }
            append("\n📊 Semana: ${thisWeek.size} interrupciones en ${thisWeek.flatMap{ it.municipios }.distinct().size} municipios\n")
            append("📈 Mes: ${thisMonth.size} interrupciones en ${thisMonth.flatMap{ it.municipios }.distinct().size} municipios")

            // Blank sources are dropped before de-duplicating, and at most five are listed, with
            // no count of the rest.
            val sourcesHoy = last24h.mapNotNull { if (it.source.isBlank()) null else it.source }.distinct()
            if (sourcesHoy.isNotEmpty()) {
                append("\n\n💧 Fuentes afectadas hoy:")
                sourcesHoy.take(5).forEach { append("\n  • $it") }
            }
        }

        // === 1c. MI MUNICIPIO (con estadisticas) ===
        val tvMiMunicipio = activity.findViewById<TextView>(R.id.tvMiMunicipio)
        val cardMiMunicipio = activity.findViewById<LinearLayout>(R.id.cardMiMunicipio)
        val miMunicipio = activity.repository.getMunicipioAgua()

        // With no saved municipality, the whole card is hidden and no stats are built.
        if (miMunicipio.isBlank()) {
            cardMiMunicipio.visibility = android.view.View.GONE
        } else {
            // The map from buildMunicipioStats is looked up by the saved municipality name. A null
            // entry means that name has no stats in the window and is shown as "Sin interrupciones
            // registradas".
            val statsSemana = activity.repository.buildMunicipioStats(alerts, 7)
            val statsMes = activity.repository.buildMunicipioStats(alerts, 30)
            val myStatsSemana = statsSemana[miMunicipio]
            val myStatsMes = statsMes[miMunicipio]

            // Estado actual
            val miMunicipioAlertas = alerts.filter { miMunicipio in it.municipios }
            val lastInterruption = miMunicipioAlertas.filter { it.isInterruption }.maxByOrNull { it.timestamp }
            val lastRestoration = miMunicipioAlertas.filter { it.isRestoration }.maxByOrNull { it.timestamp }
            // Uses every fetched alert, not a time window. The town is without water only when its
            // newest interruption is strictly later than its newest restoration; equal timestamps
            // count as service restored.
            val sinAguaAhora = lastInterruption != null &&
                (lastRestoration == null || lastInterruption.timestamp > lastRestoration.timestamp)

            tvMiMunicipio.text = buildString {
                append("📍 $miMunicipio\n\n")

                // Estado actual
                if (sinAguaAhora) {
                    append("🔴 SIN AGUA AHORA MISMO\n\n")
                } else {
                    append("🟢 Con servicio de agua\n\n")
                }

                // Estadisticas semanales
                if (myStatsSemana != null) {
                    append("Semana:\n")
                    append("  Interrupciones: ${myStatsSemana.interruptions}\n")
                    append("  Restablecimientos: ${myStatsSemana.restorations}\n")
                    append("  Horas sin agua: ${myStatsSemana.hoursWithoutWater}h\n")
                    // A lastInterruption of zero or less is treated as unset, so neither date nor
                    // source is printed.
                    if (myStatsSemana.lastInterruption > 0) {
                        append("  Última: ${sdf.format(java.util.Date(myStatsSemana.lastInterruption))}\n")
                        if (!myStatsSemana.lastSource.isBlank()) {
                            append("  Fuente: ${myStatsSemana.lastSource}\n")
                        }
                    }
                } else {
                    append("Semana: Sin interrupciones registradas\n")
                }

                append("\n")

                // Estadisticas mensuales
                if (myStatsMes != null) {
                    append("Mes:\n")
                    append("  Interrupciones: ${myStatsMes.interruptions}\n")
                    append("  Días con fallas: ${myStatsMes.daysWithInterruption}\n")
                    append("  Horas sin agua: ${myStatsMes.hoursWithoutWater}h")
                } else {
                    append("Mes: Sin interrupciones registradas")
                }
            }
        }

        // === 1b. ALERTAS DE MI MUNICIPIO ===
        val cardAlertas = activity.findViewById<LinearLayout>(R.id.cardAlertas)
        val tvAlertas = activity.findViewById<TextView>(R.id.tvAlertas)

        // The municipality is read again from the repository, and the 24-hour cutoff is recomputed
        // just below.
        val miMunicipioAlerta = activity.repository.getMunicipioAgua()
        if (!miMunicipioAlerta.isBlank()) {
            val cutoff24hAlert = System.currentTimeMillis() - (24 * 60 * 60 * 1000L)
            val municipioAlertas = alerts.filter {
                it.timestamp >= cutoff24hAlert &&
                it.isInterruption &&
                miMunicipioAlerta in it.municipios
            }

            // The card is shown only when the saved municipality has at least one interruption in
            // the last 24 hours; in every other case it is hidden.
            if (municipioAlertas.isNotEmpty()) {
                cardAlertas.visibility = android.view.View.VISIBLE
                tvAlertas.text = buildString {
                    append("⚠️ $miMunicipioAlerta: ${municipioAlertas.size} interrupción(es) hoy\n\n")
                    municipioAlertas.forEach { a ->
                        append("💧 ${a.source}\n")
                        if (!a.startTime.isBlank()) append("   Hora: ${a.startTime}")
                        if (!a.endTime.isBlank()) append(" → ${a.endTime}")
                        append("\n")
                        if (!a.reason.isBlank()) append("   Motivo: ${a.reason}\n")
                        append("\n")
                    }
                }
            } else {
                cardAlertas.visibility = android.view.View.GONE
            }
        } else {
            cardAlertas.visibility = android.view.View.GONE
        }

        // === 2. POR MUNICIPIO (semaforo) ===
        val tvPorMunicipio = activity.findViewById<TextView>(R.id.tvPorMunicipio)
        // These are the same 7-day stats as in the municipality card, rebuilt here for every
        // municipality.
        val stats = activity.repository.buildMunicipioStats(alerts, 7)
        tvPorMunicipio.text = if (stats.isEmpty()) {
            "Sin datos en los últimos 7 días"
        } else {
            // Ordering comes from EventTimeComparator(24). The first element after sorting becomes
            // the scale for every bar.
            val sorted = stats.values.sortedWith(EventTimeComparator(24))
            // Fallback of 1 only applies to an empty list, which the branch above already
            // excludes.
            val maxInterrupciones = sorted.firstOrNull()?.interruptions ?: 1

            buildString {
                sorted.forEach { m ->
                    val barLength = if (maxInterrupciones > 0) (m.interruptions * 20 / maxInterrupciones) else 0
                    // coerceAtLeast keeps repeat from receiving a negative count.
                    val barra = "█".repeat(barLength.coerceAtLeast(0))
                    val color = if (m.interruptions > 0) "\uD83D\uDD34" else "\uD83D\uDFE2"
                    append("$color ${m.name}\n")
                    append("   $barra ${m.interruptions} interrupciones / ${m.hoursWithoutWater}h sin agua\n")
                }
            }
        }

        // === 3. RANKING POR FUENTE DE ABASTO ===
        val tvFuentes = activity.findViewById<TextView>(R.id.tvFuentes)
        val cutoff7dFuentes = System.currentTimeMillis() - (7L * 24 * 60 * 60 * 1000L)
        val interruptionsForFuentes = alerts.filter { it.timestamp >= cutoff7dFuentes && it.isInterruption }

        // Groups the 7-day interruptions by source into (source, (count, distinct municipalities))
        // pairs, then sorts them with EventTimeComparator(23).
        val fuentesMap = interruptionsForFuentes
            .groupBy { a -> a.source }
            .mapValues { (_, alertList) ->
                Pair(alertList.size, alertList.flatMap { it.municipios }.distinct())
            }
            .entries
            .map { (k, v) -> Pair(k, v) }
            .sortedWith(EventTimeComparator(23))

        tvFuentes.text = if (fuentesMap.isEmpty()) {
            "Sin interrupciones en fuentes de abasto"
        } else {
            buildString {
                fuentesMap.forEach { pair ->
                    val fuente = pair.first
                    val info = pair.second
                    // A blank source still forms its own group but is not printed. If it is the
                    // only group, the text ends up empty rather than showing the fallback message.
                    if (!fuente.isBlank()) {
                        append("\uD83D\uDCA7 $fuente (${info.first} interrupciones)\n")
                        append("   Afecta: ${info.second.joinToString(", ")}\n\n")
                    }
                }
            }
        }

        // === 4. MOVIMIENTOS RECIENTES ===
        val tvRecientes = activity.findViewById<TextView>(R.id.tvRecientes)
        // Takes the first ten alerts in the order the sync returned them, without sorting.
        val recientes = alerts.take(10)
        tvRecientes.text = if (recientes.isEmpty()) {
            "Sin movimientos recientes"
        } else {
            buildString {
                recientes.forEach { a ->
                    val isInt = a.isInterruption
                    val isRest = a.isRestoration
                    // An alert with neither flag set gets the info icon and an empty type label.
                    val icon = if (isInt) "\uD83D\uDD34" else if (isRest) "\uD83D\uDFE2" else "\u2139\uFE0F"
                    val tipo = if (isInt) "SIN AGUA" else if (isRest) "RESTABLECIDO" else ""
                    append("$icon ${sdf.format(java.util.Date(a.timestamp))} $tipo\n")
                    if (!a.source.isBlank()) append("   Fuente: ${a.source}\n")
                    if (a.municipios.isNotEmpty()) append("   Municipios: ${a.municipios.joinToString(", ")}\n")
                    if (!a.reason.isBlank()) append("   Motivo: ${a.reason}\n")
                    append("\n")
                }
            }
        }
    }
}

/*
 * Keeps circuit power states, a per-circuit event history, a grid-wide SistemaSEN snapshot and
 * thermal plant unit states, and derives statistics from them. The constructor loads each of these
 * from JSON strings in SharedPreferences, and the save methods write them back after each sync.
 * syncCircuitStates runs under a mutex: it fetches one province's channel messages, folds them
 * into the latest state and history of each circuit, merges community reports, and writes newer
 * states to the Room DAO. It then rebuilds the SEN snapshot, the thermal unit maps, the caches and
 * the plant statistics, and signals collectors through statsFlow. The read methods merge catalog
 * circuits from GridCatalog with stored entities and in-memory states, and the in-memory channel
 * state wins.
 */
package app.data.repository

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.app.NotificationCompat
import app.grid.catalog.GridCatalog
import app.community.CommunityReport
import app.community.CommunityReportCache
import app.community.CommunityReportSource
import app.scraper.NoOficialScraper
import app.scraper.Province
import app.scraper.ScrapedMessage
import app.scraper.TelegramScraper
import app.scraper.ThermalUnitReport
import app.util.resolveCircuitState
import app.util.toOficial
import com.jaldaren.app.R
import com.jaldaren.app.data.local.AppDatabase
import com.jaldaren.app.data.local.CircuitoEntity
import com.jaldaren.app.data.model.CircuitoOficial
import com.jaldaren.app.data.model.SistemaSEN
import com.jaldaren.app.data.model.Termoelectrica
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import notifications.NotificationHelper
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/**
 * appContext may be null, and then every preference-backed load and save is skipped.
 * syncCircuitStates, syncCurrentProvince, saveAveriaCaches, getMunicipalities, getAllCircuits and
 * buildOfficialCircuits dereference it with !! and throw when it is null, although
 * saveAveriaCaches catches that throw itself.
 */
class DataRepository(
    db: AppDatabase,
    private val telegramClient: TelegramScraper,
    private val appContext: Context?
) {
    /**
     * Room DAO for circuit rows: getByIdOnce reads one row, insert writes one, and getAll supplies
     * the flow that getAllCircuits reads once.
     */
    val circuitDao = db.circuitoDao()
    private val sistemaDao = db.sistemaDao()
    val reporteDao = db.reporteDao()
    /**
     * Held for the whole of syncCircuitStates, so two province syncs cannot interleave. Mutex is
     * not reentrant, so nothing called inside that block may lock it again; syncCommunityReports
     * and registerCommunityReport do not lock it.
     */
    private val syncMutex = Mutex(false)
    /**
     * The "mi_circuito" store holds the selected province and the authorization flag, and also the
     * persisted states, history, municipalities, SEN snapshot, image URL backup, thermal unit map
     * and plant statistics. Its value is null when there is no context.
     */
    private val prefsLazy = lazy { appContext?.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE) }
    /**
     * Per-province message cache, keyed "messages_" plus the province name with spaces replaced by
     * underscores. It also holds a legacy "messages" key that loadChannelMessages reads as a
     * fallback.
     */
    private val messagePrefsLazy = lazy { appContext?.getSharedPreferences("channel_messages", Context.MODE_PRIVATE) }
    /**
     * Circuit name mapped to its latest resolved state string. It is loaded from "estados" and
     * written by syncCircuitStates and registerCommunityReport, and read methods prefer it over
     * the state stored in the entity.
     */
    private var circuitStates: MutableMap<String, String> = mutableMapOf()
    /**
     * Municipality learned from channel messages for each circuit name. syncCircuitStates uses it
     * only when the catalog has no municipality for that circuit.
     */
    private var circuitMunicipios: MutableMap<String, String> = mutableMapOf()
    /**
     * Circuit name mapped to its events in insertion order, which is not necessarily time order;
     * readers that need time order sort a copy. pruneHistory trims each list to 30 days but keeps
     * its last element.
     */
    private val history: MutableMap<String, MutableList<CircuitState>> = mutableMapOf()
    /**
     * Latest grid snapshot. It is null until it is loaded from preferences or built from a SEN
     * message in syncCircuitStates.
     */
    var senData: SistemaSEN? = null

    /**
     * Messages from the most recent syncCircuitStates fetch. That method resets it to empty when
     * the province is blocked, and getCircuitStats counts the messages that name a circuit.
     */
    @JvmField var channelMessages: List<ScrapedMessage> = emptyList()
    /**
     * Plant id mapped to a map of unit key to "enLinea", "mantenimiento" or "averiado".
     * syncCircuitStates replaces a plant's inner map with an updated copy instead of changing it
     * in place.
     */
    var thermalStatus: MutableMap<String, Map<String, String>> = mutableMapOf()
    // Per-plant transition log and stats
    data class TermicaTransition(val unit: String, val reason: String, val timestamp: Long, val online: Boolean)
    /**
     * Aggregates over a plant's deduplicated transitions in the 20-day window. currentStatus is
     * the online flag of the newest transition, and lastTransition is that transition's timestamp,
     * or 0 when there are none.
     */
    data class TermicaPlantStats(
        val plantId: String,
        val nombre: String,
        val timesOutOfService: Int,
        val timesOnline: Int,
        val hoursOutOfService: Double,
        val hoursOnline: Double,
        val currentStatus: Boolean,
        val lastTransition: Long,
        val transitions: List<TermicaTransition>
    )
    /**
     * Receives every reportProgress call. When it is null, progress updates are discarded.
     */
    var progressListener: ResultListener? = null

    /**
     * A Unit signal that thermal stats were rebuilt. With replay 0, a collector that subscribes
     * late sees no past signal. tryEmit never suspends: if a collector is slow, one signal waits
     * in the buffer and later ones are dropped while it is full, and when there are no collectors
     * nothing is kept.
     */
    private val statsFlow = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.SUSPEND)
    val statsFlowReadOnly = statsFlow.asSharedFlow()
    /**
     * Plant id mapped to its stats. buildThermalStats replaces the whole map, using the old map
     * both as the previous state for change notifications and as the source of the backfill.
     */
    @JvmField var thermalStats: LinkedHashMap<String, TermicaPlantStats> = linkedMapOf()
    /**
     * Becomes true once statistics exist, either loaded in init or built once. Until then
     * buildThermalStats sends no change notifications, so a first build from nothing does not
     * alert for every plant.
     */
    private var hasThermalBaseline = false

    companion object {
        /**
         * Maps each of the seven known state strings directly to a status. Any other value falls
         * back to the circuit's history. For example, estadoActual "desconocido" with history
         * [apagon, averia] picks the last conLuz/apagon entry, apagon, and returns isWithoutPower
         * true. "desconocido" comes back with both flags false.
         */
        fun resolveStatus(circuito: CircuitoOficial, allStates: Map<String, List<CircuitState>>): CircuitStatus {
            return when (circuito.estadoActual) {
                "via_libre" -> CircuitStatus("via_libre", false, true)
                "afectacion_deficit" -> CircuitStatus("afectacion_deficit", false, true)
                "trabajo_operativo" -> CircuitStatus("trabajo_operativo", false, true)
                "apagon" -> CircuitStatus("apagon", false, true)
                "averia" -> CircuitStatus("averia", false, true)
                "conLuz" -> CircuitStatus("conLuz", true, false)
                "disparo" -> CircuitStatus("disparo", false, true)
                else -> {
                    // History is keyed by circuit name, so a circuit whose name differs from its
                    // history key resolves as unknown.
                    val history = allStates[circuito.nombre]
                    if (!history.isNullOrEmpty()) {
                        // Picks the last matching element in list order, not the one with the
                        // newest timestamp, so an unsorted history can pick an older entry.
                        val lastReal = history.lastOrNull { it.estado == "conLuz" || it.estado == "apagon" }
                        when (lastReal?.estado) {
                            "conLuz" -> CircuitStatus("conLuz", true, false)
                            "apagon" -> CircuitStatus("apagon", false, true)
                            else -> CircuitStatus("desconocido", false, false)
                        }
                    } else {
                        CircuitStatus("desconocido", false, false)
                    }
                }
            }
        }

        /**
         * Sums the hours in the conLuz state between start and now, and expects events sorted by
         * timestamp. The state at start comes from the last event before it. Example: conLuz at
         * −1h, apagon at 2h, conLuz at 5h, window 0h to 6h: the segment 0–2h counts 2h, 2–5h
         * counts nothing, and 5–6h counts 1h, for a result of 3.0.
         */
        fun hoursWithPower(events: List<CircuitState>, start: Long, now: Long): Double {
            val inWindow = events.filter { it.timestamp >= start }
            var currentState = events.lastOrNull { it.timestamp < start }?.estado ?: "desconocido"
            var hours = 0.0
            var last = start
            for (e in inWindow) {
                // Clamped to zero so an out-of-order event cannot subtract hours.
                val segHours = ((e.timestamp - last).toDouble() / 3600000.0).coerceAtLeast(0.0)
                if (currentState == "conLuz") hours += segHours
                // Other states such as averia split the segment but keep the previous power state,
                // so only conLuz and apagon change what is counted.
                currentState = when (e.estado) {
                    "conLuz" -> "conLuz"
                    "apagon" -> "apagon"
                    else -> currentState
                }
                last = e.timestamp
            }
            // The open segment from the last event, or from start if there is none, up to now is
            // counted with the final state.
            val lastSegHours = ((now - last).toDouble() / 3600000.0).coerceAtLeast(0.0)
            if (currentState == "conLuz") hours += lastSegHours
            return hours
        }

        /**
         * Returns the id of the first catalog plant whose lowercase name contains the text, or is
         * contained in it, or whose id equals it. Catalog order decides which plant wins when
         * several match, and the result is null when none match.
         */
        fun findThermalPlantId(name: String): String? {
            val nameLower = name.lowercase()
            // Only the input is trimmed; catalog names are compared as stored, lowercased.
            val nameClean = nameLower.trim()
            return GridCatalog.thermalPlants.find { p ->
                val plantName = p.nombre.lowercase()
                nameClean.contains(plantName) || plantName.contains(nameClean) || p.id.lowercase() == nameClean
            }?.id
        }

        /**
         * Same two-way containment test as findThermalPlantId, but without the id match.
         * buildThermalStats uses it for all of its plant lookups.
         */
        fun findThermalPlantByName(name: String): String? {
            val nameLower = name.lowercase()
            val nameClean = nameLower.trim()
            return GridCatalog.thermalPlants.find { p ->
                val plantName = p.nombre.lowercase()
                plantName.contains(nameClean) || nameClean.contains(plantName)
            }?.id
        }

        /**
         * Reads a JSONArray of strings into a list. A null array gives an empty list, and entries
         * without a value are left out.
         */
        fun parseStringList(arr: JSONArray?): List<String> {
            if (arr == null) return emptyList()
            val list = mutableListOf<String>()
            for (i in 0 until arr.length()) {
                arr.optString(i, null)?.let { list.add(it) }
            }
            return list
        }
    }

    /**
     * Each persisted section sits in its own try block, so a corrupt key loses only that section
     * and leaves the others and their defaults intact.
     */
    init {
        try {
            // "estados" is a flat object of circuit name to state string, as written by
            // saveStates.
            prefsLazy.value?.getString("estados", null)?.let { json ->
                val obj = JSONObject(json)
                obj.keys().forEach { key ->
                    val status = obj.getString(key)
                    circuitStates[key] = status
                }
            }
        } catch (_: Exception) {}
        try {
            // "circuitos_municipios" is a flat object of circuit name to municipality, as written
            // by saveCircuitMunicipios.
            prefsLazy.value?.getString("circuitos_municipios", null)?.let { json: String ->
                val obj = JSONObject(json)
                obj.keys().forEach { circuitName ->
                    val municipio = obj.getString(circuitName)
                    circuitMunicipios[circuitName] = municipio
                }
            }
        } catch (_: Exception) {}
        try {
            // Each history item needs "estado" and "timestamp". A missing one throws and ends the
            // whole block, so only the circuits already read before the failure are kept.
            prefsLazy.value?.getString("historial", null)?.let { json ->
                val obj = JSONObject(json)
                obj.keys().forEach { key ->
                    val arr = obj.getJSONArray(key)
                    val list = mutableListOf<CircuitState>()
                    for (i in 0 until arr.length()) {
                        val item = arr.getJSONObject(i)
                        list.add(CircuitState(item.getString("estado"), item.getLong("timestamp"), item.optString("descripcion", "")))
                    }
                    history[key] = list
                }
            }
        } catch (_: Exception) {}
        // On any parse error the snapshot is null rather than partly filled.
        senData = try {
            prefsLazy.value?.getString("sen_data", null)?.let { json ->
                val obj = JSONObject(json)
                // Missing fields default to 0 or empty. A blank imagenUrl is replaced by the
                // separately stored "sen_image_url_backup", so the image survives a snapshot saved
                // without one.
                SistemaSEN(
                    disponibilidadMW = obj.optInt("disponibilidadMW", 0),
                    demandaMW = obj.optInt("demandaMW", 0),
                    deficitMW = obj.optInt("deficitMW", 0),
                    afectacionSEN_MW = obj.optInt("afectacionSEN_MW", 0),
                    afectacionPronosticadaMW = obj.optInt("afectacionPronosticadaMW", 0),
                    ultimaActualizacion = obj.optLong("ultimaActualizacion", 0L),
                    afectacionPronosticadaMediodiaMW = obj.optInt("afectacionPronosticadaMediodiaMW", 0),
                    afectacionPronosticadaPicoMW = obj.optInt("afectacionPronosticadaPicoMW", 0),
                    produccionSolarMWh = obj.optInt("produccionSolarMWh", 0),
                    potenciaMaximaSolarMW = obj.optInt("potenciaMaximaSolarMW", 0),
                    limitacionesTermicasMW = obj.optInt("limitacionesTermicasMW", 0),
                    unidadesAveriadas = parseStringList(obj.optJSONArray("unidadesAveriadas")),
                    unidadesMantenimiento = parseStringList(obj.optJSONArray("unidadesMantenimiento")),
                    pronosticoEntradaCTE = obj.optString("pronosticoEntradaCTE", ""),
                    pronosticoEntradaMWh = obj.optInt("pronosticoEntradaMWh", 0),
                    disponibilidadPronosticadaPicoMW = obj.optInt("disponibilidadPronosticadaPicoMW", 0),
                    demandaPronosticadaPicoMW = obj.optInt("demandaPronosticadaPicoMW", 0),
                    textoNota = obj.optString("textoNota", ""),
                    centralesDistFueraServicio = obj.optInt("centralesDistFueraServicio", 0),
                    nombresCentralesDist = parseStringList(obj.optJSONArray("nombresCentralesDist")),
                    afectacionDeficitMW = obj.optInt("afectacionDeficitMW", 0),
                    circuitosAfectadosDeficit = obj.optInt("circuitosAfectadosDeficit", 0),
                    textoAfectacionDeficit = obj.optString("textoAfectacionDeficit", ""),
                    imagenUrl = obj.optString("imagenUrl", "").let { url ->
                        if (url.isBlank()) prefsLazy.value?.getString("sen_image_url_backup", "") ?: "" else url
                    }
                )
            }
        } catch (_: Exception) {
            null
        }
        try {
            // "termica_status" is a two-level object of plant id to unit key to status string, as
            // written by saveTermicaStatus.
            prefsLazy.value?.getString("termica_status", null)?.let { json ->
                val obj = JSONObject(json)
                obj.keys().forEach { plantName ->
                    val plantObj = obj.getJSONObject(plantName)
                    val map = mutableMapOf<String, String>()
                    plantObj.keys().forEach { unit ->
                        map[unit] = plantObj.getString(unit)
                    }
                    thermalStatus[plantName] = map
                }
            }
        } catch (_: Exception) {}
        try {
            // Transitions need "ts" and "enLinea", while the other fields fall back to defaults.
            // currentStatus defaults to true, which means online.
            prefsLazy.value?.getString("termica_plant_stats", null)?.let { json ->
                val obj = JSONObject(json)
                obj.keys().forEach { plantName ->
                    val plantObj = obj.getJSONObject(plantName)
                    val transArr = plantObj.optJSONArray("transiciones")
                    val trans = mutableListOf<TermicaTransition>()
                    transArr?.let {
                        for (i in 0 until it.length()) {
                            val te = it.getJSONObject(i)
                            trans.add(TermicaTransition(
                                te.optString("unidad", ""),
                                te.optString("razon", ""),
                                te.getLong("ts"),
                                te.getBoolean("enLinea")
                            ))
                        }
                    }
                    thermalStats[plantName] = TermicaPlantStats(
                        plantId = plantName,
                        nombre = plantObj.optString("nombre", plantName),
                        timesOutOfService = plantObj.optInt("numVecesFuera", 0),
                        timesOnline = plantObj.optInt("numVecesEnLinea", 0),
                        hoursOutOfService = plantObj.optDouble("horasTotalFuera", 0.0),
                        hoursOnline = plantObj.optDouble("horasTotalEnLinea", 0.0),
                        currentStatus = plantObj.optBoolean("estadoActual", true),
                        lastTransition = plantObj.optLong("ultimaTransicion", 0L),
                        transitions = trans
                    )
                }
            }
        } catch (_: Exception) {}
        // Baseline set if stats were loaded from cache; initial sync will compare on first refresh
        hasThermalBaseline = thermalStats.isNotEmpty()
    }

    /**
     * One history event. estado uses the same strings as the circuit state, and timestamp is in
     * epoch milliseconds.
     */
    data class CircuitState(
        val estado: String,
        val timestamp: Long,
        val descripcion: String = ""
    )

    /**
     * Both flags are false for "desconocido". Only "conLuz" sets isWithPower, and every other
     * known state sets isWithoutPower.
     */
    data class CircuitStatus(
        val estado: String,
        val isWithPower: Boolean,
        val isWithoutPower: Boolean
    )

    /**
     * Caches the last three days of messages under the selected province's key. If the input is
     * empty, or every message is older than the cutoff, nothing is written and the previous cache
     * stays.
     */
    fun saveChannelMessages(messages: ArrayList<ChatMessage>) {
        try {
            if (messages.isEmpty()) return
            val provincia = getPreferences()?.getString("provincia_seleccionada", "La Habana") ?: "La Habana"
            val provinceKey = "messages_" + provincia.replace(" ", "_")
            val arr = JSONArray()
            // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which is three days.
            val cutoff = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L
            messages.filter { it.timestamp >= cutoff }.forEach { msg ->
                arr.put(JSONObject().apply {
                    put("texto", msg.text)
                    put("timestamp", msg.timestamp)
                    put("messageId", msg.messageId)
                    put("esApagon", msg.isBlackout)
                    put("esRestablecido", msg.isRestored)
                    put("esAveria", msg.isFault)
                    put("esSEN", msg.isSen)
                    put("esEstadoTermica", msg.isPlantStatus)
                    put("esDAF", msg.isDaf)
                    put("esViaLibre", msg.isClearPath)
                    put("termicaNombre", msg.plantName)
                    put("termicaEnLinea", msg.plantOnline)
                })
            }
            // Writing only a non-empty array keeps an older non-empty cache from being overwritten
            // with an empty one.
            if (arr.length() > 0) {
                messagePrefsLazy.value?.edit()?.putString(provinceKey, arr.toString())?.commit()
            }
        } catch (_: Exception) {}
    }

    /**
     * Stores the current time in its own "sync_prefs" store; getLastSyncTime reads it back, with 0
     * meaning never.
     */
    fun saveLastSync() {
        appContext?.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
            ?.edit()?.putLong("last_sync", System.currentTimeMillis())?.commit()
    }

    /**
     * Rebuilds the thermal stats from both channels without taking syncMutex and without touching
     * channelMessages or the circuit states. Both fetches run on the IO dispatcher one after the
     * other, and the second channel's texts are also parsed into per-unit reports that
     * buildThermalStats adds as extra transitions.
     */
    suspend fun syncChannelMessages() {
        val officialMsgs: List<ScrapedMessage> = withContext(Dispatchers.IO) {
            telegramClient.fetchOfficialMessages()
        }
        android.util.Log.i("DataRepository", "Official channel: ${officialMsgs.size} messages")
        val noOficialScraper = NoOficialScraper()
        val noOficialMessages: List<ScrapedMessage> = withContext(Dispatchers.IO) {
            noOficialScraper.fetchMessages()
        }
        android.util.Log.i("DataRepository", "NO OFICIAL channel: ${noOficialMessages.size} messages")
        val thermalResults = parseNoOficialThermalResults(noOficialMessages)
        android.util.Log.i("DataRepository", "Parsed ${thermalResults.size} termica results from NO OFICIAL")
        // The order of concatenation does not matter, because buildThermalStats filters and sorts
        // by timestamp.
        val allMessages = noOficialMessages + officialMsgs
        buildThermalStats(allMessages, thermalResults)
        statsFlow.tryEmit(Unit)
        android.util.Log.i("DataRepository", "Termica stats computed: ${allMessages.size} total messages")
    }

    /**
     * A word boundary here means only that no letter sits next to the word, so digits and
     * punctuation count as boundaries. Example: "ccs" does not match inside "accs" but does match
     * in "ccs2". The regex is built again on each call.
     */
    private fun containsWord(text: String, word: String): Boolean =
        Regex("(?<!\\p{L})" + Regex.escape(word) + "(?!\\p{L})").containsMatchIn(text)

    // Extracts per-unit thermal plant states from the NO OFICIAL channel texts
    private fun parseNoOficialThermalResults(messages: List<ScrapedMessage>): List<ThermalUnitReport> {
        // Each message is read in one of two modes. Structured mode takes "Unidad N: M MW" lines
        // inside plant blocks; if that finds nothing, keyword mode looks for on/off wording and a
        // plant alias. Reports from all messages are appended without deduplication.
        val results = ArrayList<ThermalUnitReport>()
        for (msg in messages) {
            val text = msg.text
            if (text.isBlank()) continue
            val found = ArrayList<ThermalUnitReport>()
            val lower = text.lowercase(Locale.ROOT)
            // Entries are checked in insertion order. In structured mode the first alias found in
            // the plant text wins, and in keyword mode the loop stops at the first alias found
            // anywhere in the message, so each message gives at most one keyword-mode plant.
            val aliases = mapOf(
                "guiteras" to "CTE Antonio Guiteras",
                "antonio guiteras" to "CTE Antonio Guiteras",
                "mariel" to "CTE Máximo Gómez",
                "máximo gómez" to "CTE Máximo Gómez",
                "maximo gomez" to "CTE Máximo Gómez",
                "guevara" to "CTE Ernesto Guevara",
                "ernesto guevara" to "CTE Ernesto Guevara",
                "santa cruz" to "CTE Ernesto Guevara",
                "santa cruz del norte" to "CTE Ernesto Guevara",
                "cespedes" to "CTE Carlos Manuel de Céspedes",
                "céspedes" to "CTE Carlos Manuel de Céspedes",
                "carlos manuel" to "CTE Carlos Manuel de Céspedes",
                "ccs" to "CTE Carlos Manuel de Céspedes",
                "diez de octubre" to "CTE 10 de Octubre",
                "felton" to "CTE Lidio Ramón Pérez",
                "lidio ramón" to "CTE Lidio Ramón Pérez",
                "lidio ramon" to "CTE Lidio Ramón Pérez",
                "renté" to "CTE Antonio Maceo",
                "rente" to "CTE Antonio Maceo",
                "antonio maceo" to "CTE Antonio Maceo",
                "tallapiedra" to "CTE Otto Parellada",
                "parellada" to "CTE Otto Parellada",
                "otto parellada" to "CTE Otto Parellada",
                "nuevitas" to "CTE 10 de Octubre",
                "varadero" to "Energas Varadero",
                "energas varadero" to "Energas Varadero",
                "boca de jaruco" to "Energas Boca de Jaruco",
                "energas jaruco" to "Energas Boca de Jaruco",
                "jaruco" to "Energas Boca de Jaruco",
                "puerto escondido" to "Energas Puerto Escondido"
            )
            // Group 1 is the unit number and group 2 the MW value, so "Unidad 3: 120 MW" gives "3"
            // and "120".
            val unitMw = Regex("[Uu]nidad\\s+(\\d+)\\s*:\\s*(\\d+)\\s*MW", RegexOption.IGNORE_CASE)
            var structured = false
            if (unitMw.containsMatchIn(text)) {
                // Captures the text after a plant keyword up to the first period, comma, " (",
                // colon, newline or end of text; that text is then matched against the aliases.
                val plantPattern = Regex("(?:CTE|central|termo[eé]l[eé]ctrica|termica|Energas)\\s+(.+?)(?:\\.|,|\\s+\\(|:|\\n|$)", RegexOption.IGNORE_CASE)
                // Splits before each newline that is followed by a marker character or a plant
                // keyword, so each block holds one plant heading and its unit lines. Text before
                // the first heading forms a block that only counts if it holds a plant keyword.
                for (block in Regex("\\n(?=\\s*(?:\ud83c\udfed|CTE\\s|Energas\\s))", RegexOption.IGNORE_CASE).split(text)) {
                    val plantMatch = plantPattern.find(block) ?: continue
                    val plantText = plantMatch.groupValues[1].trim().trim('"').lowercase(Locale.ROOT)
                    // A block whose plant text matches no alias is skipped, together with its unit
                    // lines.
                    val plantName = aliases.entries.firstOrNull { containsWord(plantText, it.key) }?.value
                    if (plantName != null) {
                        for (unitMatch in unitMw.findAll(block).toList()) {
                            val unit = unitMatch.groupValues[1]
                            val mw = unitMatch.groupValues[2].toIntOrNull() ?: 0
                            // 0 MW means offline. "Unidad 3: 0 MW" gives U3 offline with detail
                            // "Fuera de línea (0 MW)", and "Unidad 5: 120 MW" gives U5 online with
                            // "120 MW".
                            val online = mw > 0
                            val detail = if (!online) "Fuera de línea (0 MW)" else "$mw MW"
                            found.add(ThermalUnitReport(plantName, online, "U$unit", detail))
                        }
                    }
                }
                // Structured mode counts only if at least one unit was recorded, so a message
                // whose unit lines match no known plant falls through to keyword mode.
                structured = found.isNotEmpty()
            }
            if (!structured) {
                val offWords = listOf("fuera de línea", "fuera de linea", "fuera del sistema",
                    "sale del sistema", "se desconecta", "desconectado", "apagado", "detenida", "detenido",
                    "parada", "avería", "averias", "averiado", "averiada", "salidero", "descompuesto",
                    "falla")
                val onWords = listOf("en línea", "en linea", "entra al sistema", "sale por",
                    "generando", "operando", "está generando", "esta generando", "comenzó a generar",
                    "comenzo a generar", "retorna al sistema", "reincorporó", "reincorporo",
                    "se incorpora", "conectada", "encendida")
                // Plain substring checks on the lowercased text. Both flags can be true at once.
                val isOff = offWords.any { lower.contains(it) }
                val isOn = onWords.any { lower.contains(it) }
                if (isOff || isOn) {
                    // Only the first units phrase counts. "Unidades 1, 2 y 3" captures "1, 2 y 3".
                    val unitsMatch = Regex("[Uu]nidad(?:es)?\\s+(\\d+(?:\\s*,\\s*\\d+)*(?:\\s+[yYá]\\s+\\d+)?)", RegexOption.IGNORE_CASE).find(text)
                    val unitsText = unitsMatch?.groupValues?.get(1)?.trim() ?: ""
                    // The MW value found here is not used below.
                    Regex("(\\d+)\\s*MW", RegexOption.IGNORE_CASE).find(text)?.groupValues?.get(1)?.toIntOrNull()
                    for ((key, plantName) in aliases) {
                        if (!containsWord(lower, key)) continue
                        // Any off word wins over an on word. "entra al sistema tras avería" sets
                        // both flags, so the unit is reported offline.
                        val online = isOn && !isOff
                        // The reason is the text after the first "por", up to punctuation, " y ",
                        // either of two symbol characters, a newline or the end, and at most 80
                        // characters. The same reason is used for every unit in the message.
                        val reasonMatch = Regex("por\\s+(.+?)(?:\\.|,|\\s+y\\s+|\\s+\u2705|\\s+\u274c|\\s+\\n|$)", RegexOption.IGNORE_CASE).find(text)
                        val reason = reasonMatch?.groupValues?.get(1)?.trim()?.take(80) ?: ""
                        if (unitsText.isNotEmpty()) {
                            // Splits on commas, spaces and a following "y"/"á" joiner: "1, 2 y 3"
                            // becomes ["1", "2", "3"] and then reports U1, U2 and U3.
                            val units = Regex("[,\\s]+(?:[yYá]\\s+)?").split(unitsText).filter { !it.isBlank() }
                            for (unit in units) {
                                found.add(ThermalUnitReport(plantName, online, "U$unit", reason, lower.contains("mantenimiento")))
                            }
                        } else {
                            // Without a unit phrase, one plant-level report is added with an empty
                            // unit.
                            found.add(ThermalUnitReport(plantName, online, "", reason, lower.contains("mantenimiento")))
                        }
                        break
                    }
                    // Inline MW figures for three named places, found anywhere in the text. A
                    // missing number means offline. These run whatever the alias loop found, so a
                    // plant can be reported twice in one message.
                    for (match in Regex("(?:Energas|energas)\\s+(Varadero|Boca de Jaruco|Puerto Escondido)\\s*[-:]*\\s*(\\d+)?\\s*MW", RegexOption.IGNORE_CASE).findAll(text)) {
                        val place = match.groupValues[1].trim()
                        val mw = match.groupValues[2].toIntOrNull()
                        val plantName = when {
                            place.contains("Varadero", ignoreCase = true) -> "Energas Varadero"
                            place.contains("Jaruco", ignoreCase = true) -> "Energas Boca de Jaruco"
                            place.contains("Escondido", ignoreCase = true) -> "Energas Puerto Escondido"
                            else -> continue
                        }
                        val online = mw != null && mw > 0
                        found.add(ThermalUnitReport(plantName, online, "", if (!online) "Fuera de línea" else "$mw MW"))
                    }
                    // A second form: a dash, a plant keyword, one word, then the MW value. Text
                    // that matches both this pattern and the one above yields a report from each.
                    for (match in Regex("-\\s*(Energas\\s+\\w+)\\s+(\\d+)\\s*MW", RegexOption.IGNORE_CASE).findAll(text)) {
                        val place = match.groupValues[1].trim()
                        val mw = match.groupValues[2].toIntOrNull() ?: 0
                        val plantName = when {
                            place.contains("Varadero", ignoreCase = true) -> "Energas Varadero"
                            place.contains("Jaruco", ignoreCase = true) -> "Energas Boca de Jaruco"
                            place.contains("Escondido", ignoreCase = true) -> "Energas Puerto Escondido"
                            else -> continue
                        }
                        found.add(ThermalUnitReport(plantName, mw > 0, "", "$mw MW"))
                    }
                }
            }
            results.addAll(found)
        }
        android.util.Log.i("NoOficialScraper", "Parsed ${results.size} thermoelectric results from NO OFICIAL")
        return results
    }

    /**
     * Merges the cached group reports with this device's fetched reports, drops blank circuit
     * names, sorts newest first and registers only the newest report per circuit. Example: reports
     * for C1 at t=5 and t=9 register only t=9. Without a context it returns at once, and any
     * failure is logged, not thrown.
     */
    suspend fun syncCommunityReports() {
        try {
            val ctx = appContext ?: return
            val reportCache = CommunityReportCache(ctx)
            val cached: List<CommunityReport> = withContext(Dispatchers.IO) {
                reportCache.loadReports(null) as List<CommunityReport>
            }
            val ownReports = CommunityReportSource(ctx).fetchReports().map {
                CommunityReport(it.circuito, it.conLuz, it.comentario, it.timestamp)
            }
            // add returns false for a circuit already seen, which is how every report after the
            // newest one is skipped.
            val seen = LinkedHashSet<String>()
            val allReports = (cached + ownReports)
                .filter { !it.circuito.isBlank() }
                .sortedByDescending { it.timestamp }
            for (r in allReports) {
                if (seen.add(r.circuito)) {
                    registerCommunityReport(r.circuito, r.conLuz, r.comentario, r.timestamp)
                }
            }
            // registerCommunityReport already saves after each report; these calls cover the case
            // where the list is empty.
            saveStates()
            saveHistory()
            android.util.Log.i("DataRepository", "Comunidad sincronizada: ${allReports.size} reportes (${cached.size} del grupo, ${ownReports.size} propios)")
        } catch (e: Exception) {
            android.util.Log.e("DataRepository", "Error sincronizando comunidad", e)
        }
    }

    /**
     * The provincia argument only chooses what to fetch. The gate and the default fill use the
     * province stored in preferences. Progress runs 10, 30, 60, 75, 90 and 100, with percentages
     * from the fetcher forwarded in between.
     */
    suspend fun syncCircuitStates(provincia: String) {
        syncMutex.withLock {
            val ctx = appContext!!
            val prefs = ctx.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
            val confirmed = prefs.getString("provincia_seleccionada", "La Habana") ?: "La Habana"
            val otherProvince = confirmed != "La Habana"
            val authorized = prefs.getBoolean("tdlib_authorized", false)
            // A province other than the default needs the authorization flag. Without it the sync
            // reports 100, clears channelMessages and returns, leaving states and history as they
            // were, and withLock still releases the mutex.
            if (otherProvince && !authorized) {
                reportProgress(100, "Se requiere conexión con Telegram para datos de $confirmed")
                channelMessages = emptyList()
                return
            }
            reportProgress(10, "Descargando mensajes del canal...")
            val msgs: List<ScrapedMessage> = telegramClient.fetchProvinceMessages(provincia) { percent, message ->
                reportProgress(percent, message)
            }
            channelMessages = msgs
            reportProgress(30, "Procesando estados de circuitos...")

            // Circuit name mapped to its newest (state, timestamp) in this batch. The strict >
            // means a message with the same timestamp does not replace the state already recorded.
            val latestStates = LinkedHashMap<String, Pair<String, Long>>()
            val restoredCircuits = LinkedHashSet<String>()
            for (msg in msgs) {
                // Messages that list circuits with service mark each listed circuit conLuz and add
                // a "Con servicio" history event.
                if (msg.esConServicio && msg.circuitosConServicio.isNotEmpty()) {
                    for (circuito in msg.circuitosConServicio) {
                        restoredCircuits.add(circuito)
                        val prev = latestStates[circuito]
                        if (prev == null || msg.timestamp > prev.second) {
                            latestStates[circuito] = "conLuz" to msg.timestamp
                        }
                        val circuitHistory = history.getOrPut(circuito) { mutableListOf() }
                        // Skip entries already recorded within a minute of this one
                        val duplicate = circuitHistory.any { it.estado == "conLuz" && abs(it.timestamp - msg.timestamp) < 60_000L }
                        if (!duplicate) {
                            circuitHistory.add(CircuitState("conLuz", msg.timestamp, "Con servicio"))
                        }
                    }
                }
                if (msg.circuitos.isNotEmpty()) {
                    // The first true flag decides the state, so a message flagged both restored
                    // and blackout counts as conLuz, and a fault message that is also a trip
                    // counts as "disparo".
                    val estado = when {
                        msg.esRestablecido -> "conLuz"
                        msg.esDAF -> "disparo"
                        msg.esViaLibre -> "via_libre"
                        msg.esApagon -> "apagon"
                        msg.esAveria -> "averia"
                        msg.esTrabajoOperativo -> "trabajo_operativo"
                        msg.esAfectacionDeficit -> "afectacion_deficit"
                        else -> "desconocido"
                    }
                    for ((circuito, descripcion) in msg.circuitos) {
                        val prev = latestStates[circuito]
                        if (prev == null || msg.timestamp > prev.second) {
                            latestStates[circuito] = estado to msg.timestamp
                        }
                        val circuitHistory = history.getOrPut(circuito) { mutableListOf() }
                        // Only the same state within 60 s counts as a duplicate; a different state
                        // at the same moment is still added.
                        val duplicate = circuitHistory.any { it.estado == estado && abs(it.timestamp - msg.timestamp) < 60_000L }
                        if (!duplicate) {
                            circuitHistory.add(CircuitState(estado, msg.timestamp, descripcion))
                        }
                        // The municipality is remembered only when the message supplies one, so a
                        // known value is not erased.
                        val municipio = msg.circuitosMunicipios[circuito]
                        if (municipio != null) {
                            circuitMunicipios[circuito] = municipio
                        }
                    }
                }
            }

            // Read again from preferences; its value matches the province checked by the gate
            // above.
            val selected = ctx.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
                .getString("provincia_seleccionada", "La Habana") ?: "La Habana"
            if (selected != "La Habana") {
                // Outside La Habana, circuits without reports are assumed to have power
                val provinceCircuits = GridCatalog.officialCircuits
                    .filter { Province.fromName(selected).municipalities.contains(it.municipio) }
                    .map { it.nombre }
                // Catalog circuits of that province with no report are stamped conLuz at the
                // current time.
                for (nombre in provinceCircuits) {
                    if (!latestStates.containsKey(nombre)) {
                        latestStates[nombre] = "conLuz" to System.currentTimeMillis()
                    }
                }
                // Replacing the value of a key already in the map does not change its structure,
                // so the map can be written while it is being iterated.
                for ((nombre, state) in latestStates) {
                    if (state.first == "desconocido") {
                        latestStates[nombre] = "conLuz" to state.second
                    }
                }
            }

            // Runs before the DB loop, so community events are already in the history passed to
            // resolveCircuitState. registerCommunityReport may also write circuitStates, which the
            // loop below overwrites for circuits in this batch.
            syncCommunityReports()

            reportProgress(60, "Guardando datos en base de datos...")
            // circuitStates always takes the resolved state, but the entity is replaced only if it
            // is missing or older. Example: a stored row updated at 1000 and a resolved timestamp
            // of 900 keep the row, even though circuitStates changes.
            for ((circuito, state) in latestStates) {
                val (estado, timestamp) = state
                val circuitHistory: List<CircuitState> = history[circuito] ?: emptyList()
                val (resolvedEstado, resolvedTimestamp, fuente) = resolveCircuitState(estado, timestamp, circuitHistory)
                circuitStates[circuito] = resolvedEstado
                val entity = circuitDao.getByIdOnce(circuito)
                if (entity == null || resolvedTimestamp > entity.ultimaActualizacion) {
                    val oficial = GridCatalog.officialCircuits.find { it.nombre == circuito }
                    // The catalog municipality comes first, then the one learned from messages,
                    // then an empty string.
                    val municipio = oficial?.municipio ?: circuitMunicipios[circuito] ?: ""
                    circuitDao.insert(CircuitoEntity(
                        id = circuito,
                        nombre = circuito,
                        descripcion = oficial?.descripcion ?: "",
                        municipio = municipio,
                        bloque = oficial?.bloque ?: 0,
                        estadoActual = resolvedEstado,
                        ultimaActualizacion = resolvedTimestamp,
                        fuente = fuente
                    ))
                }
            }

            reportProgress(75, "Extrayendo datos del SEN...")
            // Four picks, each the newest of its kind: a complete reading with availability and
            // demand both above 0, one with an image URL, any SEN message, and one with a peak
            // forecast.
            val senMsg = msgs.filter { it.esSEN && it.senDisponibilidadMW > 0 && it.senDemandaMW > 0 }.maxByOrNull { it.timestamp }
            val senWithPhoto = msgs.filter { it.esSEN && !it.senImageUrl.isBlank() }.maxByOrNull { it.timestamp }
            val anySenMsg = msgs.filter { it.esSEN }.maxByOrNull { it.timestamp }
            val senForecastMsg = msgs.filter { it.esSEN && it.senAfectacionPronosticadaPicoMW > 0 }.maxByOrNull { it.timestamp }
            Log.i("DataRepo", "SEN: senMsg=${senMsg != null} senWithPhoto=${senWithPhoto != null} senForecastMsg=${senForecastMsg != null} senWithPhotoUrl='${senWithPhoto?.senImageUrl?.take(80)}' senMsgUrl='${senMsg?.senImageUrl?.take(80)}'")
            for (m in msgs.filter { it.esSEN }) {
                Log.i("DataRepo", "SEN msg: dispo=${m.senDisponibilidadMW} dem=${m.senDemandaMW} url='${m.senImageUrl.take(60)}' text='${m.text.take(80)}'")
            }
            if (senMsg != null) {
                // The reported impact wins when it is positive; otherwise demand minus
                // availability is used. Example: impact 0, demand 3200 and availability 1800 give
                // 1400.
                val deficit = when {
                    senMsg.senAfectacionMW > 0 -> senMsg.senAfectacionMW
                    senMsg.senDemandaMW > 0 && senMsg.senDisponibilidadMW > 0 -> senMsg.senDemandaMW - senMsg.senDisponibilidadMW
                    else -> 0
                }
                // The image comes from the newest photo message, then from the reading itself,
                // then from the previous snapshot, so a text-only reading does not blank the
                // image.
                val url = senWithPhoto?.senImageUrl ?: senMsg.senImageUrl
                val imagen = if (url.isBlank()) senData?.imagenUrl ?: "" else url
                // The peak forecast fields come from the newest message that has a forecast, even
                // if it is older or newer than the reading.
                val forecast = senForecastMsg ?: senMsg
                senData = SistemaSEN(
                    disponibilidadMW = senMsg.senDisponibilidadMW,
                    demandaMW = senMsg.senDemandaMW,
                    deficitMW = deficit,
                    afectacionSEN_MW = senMsg.senAfectacionMW,
                    afectacionPronosticadaMW = forecast.senAfectacionPronosticadaPicoMW,
                    ultimaActualizacion = senMsg.timestamp,
                    afectacionPronosticadaMediodiaMW = senMsg.senAfectacionPronosticadaMediodiaMW,
                    afectacionPronosticadaPicoMW = forecast.senAfectacionPronosticadaPicoMW,
                    produccionSolarMWh = senMsg.senProduccionSolarMWh,
                    potenciaMaximaSolarMW = senMsg.senPotenciaMaximaSolarMW,
                    limitacionesTermicasMW = senMsg.senLimitacionesTermicasMW,
                    unidadesAveriadas = senMsg.senUnidadesAveriadas,
                    unidadesMantenimiento = senMsg.senUnidadesMantenimiento,
                    pronosticoEntradaCTE = senMsg.senPronosticoEntrada,
                    pronosticoEntradaMWh = senMsg.senPronosticoEntradaMWh,
                    disponibilidadPronosticadaPicoMW = forecast.senDisponibilidadPronosticadaPicoMW,
                    demandaPronosticadaPicoMW = forecast.senDemandaPronosticadaPicoMW,
                    textoNota = senMsg.senTextoNota,
                    centralesDistFueraServicio = senMsg.senCentralesDistFueraServicio,
                    nombresCentralesDist = senMsg.senNombresCentralesDist,
                    afectacionDeficitMW = senMsg.afectacionDeficitMW,
                    circuitosAfectadosDeficit = senMsg.circuitosAfectadosDeficit,
                    textoAfectacionDeficit = senMsg.textoAfectacionDeficit,
                    imagenUrl = imagen
                )
            } else if (senWithPhoto != null) {
                // With no complete reading, a photo message updates the forecasts, image and
                // timestamp of the existing snapshot, or builds a sparse one whose other fields
                // keep their defaults. maxOf keeps the timestamp from moving backwards.
                val current = senData
                senData = if (current != null) {
                    current.copy(
                        ultimaActualizacion = maxOf(current.ultimaActualizacion, senWithPhoto.timestamp),
                        afectacionPronosticadaMediodiaMW = senWithPhoto.senAfectacionPronosticadaMediodiaMW,
                        afectacionPronosticadaPicoMW = senWithPhoto.senAfectacionPronosticadaPicoMW,
                        imagenUrl = senWithPhoto.senImageUrl
                    )
                } else {
                    SistemaSEN(
                        ultimaActualizacion = senWithPhoto.timestamp,
                        afectacionPronosticadaMediodiaMW = senWithPhoto.senAfectacionPronosticadaMediodiaMW,
                        afectacionPronosticadaPicoMW = senWithPhoto.senAfectacionPronosticadaPicoMW,
                        imagenUrl = senWithPhoto.senImageUrl
                    )
                }
            } else if (anySenMsg != null && (senForecastMsg == null || senData == null)) {
                // Only the timestamp is bumped. This branch is taken when there is no forecast
                // message, or when there is no snapshot yet.
                val current = senData
                senData = if (current != null) {
                    current.copy(ultimaActualizacion = maxOf(current.ultimaActualizacion, anySenMsg.timestamp))
                } else {
                    SistemaSEN(ultimaActualizacion = anySenMsg.timestamp)
                }
            } else if (senForecastMsg != null) {
                // Reached only with a forecast message and an existing snapshot, because a null
                // snapshot is handled by the branch above.
                val current = senData
                if (current != null) {
                    senData = current.copy(
                        ultimaActualizacion = maxOf(current.ultimaActualizacion, senForecastMsg.timestamp),
                        afectacionPronosticadaMediodiaMW = senForecastMsg.senAfectacionPronosticadaMediodiaMW,
                        afectacionPronosticadaPicoMW = senForecastMsg.senAfectacionPronosticadaPicoMW,
                        imagenUrl = current.imagenUrl
                    )
                }
            }
            // The backup URL lets senImageUrl and the constructor recover the image when a later
            // snapshot has none.
            val senUrl = senData?.imagenUrl
            if (senUrl != null && !senUrl.isBlank()) {
                prefs.edit().putString("sen_image_url_backup", senData!!.imagenUrl).commit()
            }

            // Applies thermal status messages in the order the client returned them, so a later
            // message overwrites an earlier one for the same unit. A plant not in the catalog gets
            // an id made of its lowercased name with every character outside a–z and 0–9 removed,
            // for example "Planta X 2" becomes "plantax2".
            for (msg in msgs.filter { it.esEstadoTermica && it.termicaNombre.isNotEmpty() }) {
                val nombre = msg.termicaNombre
                val plant = GridCatalog.thermalPlants.find {
                    nombre.contains(it.nombre, ignoreCase = true) || it.nombre.contains(nombre, ignoreCase = true)
                }
                val plantId = plant?.id ?: nombre.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]"), "")
                val units = thermalStatus[plantId]?.toMutableMap() ?: linkedMapOf()
                val unidades = msg.termicaUnidad
                if (unidades.isNotEmpty()) {
                    for (unit in unidades.split(",").map { it.trim() }) {
                        if (unit.isEmpty()) continue
                        // Uses the first catalog unit key that ends with the listed text, and
                        // falls back to "U" plus that text.
                        val key = plant?.unidades?.keys?.firstOrNull { it.endsWith(unit) } ?: "U$unit"
                        // Online wins; otherwise the maintenance flag decides between
                        // "mantenimiento" and "averiado".
                        units[key] = if (msg.termicaEnLinea) "enLinea" else if (msg.termicaEsMantenimiento) "mantenimiento" else "averiado"
                    }
                } else {
                    // Without a unit list, every catalog unit of the plant takes the state. An
                    // unknown plant gets no units, but its map is still stored.
                    for (key in plant?.unidades?.keys ?: emptySet()) {
                        units[key] = if (msg.termicaEnLinea) "enLinea" else if (msg.termicaEsMantenimiento) "mantenimiento" else "averiado"
                    }
                }
                thermalStatus[plantId] = units
            }
            // SEN fault entries look like "U<n> <plant>": "U5 Plant" sets units["U5"] to
            // "averiado". They are applied after the status messages, so they override them.
            for (msg in msgs.filter { it.esSEN && it.senUnidadesAveriadas.isNotEmpty() }) {
                for (ua in msg.senUnidadesAveriadas) {
                    val uMatch = Regex("U(\\d+)\\s+(.+)", RegexOption.IGNORE_CASE).find(ua) ?: continue
                    val plantId = findThermalPlantId(uMatch.groupValues[2].trim()) ?: continue
                    val units = thermalStatus[plantId]?.toMutableMap() ?: linkedMapOf()
                    units["U" + uMatch.groupValues[1]] = "averiado"
                    thermalStatus[plantId] = units
                }
            }
            // Maintenance is applied last, so a unit listed both as faulty and as in maintenance
            // ends up "mantenimiento".
            for (msg in msgs.filter { it.esSEN && it.senUnidadesMantenimiento.isNotEmpty() }) {
                for (um in msg.senUnidadesMantenimiento) {
                    val uMatch = Regex("U(\\d+)\\s+(.+)", RegexOption.IGNORE_CASE).find(um) ?: continue
                    val plantId = findThermalPlantId(uMatch.groupValues[2].trim()) ?: continue
                    val units = thermalStatus[plantId]?.toMutableMap() ?: linkedMapOf()
                    units["U" + uMatch.groupValues[1]] = "mantenimiento"
                    thermalStatus[plantId] = units
                }
            }

            saveChannelMessages(ArrayList(msgs.map {
                ChatMessage(it.text, it.timestamp, it.messageId, it.esApagon, it.esRestablecido, it.esAveria,
                    it.esSEN, it.esEstadoTermica, it.esDAF, it.esViaLibre, it.termicaNombre, it.termicaEnLinea)
            }))
            reportProgress(90, "Guardando cache y estadísticas...")
            // History is pruned before it is saved, so the stored history never holds entries
            // outside the 30-day rule.
            pruneHistory()
            saveStates()
            saveHistory()
            saveTermicaStatus()
            saveCircuitMunicipios()
            saveLastSync()
            saveAveriaCaches(msgs)
            // Caught so that a failure here still lets the signal, the SEN save and the final
            // progress report happen.
            try {
                buildThermalStats(msgs)
            } catch (e: Exception) {
                android.util.Log.e("DataRepository", "CTE stats error", e)
            }
            statsFlow.tryEmit(Unit)
            saveSenData()
            reportProgress(100, "Sincronización completa")
        }
    }

    /**
     * Turns the stored province name into the province code that syncCircuitStates passes to the
     * fetcher.
     */
    suspend fun syncCurrentProvince() {
        val ctx = appContext!!
        val provincia = ctx.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
            .getString("provincia_seleccionada", "La Habana") ?: "La Habana"
        syncCircuitStates(Province.fromName(provincia).code)
    }

    /**
     * Adds the report to history unless the same state, timestamp and community prefix already
     * exist, and always saves the history. The current state changes only if the report is not
     * older than the newest history entry. Example: newest entry at 10:00 and a report at 09:30
     * change history only.
     */
    suspend fun registerCommunityReport(circuito: String, conLuz: Boolean, comentario: String, timestamp: Long) {
        if (circuito.isBlank()) return
        val estado = if (conLuz) "conLuz" else "apagon"
        val history = this.history.getOrPut(circuito) { mutableListOf() }
        val alreadyExists = history.any { it.estado == estado && it.timestamp == timestamp && it.descripcion.startsWith("Reporte comunitario") }
        if (!alreadyExists) {
            val descripcion = "Reporte comunitario: ${comentario.ifBlank { "Sin comentario" }}"
            history.add(CircuitState(estado, timestamp, descripcion))
        }
        saveHistory()
        // The report just added counts too, so a report equal to the newest timestamp still goes
        // on to update the state.
        val lastTimestamp = history.maxOfOrNull { it.timestamp } ?: 0L
        // A report older than the newest history entry is kept in history only, and the
        // current state is left as it is.
        if (timestamp < lastTimestamp) return
        circuitStates[circuito] = estado
        saveStates()
        try {
            val entity = circuitDao.getByIdOnce(circuito)
            val oficial = GridCatalog.officialCircuits.find { it.nombre == circuito }
            val estadoActual = entity?.estadoActual
            val fechaActual = entity?.ultimaActualizacion ?: 0L
            // A stored row that is newer than the report keeps its state, although circuitStates
            // was already updated above.
            if (timestamp < fechaActual && estadoActual != null) return
            val descripcion = oficial?.descripcion ?: entity?.descripcion ?: ""
            val municipio = oficial?.municipio ?: entity?.municipio ?: ""
            val bloque = oficial?.bloque ?: 0
            val fuente = if (timestamp >= fechaActual || entity == null) "comunidad" else entity.fuente ?: "comunidad"
            val entity2 = CircuitoEntity(
                circuito,
                circuito,
                descripcion,
                municipio,
                bloque,
                estado,
                timestamp,
                "reporte_comunidad",
                fuente
            )
            circuitDao.insert(entity2)
        } catch (_: Exception) {}
    }

    /**
     * Gathers thermal transitions from status messages, extra unit reports and SEN unit lists in a
     * 20-day window, then deduplicates them, totals hours, backfills missing plants, notifies on
     * status changes, replaces thermalStats and persists it. It takes no lock and is called from
     * both sync methods.
     */
    fun buildThermalStats(mensajes: List<ScrapedMessage>, termicasExtra: List<ThermalUnitReport> = emptyList()) {
        val now = System.currentTimeMillis()
        // 20 × 24 × 3,600,000 = 1,728,000,000 ms.
        val cutoff = now - 20 * 24 * 3600_000L  // 20 days

        val thermStatusMsgs = mensajes
            .filter { it.esEstadoTermica && it.termicaNombre.isNotEmpty() && it.timestamp >= cutoff }
            .sortedBy { it.timestamp }
        val senReports = mensajes
            .filter { it.esSEN && (it.senUnidadesAveriadas.isNotEmpty() || it.senUnidadesMantenimiento.isNotEmpty()) && it.timestamp >= cutoff }
            .sortedBy { it.timestamp }
        val allTrans = mutableMapOf<String, MutableList<TermicaTransition>>()
        for (msg in thermStatusMsgs) {
            // Messages whose plant name matches no catalog plant are dropped from the stats.
            val id = findThermalPlantByName(msg.termicaNombre) ?: continue
            allTrans.getOrPut(id) { mutableListOf() }.add(
                TermicaTransition(msg.termicaUnidad,
                    if (!msg.termicaEnLinea) msg.termicaRazon else "",
                    msg.timestamp, msg.termicaEnLinea))
        }
        // Extra reports have no time of their own, so they are stamped with now; their detail
        // becomes the reason only when they are offline.
        for (extra in termicasExtra) {
            val id = findThermalPlantByName(extra.nombre) ?: continue
            allTrans.getOrPut(id) { mutableListOf() }.add(
                TermicaTransition(extra.unidad,
                    if (!extra.enLinea) extra.detalle else "",
                    now, extra.enLinea))
        }
        // SEN list entries are stored with the bare unit number, for example "5", while the status
        // messages keep whatever unit text they carried.
        for (rpt in senReports) {
            // Extract unit faults from matched SEN text
            for (ua in rpt.senUnidadesAveriadas) {
                val uMatch = Regex("U(\\d+)\\s+(.+)", RegexOption.IGNORE_CASE).find(ua)
                if (uMatch != null) {
                    val plantId = findThermalPlantByName(uMatch.groupValues[2].trim()) ?: continue
                    allTrans.getOrPut(plantId) { mutableListOf() }.add(
                        TermicaTransition(uMatch.groupValues[1], "avería reportada por SEN", rpt.timestamp, false))
                }
            }
            for (um in rpt.senUnidadesMantenimiento) {
                val uMatch = Regex("U(\\d+)\\s+(.+)", RegexOption.IGNORE_CASE).find(um)
                if (uMatch != null) {
                    val plantId = findThermalPlantByName(uMatch.groupValues[2].trim()) ?: continue
                    allTrans.getOrPut(plantId) { mutableListOf() }.add(
                        TermicaTransition(uMatch.groupValues[1], "mantenimiento reportado por SEN", rpt.timestamp, false))
                }
            }
        }
        val newStats = linkedMapOf<String, TermicaPlantStats>()
        for ((plantId, trans) in allTrans) {
            // Sorts by time and drops a transition only when it has the same online flag as the
            // last kept one and is within 60 s of it; the unit is ignored. Example: off 10:00:00,
            // off 10:00:30 (dropped), off 10:02:00 (kept), on 10:02:10 (kept).
            val deduped = trans.sortedBy { it.timestamp }.fold(mutableListOf<TermicaTransition>()) { acc, t ->
                val prev = acc.lastOrNull()
                if (prev == null || prev.online != t.online || kotlin.math.abs(prev.timestamp - t.timestamp) > 60_000L) {
                    acc.add(t)
                }
                acc
            }
            var hOut = 0.0; var hOn = 0.0; var tOut = 0; var tOn = 0; var cs = true
            for (i in deduped.indices) {
                val t = deduped[i]
                // Each transition lasts until the next one, or until now. Example: off at 0h, on
                // at 3h, now 5h gives 3 h out, 2 h on, one of each count, and current status
                // online.
                val dur = ((if (i + 1 < deduped.size) deduped[i + 1].timestamp else now) - t.timestamp).toDouble() / 3_600_000.0
                cs = t.online
                if (t.online) { hOn += dur.coerceAtLeast(0.0); tOn++ }
                else { hOut += dur.coerceAtLeast(0.0); tOut++ }
            }
            val plant = GridCatalog.thermalPlants.find { it.id == plantId }
            newStats[plantId] = TermicaPlantStats(
                plantId = plantId, nombre = plant?.nombre ?: plantId,
                timesOutOfService = tOut, timesOnline = tOn,
                hoursOutOfService = hOut, hoursOnline = hOn,
                currentStatus = cs, lastTransition = deduped.lastOrNull()?.timestamp ?: 0L,
                transitions = deduped
            )
        }
        // Backfill plants with no transitions in the last 20 days
        for (plant in GridCatalog.thermalPlants) {
            // A plant with no recent transitions keeps its previous stats unchanged, hours
            // included. With no previous stats it gets a zero record marked offline.
            if (!newStats.containsKey(plant.id)) {
                val prev = thermalStats[plant.id]
                newStats[plant.id] = if (prev != null) {
                    prev  // keep the previous stats
                } else {
                    TermicaPlantStats(plant.id, plant.nombre, 0, 0, 0.0, 0.0, false, 0L, emptyList())
                }
            }
        }

        // ── Notification on CTE state changes ──
        val prevStats = thermalStats
        // prevStats still points to the old map here, because thermalStats is only replaced after
        // the notification loop.
        val mctx = appContext
        val mhelper = if (mctx != null) NotificationHelper(mctx) else null
        val prefs = mctx?.getSharedPreferences("notifications", Context.MODE_PRIVATE)
        val cteNotifEnabled = prefs?.getBoolean("cte_notifications_enabled", true) ?: true
        // A notification fires only for a plant present in both the old and new stats whose online
        // flag flipped, at most once per 30 minutes per plant, and only when the flag differs from
        // the last one notified. The setting defaults to enabled.
        if (cteNotifEnabled && mhelper != null && hasThermalBaseline) {
            for ((id, new) in newStats) {
                val old = prevStats[id] ?: continue
                if (old.currentStatus != new.currentStatus) {
                    val last = prefs?.getLong("last_cte_notif_$id", 0L) ?: 0L
                    // 30 × 60,000 = 1,800,000 ms.
                    if (now - last >= 30 * 60_000L) {
                        val lastSt = prefs?.getString("last_cte_estado_$id", null)
                        if (lastSt == null || lastSt != new.currentStatus.toString()) {
                            val lastTrx = new.transitions.lastOrNull()
                            val nombre = new.nombre
                            val ctx = mhelper.context
                            if (new.currentStatus) {
                                val unit = lastTrx?.unit ?: ""
                                val nm = (ctx.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
                                val title = if (unit.isNotEmpty()) "En línea: Unidad $unit $nombre" else "En línea: $nombre"
                                val notif = NotificationCompat.Builder(ctx, "circuitos_alertas")
                                    .setSmallIcon(R.drawable.ic_stats)
                                    .setContentTitle(title)
                                    .setContentText("Unidad operando normalmente")
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                    .setContentIntent(mhelper.createContentIntent())
                                    .setAutoCancel(true)
                                // The online id is the offline id for the same name and unit plus
                                // 1000, so the two alerts do not replace each other.
                                val nid = ("cte_${nombre}_$unit").hashCode() + 1000
                                nm.notify(nid, notif.build())
                            } else {
                                val unit = lastTrx?.unit ?: ""
                                val reason = lastTrx?.reason ?: ""
                                val nm = (ctx.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
                                val title = if (unit.isNotEmpty()) "Fuera de línea: Unidad $unit $nombre" else "Fuera de línea: $nombre"
                                val body = reason.ifEmpty { "Fuera de línea" }
                                val notif = NotificationCompat.Builder(ctx, "circuitos_alertas")
                                    .setSmallIcon(R.drawable.ic_averia)
                                    .setContentTitle(title)
                                    .setContentText(body)
                                    .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setContentIntent(mhelper.createContentIntent())
                                    .setAutoCancel(true)
                                val nid = ("cte_${nombre}_$unit").hashCode()
                                nm.notify(nid, notif.build())
                            }
                            // Recorded only after a notification is posted, so a throttled change
                            // is not marked as notified.
                            prefs?.edit()
                                ?.putLong("last_cte_notif_$id", now)
                                ?.putString("last_cte_estado_$id", new.currentStatus.toString())
                                ?.commit()
                        }
                    }
                }
            }
        }
        // From here on every build may notify, even if this build started without a baseline.
        thermalStats = newStats
        hasThermalBaseline = true
        // Persist thermalStats
        try {
            // Uses the same keys the constructor reads back from "termica_plant_stats".
            val obj = JSONObject()
            for ((name, s) in thermalStats) {
                val sObj = JSONObject()
                sObj.put("nombre", s.nombre)
                sObj.put("numVecesFuera", s.timesOutOfService)
                sObj.put("numVecesEnLinea", s.timesOnline)
                sObj.put("horasTotalFuera", s.hoursOutOfService)
                sObj.put("horasTotalEnLinea", s.hoursOnline)
                sObj.put("estadoActual", s.currentStatus)
                sObj.put("ultimaTransicion", s.lastTransition)
                val trans = JSONArray()
                for (t in s.transitions) trans.put(JSONObject().apply {
                    put("ts", t.timestamp); put("enLinea", t.online); put("unidad", t.unit); put("razon", t.reason)
                })
                sObj.put("transiciones", trans)
                obj.put(name, sObj)
            }
            getPreferences()?.edit()?.putString("termica_plant_stats", obj.toString())?.commit()
        } catch (_: Exception) {}
    }

    /**
     * Reads only the first emission of the DAO flow, then limits and merges the result through
     * buildOfficialCircuits.
     */
    suspend fun getAllCircuits(): ArrayList<CircuitoOficial> {
        val entities = circuitDao.getAll().first()
        return buildOfficialCircuits(ArrayList(entities.map { it.toOficial() }))
    }

    /**
     * Matches the catalog by id or name, prefers the stored entity over the catalog entry, and
     * lets the in-memory state override estadoActual. It returns null only when neither the entity
     * nor the catalog entry exists.
     */
    suspend fun getCircuitDetail(id: String): CircuitoOficial? {
        val entity = circuitDao.getByIdOnce(id)
        val officialCircuit = GridCatalog.officialCircuits.find { it.id == id || it.nombre == id }
        val officialKey = officialCircuit?.nombre ?: id
        val base = entity?.toOficial() ?: officialCircuit
        val statusFromChannel = circuitStates[officialKey]
        return if (base != null && statusFromChannel != null) base.copy(estadoActual = statusFromChannel) else base
    }

    /**
     * Pruning and saving happen as side effects of every read. The returned list is a sorted copy,
     * and the stored order is left alone.
     */
    fun getCircuitHistory(circuitoId: String): List<CircuitState> {
        pruneHistory()
        saveHistory()
        return history[circuitoId]?.sortedBy { it.timestamp } ?: emptyList()
    }

    fun getLastSyncTime(): Long {
        return appContext?.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)?.getLong("last_sync", 0L) ?: 0L
    }

    /**
     * Keeps only non-blank municipalities that also appear in the scraper's municipality list,
     * de-duplicated and sorted.
     */
    suspend fun getMunicipalities(): List<String> {
        appContext!!.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).getString("provincia_seleccionada", "La Habana")
        return getAllCircuits().map { it.municipio }.filter { !it.isBlank() && it in TelegramScraper.municipalities }.distinct().sorted()
    }

    fun getPreferences(): SharedPreferences? = prefsLazy.value

    /**
     * Reads the snapshot's URL first, then the backup key, then returns an empty string.
     */
    val senImageUrl: String
        get() {
            val url = senData?.imagenUrl
            if (url != null && !url.isBlank()) {
                return url
            }
            return prefsLazy.value?.getString("sen_image_url_backup", "") ?: ""
        }

    /**
     * Builds 72-hour, 48-hour and since-midnight figures from the circuit's history. Power hours
     * come from hoursWithPower, and the "without" figures are the window minus those hours, so
     * unknown time counts as without power. Example: 60 h with power in 72 gives horasApagon72h 12
     * and porcentajeConLuz72h 83.
     */
    fun getCircuitStats(circuitoId: String): Map<String, Any> {
        pruneHistory()
        val entries = history[circuitoId] ?: emptyList()
        val now = System.currentTimeMillis()
        val w72 = now - 72 * 3600000L
        val w48 = now - 48 * 3600000L

        // today midnight
        val cal = Calendar.getInstance()
        // Calendar.getInstance uses the device's default time zone, so "today" starts at local
        // midnight.
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        val todayMidnight = cal.timeInMillis

        // Clamped to 0–24 so the daily totals below can be capped by it.
        val hoursSinceMidnight = ((now - todayMidnight).toDouble() / 3600000.0).coerceIn(0.0, 24.0)

        val last72 = entries.filter { it.timestamp >= w72 }
        val last48 = entries.filter { it.timestamp >= w48 }
        val todayEntries = entries.filter { it.timestamp >= todayMidnight }

        // These counts include every event in the window, duplicates of the same state included.
        val events72 = last72.filter { it.estado == "apagon" }
        val events72Restored = last72.filter { it.estado == "conLuz" }
        val events48 = last48.filter { it.estado == "apagon" }
        val events48Restored = last48.filter { it.estado == "conLuz" }

        val sortedAll = entries.sortedBy { it.timestamp }
        val hoursWithPower72 = hoursWithPower(sortedAll, w72, now)
        val hoursWithoutPower72 = 72.0 - hoursWithPower72
        val hoursWithPower48 = hoursWithPower(sortedAll, w48, now)
        val hoursWithoutPower48 = 48.0 - hoursWithPower48

        // hours with/without service today (midnight to now)
        var hoursWithServiceToday = 0.0
        var hoursWithoutServiceToday = 0.0
        val todaySorted = todayEntries.sortedBy { it.timestamp }

        // The state at midnight comes from the last event before it; with none it is unknown.
        val baseline = sortedAll.lastOrNull { it.timestamp < todayMidnight }
        var todayState = baseline?.estado ?: "desconocido"
        var lastTime = todayMidnight

        for (entry in todaySorted) {
            // Unlike the 72-hour figures, time in an unknown state counts toward neither total
            // here, so the two daily totals can add up to less than the hours since midnight.
            val hours = ((entry.timestamp - lastTime).toDouble() / 3600000.0).let { if (it < 0.0) 0.0 else it }
            if (todayState == "apagon") hoursWithoutServiceToday += hours
            else if (todayState == "conLuz") hoursWithServiceToday += hours

            todayState = when (entry.estado) {
                "conLuz" -> "conLuz"
                "apagon" -> "apagon"
                else -> todayState
            }
            lastTime = entry.timestamp
        }

        val finalHours = ((now - lastTime).toDouble() / 3600000.0).let { if (it < 0.0) 0.0 else it }
        if (todayState == "apagon") hoursWithoutServiceToday += finalHours
        else if (todayState == "conLuz") hoursWithServiceToday += finalHours

        hoursWithServiceToday = hoursWithServiceToday.coerceIn(0.0, hoursSinceMidnight)
        hoursWithoutServiceToday = hoursWithoutServiceToday.coerceIn(0.0, hoursSinceMidnight)

        val todayEvents = todayEntries.filter { it.estado == "apagon" }
        // Counts every cached channel message that names the circuit, matched ignoring case,
        // whatever state it reports.
        val circuitAveriaReports = channelMessages.filter { msg ->
            msg.circuitos.any { it.first.equals(circuitoId, ignoreCase = true) }
        }

        // The percentages are truncated, not rounded: 59.9 h out of 72 is 83.19 %, which gives 83.
        return mapOf(
            "totalEventos" to circuitAveriaReports.size,
            "apagones72h" to events72.size,
            "restablecimientos72h" to events72Restored.size,
            "horasApagon72h" to hoursWithoutPower72,
            "horasConLuz72h" to hoursWithPower72,
            "apagones48h" to events48.size,
            "restablecimientos48h" to events48Restored.size,
            "horasApagon48h" to hoursWithoutPower48,
            "horasConLuz48h" to hoursWithPower48,
            "horasConServicioHoy" to hoursWithServiceToday,
            "horasSinServicioHoy" to hoursWithoutServiceToday,
            "horasDesdeMedianoche" to hoursSinceMidnight,
            "apagonesHoy" to todayEvents.size,
            "porcentajeConLuz72h" to (hoursWithPower72 / 72.0 * 100).toInt().coerceAtMost(100),
            "porcentajeConLuz48h" to (hoursWithPower48 / 48.0 * 100).toInt().coerceAtMost(100),
            "ultimaActualizacion" to (last72.maxByOrNull { it.timestamp }?.timestamp ?: 0L)
        )
    }

    fun getChannelMessages(): List<ScrapedMessage> {
        return channelMessages
    }

    /**
     * Writes four categories of recent messages, each merged with its cached entries still inside
     * the 20-day window and de-duplicated by text within a minute. Without a context the !!
     * throws, and the catch logs it.
     */
    fun saveAveriaCaches(msgs: List<ScrapedMessage>) {
        try {
            val cutoff = System.currentTimeMillis() - 20 * 24 * 60 * 60 * 1000L
            val ctx = appContext!!

            val avPrefs = ctx.getSharedPreferences("averias_prefs", Context.MODE_PRIVATE)

            // Adds cached entries still inside the window unless the same text is already present within a minute
            fun mergeCached(key: String, target: JSONArray) {
                // An unreadable cache counts as empty, so the category is rebuilt from the current
                // messages.
                val cachedArr = try {
                    JSONArray(avPrefs.getString(key, "[]") ?: "[]")
                } catch (_: Exception) {
                    JSONArray()
                }
                for (i in 0 until cachedArr.length()) {
                    val obj = cachedArr.optJSONObject(i) ?: continue
                    val ts = obj.optLong("timestamp", 0L)
                    if (ts < cutoff) continue
                    val texto = obj.optString("texto", "")
                    // Every cached entry is compared against all new entries, so the cost grows
                    // with the product of the two sizes.
                    val duplicate = (0 until target.length()).any { j ->
                        val existing = target.optJSONObject(j)
                        existing != null && existing.optString("texto") == texto && abs(existing.optLong("timestamp") - ts) < 60_000L
                    }
                    if (!duplicate) target.put(obj)
                }
            }

            val generales = JSONArray()
            // Texts that mention a transformer are left out here; they reach the transformer
            // category only if they match the damage pattern below.
            msgs.filter { (it.esAveria || it.esTrabajoOperativo) && !it.esRestablecido && !it.text.contains("transformador", true) && it.timestamp >= cutoff }.forEach { msg ->
                generales.put(JSONObject().apply { put("texto", msg.text); put("timestamp", msg.timestamp) ; put("esAveria", msg.esAveria);put("esTrabajoOperativo", msg.esTrabajoOperativo);put("circuits",JSONArray(msg.circuitos.map { it.first })) })
            }
            mergeCached("averias_generales", generales)
            avPrefs.edit().putString("averias_generales", generales.toString()).commit()

            // Matches singular or plural with either spelling of ñ, for example "transformador
            // dañado" or "transformadores danados".
            val transformerPattern = Regex("transformadores?\\s+da[nñ]ados?", RegexOption.IGNORE_CASE)
            val transformadores = JSONArray()
            msgs.filter { it.timestamp >= cutoff && !it.esRestablecido && transformerPattern.containsMatchIn(it.text) }.forEach { msg ->
                transformadores.put(JSONObject().apply { put("texto", msg.text); put("timestamp", msg.timestamp); put("circuits", JSONArray(msg.circuitos.map { it.first })) })
            }
            mergeCached("averias_transformador", transformadores)
            avPrefs.edit().putString("averias_transformador", transformadores.toString()).commit()

            val viasLibres = JSONArray()
            msgs.filter { it.esViaLibre && it.timestamp >= cutoff && !it.esRestablecido }.forEach { msg ->
                viasLibres.put(JSONObject().apply { put("texto", msg.text); put("timestamp", msg.timestamp); put("circuits", JSONArray(msg.circuitos.map { it.first })) })
            }
            mergeCached("vias_libres", viasLibres)
            avPrefs.edit().putString("vias_libres", viasLibres.toString()).commit()

            val dafMessages = JSONArray()
            // Trip messages are kept even when restored, and the flag is stored with each one.
            msgs.filter { it.esDAF && it.timestamp >= cutoff }.forEach { msg ->
                dafMessages.put(JSONObject().apply { put("texto", msg.text); put("timestamp", msg.timestamp); put("circuits", JSONArray(msg.circuitos.map { it.first })); put("esRestablecido", msg.esRestablecido) })
            }
            mergeCached("daf_messages", dafMessages)
            avPrefs.edit().putString("daf_messages", dafMessages.toString()).commit()
        } catch (e: Exception) {
            android.util.Log.e("DataRepository", "Error guardando caches de módulos", e)
        }
    }

    /**
     * Drops events older than 30 days. When every event of a circuit is old, its last element in
     * list order is kept, so the circuit still has a last known state.
     */
    fun pruneHistory() {
        val cutoff30dMs = System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L
        for ((id, list) in history) {
            val pruned = list.filter { it.timestamp >= cutoff30dMs }.toMutableList()
            if (pruned.isEmpty() && list.isNotEmpty()) {
                pruned.add(list.last())
            }
            history[id] = pruned
        }
    }

    /**
     * Reads the selected province's cache, falls back to the legacy "messages" key, and keeps only
     * the last three days. A parse error returns whatever was read before it.
     */
    fun loadChannelMessages(): ArrayList<ChatMessage> {
        val result = ArrayList<ChatMessage>()
        try {
            val provincia = getPreferences()?.getString("provincia_seleccionada", "La Habana") ?: "La Habana"
            val provinceKey = "messages_" + provincia.replace(" ", "_")
            val messageStore = messagePrefsLazy.value
            val json = messageStore?.getString(provinceKey, null) ?: messageStore?.getString("messages", null) ?: return result
            val arr = JSONArray(json)
            val cutoff = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                val ts = obj.getLong("timestamp")
                if (ts >= cutoff) {
                    result.add(ChatMessage(
                        obj.getString("texto"),
                        ts,
                        obj.optString("messageId", ""),
                        obj.optBoolean("esApagon", false),
                        obj.optBoolean("esRestablecido", false),
                        obj.optBoolean("esAveria", false),
                        obj.optBoolean("esSEN", false),
                        obj.optBoolean("esEstadoTermica", false),
                        obj.optBoolean("esDAF", false),
                        obj.optBoolean("esViaLibre", false),
                        obj.optString("termicaNombre", ""),
                        obj.optBoolean("termicaEnLinea", false)
                    ))
                }
            }
        } catch (_: Exception) {}
        return result
    }

    /**
     * Keeps the catalog circuits whose municipality belongs to the selected province; a
     * municipality missing from every province counts as the default province. Each circuit takes
     * the in-memory state first, then the stored one, then "desconocido", and takes the stored
     * timestamp when there is one.
     */
    fun buildOfficialCircuits(stored: ArrayList<CircuitoOficial>): ArrayList<CircuitoOficial> {
        val storedMap = stored.associateBy { it.nombre }

        val prefs = appContext!!.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
        val provinciaSeleccionada = prefs.getString("provincia_seleccionada", "La Habana") ?: "La Habana"
        // toMap keeps the last province for a municipality listed under more than one province.
        val municipalityMap = Province.entries.flatMap { province ->
            province.municipalities.map { it to province.displayName }
        }.toMap()
        val filteredGrid = GridCatalog.officialCircuits.filter { oc ->
            val provName = municipalityMap[oc.municipio] ?: "La Habana"
            provName.equals(provinciaSeleccionada, ignoreCase = true)
        }
        return ArrayList(filteredGrid.map { oc ->
            val key = oc.nombre
            val channelStatus = circuitStates[key]
            val stored = storedMap[key]
            val status = channelStatus ?: stored?.estadoActual ?: "desconocido"
            oc.copy(estadoActual = status, ultimaActualizacion = stored?.ultimaActualizacion ?: oc.ultimaActualizacion)
        })
    }

    /**
     * Writes the whole history in the format the constructor reads from "historial".
     */
    fun saveHistory() {
        try {
            val root = JSONObject()
            for ((id, states) in history) {
                val arr = JSONArray()
                for (s in states) {
                    val item = JSONObject()
                    item.put("estado", s.estado)
                    item.put("timestamp", s.timestamp)
                    item.put("descripcion", s.descripcion)
                    arr.put(item)
                }
                root.put(id, arr)
            }
            getPreferences()?.edit()?.putString("historial", root.toString())?.commit()
        } catch (_: Exception) {}
    }

    /**
     * Written to "circuitos_municipios" in the flat format the constructor reads back.
     */
    fun saveCircuitMunicipios() {
        try {
            val root = JSONObject()
            for ((circuito, municipio) in circuitMunicipios) {
                root.put(circuito, municipio)
            }
            getPreferences()?.edit()?.putString("circuitos_municipios", root.toString())?.commit()
        } catch (_: Exception) {}
    }

    /**
     * Does nothing while there is no snapshot. It writes every field under the key the constructor
     * reads, and refreshes the image backup only when the URL is not blank.
     */
    fun saveSenData() {
        try {
            val sen = senData ?: return
            val root = JSONObject()
            root.put("disponibilidadMW", sen.disponibilidadMW)
            root.put("demandaMW", sen.demandaMW)
            root.put("deficitMW", sen.deficitMW)
            root.put("afectacionSEN_MW", sen.afectacionSEN_MW)
            root.put("afectacionPronosticadaMW", sen.afectacionPronosticadaMW)
            root.put("ultimaActualizacion", sen.ultimaActualizacion)
            root.put("afectacionPronosticadaMediodiaMW", sen.afectacionPronosticadaMediodiaMW)
            root.put("afectacionPronosticadaPicoMW", sen.afectacionPronosticadaPicoMW)
            root.put("produccionSolarMWh", sen.produccionSolarMWh)
            root.put("potenciaMaximaSolarMW", sen.potenciaMaximaSolarMW)
            root.put("limitacionesTermicasMW", sen.limitacionesTermicasMW)
            root.put("unidadesAveriadas", JSONArray(sen.unidadesAveriadas))
            root.put("unidadesMantenimiento", JSONArray(sen.unidadesMantenimiento))
            root.put("pronosticoEntradaCTE", sen.pronosticoEntradaCTE)
            root.put("pronosticoEntradaMWh", sen.pronosticoEntradaMWh)
            root.put("disponibilidadPronosticadaPicoMW", sen.disponibilidadPronosticadaPicoMW)
            root.put("demandaPronosticadaPicoMW", sen.demandaPronosticadaPicoMW)
            root.put("textoNota", sen.textoNota)
            root.put("centralesDistFueraServicio", sen.centralesDistFueraServicio)
            root.put("nombresCentralesDist", JSONArray(sen.nombresCentralesDist))
            root.put("afectacionDeficitMW", sen.afectacionDeficitMW)
            root.put("circuitosAfectadosDeficit", sen.circuitosAfectadosDeficit)
            root.put("textoAfectacionDeficit", sen.textoAfectacionDeficit)
            root.put("imagenUrl", sen.imagenUrl)
            getPreferences()?.edit()?.putString("sen_data", root.toString())?.commit()
            if (sen.imagenUrl.isNotBlank()) {
                getPreferences()?.edit()?.putString("sen_image_url_backup", sen.imagenUrl)?.commit()
            }
        } catch (_: Exception) {}
    }

    /**
     * Writes the whole state map to "estados", replacing the previous value.
     */
    fun saveStates() {
        try {
            val root = JSONObject()
            for ((nombre, estado) in circuitStates) {
                root.put(nombre, estado)
            }
            getPreferences()?.edit()?.putString("estados", root.toString())?.commit()
        } catch (_: Exception) {}
    }

    /**
     * Writes the nested plant-to-unit map to "termica_status" in the format the constructor reads.
     */
    fun saveTermicaStatus() {
        try {
            val root = JSONObject()
            for ((plantName, units) in thermalStatus) {
                val planta = JSONObject()
                for ((unit, status) in units) {
                    planta.put(unit, status)
                }
                root.put(plantName, planta)
            }
            getPreferences()?.edit()?.putString("termica_status", root.toString())?.commit()
        } catch (_: Exception) {}
    }

    /**
     * Called on the caller's thread or coroutine; no dispatcher switch happens before the listener
     * runs.
     */
    fun reportProgress(percent: Int, message: String) {
        progressListener?.onResult(percent, message)
    }

    /** Each circuit's state history, by circuit name. */
    val eventsByCircuit: Map<String, List<CircuitState>>
        get() = history

    /** The catalog's thermal plants with the unit states read from the channels, updated on each stats signal. */
    fun termoelectricas(): Flow<List<Termoelectrica>> =
        callbackFlow { ThermalStatusUpdater(OutageViewModelFactory(this@DataRepository, 1)).run(this) }
}

/*
 * Scrapes water-service alerts at most once per CACHE_DURATION_MS and persists them as a JSON
 * array in preferences. WaterMessageSync exposes the same call as an invokable object.
 */
package app.data.repository

import app.scraper.AguasAlert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** Sincroniza los mensajes de Aguas y los guarda en preferences. */
suspend fun OutageRepository.syncWaterMessages(): List<AguasAlert> {
    // Throttle: no re-scrapear si se sincronizó recientemente
    val lastSync = preferences.getLong("aguas_last_sync", 0)
    val now = System.currentTimeMillis()
    // The throttle only returns the repository's messages when they are non-empty, so an empty
    // list triggers a fresh scrape.
    if (now - lastSync < OutageRepository.CACHE_DURATION_MS) {
        val cached = messages
        if (cached.isNotEmpty()) {
            return cached
        }
    }

    // If scrape throws, nothing is saved and the exception propagates to the caller.
    val alerts = withContext(Dispatchers.IO) { messageStore.scrape() }

    // Persistir en preferences
    val arr = JSONArray()
    for (a in alerts) {
        val obj = JSONObject()
        obj.put("text", a.text)
        obj.put("timestamp", a.timestamp)
        obj.put("messageId", a.messageId)
        obj.put("esInterrupcion", a.esInterrupcion)
        obj.put("esRestablecimiento", a.esRestablecimiento)
        obj.put("fuenteAbasto", a.fuenteAbasto)
        obj.put("municipios", JSONArray(a.municipios))
        obj.put("razon", a.razon)
        obj.put("horaInicio", a.horaInicio)
        obj.put("horaFin", a.horaFin)
        arr.put(obj)
    }
    preferences.edit().putString("aguas_messages", arr.toString()).apply()
    // The timestamp is written only after a successful scrape, so a failed sync is retried on the
    // next call.
    preferences.edit().putLong("aguas_last_sync", now).apply()
    return alerts
}

/** [syncWaterMessages] as the call AguasSummaryLoader makes. */
class WaterMessageSync(private val repository: OutageRepository) {
    suspend operator fun invoke(): List<AguasAlert> = repository.syncWaterMessages()
}

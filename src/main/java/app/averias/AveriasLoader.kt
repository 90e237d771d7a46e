/*
 * Builds the list of general outage and operational-work notices from the last 72 hours for
 * AveriasActivity. load takes matching messages from the app's data repository and turns them into
 * JSON objects. It merges them with entries saved under "averias_generales" in the "averias_prefs"
 * preferences and writes the merged array back. It then sorts the list newest first into
 * AveriaItem rows. Because load finishes by updating views, it must be called from a coroutine on
 * the main thread.
 */
package app.averias

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import android.content.Context
import android.view.View
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.averias.AveriasActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Carga y gestión de averías generales
 */
class AveriasLoader(private val activity: AveriasActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: AveriasActivity, completion: Continuation<*>?) : this(activity)

    /**
     * Lets an instance be launched directly as a coroutine body; it simply runs load.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()


    private val app get() = activity.application as JaldaRenApp
    private val prefs get() = activity.getSharedPreferences("averias_prefs", Context.MODE_PRIVATE)

    /**
     * 72 hours is 259,200,000 ms.
     */
    private val MAX_AGE_MS = 72 * 60 * 60 * 1000L

    suspend fun load() {
        val now = System.currentTimeMillis()
        val freshMsgs = mutableListOf<JSONObject>()

        // Usar datos del repo si están disponibles
        val repoMessages = app.dataRepo.channelMessages
        // When the repository holds nothing yet, a sync runs on the IO dispatcher and the messages
        // are read again; sync errors are swallowed, so the list can still be empty and only saved
        // entries remain.
        val effectiveMsgs = if (repoMessages.isNotEmpty()) {
            repoMessages.filter { m ->
                (m.esAveria || m.esTrabajoOperativo) && !m.esRestablecido && !m.text.contains("transformador", ignoreCase = true)
            }
        } else {
            withContext(Dispatchers.IO) { PrefetchAveriasJob(app).invoke() }
            app.dataRepo.channelMessages.filter { m ->
                (m.esAveria || m.esTrabajoOperativo) && !m.esRestablecido && !m.text.contains("transformador", ignoreCase = true)
            }
        }

        // Convertir a JSON para reutilizar la lógica existente
        for (msg in effectiveMsgs) {
            val o = JSONObject()
            o.put("texto", msg.text)
            o.put("timestamp", msg.timestamp)
            o.put("esAveria", msg.esAveria)
            o.put("esTrabajoOperativo", msg.esTrabajoOperativo)
            // Only the circuit id of each pair is kept.
            o.put("circuits", JSONArray(msg.circuitos.map { it.first }))
            freshMsgs.add(o)
        }

        // Cargar avisos existentes (preservar avisos guardados)
        val existingAveriasStr = prefs.getString("averias_generales", "[]") ?: "[]"
        val existingAverias = try { JSONArray(existingAveriasStr) } catch (_: Exception) { JSONArray() }
        for (i in 0 until existingAverias.length()) {
            val existing = existingAverias.optJSONObject(i) ?: continue
            val existingTs = existing.optLong("timestamp", 0L)
            // Only saved entries are age-checked; fresh repository messages are kept whatever
            // their age. A saved entry stamped 80 hours ago fails here and is dropped, also from
            // storage on the write below.
            if (now - existingTs < MAX_AGE_MS) {
                val existingText = existing.optString("texto", "")
                val isDuplicate = freshMsgs.any {
                    // Same text and timestamps less than 60,000 ms apart count as one notice, and
                    // the fresh copy wins: saved at 10:00:00 and fresh at 10:00:45 differ by
                    // 45,000 ms and match.
                    it.optString("texto") == existingText && Math.abs(it.optLong("timestamp") - existingTs) < 60000L
                }
                if (!isDuplicate) {
                    freshMsgs.add(existing)
                }
            }
        }

        val mergedArr = JSONArray()
        for (msg in freshMsgs) mergedArr.put(msg)
        // commit writes synchronously, and the stored array is exactly the set about to be shown,
        // so expired saved entries vanish from storage here.
        prefs.edit().putString("averias_generales", mergedArr.toString()).commit()

        val items = freshMsgs.sortedByDescending { it.optLong("timestamp", 0L) }.map { msg ->
            val text = msg.optString("texto", "")
            val timestamp = msg.optLong("timestamp", 0L)
            val circuits = ArrayList<String>()
            val ca = msg.optJSONArray("circuits")
            if (ca != null) {
                for (j in 0 until ca.length()) {
                    ca.optString(j)?.let { circuits.add(it) }
                }
            }
            // Text is cut to 300 characters, and the time is formatted as day/month hour:minute in
            // the device's default time zone.
            AveriaItem(
                text.take(300),
                SimpleDateFormat("dd/MM HH:mm", Locale("es")).format(Date(timestamp)),
                circuits,
                msg.optBoolean("esAveria", false),
                msg.optBoolean("esTrabajoOperativo", false)
            )
        }

        activity.progress.visibility = View.GONE
        // When nothing is left, the empty message is shown, and the stats text and adapter keep
        // whatever they held before.
        if (items.isEmpty()) {
            activity.tvEmpty.visibility = View.VISIBLE
            activity.tvEmpty.text = "No hay averías reportadas actualmente"
        } else {
            activity.tvEmpty.visibility = View.GONE
            activity.statsText.text = "${items.size} avisos en 72 horas"
            activity.adapter.setItems(items)
        }
    }
}

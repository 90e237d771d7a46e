/*
 * Builds the list of damaged-transformer notices from the last 72 hours for
 * AveriasTransformadorActivity. The flow follows AveriasLoader: repository messages, a sync
 * fallback when the repository is empty, and a merge with saved entries, here under
 * "averias_transformador". Two extra filters apply: saved entries must still match a
 * transformer-damage pattern, and exact text-plus-timestamp repeats are removed before saving. The
 * result feeds two counters and the adapter. Because load ends by updating views, it must run on
 * the main thread.
 */
package app.averias

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import android.content.Context
import android.view.View
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.averias.AveriasTransformadorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Carga y gestión de averías de transformador
 * Deduplicación por timestamp + texto, timestamp leído como texto
 */
class TransformadorLoader(private val activity: AveriasTransformadorActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: AveriasTransformadorActivity, completion: Continuation<*>?) : this(activity)

    /**
     * Lets an instance be launched directly as a coroutine body; it simply runs load.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()


    private val app get() = activity.application as JaldaRenApp
    private val prefs get() = activity.getSharedPreferences("averias_prefs", Context.MODE_PRIVATE)

    /**
     * The same 72-hour window, 259,200,000 ms, applied only to saved entries.
     */
    private val MAX_AGE_MS = 72 * 60 * 60 * 1000L

    suspend fun load() {
        val now = System.currentTimeMillis()
        val freshMsgs = mutableListOf<JSONObject>()

        // Usar datos del repo si están disponibles
        val repoMessages = app.dataRepo.channelMessages
        // Fresh notices need the literal phrase "TRANSFORMADOR DAÑADO" in any case and must not be
        // marked restored. The empty-repository path syncs on the IO dispatcher first, with errors
        // swallowed.
        val effectiveMsgs = if (repoMessages.isNotEmpty()) {
            repoMessages.filter { m ->
                m.text.contains("TRANSFORMADOR DAÑADO", ignoreCase = true) && !m.esRestablecido
            }
        } else {
            withContext(Dispatchers.IO) { PrefetchTransformadoresJob(app).invoke() }
            app.dataRepo.channelMessages.filter { m ->
                m.text.contains("TRANSFORMADOR DAÑADO", ignoreCase = true) && !m.esRestablecido
            }
        }

        // Convertir a JSON para reutilizar la lógica existente
        for (msg in effectiveMsgs) {
            val o = JSONObject()
            o.put("texto", msg.text)
            o.put("timestamp", msg.timestamp)
            o.put("circuits", JSONArray(msg.circuitos.map { it.first }))
            freshMsgs.add(o)
        }

        // Preserve existing averías
        val existingTransfStr = prefs.getString("averias_transformador", "[]") ?: "[]"
        val existingTransf = try { JSONArray(existingTransfStr) } catch (_: Exception) { JSONArray() }
        for (i in 0 until existingTransf.length()) {
            val existing = existingTransf.optJSONObject(i) ?: continue
            val existingTs = existing.optLong("timestamp", 0L)
            if (now - existingTs < MAX_AGE_MS) {
                val existingText = existing.optString("texto", "")
                val isDuplicate = freshMsgs.any {
                    it.optString("texto") == existingText && Math.abs(it.optLong("timestamp") - existingTs) < 60000L
                }
                // A saved entry within 60,000 ms of a fresh one with the same text is dropped in
                // favour of the fresh copy.
                if (isDuplicate) continue
                // El regex admite plural ("TRANSFORMADORES DAÑADOS") y "n" o "ñ"
                val pattern = Pattern.compile("transformadores?\\s+da[nñ]ados?", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                // Saved entries must still match the looser pattern, so a saved text that names a
                // transformer without "dañado" is dropped from both the list and storage.
                if (!pattern.matcher(existingText).find()) continue
                freshMsgs.add(existing)
            }
        }

        // Removes exact repeats, same text and same timestamp, keeping the first occurrence. This
        // also catches repeats among fresh messages, which the 60-second check above never
        // compares with each other: two fresh copies of one text at timestamp 1000 leave one.
        val uniqueMsgs = mutableListOf<JSONObject>()
        val seen = mutableSetOf<String>()
        for (msg in freshMsgs) {
            val key = "${msg.optString("texto", "")}|${msg.optLong("timestamp", 0L)}"
            if (seen.add(key)) {
                uniqueMsgs.add(msg)
            }
        }

        val mergedArr = JSONArray()
        for (msg in uniqueMsgs) mergedArr.put(msg)
        prefs.edit().putString("averias_transformador", mergedArr.toString()).commit()

        // The timestamp is read as a string and then parsed. A value stored as a number sorts
        // normally, while an unparsable one becomes 0, sorts last and is formatted as the epoch.
        val allTransformadores = uniqueMsgs.sortedByDescending { it.optString("timestamp", "0").toLongOrNull() ?: 0L }.map { msg ->
            val text = msg.optString("texto", "")
            // El timestamp se lee como texto y se convierte a número
            val timestampStr = msg.optString("timestamp", "0")
            val timestamp = timestampStr.toLongOrNull() ?: 0L
            val circuits = ArrayList<String>()
            val ca = msg.optJSONArray("circuits")
            if (ca != null) {
                for (j in 0 until ca.length()) {
                    ca.optString(j)?.let { circuits.add(it) }
                }
            }
            // The last flag is true when the text contains "transformador" anywhere, in any case.
            TransformadorItem(
                text.take(300),
                SimpleDateFormat("dd/MM HH:mm", Locale("es")).format(Date(timestamp)),
                circuits,
                text.contains("transformador", ignoreCase = true)
            )
        }

        activity.progress.visibility = View.GONE
        // Unlike AveriasLoader, the counters and the adapter are updated even for an empty list,
        // so both counters show 0.
        activity.tvTotalAverias.text = "${allTransformadores.size} averías en 72h"
        // Solo contar los que mencionan "transformador"
        val realTransfCount = allTransformadores.count { it.esTransformador }
        activity.tvTotalTransformadores.text = "$realTransfCount transformadores"

        activity.adapter.setItems(allTransformadores)
    }
}

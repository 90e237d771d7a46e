/*
 * Builds the free-road list for ViasLibresActivity and shows it on screen. It reads messages
 * flagged as free road and not restored from the repository, refreshing the repository first if it
 * holds none. It merges them with the entries saved under "vias_libres" and writes the result
 * back. It then shows the list newest first. The saved JSON array is state carried between runs:
 * each run drops expired saved entries and saves the new set again. FreeRoadsLoader wraps the load
 * as a suspend lambda so the activity can launch it as a coroutine body.
 */
package app.averias

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import android.content.Context
import android.util.Log
import android.view.View
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.averias.ViasLibresActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Carga las vías libres activas: los mensajes del repositorio marcados como vía libre y no
 * restablecidos, combinados con los guardados en SharedPreferences de las últimas 72 horas.
 */
internal suspend fun ViasLibresActivity.loadFreeRoads() {
    try {
        val appInstance = application as JaldaRenApp
        val sp = getSharedPreferences("averias_prefs", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        val maxAgeMs = 3L * 24 * 60 * 60 * 1000 // 3 dias
        // A failed read counts as no messages, so it also triggers the refresh below.
        val allMessages = try { appInstance.dataRepo.channelMessages } catch (e: Exception) { emptyList() }
        // Sin mensajes en memoria: se refresca el repositorio y se vuelve a leer
        val fresh = allMessages.ifEmpty {
            // Only the network refresh runs on the IO dispatcher; the view updates later in this
            // method stay on the caller's dispatcher.
            withContext(Dispatchers.IO) { DataRefresher(appInstance).refresh() }
            try { appInstance.dataRepo.channelMessages } catch (e: Exception) { emptyList() }
        }
        val filtered = fresh.filter { it.esViaLibre && !it.esRestablecido }
        val prevRaw = sp.getString("vias_libres", "[]") ?: "[]"
        // If the saved JSON is corrupt, the method starts from an empty history instead of
        // failing.
        val prevArr = try { JSONArray(prevRaw) } catch (e: Exception) { JSONArray() }
        val merged = ArrayList<JSONObject>()
        for (i in 0 until filtered.size) {
            val o = JSONObject().apply {
                put("texto", filtered[i].text)
                put("timestamp", filtered[i].timestamp)
                // Only the first value of each circuit pair is stored.
                put("circuits", JSONArray(filtered[i].circuitos.map { it.first }))
            }
            merged.add(o)
        }
        for (i in 0 until prevArr.length()) {
            val o = prevArr.optJSONObject(i) ?: continue
            val ts = o.optLong("timestamp", 0L)
            // Only saved entries are aged out; a missing timestamp reads as 0, so that entry is
            // always dropped.
            if (now - ts >= maxAgeMs) continue
            val texto = o.optString("texto", "")
            // Same text with timestamps under 60 s apart counts as one. For example, saved 45 000
            // ms from a kept entry gives 45000 < 60000, so the saved copy is skipped.
            val isDup = merged.any { m -> m.optString("texto") == texto && kotlin.math.abs(m.optLong("timestamp") - ts) < 60000 }
            if (!isDup) merged.add(o)
        }
        val savedArr = JSONArray().apply { merged.forEach { put(it) } }
        // This is saved before sorting, so storage keeps repository-first order.
        sp.edit().putString("vias_libres", savedArr.toString()).commit()
        merged.sortByDescending { it.optLong("timestamp", 0L) }
        val items = ArrayList<ViaLibreItem>()
        for (i in 0 until merged.size) {
            val obj = merged[i]
            val texto = obj.optString("texto", "")
            val ts = obj.optLong("timestamp", 0L)
            val circArr = obj.optJSONArray("circuits")
            val circList = ArrayList<String>()
            if (circArr != null) for (j in 0 until circArr.length()) circArr.optString(j)?.let { circList.add(it) }
            // Long texts are cut to their first 300 characters.
            val cleaned = texto.take(300)
            val hora = SimpleDateFormat("dd/MM HH:mm", Locale("es")).format(Date(ts))
            items.add(ViaLibreItem(cleaned, hora, circList))
        }
        progressIndicator.visibility = View.GONE
        if (items.isEmpty()) {
            emptyText.visibility = View.VISIBLE
            emptyText.text = "No hay vías libres de emergencia activas"
        } else {
            emptyText.visibility = View.GONE
            // The count also includes repository messages, which are never age-filtered.
            statsText.text = "${items.size} vías libres en 72 horas"
            statsText.visibility = View.VISIBLE
            adapter.setItems(items)
        }
    } catch (e: Exception) {
        Log.e("ViasLibres", "Error cargando vías libres", e)
        progressIndicator.visibility = View.GONE
        emptyText.visibility = View.VISIBLE
        emptyText.text = "Error cargando datos"
    }
}

private val ViasLibresActivity.progressIndicator get() = progress
private val ViasLibresActivity.emptyText get() = tvEmpty

/** The form ViasLibresActivity launches: `new FreeRoadsLoader(this, null)` as the coroutine block. */
class FreeRoadsLoader(private val activity: ViasLibresActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.loadFreeRoads()
}

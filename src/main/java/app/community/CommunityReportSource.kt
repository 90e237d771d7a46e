package app.community

import android.content.Context
import app.scraper.TdClientHolder
import com.google.gson.Gson
import com.jaldaren.app.data.telegram.TDLibClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.drinkless.tdlib.TdApi
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The reports the user sent to the community group, kept on the device. */
class CommunityReportSource(private val context: Context) {

    fun fetchReports(): List<CommunityReport> {
        val json = context.getSharedPreferences("comunidad_envios", Context.MODE_PRIVATE).getString("reportes", null)
            ?: return emptyList()
        return try {
            Gson().fromJson(json, Array<CommunityReport>::class.java).toList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    /** Time left before the user may report again: one hour after the last report sent, 0 when free. */
    val cooldownMs: Long
        get() {
            val last = context.getSharedPreferences("comunidad_envios", Context.MODE_PRIVATE).getLong("ultimo_envio", 0L)
            return (last + COOLDOWN_MS - System.currentTimeMillis()).coerceAtLeast(0L)
        }

    /**
     * Posts the report to the community group in the shape [CommunityReportCache.parseReport] reads,
     * then keeps it among the user's reports and starts the cooldown.
     */
    suspend fun send(circuito: String, conLuz: Boolean, comentario: String): Result<TdApi.Message> = withContext(Dispatchers.IO) {
        runCatching {
            check(TdClientHolder.isReady()) { "Conecta tu cuenta de Telegram" }
            val chatId = context.getSharedPreferences("comunidad_grupo", Context.MODE_PRIVATE).getLong("chat_id", GROUP_CHAT_ID)
            val marca = if (conLuz) "\ud83d\udce3\u2705" else "\ud83d\udea8\ud83d\udce3"
            val estado = if (conLuz) "CON SERVICIO" else "EN APAG\u00d3N"
            val texto = "$marca \ud83d\udc49 $circuito: $estado\nComentario: ${comentario.ifBlank { "Sin comentario" }} $marca"
            val message = suspendCoroutine<TdApi.Message?> { cont ->
                TDLibClient.getInstance(context).sendMessage(chatId, texto) { cont.resume(it) }
            } ?: error("No se pudo publicar en el grupo")
            val ahora = System.currentTimeMillis()
            val propios = fetchReports() + CommunityReport(circuito, conLuz, comentario, ahora)
            context.getSharedPreferences("comunidad_envios", Context.MODE_PRIVATE).edit()
                .putString("reportes", Gson().toJson(propios.takeLast(60)))
                .putLong("ultimo_envio", ahora)
                .apply()
            message
        }
    }

    companion object {
        const val COOLDOWN_MS = 60 * 60 * 1000L
        const val GROUP_CHAT_ID = -1004416713149L
    }
}

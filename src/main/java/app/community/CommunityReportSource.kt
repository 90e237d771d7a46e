package app.community

import android.content.Context
import com.google.gson.Gson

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
}

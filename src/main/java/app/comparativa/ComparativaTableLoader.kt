/*
 * Fetches the stats maps for two circuit ids and renders them as a fixed-width text table in
 * resultText, one row per metric. Each metric pairs a label with a map key. Doubles print with one
 * decimal, Ints print as they are, and any other or absent value prints as "0". Repository
 * exceptions propagate to the caller.
 */
package app.comparativa

import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.comparativa.ComparativaCircuitosActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ComparativaTableLoader
 *
 * Carga la tabla de comparacion entre 2 circuitos (Hoy, 48h, 72h).
 * Usa corrutinas nativas de Kotlin.
 */
object ComparativaTableLoader {

    suspend fun load(
        circuito1Name: String,
        circuito2Name: String,
        activity: ComparativaCircuitosActivity,
        app: JaldaRenApp
    ) {
        // The two requests run one after the other, since the second withContext starts only after
        // the first returns.
        val data1 = withContext(Dispatchers.IO) {
            app.dataRepo.getCircuitStats(circuito1Name)
        }
        val data2 = withContext(Dispatchers.IO) {
            app.dataRepo.getCircuitStats(circuito2Name)
        }

        val sb = StringBuilder()
        sb.appendLine("=== COMPARATIVA DE CIRCUITOS ===")
        sb.appendLine()
        sb.appendLine("Circuito 1: $circuito1Name")
        sb.appendLine("Circuito 2: $circuito2Name")
        sb.appendLine()

        // List order is row order; a key absent from the returned map shows as "0".
        val metrics = listOf(
            "Hoy - Con servicio (h)" to "horasConServicioHoy",
            "Hoy - Sin servicio (h)" to "horasSinServicioHoy",
            "Hoy - Apagones" to "apagonesHoy",
            "48h - Con servicio (h)" to "horasConLuz48h",
            "48h - Sin servicio (h)" to "horasApagon48h",
            "48h - Apagones" to "apagones48h",
            "72h - Con servicio (h)" to "horasConLuz72h",
            "72h - Sin servicio (h)" to "horasApagon72h",
            "72h - Apagones" to "apagones72h",
            "% disponibilidad 48h" to "porcentajeConLuz48h",
            "% disponibilidad 72h" to "porcentajeConLuz72h"
        )

        // Columns are left-aligned and padded to 24, 12 and 12 characters; longer names are not
        // cut, so they push the columns right.
        val header = String.format("%-24s | %-12s | %-12s", "Metrica", circuito1Name, circuito2Name)
        sb.appendLine(header)
        sb.appendLine("-".repeat(55))

        for ((label, key) in metrics) {
            val v1 = data1[key]
            val v2 = data2[key]
            // For example, 12.345 becomes "12.3" with the default locale's decimal separator; Long
            // or Float values fall through to "0".
            val d1 = if (v1 is Double) "%.1f".format(v1) else if (v1 is Int) "$v1" else "0"
            val d2 = if (v2 is Double) "%.1f".format(v2) else if (v2 is Int) "$v2" else "0"
            val row = String.format("%-24s | %-12s | %-12s", label, d1, d2)
            sb.appendLine(row)
        }

        activity.resultText.text = sb.toString()
    }
}

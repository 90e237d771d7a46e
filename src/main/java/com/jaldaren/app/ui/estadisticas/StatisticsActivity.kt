/*
 * Shows service and outage statistics for one circuit and lets the user share them as plain text.
 * onCreate binds the toolbar and every view into the lateinit fields, then starts
 * StatisticsCircuitsCoroutine in the lifecycle scope with this activity. showCircuit records the
 * circuit in selectedCircuit, reads a stats map and an event history from the app's dataRepo, and
 * fills the summary, the comparison table, the recent-events text and two charts. The share menu
 * item depends on selectedCircuit having been set by showCircuit; until then it only shows a
 * toast. showCircuit writes to fields that onCreate assigns, so it must not run before onCreate
 * has bound them.
 */
package com.jaldaren.app.ui.estadisticas

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.R
import com.jaldaren.app.data.model.CircuitoOficial
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import q2.BackNavigationListener
import app.statistics.StatisticsCircuitsCoroutine
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StatisticsActivity : AppCompatActivity() {

    // Vistas
    lateinit var circuitSearchInput: MaterialAutoCompleteTextView
    /**
     * Reading any of these lateinit views before onCreate assigns them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var circuitName: TextView
    lateinit var circuitLocation: TextView
    lateinit var circuitState: TextView
    lateinit var lastUpdate: TextView

    lateinit var todayUpTime: TextView
    lateinit var todayDownTime: TextView
    lateinit var todayOutages: TextView
    lateinit var todayAvailability: TextView
    lateinit var availabilityBar: ProgressBar

    lateinit var hours48UpTime: TextView
    lateinit var hours48DownTime: TextView
    lateinit var outages48h: TextView
    lateinit var availability48h: TextView

    lateinit var hours72UpTime: TextView
    lateinit var hours72DownTime: TextView
    lateinit var outages72h: TextView
    lateinit var availability72h: TextView

    lateinit var compareTodayUpTime: TextView
    lateinit var compareTodayDownTime: TextView
    lateinit var compareTodayOutages: TextView
    lateinit var compareTodayRestores: TextView
    lateinit var compareTodayAvailability: TextView

    lateinit var compare48hUpTime: TextView
    lateinit var compare48hDownTime: TextView
    lateinit var compare48hOutages: TextView
    lateinit var compare48hRestores: TextView
    lateinit var compare48hAvailability: TextView

    lateinit var compare72hUpTime: TextView
    lateinit var compare72hDownTime: TextView
    lateinit var compare72hOutages: TextView
    lateinit var compare72hRestores: TextView
    lateinit var compare72hAvailability: TextView

    lateinit var historyText: TextView

    /**
     * Null until showCircuit runs; the share action reads it to choose which circuit's stats to
     * export.
     */
    var selectedCircuit: CircuitoOficial? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statistics)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Estadísticas del Circuito"
        toolbar.setNavigationOnClickListener(BackNavigationListener(12, this))

        // Inicializar vistas
        circuitSearchInput = findViewById(R.id.actBuscarCircuito)
        circuitName = findViewById(R.id.tvCircuitoNombre)
        circuitLocation = findViewById(R.id.tvCircuitoUbicacion)
        circuitState = findViewById(R.id.tvCircuitoEstado)
        lastUpdate = findViewById(R.id.tvUltimaActualizacion)

        todayUpTime = findViewById(R.id.tvHoyConServicio)
        todayDownTime = findViewById(R.id.tvHoySinServicio)
        todayOutages = findViewById(R.id.tvHoyApagones)
        todayAvailability = findViewById(R.id.tvHoyPorcentaje)
        availabilityBar = findViewById(R.id.progressDisponibilidad)

        hours48UpTime = findViewById(R.id.tv48hConServicio)
        hours48DownTime = findViewById(R.id.tv48hSinServicio)
        outages48h = findViewById(R.id.tv48hApagones)
        availability48h = findViewById(R.id.tv48hPorcentaje)

        hours72UpTime = findViewById(R.id.tv72hConServicio)
        hours72DownTime = findViewById(R.id.tv72hSinServicio)
        outages72h = findViewById(R.id.tv72hApagones)
        availability72h = findViewById(R.id.tv72hPorcentaje)

        compareTodayUpTime = findViewById(R.id.tvTHoyConServicio)
        compareTodayDownTime = findViewById(R.id.tvTHoySinServicio)
        compareTodayOutages = findViewById(R.id.tvTHoyApagones)
        compareTodayRestores = findViewById(R.id.tvTHoyRestablecimientos)
        compareTodayAvailability = findViewById(R.id.tvTHoyPorcentaje)

        compare48hUpTime = findViewById(R.id.tvT48hConServicio)
        compare48hDownTime = findViewById(R.id.tvT48hSinServicio)
        compare48hOutages = findViewById(R.id.tvT48hApagones)
        compare48hRestores = findViewById(R.id.tvT48hRestablecimientos)
        compare48hAvailability = findViewById(R.id.tvT48hPorcentaje)

        compare72hUpTime = findViewById(R.id.tvT72hConServicio)
        compare72hDownTime = findViewById(R.id.tvT72hSinServicio)
        compare72hOutages = findViewById(R.id.tvT72hApagones)
        compare72hRestores = findViewById(R.id.tvT72hRestablecimientos)
        compare72hAvailability = findViewById(R.id.tvT72hPorcentaje)

        historyText = findViewById(R.id.tvHistorial)

        // The coroutine is tied to the activity lifecycle, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(block = StatisticsCircuitsCoroutine(this@StatisticsActivity))
    }

    /**
     * Fills every card from two dataRepo reads keyed by circuit.nombre; it makes the cards visible
     * but never hides them, so a later call simply overwrites the text and chart data.
     */
    fun showCircuit(circuit: CircuitoOficial, app: JaldaRenApp) {
        // Set before any view work so the share action sees this circuit even if a later step
        // throws.
        selectedCircuit = circuit
        findViewById<View>(R.id.cardInfoCircuito).visibility = View.VISIBLE

        circuitName.text = "${circuit.id} - ${circuit.descripcion}"
        circuitLocation.text = "Municipio: ${circuit.municipio}"
        circuitState.text = "Estado: ${circuit.estadoTexto}"
        circuitState.setTextColor(circuit.estadoColor)

        // Formats in the device time zone with Spanish locale; ultimaActualizacion is used as
        // epoch milliseconds.
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("es"))
        lastUpdate.text = "Última actualización: ${sdf.format(Date(circuit.ultimaActualizacion))}"

        val stats = app.dataRepo.getCircuitStats(circuit.nombre)
        val events = app.dataRepo.getCircuitHistory(circuit.nombre)

        // Each value falls back to zero when the key is missing, null or of another type: "as?
        // Double" yields null for an Int or Long, so a stored 5 (Int) reads as 0.0 here.
        val todayOn = (stats["horasConServicioHoy"] as? Double) ?: 0.0
        val todayOff = (stats["horasSinServicioHoy"] as? Double) ?: 0.0
        val todayHours = (stats["horasDesdeMedianoche"] as? Double) ?: 0.0
        // Likewise a count stored as Long or Double fails the Int cast and shows as 0.
        val todayCount = stats["apagonesHoy"] as? Int ?: 0

        val on48 = (stats["horasConLuz48h"] as? Double) ?: 0.0
        val off48 = (stats["horasApagon48h"] as? Double) ?: 0.0
        val count48 = stats["apagones48h"] as? Int ?: 0
        val rest48 = stats["restablecimientos48h"] as? Int ?: 0
        val avail48 = stats["porcentajeConLuz48h"] as? Int ?: 0

        val on72 = (stats["horasConLuz72h"] as? Double) ?: 0.0
        val off72 = (stats["horasApagon72h"] as? Double) ?: 0.0
        val count72 = stats["apagones72h"] as? Int ?: 0
        val rest72 = stats["restablecimientos72h"] as? Int ?: 0
        val avail72 = stats["porcentajeConLuz72h"] as? Int ?: 0

        // Today's percentage is computed here rather than read from the map: 6.0 h on over 8.0 h
        // since midnight gives 75; 9.0 over 8.0 gives 112, capped to 100. With zero hours elapsed
        // or the key absent, it shows 100.
        val todayAvail = if (todayHours > 0) {
            (todayOn / todayHours * 100).toInt().coerceAtMost(100)
        } else 100

        findViewById<View>(R.id.cardResumen).visibility = View.VISIBLE
        // String.format uses the default locale, so 7.25 shows as "7.3h" or "7,3h" depending on
        // the device.
        todayUpTime.text = "%.1fh".format(todayOn)
        todayDownTime.text = "%.1fh".format(todayOff)
        todayOutages.text = "$todayCount apagones"
        todayAvailability.text = "$todayAvail%"
        // Uses the same capped value, so the bar never receives a value above 100.
        availabilityBar.progress = todayAvail

        hours48UpTime.text = "%.1fh".format(on48)
        hours48DownTime.text = "%.1fh".format(off48)
        outages48h.text = "$count48"
        availability48h.text = "$avail48%"

        hours72UpTime.text = "%.1fh".format(on72)
        hours72DownTime.text = "%.1fh".format(off72)
        outages72h.text = "$count72"
        availability72h.text = "$avail72%"

        findViewById<View>(R.id.cardTablaComparativa).visibility = View.VISIBLE
        compareTodayUpTime.text = "%.1fh".format(todayOn)
        compareTodayDownTime.text = "%.1fh".format(todayOff)
        compareTodayOutages.text = "$todayCount"
        // Today's restores are not read from the map; they are the smaller of the 72h restores and
        // today's outages, e.g. rest72 = 5 and todayCount = 2 shows 2.
        compareTodayRestores.text = "${minOf(rest72, todayCount)}"
        compareTodayAvailability.text = "$todayAvail%"

        compare48hUpTime.text = "%.1fh".format(on48)
        compare48hDownTime.text = "%.1fh".format(off48)
        compare48hOutages.text = "$count48"
        compare48hRestores.text = "$rest48"
        compare48hAvailability.text = "$avail48%"

        compare72hUpTime.text = "%.1fh".format(on72)
        compare72hDownTime.text = "%.1fh".format(off72)
        compare72hOutages.text = "$count72"
        compare72hRestores.text = "$rest72"
        compare72hAvailability.text = "$avail72%"

        // 72 × 3600 × 1000 = 259,200,000 ms; the Long literal makes the product a Long.
        val cutoff = System.currentTimeMillis() - (72 * 3600 * 1000L)
        // Keeps events inside the window, then the last 20 in the order getCircuitHistory returns
        // them.
        val recent = events.filter { it.timestamp >= cutoff }.takeLast(20)

        if (recent.isNotEmpty()) {
            val timeFormat = SimpleDateFormat("dd/MM HH:mm", Locale("es"))
            val sb = StringBuilder("=== Eventos recientes ===\n")
            for (e in recent) {
                val d = timeFormat.format(Date(e.timestamp))
                // Unknown states get a neutral marker and, below, their raw estado string as the
                // label.
                val emoji = when (e.estado) {
                    "apagon" -> "🔴"
                    "conLuz" -> "✅"
                    "averia" -> "⚠️"
                    else -> "⚪"
                }
                val label = when (e.estado) {
                    "apagon" -> "Sin servicio"
                    "conLuz" -> "Restablecido"
                    "averia" -> "Avería"
                    else -> e.estado
                }
                sb.append("$emoji $d - $label\n")
                if (e.descripcion.isNotBlank()) {
                    // Blank descriptions are skipped; longer ones are cut to their first 100
                    // characters.
                    sb.append("   ${e.descripcion.take(100)}\n")
                }
            }
            historyText.text = sb.toString()
            findViewById<View>(R.id.cardHistorial).visibility = View.VISIBLE
        } else {
            // The history card is shown in both branches, so an empty window still shows this
            // message.
            historyText.text = "Sin eventos en las últimas 72h"
            findViewById<View>(R.id.cardHistorial).visibility = View.VISIBLE
        }

        findViewById<View>(R.id.cardCharts).visibility = View.VISIBLE

        val barChart = findViewById<com.github.mikephil.charting.charts.BarChart>(R.id.barChart)
        val lineChart = findViewById<com.github.mikephil.charting.charts.LineChart>(R.id.lineChart)

        // X positions 0–5 pair hours with and without service for today, 48h and 72h; the axis
        // labels below rely on this exact order.
        val barEntries = listOf(
            BarEntry(0f, todayOn.toFloat()),
            BarEntry(1f, todayOff.toFloat()),
            BarEntry(2f, on48.toFloat()),
            BarEntry(3f, off48.toFloat()),
            BarEntry(4f, on72.toFloat()),
            BarEntry(5f, off72.toFloat())
        )

        val barDataSet = BarDataSet(barEntries, "Horas").apply {
            // Colors are given per bar in entry order: the first of each pair shares one color and
            // the second another, so service and outage bars are told apart.
            colors = listOf(0xFF4CAF50.toInt(), 0xFFF44336.toInt(), 0xFF4CAF50.toInt(), 0xFFF44336.toInt(), 0xFF4CAF50.toInt(), 0xFFF44336.toInt())
            valueTextSize = 11f
        }

        val barData = BarData(barDataSet)
        // With bars one unit apart, a width of 0.7 leaves a gap of 0.3 between neighbours.
        barData.barWidth = 0.7f
        barChart.data = barData

        // IndexAxisValueFormatter maps x value 0–5 to the list entry at that index, so adding a
        // bar means extending both lists together.
        barChart.xAxis.valueFormatter = com.github.mikephil.charting.formatter.IndexAxisValueFormatter(listOf("Hoy Svc", "Hoy Sin", "48h Svc", "48h Sin", "72h Svc", "72h Sin"))
        // Granularity 1 stops the axis from placing labels at fractional x values that would have
        // no matching name.
        barChart.xAxis.granularity = 1f
        barChart.xAxis.setLabelCount(6)
        barChart.xAxis.labelRotationAngle = -45f
        barChart.description.isEnabled = false
        // Pads the x range so the outer bars are not cut in half at the edges.
        barChart.setFitBars(true)
        barChart.animateY(500)
        // Forces a redraw with the new data set.
        barChart.invalidate()

        // Plots only hours with service across the three windows, at x = 0, 1, 2, matching the
        // three labels below.
        val lineEntries = listOf(
            Entry(0f, todayOn.toFloat()),
            Entry(1f, on48.toFloat()),
            Entry(2f, on72.toFloat())
        )

        val lineDataSet = LineDataSet(lineEntries, "Con servicio (h)").apply {
            color = 0xFF2196F3.toInt()
            valueTextColor = 0xFF2196F3.toInt()
            lineWidth = 2.5f
            setCircleColor(0xFF2196F3.toInt())
            circleRadius = 5f
            setDrawFilled(true)
            fillColor = 0xFF2196F3.toInt()
            // Alpha is on the 0–255 scale, so 30 gives a faint fill under the line.
            fillAlpha = 30
            mode = LineDataSet.Mode.CUBIC_BEZIER
            valueTextSize = 11f
        }

        lineChart.data = LineData(lineDataSet)
        lineChart.xAxis.valueFormatter = com.github.mikephil.charting.formatter.IndexAxisValueFormatter(listOf("Hoy", "48h", "72h"))
        lineChart.xAxis.granularity = 1f
        lineChart.description.isEnabled = false
        lineChart.animateX(500)
        lineChart.invalidate()
    }

    /**
     * Returning true lets the inflated menu be shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_statistics, menu)
        return true
    }

    /**
     * Only action_share is handled here; other items, such as the up button, go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            // The return inside run exits onOptionsItemSelected itself, reporting the item as
            // handled without building a share.
            val circuit = selectedCircuit ?: run {
                Toast.makeText(this, "Selecciona un circuito primero", Toast.LENGTH_SHORT).show()
                return true
            }

            val app = application as JaldaRenApp
            // Stats are read again from dataRepo rather than taken from the screen, so the shared
            // text reflects the repository at share time.
            val stats = app.dataRepo.getCircuitStats(circuit.nombre)

            val shareText = buildString {
                append("📊 ESTADÍSTICAS DEL CIRCUITO ${circuit.id}\n")
                append("${circuit.descripcion}\n")
                append("Municipio: ${circuit.municipio}\n")
                append("Estado: ${circuit.estadoTexto}\n\n")

                val todayOn = stats["horasConServicioHoy"] as? Double ?: 0.0
                val todayOff = stats["horasSinServicioHoy"] as? Double ?: 0.0
                // No cast here, so the value is printed with its own toString (a Double would show
                // as "3.0"); 0 is used only when the key is absent or null.
                val todayCount = stats["apagonesHoy"] ?: 0
                append("=== HOY ===\n")
                append("• Con servicio: ${"%.1f".format(todayOn)}h\n")
                append("• Sin servicio: ${"%.1f".format(todayOff)}h\n")
                append("• Apagones: $todayCount\n\n")

                val on48 = stats["horasConLuz48h"] as? Double ?: 0.0
                val off48 = stats["horasApagon48h"] as? Double ?: 0.0
                val count48 = stats["apagones48h"] ?: 0
                // Availability is likewise printed as stored, with no percentage computed and no
                // cap; the text has no availability line for today.
                val avail48 = stats["porcentajeConLuz48h"] ?: 0
                append("=== 48 HORAS ===\n")
                append("• Con servicio: ${"%.1f".format(on48)}h\n")
                append("• Sin servicio: ${"%.1f".format(off48)}h\n")
                append("• Apagones: $count48\n")
                append("• Disponibilidad: $avail48%\n\n")

                val on72 = stats["horasConLuz72h"] as? Double ?: 0.0
                val off72 = stats["horasApagon72h"] as? Double ?: 0.0
                val count72 = stats["apagones72h"] ?: 0
                val avail72 = stats["porcentajeConLuz72h"] ?: 0
                append("=== 72 HORAS ===\n")
                append("• Con servicio: ${"%.1f".format(on72)}h\n")
                append("• Sin servicio: ${"%.1f".format(off72)}h\n")
                append("• Apagones: $count72\n")
                append("• Disponibilidad: $avail72%\n\n")

                append("📱 Donde Hay Luz Habana\n")
            }

            // ACTION_SEND with text/plain lets any app that accepts plain text receive the body
            // and subject.
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareText)
                putExtra(Intent.EXTRA_SUBJECT, "Estadísticas Circuito ${circuit.id}")
            }
            // The chooser is shown on every share, even when the user has set a default app.
            startActivity(Intent.createChooser(intent, "Exportar estadísticas"))
            // Consumes the event so the superclass does not also handle it.
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

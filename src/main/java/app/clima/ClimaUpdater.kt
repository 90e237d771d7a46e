/*
 * Fetches the current condition and daily forecast for one municipality off the main thread, then
 * fills the ClimaActivity views from them: the current card, a wind card with rose and hourly
 * chart, one inflated card per forecast day and a 24-48h alert banner. It then sets up the
 * satellite map the first time only, keeping it in activity.mapView. After that it launches two
 * coroutines on the activity's lifecycleScope, one rebuilding temperature markers and one building
 * the cyclone card. Neither is awaited, so updateClima returns before the map and cyclone card are
 * filled. ClimaUpdater wraps the function as a suspend block taking a CoroutineScope.
 */
package app.clima

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.map.SatelliteTileSource
import kotlinx.coroutines.CoroutineScope
import app.data.repository.WeatherRepository
import app.data.repository.getClima
import app.data.repository.getHuracanes
import app.data.repository.getNationalMunicipalityTemps
import app.data.repository.getNationalProvinceTemps
import com.jaldaren.app.R
import com.jaldaren.app.ui.clima.ClimaActivity
import com.jaldaren.app.ui.clima.WindRoseView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.google.android.material.button.MaterialButton
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/**
 * Views are touched after withContext returns to the caller's dispatcher, so the caller must be on
 * the main thread.
 */
suspend fun updateClima(activity: ClimaActivity, municipio: String) {
    // getClima runs on Dispatchers.IO and its result is destructured into a nullable current
    // condition and a forecast list.
    val (actual, pronostico) = withContext(Dispatchers.IO) {
        activity.municipiosRepository.getClima(municipio)
    }

    // Both loading indicators are stopped before the empty check, so they stop whether or not any
    // data came back.
    activity.progressBar.visibility = View.GONE
    activity.swipeRefreshLayout.isRefreshing = false

    // The function returns early only when both parts are missing. If just one is missing, the
    // other parts still run: with a null current condition the current and wind sections are
    // skipped, and with an empty forecast the day loop adds no cards.
    if (actual == null && pronostico.isEmpty()) {
        activity.sinClimaText.visibility = View.VISIBLE
        return
    }

    if (actual != null) {
        activity.currentCard.visibility = View.VISIBLE
        activity.tempActualText.text = "${actual.temperatura}°C"
        activity.descActualText.text = "${actual.icono} ${actual.descripcion}"
        activity.sensacionText.text = "Sensacion: ${actual.sensacion}°C"
        activity.humedadText.text = "Humedad: ${actual.humedad}%"
        activity.vientoText.text = "Viento: ${actual.viento} km/h ${ClimaActivity.compassDirection(actual.dirViento)}"
        // A rain probability of 0 shows "Sin lluvia" and drops the millimetres; for example, 40
        // and 2.5 gives "Lluvia: 40% (2.5mm)".
        activity.lluviaActualText.text = if (actual.probLluvia > 0) "Lluvia: ${actual.probLluvia}% (${actual.lluviaMm}mm)" else "Sin lluvia"

        // The threshold is inclusive, so 70 shows the banner and 69 hides it. The else branch
        // hides a banner left from an earlier refresh.
        if (actual.probLluvia >= 70) {
            activity.alertaLluviaText.visibility = View.VISIBLE
            activity.alertaLluviaText.text = "ALERTA: Alta probabilidad de lluvia (${actual.probLluvia}%)"
        } else {
            activity.alertaLluviaText.visibility = View.GONE
        }

        // Prefer hourly window from first forecast day; fallback to current condition wind.
        val horas = pronostico.firstOrNull()?.horarios ?: emptyList()

        // --- Direccion y velocidad del viento ---
        activity.findViewById<View>(R.id.cardViento).visibility = View.VISIBLE
        activity.detalleVientoText.text = "Dirección: ${ClimaActivity.compassDirection(actual.dirViento)} (${actual.dirViento}°) · Velocidad: ${actual.viento} km/h"

        // --- Rosa de los vientos interactiva ---
        val windRose = activity.findViewById<WindRoseView>(R.id.rosaViento)
        // The rose takes the direction as a Double, so 225 becomes 225.0.
        windRose.direccionGrados = actual.dirViento.toDouble()
        windRose.velocidadKmh = actual.viento

        val chartViento = activity.findViewById<LineChart>(R.id.graficaViento)
        // Use first day horarios as real hourly wind window (when available).
        val horasFuturas = horas.take(24)
        // With no hourly entries, the chart is not touched and keeps any data set earlier.
        if (horasFuturas.isNotEmpty()) {
            // The x value is the position in the list, not the hour, so 0 is the first horarios
            // entry whatever time it holds. The label formatter maps the same index back to its
            // hour text.
            val entries = horasFuturas.mapIndexed { i, h ->
                Entry(i.toFloat(), h.viento.toFloat())
            }
            val dataSet = LineDataSet(entries, "Viento km/h").apply {
                color = 0xFF2196F3.toInt()
                valueTextColor = 0xFF2196F3.toInt()
                lineWidth = 2.5f
                circleColor = 0xFF2196F3.toInt()
                circleRadius = 4f
                mode = LineDataSet.Mode.CUBIC_BEZIER
                setDrawFilled(true)
                fillColor = 0x332196F3.toInt()
                valueTextSize = 8f
            }
            chartViento.data = LineData(dataSet)
            // Each label is the text before the first colon of hora, so "14:00" gives "14". The
            // labels are built from horasFuturas, so label i matches entry i.
            chartViento.xAxis.valueFormatter = IndexAxisValueFormatter(horasFuturas.map { it.hora.substringBefore(":") })
            // Granularity 3 keeps labels at least three entries apart, and labelCount asks for up
            // to 8 labels.
            chartViento.xAxis.granularity = 3f
            chartViento.xAxis.labelCount = 8
            chartViento.axisRight.isEnabled = false
            chartViento.description.isEnabled = false
            chartViento.legend.isEnabled = true
            chartViento.animateX(600)
            chartViento.invalidate()
        }

        // --- Alerta de viento fuerte ---
        val tvAlerta = activity.findViewById<TextView>(R.id.tvAlertaViento)
        // The peak is taken over all of the first day's horarios, not just the 24 charted, and
        // falls back to the current speed when there are none. For example, hourly values 30, 55
        // and 40 give 55, and 55 >= 50 shows the alert.
        val maxVientoHoras = horas.maxOfOrNull { it.viento } ?: actual.viento
        val vientoFuerte = maxVientoHoras >= 50
        tvAlerta.visibility = if (vientoFuerte) View.VISIBLE else View.GONE
        if (vientoFuerte) {
            tvAlerta.text = "ALERTA: rachas fuertes de viento hasta $maxVientoHoras km/h en las pr\u00f3ximas 24h"
        }
    }

    val forecastContainer = activity.pronosticoContainer
    // Clearing first keeps a refresh from adding a second set of day cards.
    forecastContainer.removeAllViews()

    pronostico.forEachIndexed { index, dia ->
        val dayCard = activity.layoutInflater.inflate(R.layout.item_clima_dia, forecastContainer, false)

        // Dates are parsed as yyyy-MM-dd and shown as a Spanish weekday abbreviation plus dd/MM.
        // If parsing or formatting throws, the raw fecha string is shown instead.
        dayCard.findViewById<TextView>(R.id.tvFecha).text = try {
            val sdfIn = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val sdfOut = SimpleDateFormat("EEE dd/MM", Locale("es", "CU"))
            val date = sdfIn.parse(dia.fecha)
            sdfOut.format(date)
        } catch (_: Exception) {
            dia.fecha
        }

        dayCard.findViewById<TextView>(R.id.tvIcono).text = dia.icono
        dayCard.findViewById<TextView>(R.id.tvTempMax).text = "${dia.tempMax}°"
        dayCard.findViewById<TextView>(R.id.tvTempMin).text = "${dia.tempMin}°"
        // A zero probability leaves the field blank instead of showing 0%; the millimetres field
        // below does the same for 0.
        dayCard.findViewById<TextView>(R.id.tvProbLluvia).text = if (dia.probLluvia > 0) "${dia.probLluvia}%" else ""
        dayCard.findViewById<TextView>(R.id.tvVientoMax).text = "${dia.vientoMax}km/h"

        dayCard.findViewById<TextView>(R.id.tvHumedadDia).text = "${dia.humedad}%"
        dayCard.findViewById<TextView>(R.id.tvLluviaMm).text = if (dia.lluviaMm > 0f) "${dia.lluviaMm}mm" else ""

        val alertaText = dayCard.findViewById<TextView>(R.id.tvAlertaLluviaItem)
        // The same inclusive 70 threshold as the current card, applied to each day.
        if (dia.probLluvia >= 70) {
            alertaText.visibility = View.VISIBLE
            alertaText.text = "ALERTA LLUVIA"
        } else {
            alertaText.visibility = View.GONE
        }

        // The listener gets the day and its index in pronostico.
        dayCard.setOnClickListener(HourlyForecastClickListener(activity, dia, index))
        forecastContainer.addView(dayCard)
    }

    // Only alerts whose severidad equals CRIT, ignoring case, count as critical. When any exist,
    // the banner lists only those; otherwise it lists every alert.
    val alerts = WeatherRepository.buildAlerts(pronostico, municipio)
    val tvCambios = activity.findViewById<TextView>(R.id.tvHuboCambiosClima)
    if (alerts.isEmpty()) {
        tvCambios.visibility = View.GONE
    } else {
        tvCambios.visibility = View.VISIBLE
        val criticas = alerts.filter { it.severidad.equals("CRIT", true) }
        tvCambios.text = if (criticas.isNotEmpty()) {
            "\u26a0\ufe0f ALERTAS CRITICAS 24-48h: ${criticas.joinToString(" | ") { it.descripcion }}"
        } else {
            "\u26a0\ufe0f ALERTAS 24-48h: ${alerts.joinToString(" | ") { it.descripcion }}"
        }
    }

    // ---- Mapa Satelital interactivo ----
    activity.findViewById<View>(R.id.cardMapaCuba).visibility = View.VISIBLE
    // The map is configured only when activity.mapView is still null. Later calls reuse it and
    // skip the tile source, zoom, centre and button listeners, so the listeners are attached once.
    val mapView = activity.mapView ?: run {
        val mv = activity.findViewById<MapView>(R.id.mapaClimaCuba)
        activity.mapView = mv
        mv.setMultiTouchControls(true)
        mv.setTileSource(SatelliteTileSource())
        mv.controller.setZoom(11.0)
        mv.controller.setCenter(GeoPoint(23.1135, -82.3600))

        // Botones de control del mapa
        activity.findViewById<MaterialButton>(R.id.btnMiUbicacion).setOnClickListener(ClimaClickListener(activity, 1))
        // Each button gets its own integer code, 1 or 2, and ClimaClickListener decides what each
        // code does.
        activity.findViewById<MaterialButton>(R.id.btnCapasSatelite).setOnClickListener(ClimaClickListener(activity, 2))

        mv
    }

    // Show loading placeholder in the label
    val tvRadarCargando = activity.findViewById<TextView>(R.id.tvRadarCargando)
    val tempDominante = actual?.icono ?: ""
    val lluviaVal = actual?.probLluvia ?: 0
    // The label keeps this loading text until the marker job below replaces it.
    tvRadarCargando.text = "Cargando mapa satelital…"

    // This job is tied to the activity's lifecycle and runs after updateClima has returned. The
    // two fetches inside run one after the other.
    activity.lifecycleScope.launch {
        val municipalityTemps = withContext(Dispatchers.IO) {
            activity.municipiosRepository.getNationalMunicipalityTemps()
        }
        val provinceTemps = withContext(Dispatchers.IO) {
            activity.municipiosRepository.getNationalProvinceTemps()
        }

        // Rebuild overlays
        mapView.overlays.clear()
        // Clearing removes the previous markers. The location overlay, when present, is added back
        // before the markers.
        activity.myLocationOverlay?.let { mapView.overlays.add(it) }

        // The branch depends on whether the selected municipality is a key in the municipal
        // temperatures. If it is, every municipality with known coordinates gets a marker and the
        // view zooms to the selected one at 13. If not, province markers are drawn and the view
        // zooms out to 6.5.
        if (municipalityTemps.containsKey(activity.selectedMunicipio)) {
            for ((municipio, temp) in municipalityTemps) {
                // Names with no coordinates in WeatherRepository.municipios are skipped.
                val coordinate = WeatherRepository.municipios[municipio] ?: continue
                ClimaActivity.addTemperatureMarker(activity, mapView, municipio, coordinate, temp)
            }
            WeatherRepository.municipios[activity.selectedMunicipio]?.let { coordinate ->
                mapView.controller.setCenter(GeoPoint(coordinate.first, coordinate.second))
                mapView.controller.zoomTo(13.0)
            }
            tvRadarCargando.text = "🛰️ Mapa satelital de La Habana · temp. real por municipio"
        } else {
            for ((provincia, temp) in provinceTemps) {
                val coordinate = WeatherRepository.provincias[provincia] ?: continue
                ClimaActivity.addTemperatureMarker(activity, mapView, provincia, coordinate, temp)
            }
            mapView.controller.setCenter(GeoPoint(21.95, -79.80))
            mapView.controller.zoomTo(6.5)
            tvRadarCargando.text = "🛰️ Mapa satelital de Cuba · temp. real por provincia"
        }
    }

    // Huracanes - tarjeta de alerta ciclónica
    val cardHuracanes = activity.findViewById<View>(R.id.cardHuracanes)
    val tvSinHuracanes = activity.findViewById<TextView>(R.id.tvSinHuracanes)
    val llHuracanes = activity.findViewById<LinearLayout>(R.id.llHuracanes)
    val tvAlertaCiclon = activity.findViewById<TextView>(R.id.tvAlertaCiclon)
    activity.lifecycleScope.launch {
        val huracanes = withContext(Dispatchers.IO) {
            activity.weatherService.getHuracanes()
        }
        // When getHuracanes returns an empty list, the whole cyclone card is hidden.
        if (huracanes.isEmpty()) {
            cardHuracanes.visibility = View.GONE
        } else {
            cardHuracanes.visibility = View.VISIBLE
            tvSinHuracanes.visibility = View.GONE
            // Clearing first keeps a repeated update from listing each storm twice.
            llHuracanes.removeAllViews()

            var alerta = false
            val msg = StringBuilder()

            for (h in huracanes) {
                // Both zones count as danger, found case-insensitively in the zone. They drive the red
                // background and the summary alert.
                val peligro = h.zona.contains("PELIGROSA", true) || h.zona.contains("VIGILANCIA", true)
                if (peligro) {
                    // Each dangerous storm adds one line to msg ending in a newline, and the trim
                    // below removes the trailing newline.
                    alerta = true
                    msg.append("\u26a0\ufe0f ${h.nombre} (${h.clasificacion}${if (h.categoria.isNotBlank()) " - ${h.categoria}" else ""}) a ${h.distKmHavana} km de La Habana. Vientos: ${h.vientoKmh} km/h. ${h.movimiento}\n")
                }

                // Categoria is added only when not blank. Pressure shows n/d when not positive, so
                // presionMb 0 gives "Presión: n/d". Movimiento shows n/d when blank.
                val textoH = "\uD83C\uDF2A\uFE0F ${h.nombre} - ${h.clasificacion}${if (h.categoria.isNotBlank()) " (${h.categoria})" else ""}\n" +
                    "Viento: ${h.vientoKmh} km/h \u00b7 Presi\u00f3n: ${if (h.presionMb > 0) "${h.presionMb} mb" else "n/d"}\n" +
                    "Posici\u00f3n: ${h.lat}, ${h.lon} \u00b7 Movimiento: ${if (h.movimiento.isNotBlank()) h.movimiento else "n/d"}\n" +
                    "\uD83D\uDCCF Distancia a La Habana: ${h.distKmHavana} km\n" +
                    "\uD83D\uDEA8 Zona: ${h.zona}"

                val tv = TextView(activity).apply {
                    text = textoH
                    textSize = 13f
                    setTextColor(activity.getColor(android.R.color.white))
                    setPadding(8, 8, 8, 8)
                    setBackgroundColor(if (peligro) activity.getColor(R.color.rojo_apagon) else 0xFF37474F.toInt())
                }
                llHuracanes.addView(tv)
            }

            // A single storm in a danger zone is enough to show the summary banner.
            tvAlertaCiclon.visibility = if (alerta) View.VISIBLE else View.GONE
            if (alerta) {
                tvAlertaCiclon.text = msg.toString().trim()
            }
        }
    }
}

/** [updateClima] as the block ClimaActivity launches. */
class ClimaUpdater(private val activity: ClimaActivity, private val municipio: String) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used. The update runs in the invoking coroutine, and its own
     * launches go to activity.lifecycleScope.
     */
    override suspend fun invoke(scope: CoroutineScope) = updateClima(activity, municipio)
}

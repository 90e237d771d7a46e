/*
 * Shows one power circuit chosen by the user: its status, hour and outage counts for today, 48 h
 * and 72 h, a 24-hour timeline, recent events and community reports, plus a main circuit and up to
 * ten extra favourites kept in the "mi_circuito" preferences. onCreate binds every view, reads the
 * stored favourites and wires the buttons. Every path that picks a circuit ends in
 * showCircuitDetails. That method reads the data repository and the community report cache, fills
 * all the views, and leaves the status line to CircuitStatusLoader when a community report exists.
 * renderFavorites rebuilds the favourites block from a circuit list it is given, and
 * saveExtraFavorites writes the extra list back.
 */
package com.jaldaren.app.ui.cylebex

import com.jaldaren.app.getDataRepo
import app.adapter.MultiViewAdapter
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.R
import com.jaldaren.app.data.model.CircuitoOficial
import cylebex.CircuitDropdownLoader
import cylebex.CircuitStatusLoader
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import app.community.CommunityReportCache
import kotlinx.coroutines.launch
import app.data.repository.PeriodoServicio
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CyleBexActivity : AppCompatActivity() {

    companion object {
        const val PRIVATE_MODE = android.content.Context.MODE_PRIVATE
    }

    /**
     * Every lateinit view below is assigned in onCreate; by Kotlin rules, reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var circuitSelector: MaterialAutoCompleteTextView
    lateinit var selectedCircuitText: TextView
    lateinit var locationText: TextView
    lateinit var todayHoursText: TextView
    lateinit var monthHoursText: TextView
    lateinit var threeMonthsHoursText: TextView
    lateinit var powerProgressBar: ProgressBar
    lateinit var powerDetailText: TextView
    lateinit var statusText: TextView
    lateinit var historyText: TextView
    lateinit var todayNoPowerText: TextView
    lateinit var todayPowerText: TextView
    lateinit var todayBlackoutsText: TextView
    lateinit var todayRestoresText: TextView
    lateinit var todayPercentText: TextView
    lateinit var h48NoPowerText: TextView
    lateinit var h48PowerText: TextView
    lateinit var h48BlackoutsText: TextView
    lateinit var h48RestoresText: TextView
    lateinit var h48PercentText: TextView
    lateinit var h72NoPowerText: TextView
    lateinit var h72PowerText: TextView
    lateinit var h72BlackoutsText: TextView
    lateinit var h72RestoresText: TextView
    lateinit var h72PercentText: TextView
    lateinit var timelineText: TextView
    lateinit var mainFavoriteText: TextView
    lateinit var extraFavoritesText: TextView
    lateinit var favoritesLayout: LinearLayout
    lateinit var favoritesCaptionText: TextView
    lateinit var addFavoriteButton: MaterialButton
    /**
     * Set by showCircuitDetails and by the favourite click handlers, so it always names the
     * circuit whose data is on screen, or is null before the first selection.
     */
    @JvmField var selectedCircuit: CircuitoOficial? = null
    /**
     * Circuit names in the order stored; renderFavorites reads it and removes from it, and
     * saveExtraFavorites persists it as one "|"-joined string.
     */
    @JvmField var extraFavorites: MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mi_circuito)

        val toolbar = findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        circuitSelector = findViewById(R.id.actCyleBex)
        selectedCircuitText = findViewById(R.id.tvCircuitoSeleccionado)
        locationText = findViewById(R.id.tvUbicacion)
        todayHoursText = findViewById(R.id.tvHoyHoras)
        monthHoursText = findViewById(R.id.tvMesHoras)
        threeMonthsHoursText = findViewById(R.id.tvTresMesesHoras)
        powerProgressBar = findViewById(R.id.progressConLuz)
        powerDetailText = findViewById(R.id.tvConLuzDetalle)
        statusText = findViewById(R.id.tvEstado)
        historyText = findViewById(R.id.tvHistorial)
        todayNoPowerText = findViewById(R.id.tvHoySinServicio)
        todayPowerText = findViewById(R.id.tvHoyConServicio)
        todayBlackoutsText = findViewById(R.id.tvHoyApagones)
        todayRestoresText = findViewById(R.id.tvHoyRestablecimientos)
        todayPercentText = findViewById(R.id.tvHoyPorcentaje)
        h48NoPowerText = findViewById(R.id.tv48hSinServicio)
        h48PowerText = findViewById(R.id.tv48hConServicio)
        h48BlackoutsText = findViewById(R.id.tv48hApagones)
        h48RestoresText = findViewById(R.id.tv48hRestablecimientos)
        h48PercentText = findViewById(R.id.tv48hPorcentaje)
        h72NoPowerText = findViewById(R.id.tv72hSinServicio)
        h72PowerText = findViewById(R.id.tv72hConServicio)
        h72BlackoutsText = findViewById(R.id.tv72hApagones)
        h72RestoresText = findViewById(R.id.tv72hRestablecimientos)
        h72PercentText = findViewById(R.id.tv72hPorcentaje)
        timelineText = findViewById(R.id.tvTimeline)
        mainFavoriteText = findViewById(R.id.tvFavoritosPrincipal)
        extraFavoritesText = findViewById(R.id.tvFavoritosExtras)
        favoritesLayout = findViewById(R.id.layoutFavoritos)
        favoritesCaptionText = findViewById(R.id.tvFavoritosCaption)
        addFavoriteButton = findViewById(R.id.btnAgregarFavorito)

        // Two keys are used in this store: "circuito_id" holds the main circuit's name and
        // "favoritos_extra" holds the extra names joined by "|".
        val prefs = getSharedPreferences("mi_circuito", MODE_PRIVATE)
        val mainId = prefs.getString("circuito_id", "")
        val extras = prefs.getString("favoritos_extra", "") ?: ""
        // Empty pieces are dropped and only the first ten are kept, e.g. "A||B|C" gives [A, B, C];
        // a blank stored value gives an empty list rather than [""].
        extraFavorites = if (extras.isBlank()) mutableListOf() else extras.split("|").filter { it.isNotBlank() }.take(10).toMutableList()

        // Runs inside lifecycleScope, so the coroutine is cancelled when the activity is
        // destroyed; it receives the stored main name, which may be null or empty.
        lifecycleScope.launch { CircuitDropdownLoader(this@CyleBexActivity, mainId, prefs).load() }

        addFavoriteButton.setOnClickListener { EditFavoriteDialogHandler(this@CyleBexActivity, prefs) }

        findViewById<MaterialButton>(R.id.btnReportarEstado).setOnClickListener { ReportCircuitoDialogHandler(this@CyleBexActivity) }

        // Saving has two paths: with a typed name it overwrites circuito_id; with an empty field
        // it keeps the stored name and only redisplays it.
        findViewById<MaterialButton>(R.id.btnGuardar).setOnClickListener {
            val circuito = circuitSelector.text?.toString().orEmpty().trim()
            if (circuito.isBlank()) {
                val existing = prefs.getString("circuito_id", "") ?: ""
                // With neither typed nor stored name, only the hint toast is shown and nothing is
                // written or displayed.
                if (existing.isBlank()) {
                    Toast.makeText(this, "Seleccione un circuito o agregue uno en Ajustes", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                Toast.makeText(this, "Circuito principal guardado: $existing", Toast.LENGTH_SHORT).show()
                lifecycleScope.launch {
                    val app = applicationContext
                    val allCircuitos = (app as JaldaRenApp).getDataRepo().getAllCircuits()
                    // Matching is on nombre, ignoring case, and takes the first hit; when no
                    // circuit matches, the details area keeps whatever it showed before.
                    val found = allCircuitos.firstOrNull { it.nombre.equals(existing, ignoreCase = true) }
                    if (found != null) showCircuitDetails(found)
                }
                return@setOnClickListener
            }

            // apply() writes in the background, so the toast and the lookup below do not wait for
            // the write to finish.
            prefs.edit().putString("circuito_id", circuito).apply()
            Toast.makeText(this, "Circuito principal guardado: $circuito", Toast.LENGTH_SHORT).show()

            lifecycleScope.launch {
                val app = applicationContext
                val repo = (app as JaldaRenApp).getDataRepo()
                val allCircuitos = repo.getAllCircuits()
                val found = allCircuitos.firstOrNull { it.nombre.equals(circuito, ignoreCase = true) }
                if (found != null) {
                    showCircuitDetails(found)
                }
            }
        }

        // Shares the typed name, falling back to the stored main name when the field is blank;
        // with both blank no handler is created.
        findViewById<MaterialButton>(R.id.btnCompartir).setOnClickListener {
            val txt = circuitSelector.text?.toString().orEmpty().trim().ifBlank {
                getSharedPreferences("mi_circuito", MODE_PRIVATE).getString("circuito_id", "") ?: ""
            }
            if (txt.isBlank()) {
                Toast.makeText(this, "Seleccione un circuito primero", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            ShareCircuitHandler(this@CyleBexActivity, txt)
        }
    }

    /**
     * Rebuilds the favourites block from allCircuitos; a name is shown only if a circuit with
     * exactly that nombre (case-sensitive) is in the list.
     */
    fun renderFavorites(allCircuitos: List<CircuitoOficial>) {
        val prefs = getSharedPreferences("mi_circuito", MODE_PRIVATE)
        val mainId = prefs.getString("circuito_id", "") ?: ""
        val mainFav = allCircuitos.find { it.nombre == mainId }

        // The count is the stored list size, so names with no matching circuit still count toward
        // the "/10" even though no row is drawn for them.
        favoritesCaptionText.text = "Mis favoritos (${extraFavorites.size}/10)"

        if (mainFav != null) {
            mainFavoriteText.text = "⭐ Principal: ${mainFav.nombre} - ${mainFav.descripcion}"
            mainFavoriteText.setTextColor(getColor(R.color.solar_accent))
            mainFavoriteText.isClickable = true
            mainFavoriteText.isFocusable = true
            mainFavoriteText.setOnClickListener {
                // also runs showCircuitDetails before the assignment; showCircuitDetails already
                // sets selectedCircuit, so both end with the same value.
                selectedCircuit = mainFav.also { showCircuitDetails(it) }
            }
        } else {
            mainFavoriteText.text = "Sin circuito principal"
            mainFavoriteText.setTextColor(getColor(R.color.text_secondary))
        }

        // Old rows are removed before the empty check, so removing the last favourite also clears
        // its row.
        favoritesLayout.removeAllViews()
        if (extraFavorites.isEmpty()) {
            extraFavoritesText.text = "Sin favoritos extra"
            extraFavoritesText.setTextColor(getColor(R.color.text_secondary))
            return
        }

        extraFavoritesText.text = "Favoritos extra (toca para ver sus datos):"
        extraFavoritesText.setTextColor(getColor(R.color.text_secondary))
        // setPadding takes raw pixels, so these values are not scaled by screen density.
        val padH = 8
        val padV = 6
        // Names without a match are skipped silently but stay in extraFavorites and in storage.
        extraFavorites.forEach { nombre ->
            val found = allCircuitos.find { it.nombre == nombre }
            if (found != null) {
                val row = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = android.view.Gravity.CENTER_VERTICAL
                    setPadding(padH, padV, padH, padV)
                    isClickable = true
                    isFocusable = true
                    background = getDrawable(R.drawable.bg_favorito_seleccion)
                }
                val tvNombre = TextView(this).apply {
                    text = "${found.nombre} - ${found.descripcion}"
                    setTextColor(getColor(R.color.text_primary))
                    textSize = 13f
                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                }
                val tvDatos = Button(this).apply {
                    text = "Ver datos"
                    textSize = 11f
                    setTextColor(getColor(R.color.solar_accent))
                    isAllCaps = false
                    background = null
                    isClickable = true
                }
                val tvEliminar = Button(this).apply {
                    text = "Quitar"
                    textSize = 11f
                    setTextColor(getColor(R.color.rojo_apagon))
                    isAllCaps = false
                    background = null
                    isClickable = true
                }
                // The whole row and the "Ver datos" button do the same thing: select the circuit
                // and show its details.
                row.setOnClickListener {
                    selectedCircuit = found
                    showCircuitDetails(found)
                }
                tvDatos.setOnClickListener {
                    selectedCircuit = found
                    showCircuitDetails(found)
                }
                // remove drops only the first equal name; the list is saved, then the block is
                // redrawn from the same allCircuitos passed to this call.
                tvEliminar.setOnClickListener {
                    extraFavorites.remove(nombre)
                    saveExtraFavorites(getSharedPreferences("mi_circuito", MODE_PRIVATE))
                    renderFavorites(allCircuitos)
                    Toast.makeText(this, "Favorito eliminado", Toast.LENGTH_SHORT).show()
                }
                row.addView(tvNombre)
                row.addView(tvDatos)
                row.addView(tvEliminar)
                favoritesLayout.addView(row)
            }
        }
    }

    /**
     * Inverse of the parsing in onCreate; an empty list is stored as "", which onCreate reads back
     * as an empty list.
     */
    fun saveExtraFavorites(prefs: SharedPreferences) {
        prefs.edit().putString("favoritos_extra", extraFavorites.joinToString("|")).apply()
    }

    /**
     * All repository and cache reads here run on the calling thread, and every view in the screen
     * is refilled on each call.
     */
    fun showCircuitDetails(circuit: CircuitoOficial) {
        selectedCircuit = circuit
        selectedCircuitText.text = "${circuit.nombre} - ${circuit.descripcion}"
        selectedCircuitText.setTextColor(getColor(R.color.text_primary))
        locationText.text = "Municipio: ${circuit.municipio}"

        val app = (application as JaldaRenApp)
        val stats = app.getDataRepo().getCircuitStats(circuit.nombre)
        // History is reversed once, and that order serves both for the status fallback (first
        // entry) and for the listing (first ten entries).
        val history = app.getDataRepo().getCircuitHistory(circuit.nombre).reversed()
        val latestCommunity = CommunityReportCache(this@CyleBexActivity).loadReports(circuit.nombre).firstOrNull()

        // With a community report, the status line is set later by CircuitStatusLoader in a
        // coroutine; without one, it is set right here from history.
        if (latestCommunity != null) {
            lifecycleScope.launch { CircuitStatusLoader(app, circuit, latestCommunity, this@CyleBexActivity).load() }
        } else {
            val latestOfficial = history.firstOrNull()
            statusText.text = when {
                latestOfficial == null -> "Con luz (sin avisos recientes) · Fuente: Reposo"
                latestOfficial.descripcion?.contains("Reporte comunitario") == true ->
                    "${if (latestOfficial.estado == "conLuz") "Con luz" else "Apagón"} · Fuente: Comunidad"
                else -> "${circuit.estadoTexto} · Fuente: Oficial"
            }
            // Red only when the first history entry's estado is "apagon"; no history or any other
            // estado gives green.
            statusText.setTextColor(getColor(if (latestOfficial?.estado == "apagon") R.color.rojo_apagon else R.color.verde_con_luz))
        }

        // A missing key or a value of another boxed type falls back to zero, e.g. an Int stored
        // under a Double key yields 0.0, because as? does not convert numbers.
        val today = stats["horasConServicioHoy"] as? Double ?: 0.0
        val monthHours = stats["horasSinServicioHoy"] as? Double ?: 0.0
        val threeMonthHours = stats["horasDesdeMedianoche"] as? Double ?: 0.0
        val blackouts = stats["apagonesHoy"] as? Int ?: 0
        val blackouts72h = stats["apagones72h"] as? Int ?: 0
        val hours72hConLuz = stats["horasConLuz72h"] as? Double ?: 0.0
        val hours72hSinLuz = stats["horasApagon72h"] as? Double ?: 0.0
        val restores72h = stats["restablecimientos72h"] as? Int ?: 0
        val percent72h = stats["porcentajeConLuz72h"] as? Int ?: 0

        todayHoursText.text = "%.1fh".format(today)
        // Green when the "horasConServicioHoy" value is at least half the "horasDesdeMedianoche"
        // value, e.g. 5.0 against 8.0 passes since 5.0 ≥ 4.0.
        todayHoursText.setTextColor(getColor(if (today >= 0.5 * threeMonthHours) R.color.verde_con_luz else R.color.rojo_apagon))
        monthHoursText.text = "%.1fh".format(monthHours)
        monthHoursText.setTextColor(getColor(if (monthHours > 0) R.color.rojo_apagon else R.color.verde_con_luz))
        threeMonthsHoursText.text = "$blackouts"
        threeMonthsHoursText.setTextColor(getColor(R.color.rojo_apagon))
        // Both values are truncated toward zero, and the max never goes below 1: 0.4 h gives max
        // 1, progress 0; 7.9 h and 5.6 h give max 7, progress 5.
        powerProgressBar.max = if (threeMonthHours.toInt() < 1) 1 else threeMonthHours.toInt()
        powerProgressBar.progress = today.toInt().coerceAtMost(threeMonthHours.toInt())
        // String.format and the "%.1fh".format calls use the default locale, so the decimal
        // separator follows device settings.
        powerDetailText.text = String.format("%.0fh con servicio, %.0fh sin servicio (desde 12:00 AM)", today, monthHours)

        // Estadísticas detalladas por período
        val today48h = stats["horasApagon48h"] as? Double ?: 0.0
        val today48hConLuz = stats["horasConLuz48h"] as? Double ?: 0.0
        val blackouts48hVal = stats["apagones48h"] as? Int ?: 0
        val restores48hVal = stats["restablecimientos48h"] as? Int ?: 0
        val percent48hVal = stats["porcentajeConLuz48h"] as? Int ?: 0

        todayNoPowerText.text = "%.0fh".format(monthHours)
        todayPowerText.text = "%.0fh".format(today)
        todayBlackoutsText.text = "$blackouts"
        // Today's restore figure is the smaller of the 72 h restores and today's outages, e.g. 3
        // and 2 show "2".
        todayRestoresText.text = "${minOf(restores72h, blackouts)}"
        // Truncated ratio of the two hour values, e.g. 6.0 of 8.0 shows "75%"; a zero denominator
        // shows "100%".
        todayPercentText.text = if (threeMonthHours > 0.0) "${(today / threeMonthHours * 100).toInt()}%" else "100%"

        h48NoPowerText.text = "%.0fh".format(today48h)
        h48PowerText.text = "%.0fh".format(today48hConLuz)
        h48BlackoutsText.text = "$blackouts48hVal"
        h48RestoresText.text = "$restores48hVal"
        h48PercentText.text = "$percent48hVal%"

        h72NoPowerText.text = "%.0fh".format(hours72hSinLuz)
        h72PowerText.text = "%.0fh".format(hours72hConLuz)
        h72BlackoutsText.text = "$blackouts72h"
        h72RestoresText.text = "$restores72h"
        h72PercentText.text = "$percent72h%"

        val showTimeline = app.getDataRepo()
        // Turns raw events into consecutive service periods covering the last 24 h (86,400,000 ms)
        // up to now.
        val timeline = buildList {
            // pruneHistory is called before eventsByCircuit is read, so the events used are those
            // left after it runs.
            showTimeline.pruneHistory()
            val states = showTimeline.eventsByCircuit[circuit.nombre] ?: emptyList()
            val now = System.currentTimeMillis()
            val windowStart = now - 24L * 60L * 60L * 1000L
            val filteredStates = states.filter { it.timestamp >= windowStart }.sortedBy { it.timestamp }
            val allSorted = states.sortedBy { it.timestamp }
            // The state at the window start comes from the latest earlier event; with none, it is
            // "desconocido" and no period is emitted until an event inside the window sets a
            // state.
            val prevState = allSorted.lastOrNull { it.timestamp < windowStart }?.estado ?: "desconocido"

            var lastTime = windowStart
            var lastState = prevState

            // Each event closes the open period at its timestamp; periods of 0.01 h (36 s) or less
            // are dropped, e.g. previous state apagon, conLuz at start+2 h and now at start+24 h
            // give apagon 2 h then conLuz 22 h.
            for (s in filteredStates) {
                if (s.timestamp > lastTime && lastState != "desconocido") {
                    val duration = ((s.timestamp - lastTime) / 3600000.0).coerceAtLeast(0.0)
                    if (duration > 0.01) {
                        add(PeriodoServicio(lastState, lastTime, s.timestamp, duration))
                    }
                }
                // Only "conLuz" and "apagon" change the state; any other estado keeps it but still
                // moves lastTime, splitting one period into two.
                lastState = when (s.estado) { "conLuz" -> "conLuz"; "apagon" -> "apagon"; else -> lastState }
                lastTime = s.timestamp
            }

            // Closes the last open period at the current time so the timeline reaches now.
            if (now > lastTime && lastState != "desconocido") {
                val duration = ((now - lastTime) / 3600000.0).coerceAtLeast(0.0)
                if (duration > 0.01) add(PeriodoServicio(lastState, lastTime, now, duration))
            }
        }
        if (timeline.isNotEmpty()) {
            val sdf = SimpleDateFormat("HH:mm", Locale("es"))
            val sb = StringBuilder("Timeline ultimas 24h:\n")
            timeline.forEach { p ->
                val icon = if (p.status == "conLuz") "✅" else "🔴"
                val label = if (p.status == "conLuz") "Con servicio" else "Sin servicio"
                sb.appendLine("${icon} ${label}: ${sdf.format(Date(p.start))} - ${sdf.format(Date(p.end))} (${"%.1f".format(p.hours)}h)")
            }
            timelineText.text = sb.toString()
        } else {
            timelineText.text = "Sin datos de timeline en las ultimas 24h"
        }
        timelineText.visibility = View.VISIBLE

        // Lists the first ten events of the reversed history, each description cut to 80
        // characters, then counts the rest, e.g. 13 events end with "... y 3 eventos más".
        if (history.isNotEmpty()) {
            val sdf = SimpleDateFormat("dd/MM HH:mm", Locale("es"))
            val sb = StringBuilder("=== Historial reciente ===\n")
            history.take(10).forEach { e ->
                val fecha = sdf.format(Date(e.timestamp))
                // Unknown estado values get ⚪ and are labelled with the raw estado string.
                val emoji = when (e.estado) { "conLuz" -> "✅"; "apagon" -> "🔴"; "disparo" -> "⚡"; "averia" -> "⚠️"; "via_libre" -> "🔀"; "trabajo_operativo" -> "🔧"; "afectacion_deficit" -> "📉"; else -> "⚪" }
                val label = when (e.estado) { "conLuz" -> "Restablecido"; "apagon" -> "Apagón"; "disparo" -> "DAF"; "averia" -> "Avería"; "via_libre" -> "Vía libre"; "trabajo_operativo" -> "Trabajo operativo"; "afectacion_deficit" -> "Déficit"; else -> e.estado }
                sb.appendLine("$emoji $fecha - $label")
                e.descripcion?.let { if (it.isNotBlank()) sb.appendLine("   ${it.take(80)}") }
            }
            if (history.size > 10) sb.appendLine("... y ${history.size - 10} eventos más")
            historyText.text = sb.toString()
        } else {
            historyText.text = "Sin historial de eventos en las últimas 72h"
        }
        historyText.visibility = android.view.View.VISIBLE

        // Reports are read from the cache a second time here; each call builds a new adapter and
        // layout manager, and they are attached only when the layout contains rvReportes.
        val reports = CommunityReportCache(this).loadReports(circuit.nombre)
        val rv = findViewById<RecyclerView>(R.id.rvReportes)
        if (rv != null) {
            val adapter = MultiViewAdapter(this, reports)
            rv.layoutManager = LinearLayoutManager(this)
            rv.adapter = adapter
        }

    }

}

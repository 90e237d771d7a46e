/*
 * Refreshes the home dashboard in three passes, in order: the SEN image area, the generation
 * figures and the circuit status panel. Each repository read hops to Dispatchers.IO and comes back
 * to the caller's context before any view is written, so the caller must run on the main thread.
 * Only the generation pass is inside a try/catch. An exception in the SEN or circuit pass ends the
 * refresh and reaches the caller. The circuit pass classifies each supported circuit once, and
 * that result feeds both the overall counts and the per-municipio counters that become the text
 * breakdown.
 */
package app.dashboard

import app.data.repository.DataRepository
import com.jaldaren.app.getDataRepo
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.R
import com.jaldaren.app.data.Municipios
import app.data.repository.SolarRepository
import app.data.repository.fetchSolarSummary
import com.jaldaren.app.ui.inicio.InicioActivity
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun runDashboardRefresh(activity: InicioActivity) {
        val app = activity.application as JaldaRenApp

        // --- SEN status ---
        val update = withContext(Dispatchers.IO) {
            app.getDataRepo().senData
        }
        val senImageView = activity.findViewById<ImageView>(R.id.ivSENImage)
        val tvNoImage = activity.findViewById<TextView>(R.id.tvNoImage)
        // Both branches read senImageUrl and make the same choice. A blank URL shows the waiting
        // text. Any other URL shows the loading text and starts a load.
        if (update == null) {
            val fallbackUrl = withContext(Dispatchers.IO) {
                app.getDataRepo().senImageUrl
            }
            if (fallbackUrl.isBlank()) {
                senImageView.setVisibility(View.GONE)
                tvNoImage.setText("Esperando imagen del SEN...")
                tvNoImage.setVisibility(View.VISIBLE)
            } else {
                tvNoImage.setText("Cargando imagen...")
                tvNoImage.setVisibility(View.VISIBLE)
                senImageView.setVisibility(View.GONE)
                // The load is launched as its own coroutine in lifecycleScope, so the refresh goes
                // on to generation and circuits without waiting for the image. The image view is
                // hidden and the loading text is shown before the launch.
                activity.lifecycleScope.launch {
                    StockImageRefresher.loadSenImage(fallbackUrl, senImageView, tvNoImage)
                }
            }
        } else {
            val imageUrl = withContext(Dispatchers.IO) {
                app.getDataRepo().senImageUrl
            }
            Log.i("InicioActivity", "SEN imageUrl='" + imageUrl + "' blank=" + imageUrl.isBlank())
            if (!imageUrl.isBlank()) {
                tvNoImage.setText("Cargando imagen...")
                tvNoImage.setVisibility(View.VISIBLE)
                senImageView.setVisibility(View.GONE)
                activity.lifecycleScope.launch {
                    StockImageRefresher.loadSenImage(imageUrl, senImageView, tvNoImage)
                }
            } else {
                senImageView.setVisibility(View.GONE)
                tvNoImage.setText("Esperando imagen del SEN...")
                tvNoImage.setVisibility(View.VISIBLE)
            }
        }

        // --- Generation ---
        try {
            val dataRepo = app.getDataRepo()
            val termoelectricas = dataRepo.termoelectricas()
            val termoList = withContext(Dispatchers.IO) {
                // first() takes only the flow's current emission, so this is a one-time snapshot,
                // not a subscription.
                termoelectricas.first()
            }
            var termoMW = 0
            for (tc in termoList) {
                termoMW += tc.enLineaMW
            }

            val solarRepo = SolarRepository(
                activity.getApplicationContext()
            )
            val solarResumen = withContext(Dispatchers.IO) {
                solarRepo.fetchSolarSummary("Todas")
            }
            // Estimated solar output: radiation relative to 1000 W/m² at 80 % yield
            var solarMW = 0
            // Example: capacity 100 MW and radiation 650 W/m² give factor 0.65, so 100 × 0.65 ×
            // 0.80 = 52.0, which is 52 MW. At night or with zero radiation the value stays 0.
            // toInt() truncates, so 52.8 becomes 52.
            if (solarResumen.esDeDia && solarResumen.radiacionActualWm2 > 0) {
                val capacidadTotalMW = solarResumen.capacidadTotalMW
                val factor = solarResumen.radiacionActualWm2 / 1000.0
                val rendimiento = 0.80
                val generacion = capacidadTotalMW * factor * rendimiento
                solarMW = generacion.toInt()
            }

            // The total adds the two already-truncated integers, so it can be slightly below the
            // unrounded sum.
            val totalMW = termoMW + solarMW
            (activity.findViewById<TextView?>(R.id.tvGenTermo))!!.setText(termoMW.toString() + " MW")
            (activity.findViewById<TextView?>(R.id.tvGenSolar))!!.setText(solarMW.toString() + " MW")
            (activity.findViewById<TextView?>(R.id.tvGenTotal))!!.setText("Total: " + totalMW + " MW")
        } catch (e: Exception) {
            // Generation figures are optional; failures are ignored
        }

        // --- Estado de los Circuitos ---
        val allCircuits = withContext(Dispatchers.IO) {
            app.getDataRepo().getAllCircuits()
        }
        // Circuits with a blank municipio, or one not in Municipios.soportados, are dropped here
        // and appear in no count or percentage.
        val circuitos = allCircuits.filter {
            !it.municipio.isBlank() && Municipios.soportados.contains(it.municipio)
        }

        val dialogs = withContext(Dispatchers.IO) {
            app.getDataRepo().eventsByCircuit
        }

        var withWater = 0
        var withoutWater = 0
        var sinDatos = 0
        var totalApagonesHoy = 0
        val municipioCounters = LinkedHashMap<String, IntArray>()

        for (circuito in circuitos) {
            // isWithPower is tested before isWithoutPower. A circuit with neither flag counts as
            // sinDatos.
            val status = DataRepository.resolveStatus(circuito, dialogs)
            if (status.isWithPower) {
                withWater++
            } else if (status.isWithoutPower) {
                withoutWater++
            } else {
                sinDatos++
            }

            // Stats are fetched once per circuit, one IO hop at a time, so this loop's cost grows
            // with the number of circuits.
            val parsed = withContext(Dispatchers.IO) {
                app.getDataRepo().getCircuitStats(circuito.nombre)
            }

            val hoyCount = parsed["apagonesHoy"]
            // Only an Int stored under apagonesHoy is counted. A missing key or a value of another
            // type adds 0.
            totalApagonesHoy += (hoyCount as? Int) ?: 0

            // Per municipio: [sin servicio, con servicio, sin datos, total]
            val counters = municipioCounters.getOrPut(circuito.municipio) {
                IntArray(4)
            }
            if (status.isWithoutPower) {
                counters[0]++
            } else if (status.isWithPower) {
                counters[1]++
            } else {
                counters[2]++
            }
            // Index 3 is bumped for every circuit, so it always equals the sum of the other three
            // slots.
            counters[3]++
        }

        val totalCircuitos = circuitos.size
        // Example: 7 of 9 circuits with power gives 77.7, which truncates to 77. No circuits gives
        // 0 for both the label and the progress bar.
        val porcentaje = if (totalCircuitos > 0) {
            ((withWater.toFloat() / totalCircuitos) * 100).toInt()
        } else {
            0
        }

        (activity.findViewById<TextView?>(R.id.tvTotalCircuitos))!!.setText(totalCircuitos.toString())
        (activity.findViewById<TextView?>(R.id.tvCircuitosConServicio))!!.setText(withWater.toString())
        (activity.findViewById<TextView?>(R.id.tvCircuitosSinServicio))!!.setText(withoutWater.toString())
        (activity.findViewById<TextView?>(R.id.tvTotalApagones))!!.setText(totalApagonesHoy.toString())
        (activity.findViewById<TextView?>(R.id.tvPorcentajeGeneral))!!.setText("" + porcentaje + "%")
        (activity.findViewById<LinearProgressIndicator?>(R.id.progressCircuitos))!!.setProgress(
            porcentaje
        )

        val statsBuilder = StringBuilder()
        for (entry in municipioCounters.entries.sortedWith(MunicipioOrder())) {
            val mun = entry.key
            val c = entry.value
            val sin = c[0]
            val con = c[1]
            val sd = c[2]
            val total = c[3]
            val pctMun = if (total > 0) ((con.toFloat() / total) * 100).toInt() else 0
            // Ten-block bar, filled by the share without service
            val bar = 10
            // Example: pctMun 77 gives (100 − 77) / 10 = 2 with integer division, so the bar is 2
            // filled and 8 empty blocks. pctMun 0 gives 10, and min keeps it within the ten
            // blocks.
            val valMin = Math.min(bar, (100 - pctMun) / 10)
            val progreso = "█".repeat(valMin) + "░".repeat(bar - valMin)
            // A line reads like "Mun: 7 con servicio · 2 sin servicio / 9 (77%)", followed by the
            // indented bar. The sin datos part is added only when it is non-zero.
            val partes = mutableListOf<String?>("$con con servicio", "$sin sin servicio")
            if (sd > 0) partes.add("$sd sin datos")
            statsBuilder.append(
                "$mun: ${partes.joinToString(" · ")} / $total ($pctMun%)\n   $progreso\n"
            )
        }
        (activity.findViewById<TextView?>(R.id.tvPorMunicipio))!!.setText(statsBuilder.toString())
}

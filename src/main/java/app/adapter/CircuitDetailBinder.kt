/*
 * Loads one circuit's detail, its 72-hour counts and its status history, and writes each into the
 * activity's views. bind() runs three fetches in a fixed order; each runs on Dispatchers.IO and
 * returns to the caller's context before its views are set. So bind() must be called from a
 * coroutine on the main thread, because Android views may only be touched there. The repository is
 * taken from the application object on each call and handed to every fetch job.
 */
package app.adapter

import com.jaldaren.app.getDataRepo
import android.view.View

import app.data.repository.DataRepository
import app.adapter.MultiViewAdapter

import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.R
import com.jaldaren.app.ui.detalle.CircuitoDetalleActivity

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CircuitDetailBinder(private val callback: CircuitoDetalleActivity) {

    /**
     * Assigned at the start of bind(), so the later non-null assertions hold for the rest of that
     * call.
     */
    private var registry: DataRepository? = null

    suspend fun bind(): Unit {
        val appInstance = callback.application as JaldaRenApp
        registry = appInstance.getDataRepo()

        // A null circuit skips only the header and the saved-button block. The counts and the
        // history below still load.
        val identifier = withContext(Dispatchers.IO) { CircuitFetchJob(registry!!, callback).run() }
        identifier?.let {
            callback.apply {
                tvCircuitoId.text = it.id
                tvDescripcion.text = it.descripcion
                tvMunicipio.text = "Municipio: ${it.municipio}"
                // Any state not listed falls to the grey colour. The hex literals need toInt()
                // because Kotlin types hex literals above Int.MAX_VALUE as Long.
                val colour = when (it.estadoActual) {
                    "apagon" -> getColor(R.color.rojo_apagon)
                    "averia" -> 0xFFFF9800.toInt()
                    "afectacion_deficit" -> getColor(R.color.rojo_apagon)
                    "disparo" -> 0xFF9C27B0.toInt()
                    "conLuz" -> getColor(R.color.verde_con_luz)
                    "trabajo_operativo" -> 0xFFFF9800.toInt()
                    "via_libre" -> 0xFFFF9800.toInt()
                    else -> getColor(R.color.gris_desconocido)
                }

                tvEstadoActual.apply {
                    text = it.estadoTexto
                    setTextColor(colour)
                }

                tvDesde.apply {
                    text = when {
                        // A zero or negative timestamp shows the no-data text instead of a date.
                        it.ultimaActualizacion > 0 -> {
                            val formatter: DateFormat = SimpleDateFormat("dd/MM HH:mm", Locale("es"))
                            val datestamp = it.ultimaActualizacion
                            val age = System.currentTimeMillis() - datestamp

                            // Integer division truncates: an age of 5,400,000 ms gives 5,400,000 /
                            // 3,600,000 = 1, so "hace 1h". 150,000 ms gives "hace 2 min". A
                            // timestamp in the future makes age negative, which falls into the
                            // first branch.
                            val readableAge = when {
                                age < 60_000 -> "hace un momento"
                                age < 3_600_000 -> "hace ${age / 60_000} min"
                                age < 86_400_000 -> "hace ${age / 3_600_000}h"
                                else -> "hace ${age / 86_400_000}d"
                            }
                            "${it.estadoTexto} desde ${formatter.format(Date(datestamp))} ($readableAge)"
                        }
                        else -> "Sin datos recientes"
                    }
                }
            }
            // The save button is disabled only when the id stored in preferences equals the id of
            // the circuit being shown.
            if (callback.getSharedPreferences("mi_circuito", android.content.Context.MODE_PRIVATE)
                    .getString("circuito_id", "") == callback.circuitoId) {
                callback.apply {
                    btnGuardar.text = "Guardado"
                    btnGuardar.isEnabled = false
                }
            }
        }

        // A missing key prints "null" in the first two fields. The format call and the Int cast
        // below throw unless the map holds a floating value and an Int under those keys.
        val countings = withContext(Dispatchers.IO) { DetailRowLoader(registry!!, callback).run() }
        callback.apply {
            tvApagones72h.text = countings["apagones72h"].toString()
            tvRestablecimientos72h.text = countings["restablecimientos72h"].toString()
            // %.0f rounds to a whole number, so 12.6 becomes "13h". It uses the default locale.
            tvHorasApagon72h.text = String.format("%.0fh", countings["horasApagon72h"])
            val proportion = countings["porcentajeConLuz72h"] as Int
            progressConLuz.progress = proportion
            tvPorcentajeConLuz.text = "$proportion% con luz en las últimas 72 horas"
        }

        val records = withContext(Dispatchers.IO) { HistoryLoader(registry!!, callback).run() }
        callback.apply {
            // An empty history hides the list and shows the empty label. Otherwise a new adapter
            // replaces the old one on every bind.
            if (records.isEmpty()) {
                tvEmptyHistorial.visibility = View.VISIBLE
                rvHistorial.visibility = View.GONE
            } else {
                tvEmptyHistorial.visibility = View.GONE
                rvHistorial.visibility = View.VISIBLE
                rvHistorial.adapter = MultiViewAdapter(records)
            }
        }
    }
}

/*
 * Feeds a RecyclerView one of four row kinds, fixed by the constructor that built the adapter:
 * circuit state history, community reports, provinces or solar parks. Each constructor stores its
 * mode in viewType and keeps its inputs in the untyped items and source fields. getItemCount,
 * onCreateViewHolder and onBindViewHolder each branch on that mode and cast those fields back.
 * Solar park mode starts with no rows, so its caller must assign items a list of triples before
 * any rows appear.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaldaren.app.R
import com.jaldaren.app.data.model.ParqueSolar
import android.content.Context
import app.community.CommunityReport
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.enums.EnumEntries
import cylebex.TextViewHolder
import provincias.ProvinciaViewHolder
import app.data.repository.DataRepository.CircuitState
import app.scraper.Province
import solar.ParqueViewHolder
import solar.ParquesSolaresHost

class MultiViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    val viewType: Int      // 0 = historial de estados, 1 = reportes de la comunidad, 2 = provincias, otro = parques solares
    /**
     * Holds the row list in modes 0, 1 and 3 but the click callback in mode 2; every read casts
     * it, so a value of another shape throws ClassCastException on the next count or bind.
     */
    var items: Any
    /**
     * Holds the per-mode helper: the shared date formatter, the Context used for color lookups,
     * the Province entries, or the solar park host.
     */
    val source: Any

    /**
     * Builds one formatter with the pattern day/month hour:minute and Spanish locale, and reuses
     * it for every history row.
     */
    constructor(list: List<CircuitState>) : super() {
        this.viewType = 0
        this.items = list
        this.source = SimpleDateFormat("dd/MM HH:mm", Locale("es"))
    }

    constructor(activity: Context, list: List<CommunityReport>) : super() {
        this.viewType = 1
        this.items = list
        this.source = activity as Any
    }

    /**
     * This mode keeps the callback in items, so its row count comes from the Province entries in
     * source instead.
     */
    constructor(adapter: (Province) -> Unit) : super() {
        this.viewType = 2
        this.items = adapter as Any
        this.source = Province.entries as Any
    }

    /**
     * Rows start empty, and getItemCount returns zero until items is replaced with a list of
     * Triple values.
     */
    constructor(host: ParquesSolaresHost) : super() {
        this.viewType = 3
        this.source = host as Any
        this.items = emptyList<Any>()
    }

    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> (items as List<Any>).size
            1 -> (items as List<Any>).size
            2 -> (source as EnumEntries<*>).size
            else -> (items as List<Any>).size
        }
    }

    /**
     * The vt argument is ignored and getItemViewType is not overridden, so each adapter instance
     * only ever builds the holder kind for its own mode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, vt: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_historial_estado, parent, false)
                ChannelMessageRecord(v)
            }
            1 -> {
                val tv = TextView(parent.context).apply {
                    textSize = 13f
                    setPadding(0, 6, 0, 6)
                }
                TextViewHolder(tv)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_provincia, parent, false)
                ProvinciaViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_parque_solar, parent, false)
                ParqueViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val historialHolder = holder as ChannelMessageRecord
                val circuitState = (items as List<Any>)[position] as CircuitState
                // Each known estado string maps to an ARGB color and a Spanish label; any other
                // string falls back to the last color and "Desconocido".
                val (color, label) = when (circuitState.estado) {
                    "via_libre" -> 0xFFFF9800.toInt() to "Vía libre"
                    "afectacion_deficit" -> 0xFFF44336.toInt() to "Déficit"
                    "trabajo_operativo" -> 0xFFFF9800.toInt() to "Trabajo operativo"
                    "apagon" -> 0xFFF44336.toInt() to "Apagón"
                    "averia" -> 0xFFFF9800.toInt() to "Avería"
                    "conLuz" -> 0xFF4CAF50.toInt() to "Con luz"
                    "disparo" -> 0xFF9C27B0.toInt() to "DAF"
                    else -> 0xFF9E9E9E.toInt() to "Desconocido"
                }
                historialHolder.colorView.setBackgroundColor(color)
                historialHolder.estadoView.apply {
                    text = label
                    setTextColor(color)
                }
                val timestamp = circuitState.timestamp
                historialHolder.fechaView.text = (source as SimpleDateFormat).format(Date(timestamp))
                // Age is floored by integer division: 90,000 ms gives "hace 1 min" and 5,400,000
                // ms gives "hace 1h". A timestamp in the future makes diff negative and shows
                // "ahora".
                val diff = System.currentTimeMillis() - timestamp
                historialHolder.tiempoView.text = when {
                    diff < 60_000 -> "ahora"
                    diff < 3_600_000 -> "hace ${diff / 60_000} min"
                    diff < 86_400_000 -> "hace ${diff / 3_600_000}h"
                    else -> "hace ${diff / 86_400_000}d"
                }
            }
            1 -> {
                val tv = holder.itemView as TextView
                val report = (items as List<Any>)[position] as CommunityReport
                val icon = if (report.conLuz) "✅" else "🔴"
                val label = if (report.conLuz) "CON SERVICIO" else "EN APAGÓN"
                // In this mode source holds the Context, so a formatter with the same pattern is
                // built on each bind.
                val time = SimpleDateFormat("dd/MM HH:mm", Locale("es")).format(Date(report.timestamp))
                // A blank comment or the literal placeholder "Sin comentario" adds nothing; any
                // other comment goes on a second, indented line.
                val comment = if (report.comentario.isBlank() || report.comentario == "Sin comentario") ""
                             else "\n   ${report.comentario}"
                tv.text = "$icon [${report.circuito}] $label · $time$comment"
                tv.setTextColor(
                    (source as Context).getColor(
                        if (report.conLuz) R.color.verde_con_luz else R.color.rojo_apagon
                    )
                )
            }
            2 -> {
                val provinciaHolder = holder as ProvinciaViewHolder
                val province = (source as EnumEntries<*>)[position] as Province
                // The emoji follows Province declaration order. Only ordinals 0 to 4 have one, and
                // any later entry throws NoWhenBranchMatchedException.
                val emoji = when (province.ordinal) {
                    0 -> "🏙️"
                    1 -> "🌾"
                    2 -> "🌿"
                    3 -> "🌳"
                    4 -> "🏖️"
                    else -> throw NoWhenBranchMatchedException()
                }
                provinciaHolder.emojiView.text = emoji
                provinciaHolder.nombreView.text = province.displayName
                provinciaHolder.municipiosView.text = "${province.municipalities.size} municipios"
                // The listener is replaced on every bind, so a recycled row invokes the callback
                // with the province it now shows.
                provinciaHolder.itemView.setOnClickListener {
                    (items as (Province) -> Unit).invoke(province)
                }
            }
            else -> {
                // Each item must be a Triple of a ParqueSolar and two Numbers, the total and a
                // value read as Int pct; any other shape throws ClassCastException.
                val parqueSolar = (items as List<Any>)[position] as Triple<*, *, *>
                val park = parqueSolar.first as ParqueSolar
                val totalGenerated = (parqueSolar.second as Number).toDouble()
                val pct = (parqueSolar.third as Number).toInt()
                val parqueViewHolder = holder as ParqueViewHolder
                parqueViewHolder.nombreView.setText(park.nombre)
                parqueViewHolder.provinciaView.setText(park.provincia)
                // Capacity shows two decimals and the estimate one, both formatted with the
                // default locale, so the decimal separator follows the device.
                parqueViewHolder.capacidadView.setText("%.2f MW".format(park.capacidadMW))
                parqueViewHolder.generacionView.setText("Est: %.1f MWh".format(totalGenerated))
                // Tapping passes the park, the unrounded total and pct to the host's
                // mostrarDetalle.
                parqueViewHolder.itemView.setOnClickListener {
                    (source as ParquesSolaresHost).mostrarDetalle(park, totalGenerated, pct)
                }
            }
        }
    }
}

package solar

import com.jaldaren.app.data.model.ParqueSolar

/** Receives the click on a solar park row with its estimated generation and share. */
interface ParquesSolaresHost {
    fun mostrarDetalle(parque: ParqueSolar, generacionMWh: Double, porcentaje: Int)
}

package app.comparativa

import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.data.model.CircuitoOficial

/**
 * CircuitosLoader
 *
 * Carga la lista de circuitos desde el repositorio de la app.
 * Usa corrutinas nativas de Kotlin.
 */
object CircuitosLoader {

    /**
     * The dispatcher is the caller's. ComparativaSetupLoader calls this inside Dispatchers.IO.
     */
    suspend fun load(app: JaldaRenApp): List<CircuitoOficial> {
        return app.dataRepo.getAllCircuits()
    }
}

package app.combine

import com.jaldaren.app.data.model.CircuitoOficial
import kotlin.coroutines.Continuation

/** Kind 1: the circuits whose id, description or municipio hold the typed query; all of them for a blank query. */
class CombineTransform(kind: Int, completion: Continuation<*>?) :
    suspend (List<CircuitoOficial>, String) -> List<CircuitoOficial> {

    override suspend fun invoke(circuits: List<CircuitoOficial>, query: String): List<CircuitoOficial> =
        if (query.isBlank()) circuits
        else circuits.filter { c -> listOf(c.id, c.descripcion, c.municipio).any { it.contains(query.trim(), ignoreCase = true) } }
}

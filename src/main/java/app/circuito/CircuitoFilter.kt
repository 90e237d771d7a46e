/*
 * Returns the circuits whose id, descripcion or municipio contains the query, ignoring case; a
 * blank query returns the input list as it is.
 */
package app.circuito

import com.jaldaren.app.data.model.CircuitoOficial

internal class CircuitoFilter {
    fun filter(items: List<CircuitoOficial>, query: String): List<CircuitoOficial> {
        if (query.isBlank()) return items
        return items.filter { c ->
            c.id.contains(query, ignoreCase = true) ||
                    c.descripcion.contains(query, ignoreCase = true) ||
                    c.municipio.contains(query, ignoreCase = true)
        }
    }
}

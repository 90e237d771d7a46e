/*
 * Loads all circuits from the repository and hands them only to the activity's favorites
 * rendering. Because it is a suspend function type, it can be passed directly as a coroutine
 * block.
 */
package cylebex

import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.cylebex.CyleBexActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

class CircuitListLoader(
    private val activity: CyleBexActivity,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The continuation argument is ignored, so this builds the same loader as the primary
     * constructor.
     */
    constructor(activity: CyleBexActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        val app = activity.application as JaldaRenApp
        val repo = app.dataRepo
        val circuits = repo.getAllCircuits()
        activity.renderFavorites(circuits)
    }
}

package cylebex

import com.jaldaren.app.JaldaRenApp
import app.data.repository.TransformingFlow
import kotlinx.coroutines.flow.first

class CircuitListLoader(
    private val activity: CyleBexActivity,
) {
    suspend fun load() {
        val app = activity.application as JaldaRenApp
        val repo = app.dataRepo
        // One snapshot only; call load again to refresh the favorites.
        val circuits = TransformingFlow(repo.circuitDao.getAll(), repo, 0).first()
        activity.renderFavorites(circuits)
    }
}

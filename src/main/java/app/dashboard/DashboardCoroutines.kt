package app.dashboard

import com.jaldaren.app.ui.inicio.InicioActivity
import kotlinx.coroutines.CoroutineScope

/** [runSync] as the block Inicio launches. */
class SyncCoroutine(private val activity: InicioActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runSync(activity)
}

/** [runDashboardRefresh] as the block Inicio launches. */
class DashboardRefreshCoroutine(private val activity: InicioActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runDashboardRefresh(activity)
}

/** Municipios in name order. */
class MunicipioOrder : Comparator<Map.Entry<String, IntArray>> {
    override fun compare(a: Map.Entry<String, IntArray>, b: Map.Entry<String, IntArray>) = a.key.compareTo(b.key)
}

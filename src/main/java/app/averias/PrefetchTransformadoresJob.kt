package app.averias

import com.jaldaren.app.JaldaRenApp

/**
 * Sincroniza los datos del repositorio en background (usado por la carga de transformadores)
 */
class PrefetchTransformadoresJob(private val app: JaldaRenApp) {
    /**
     * Sync failures are swallowed; callers then read whatever messages the repo holds.
     */
    suspend operator fun invoke() {
        try {
            app.dataRepo.syncCurrentProvince()
        } catch (_: Exception) {}
    }
}

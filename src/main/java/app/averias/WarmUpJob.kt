/*
 * Runs a province sync on the data repository, ignoring any exception it throws.
 */
package app.averias

import com.jaldaren.app.JaldaRenApp

/**
 * Pre-calienta datos en background
 */
class WarmUpJob(private val app: JaldaRenApp) {
    suspend operator fun invoke() {
        try {
            app.dataRepo.syncCurrentProvince()
        } catch (_: Exception) {}
    }
}

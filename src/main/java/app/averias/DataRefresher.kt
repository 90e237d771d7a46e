/*
 * Asks the repository to sync the current province and ignores any exception it throws.
 */
package app.averias

import com.jaldaren.app.JaldaRenApp

class DataRefresher(private val app: JaldaRenApp) {

    suspend fun refresh() {
        try {
            app.dataRepo.syncCurrentProvince()
        } catch (e: Exception) {
        }
    }
}

/*
 * Suspends on the repository's syncCurrentProvince call and returns its result.
 */
package app.home

import com.jaldaren.app.repository
import com.jaldaren.app.JaldaRenApp

internal class InitAppCoroutine(private val app: JaldaRenApp) {
    suspend fun run() = app.repository.syncCurrentProvince()
}

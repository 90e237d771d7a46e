/*
 * Reads one circuit detail by key from the app's data repository.
 */
package app.data

import com.jaldaren.app.JaldaRenApp

suspend fun JaldaRenApp.readCacheEntry(key: String): ScrapedCircuitDetail? = dataRepo.getCircuitDetail(key)

/*
 * Reads a circuit detail by key, running the lookup on the IO dispatcher.
 */
package app.data

import com.jaldaren.app.JaldaRenApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun JaldaRenApp.refreshCacheEntry(key: String): ScrapedCircuitDetail? = withContext(Dispatchers.IO) {
        readCacheEntry(key)
    }

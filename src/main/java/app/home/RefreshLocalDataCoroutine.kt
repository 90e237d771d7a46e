/*
 * Runs the repository's community-report sync once when invoked; the extra constructor drops its
 * continuation.
 */
package app.home

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Refresca los datos locales. */
internal class RefreshLocalDataCoroutine(private val viewModel: HomeViewModel) : suspend (CoroutineScope) -> Unit {
    constructor(viewModel: HomeViewModel, completion: Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) = run()

    internal suspend fun run() {
        viewModel.repository.syncCommunityReports()
    }
}

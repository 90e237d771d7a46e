package app.work

import androidx.work.CoroutineWorker

/**
 * Completes [jobFuture] with the foreground info of the [CoroutineWorker].
 */
public class ForegroundCoroutine(
    private val jobFuture: JobFuture,
    private val worker: CoroutineWorker,
) {
    /**
     * Any exception from foregroundInfo propagates to the caller and leaves the future unset.
     */
    public suspend operator fun invoke() {
        jobFuture.underlying.set(worker.foregroundInfo())
    }

    // The worker supplies no foreground info of its own.
    private fun CoroutineWorker.foregroundInfo(): Any =
        throw IllegalStateException("Not implemented")
}

package app.work

import androidx.work.CoroutineWorker

/**
 * Runs the work of the [CoroutineWorker] and completes its future with the result,
 * or with the failure if the work throws.
 */
public class WorkerResultCoroutine(
    private val worker: CoroutineWorker,
) {
    public suspend operator fun invoke() {
        // Catching Throwable sends every failure, including errors and cancellation, into the
        // future instead of leaving it pending.
        try {
            val result = worker.doWork()
            worker.future.set(result)
        } catch (t: Throwable) {
            worker.future.setException(t)
        }
    }
}

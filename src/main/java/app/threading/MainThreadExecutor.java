/*
 * Executor that posts every task to the main-looper Handler owned by the given TaskExecutors, so
 * tasks run on the main thread in posting order.
 */
package app.threading;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final TaskExecutors taskExecutors;

    public MainThreadExecutor(TaskExecutors taskExecutors) {
        this.taskExecutors = taskExecutors;
    }

    @Override
    public final void execute(Runnable task) {
        this.taskExecutors.mainHandler.post(task);
    }
}

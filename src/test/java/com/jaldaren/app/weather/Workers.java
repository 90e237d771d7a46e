/*
 * Builds and starts one worker outside any schedule, using the application's WorkManager
 * configuration so the worker gets the same factory and executors a scheduled run gets. It then
 * waits for the worker's result.
 */
package com.jaldaren.app.weather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/** Runs one of the app's workers once, made by the WorkManager the app configures, as a scheduled run would. */
final class Workers {

    private Workers() {
    }

    static ListenableWorker.Result runOnce(Class<? extends ListenableWorker> type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WorkManagerImpl work = WorkManagerImpl.getInstance(app);
        // The run attempt count is 1, and no progress or foreground updater is supplied.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, work.getConfiguration().getExecutor(), work.getWorkTaskExecutor(),
                work.getConfiguration().getWorkerFactory(), null, null);
        // Tries the configured factory first and falls back to constructing the class by
        // reflection.
        ListenableWorker worker = work.getConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(app, type.getName(), params);
        ListenableFuture<ListenableWorker.Result> result = worker.startWork();
        long end = System.currentTimeMillis() + 60_000;
        // Polls for up to 60 s, idling the main looper every 50 ms so work posted to the main
        // thread can run. get then waits one more second and throws if the result is still not
        // ready.
        while (!result.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return result.get(1, TimeUnit.SECONDS);
    }
}

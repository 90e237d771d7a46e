/*
 * Groups the app's executors: a Handler on the main looper, an Executor that posts to it, a
 * SerialExecutor over the given disk executor, and a coroutine dispatcher adapter backed by that
 * same serial executor. execute sends a task to the serial executor, so tasks submitted here and
 * coroutines on that dispatcher share one queue.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import app.coroutines.CoroutineDispatcherAdapter;

import app.serial.SerialExecutor;

import java.util.concurrent.ExecutorService;

public final class TaskExecutors {

    public final Handler mainHandler;
    public final MainThreadExecutor mainExecutor;
    public final SerialExecutor serialExecutor;
    public final CoroutineDispatcherAdapter coroutineDispatcher;

    public TaskExecutors(ExecutorService diskExecutor) {
        // mainHandler is assigned first because MainThreadExecutor reads it through this object
        // each time it executes a task.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.mainExecutor = new MainThreadExecutor(this);
        SerialExecutor serial = new SerialExecutor(diskExecutor);
        this.serialExecutor = serial;
        this.coroutineDispatcher = new CoroutineDispatcherAdapter(serial);
    }

    public final void execute(Runnable task) {
        this.serialExecutor.execute(task);
    }
}

/*
 * Holds the resume state of WeatherAlertWorker.doWork. On resumption, invokeSuspend stores the
 * incoming value in result, sets the sign bit of label and calls doWork again with itself.
 */
package app.notifications;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of WeatherAlertWorker.doWork().
 */
public final class WeatherAlertContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WeatherAlertWorker worker;

    public WeatherAlertContinuation(WeatherAlertWorker worker, Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR adds only the sign bit and leaves the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}

/*
 * Holds the resume state of CircuitoStatusWorker.doWork. On resumption, invokeSuspend saves the
 * incoming value in result, sets the sign bit of label and calls doWork again, passing itself.
 */
package app.notifications;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of CircuitoStatusWorker.doWork().
 */
public final class CircuitoStatusContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CircuitoStatusWorker worker;

    public CircuitoStatusContinuation(CircuitoStatusWorker worker, Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the lower bits of label and only adds the sign bit.
        this.label |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}

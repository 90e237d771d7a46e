/*
 * Continuation frame for CompatWrapper.getRecentReports: when resumed it stores the incoming
 * result, flags the label, and calls getRecentReports again with itself, passing null as the first
 * argument, so that call resumes from the state saved in this frame.
 */
package app.data.repository;

import app.compat.CompatWrapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public String lastKey;
    public Object result;
    public int resultLabel;
    public final CompatWrapper owner;

    public SuspendContinuation(CompatWrapper compatWrapper, Continuation continuation) {
        super(continuation);
        this.owner = compatWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // High bit marks the frame as resumed.
        this.resultLabel |= 0x80000000;
        return this.owner.getRecentReports(null, this);
    }
}

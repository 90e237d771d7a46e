/*
 * A Kotlin coroutine continuation for SuspendingFlow.process: invokeSuspend stores the resumed
 * value, sets the sign bit of label and re-enters process with a null value and itself.
 */
package flow2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConsumerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendingFlow this$0;

    public ConsumerContinuation(SuspendingFlow collector, Continuation completion) {
        this.this$0 = collector;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.process(null, this);
    }
}

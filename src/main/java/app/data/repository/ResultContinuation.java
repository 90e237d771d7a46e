/*
 * Resumption state for CircuitoDropdownCollector.emit: invokeSuspend keeps the resumed value in
 * result, sets the sign bit of label and calls emit on breaker with null and this continuation,
 * returning what emit returns.
 */
package app.data.repository;

import app.circuito.CircuitoDropdownCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CircuitoDropdownCollector breaker;

    public ResultContinuation(CircuitoDropdownCollector breaker, Continuation completion) {
        super(completion);
        this.breaker = breaker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return breaker.emit(null, this);
    }
}

/*
 * Resumption state for DataRepository.getAllCircuits: invokeSuspend stores the resumed value in
 * input, sets the sign bit of label and re-enters getAllCircuits with this continuation, handing
 * back whatever that call returns.
 */
package app.data.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public DataRepository repo;
    public Object input;
    public int label;
    public final DataRepository owner;

    public FetchContinuation(DataRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        label |= 0x80000000;
        return owner.getAllCircuits(this);
    }
}

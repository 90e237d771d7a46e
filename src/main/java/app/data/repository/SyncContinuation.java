/*
 * Resumption state for DataRepository.getCircuitDetail, with a municipio field; invokeSuspend
 * stores the resumed value, sets the sign bit of label and calls getCircuitDetail again with null
 * as its first argument and this object as the continuation.
 */
package app.data.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public DataRepository repo;
    public String municipio;
    public Object input;
    public int label;
    public final DataRepository owner;

    public SyncContinuation(DataRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        label |= 0x80000000;
        return owner.getCircuitDetail(null, this);
    }
}

/*
 * Carries the suspended state of DataRepository.syncCircuitStates: when resumed, invokeSuspend
 * stores the resumed value in input, sets the sign bit of label without touching its lower bits,
 * and calls syncCircuitStates again with null and this continuation.
 */
package app.data.repository;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AlertContinuation extends ContinuationImpl {
    public DataRepository repo;
    public Object value;
    public Object value2;
    public List list;
    public Object value3;
    public String text;
    public String text2;
    public String text3;
    public long timestamp;
    public Object input;
    public int label;
    public final DataRepository owner;

    public AlertContinuation(DataRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        label |= 0x80000000;
        return owner.syncCircuitStates(null, this);
    }
}

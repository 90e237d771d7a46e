/*
 * Resumption point for DataRepository.getMunicipalities: invokeSuspend saves the resumed value,
 * sets the sign bit of label and re-enters getMunicipalities with this continuation, whose return
 * value becomes the result of invokeSuspend.
 */
package app.data.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheContinuation extends ContinuationImpl {
    public Object input;
    public int label;
    public final DataRepository owner;

    public CacheContinuation(DataRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        label |= 0x80000000;
        return owner.getMunicipalities(this);
    }
}

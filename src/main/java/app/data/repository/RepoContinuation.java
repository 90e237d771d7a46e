/*
 * Carries the suspended state of DataRepository.registerCommunityReport: the L$ and J$ fields hold
 * saved values, label records the resume point, and result takes the resume value. invokeSuspend
 * sets label's top bit and re-enters with placeholder arguments, passing itself.
 */
package app.data.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoContinuation extends ContinuationImpl {
    public DataRepository L$0;
    public String L$1;
    public String L$2;
    public long J$0;
    public Object result;
    public int label;
    public final DataRepository this$0;

    public RepoContinuation(DataRepository dataRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = dataRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.registerCommunityReport(null, false, null, 0L, this);
    }
}

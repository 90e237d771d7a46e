/*
 * Holds the state of DataRepository.syncCommunityReports between suspensions, with list, set and
 * iterator fields; invokeSuspend saves the resumed value, sets the sign bit of label while leaving
 * its lower bits, and re-enters syncCommunityReports with this continuation.
 */
package app.data.repository;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetContinuation extends ContinuationImpl {
    public DataRepository repo;
    public Object value;
    public List list;
    public Set set;
    public List list2;
    public Iterator iterator;
    public Object input;
    public int label;
    public final DataRepository owner;

    public SetContinuation(DataRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        label |= 0x80000000;
        return owner.syncCommunityReports(this);
    }
}

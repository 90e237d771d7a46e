/*
 * Keeps the state of DataRepository.syncChannelMessages across suspensions, with fields for the
 * repository, an item list and a ScraperDeps value; invokeSuspend records the resumed value, sets
 * the sign bit of label and calls syncChannelMessages again with this object.
 */
package app.data.repository;

import app.scraper.ScraperDeps;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListContinuation extends ContinuationImpl {
    public DataRepository repo;
    public List items;
    public ScraperDeps group;
    public Object input;
    public int label;
    public final DataRepository owner;

    public ListContinuation(DataRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        label |= 0x80000000;
        return owner.syncChannelMessages(this);
    }
}

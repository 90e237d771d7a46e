/*
 * A Kotlin coroutine continuation for TelegramScraper.fetchProvinceMessages: when resumed,
 * invokeSuspend stores the resumed value in result, sets the sign bit of label and calls
 * fetchProvinceMessages again with null arguments, passing itself so progress is kept in these
 * fields.
 */
package app.scraper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScrapeContinuation extends ContinuationImpl {
    public Object savedState;
    public Object result;
    public int label;
    public final TelegramScraper this$0;

    public ScrapeContinuation(TelegramScraper scraper, Continuation completion) {
        super(completion);
        this.this$0 = scraper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchProvinceMessages(null, null, this);
    }
}

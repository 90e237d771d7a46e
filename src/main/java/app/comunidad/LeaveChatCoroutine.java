/*
 * Runs as a coroutine body that asks TDLibClient to leave one fixed chat and returns whether the
 * callback reported success. Unlike the join path, it never starts the client: if the holder is
 * not ready, it returns false at once. When the client is ready, it issues leaveChat with a
 * LatchBooleanCallback, blocks up to 10 seconds on a latch, and returns the Boolean the callback
 * stored.
 */
package app.comunidad;

import kotlin.Unit;

import com.jaldaren.app.data.telegram.TDLibClient;
import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity;

import app.community.CommunityReportCache;
import app.community.LatchBooleanCallback;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.jaldaren.app.util.Checks;

import app.scraper.TdClientHolder;

public final class LeaveChatCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ReporteComunidadActivity activity;

    public LeaveChatCoroutine(ReporteComunidadActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a new instance on the supplied continuation and runs its body right away with
        // Unit.
        return ((LeaveChatCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LeaveChatCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Checks.throwOnFailure(obj);
        CommunityReportCache reader = this.activity.reader;
        // Fails with an uninitialised-property error if the activity's reader has not been set.
        if (reader == null) {
            Checks.throwUninitializedPropertyAccess("reader");
            throw null;
        }
        TdClientHolder holder = TDLibClient.Companion;
        holder.getClass();
        boolean booleanValue = false;
        // There is no start or retry here, so a client that is not yet ready yields false without
        // any request being sent.
        if (TdClientHolder.isReady()) {
            TDLibClient client = holder.getClient(reader.context);
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // Defaults to FALSE so the result stays false if the callback does not answer in time.
            AtomicReference atomicReference = new AtomicReference(Boolean.FALSE);
            client.leaveChat(-1004416713149L, new LatchBooleanCallback(atomicReference, countDownLatch, 1));
            try {
                // A timeout or interruption is swallowed; the result is whatever the reference
                // holds when the wait ends.
                countDownLatch.await(10L, TimeUnit.SECONDS);
            } catch (InterruptedException unused) {
            }
            Object result = atomicReference.get();
            Checks.checkNotNullExpressionValue(result, "get(...)");
            booleanValue = ((Boolean) result).booleanValue();
        }
        return Boolean.valueOf(booleanValue);
    }
}

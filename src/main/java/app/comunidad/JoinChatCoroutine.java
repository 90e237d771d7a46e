/*
 * Runs as a coroutine body that tries to join a chat through TDLibClient and returns whether the
 * account ends up a member. It reads the activity's reader first. If the shared client holder is
 * not ready, it starts the holder and polls it. Once the client is ready, it sends a join request
 * with an invite link and blocks on a latch until the callback answers. A true answer settles the
 * result; otherwise reader.isMember() decides. All waiting blocks the current thread (Thread.sleep
 * and latch await).
 */
package app.comunidad;

import android.content.Context;

import kotlin.Unit;

import com.jaldaren.app.data.telegram.TDLibClient;
import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity;

import app.community.CommunityReportCache;
import app.community.MembershipCallback;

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

public final class JoinChatCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ReporteComunidadActivity activity;

    public JoinChatCoroutine(ReporteComunidadActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs its body at once with
        // Unit; the scope argument is cast but not used by the body.
        return ((JoinChatCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new JoinChatCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Checks.throwOnFailure(obj);
        CommunityReportCache reader = this.activity.reader;
        // reader is a late-initialised field of the activity; if it was never set, the call ends
        // with an uninitialised-property error instead of returning false.
        if (reader == null) {
            Checks.throwUninitializedPropertyAccess("reader");
            throw null;
        }
        Context context = reader.context;
        TdClientHolder holder = TDLibClient.Companion;
        holder.getClass();
        boolean acquirePermits = false;
        // The client is polled up to 30 times with a one-second sleep between checks. A holder
        // that never becomes ready therefore costs about 30 seconds, and then the method returns
        // false without sending any request.
        if (!TdClientHolder.isReady()) {
            holder.start(context);
            int i = 0;
            while (true) {
                TDLibClient.Companion.getClass();
                if (TdClientHolder.isReady() || i >= 30) {
                    break;
                }
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    // Interruption is rethrown unchanged through sneakyThrow rather than
                    // swallowed, so the coroutine ends with the InterruptedException.
                    throw sneakyThrow(e);
                }
                i++;
            }
        }
        TdClientHolder holder2 = TDLibClient.Companion;
        holder2.getClass();
        if (TdClientHolder.isReady()) {
            TDLibClient client = holder2.getClient(context);
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // Starts at FALSE so that a callback that never fires within the timeout leaves the
            // join answer negative.
            AtomicReference atomicReference = new AtomicReference(Boolean.FALSE);
            client.joinChatByInviteLink("https://t.me/+INVITE_LINK_PLACEHOLDER", new MembershipCallback(atomicReference, countDownLatch));
            try {
                // Waits up to 15 seconds. A timeout or an interruption is ignored, and whatever
                // value the reference holds at that moment is read.
                countDownLatch.await(15L, TimeUnit.SECONDS);
            } catch (InterruptedException unused) {
            }
            Object result = atomicReference.get();
            Checks.checkNotNullExpressionValue(result, "get(...)");
            if (((Boolean) result).booleanValue()) {
                acquirePermits = true;
            } else {
                // A failed or timed-out join still yields true if the reader already reports
                // membership.
                acquirePermits = reader.isMember();
            }
        }
        return Boolean.valueOf(acquirePermits);
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

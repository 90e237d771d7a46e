/*
 * A coroutine body that sends a password to the activity's TDLib client. create and invoke each
 * build a fresh instance with the same password and activity, and invoke starts it right away with
 * Unit as its start value. invokeSuspend runs the failure check on that value, calls sendPassword
 * only when the activity has a client, and returns Unit in one step, never suspending.
 */
package app.telegram.login;

import com.jaldaren.app.data.telegram.TDLibClient;
import com.jaldaren.app.ui.telegram.TelegramLoginActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import com.jaldaren.app.util.Checks;

public final class SendPasswordCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Holds the trimmed password from the click handler; each instance made by create or invoke
     * carries the same value.
     */
    public final String password;
    public final TelegramLoginActivity activity;

    @SuppressWarnings("unchecked")
    public SendPasswordCoroutine(TelegramLoginActivity telegramLoginActivity, String password, Continuation<?> continuation) {
        // Arity 2 matches the two Function2 arguments, scope and continuation.
        super(2, (Continuation<Object>) continuation);
        this.password = password;
        this.activity = telegramLoginActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new SendPasswordCoroutine(this.activity, this.password, continuation);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // A new instance is built for each invoke so the one created at launch is never reused.
        return new SendPasswordCoroutine(this.activity, this.password, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Checks.throwOnFailure(obj);
        TDLibClient tdLibClient = this.activity.tdLibClient;
        // If the activity has no client at this point, the password is dropped and the coroutine
        // still completes with Unit.
        if (tdLibClient != null) {
            tdLibClient.sendPassword(this.password);
        }
        return Unit.INSTANCE;
    }
}

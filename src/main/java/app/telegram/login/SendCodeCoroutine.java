/*
 * A coroutine body that sends a verification code to the activity's TDLib client. create and
 * invoke each build a fresh instance carrying the same code and activity, and invoke runs it at
 * once with Unit as the start value. invokeSuspend passes the resume value through a failure
 * check, sends the code only when the activity holds a client, and finishes with Unit in a single
 * step without suspending.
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

public final class SendCodeCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * The trimmed code taken from the click handler; it is copied into each instance made by
     * create or invoke.
     */
    public final String code;
    public final TelegramLoginActivity activity;

    @SuppressWarnings("unchecked")
    public SendCodeCoroutine(TelegramLoginActivity telegramLoginActivity, String code, Continuation<?> continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, (Continuation<Object>) continuation);
        this.code = code;
        this.activity = telegramLoginActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new SendCodeCoroutine(this.activity, this.code, continuation);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The fresh instance gets the caller's continuation, so completing it resumes that caller.
        return new SendCodeCoroutine(this.activity, this.code, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Checks.throwOnFailure(obj);
        TDLibClient tdLibClient = this.activity.tdLibClient;
        // With no client, nothing is sent and the coroutine still completes normally with Unit.
        if (tdLibClient != null) {
            tdLibClient.sendCode(this.code);
        }
        return Unit.INSTANCE;
    }
}

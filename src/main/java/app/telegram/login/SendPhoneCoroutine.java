/*
 * A coroutine body that sends the normalized phone number to the activity's TDLib client. create
 * and invoke each build a fresh instance holding the same number and activity, and invoke runs it
 * immediately with Unit as its start value. invokeSuspend runs the failure check on that value,
 * calls sendPhoneNumber only if the activity currently holds a client, and finishes with Unit
 * without ever suspending.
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

public final class SendPhoneCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Already starts with "+", because the click handler adds "+53" to numbers typed without it
     * before constructing this coroutine.
     */
    public final String phoneNumber;
    public final TelegramLoginActivity activity;

    @SuppressWarnings("unchecked")
    public SendPhoneCoroutine(TelegramLoginActivity telegramLoginActivity, String phoneNumber, Continuation<?> continuation) {
        // Arity 2, matching the scope and continuation arguments of Function2.
        super(2, (Continuation<Object>) continuation);
        this.phoneNumber = phoneNumber;
        this.activity = telegramLoginActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new SendPhoneCoroutine(this.activity, this.phoneNumber, continuation);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return new SendPhoneCoroutine(this.activity, this.phoneNumber, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Checks.throwOnFailure(obj);
        // The client is read when the body runs, not at construction, so a client set in between
        // is the one used; with none set, nothing is sent.
        TDLibClient tdLibClient = this.activity.tdLibClient;
        if (tdLibClient != null) {
            tdLibClient.sendPhoneNumber(this.phoneNumber);
        }
        return Unit.INSTANCE;
    }
}

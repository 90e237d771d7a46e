/*
 * Runs as a coroutine body that returns the activity reader's isMember() answer boxed as a
 * Boolean, with no client calls and no waiting.
 */
package app.comunidad;

import kotlin.Unit;

import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity;

import app.community.CommunityReportCache;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.jaldaren.app.util.Checks;

public final class ReaderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ReporteComunidadActivity activity;

    public ReaderCoroutine(ReporteComunidadActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance bound to the continuation and runs it with Unit; the scope
        // argument is not used by the body.
        return ((ReaderCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReaderCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Checks.throwOnFailure(obj);
        CommunityReportCache reader = this.activity.reader;
        // An unset reader ends the call with an uninitialised-property error rather than a false
        // result.
        if (reader == null) {
            Checks.throwUninitializedPropertyAccess("reader");
            throw null;
        }
        return Boolean.valueOf(reader.isMember());
    }
}

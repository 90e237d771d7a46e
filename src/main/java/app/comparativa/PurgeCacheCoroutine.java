/*
 * Takes the same steps as ClearCacheCoroutine: it runs app.getDataRepo().clearCache(cacheKey) when
 * invoked and hands back the return value. Each invoke builds a new instance via create with the
 * supplied continuation, then starts it with Unit as input.
 */
package app.comparativa;

import com.jaldaren.app.JaldaRenApp;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import com.jaldaren.app.util.Checks;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class PurgeCacheCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    //<editor-fold desc="DECLARATIONS">
    public final JaldaRenApp app;

    public final String cacheKey;

    //</editor-fold>

    //<editor-fold desc="CONSTRUCTORS">
    public PurgeCacheCoroutine(JaldaRenApp app, String cacheKey, kotlin.coroutines.Continuation continuation) {
        // Arity 2 corresponds to the two Object parameters of invoke.
        super(2, continuation);
        this.app = app;
        this.cacheKey = cacheKey;
    }

    //</editor-fold>

    //<editor-fold desc="METHODS">
    @Override
    public final Object invoke(Object obj, Object obj2) { return ((PurgeCacheCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE); }

    /**
     * Copies app and cacheKey into a new instance tied to completion; value is unused.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) { return new PurgeCacheCoroutine(app, cacheKey, completion); }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws if result carries a failure, so clearCache runs only on a normal resume.
        Checks.throwOnFailure(result);
        return app.getDataRepo().clearCache(cacheKey);
    }

    //</editor-fold>
}

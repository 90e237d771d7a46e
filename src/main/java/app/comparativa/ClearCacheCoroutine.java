/*
 * Coroutine body that clears the data repository's cache entry for cacheKey and returns whatever
 * clearCache returns. invoke makes a fresh copy through create, bound to the given continuation,
 * and runs it with Unit.
 */
package app.comparativa;

import com.jaldaren.app.JaldaRenApp;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import com.jaldaren.app.util.Checks;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ClearCacheCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    //<editor-fold desc="DECLARATIONS">
    public final JaldaRenApp app;

    public final String cacheKey;

    //</editor-fold>

    //<editor-fold desc="CONSTRUCTORS">
    public ClearCacheCoroutine(JaldaRenApp app, String cacheKey, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the scope and continuation arguments that invoke takes.
        super(2, continuation);
        this.app = app;
        this.cacheKey = cacheKey;
    }

    //</editor-fold>

    //<editor-fold desc="METHODS">
    @Override
    public final Object invoke(Object obj, Object obj2) { return ((ClearCacheCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE); }

    /**
     * The value argument is ignored; only app and cacheKey carry over to the copy.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) { return new ClearCacheCoroutine(app, cacheKey, completion); }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before clearCache is called.
        Checks.throwOnFailure(result);
        return app.getDataRepo().clearCache(cacheKey);
    }

    //</editor-fold>
}

package app.comparativa;

import com.jaldaren.app.JaldaRenApp;

import coroutines.CoroutineScopeAdapter;

import m5.i_2;

import runtime.Checks;

import s5.g_2;

import app.functional.p_2;

/**
 * Each run clears the repository cache entry for cacheKey, just as ClearCacheCoroutine does.
 */
public final class PurgeCacheCoroutine extends g_2 implements p_2 {

    //<editor-fold desc="DECLARATIONS">
    public final JaldaRenApp app;

    public final String cacheKey;

    //</editor-fold>

    //<editor-fold desc="CONSTRUCTORS">
    public PurgeCacheCoroutine(JaldaRenApp app, String cacheKey, q5.e_2 continuation) {
        // The arity 2 matches j's two arguments.
        super(2, continuation);
        this.app = app;
        this.cacheKey = cacheKey;
    }

    //</editor-fold>

    //<editor-fold desc="METHODS">
    @Override
    public final Object j(Object obj, Object obj2) { return ((PurgeCacheCoroutine) l((CoroutineScopeAdapter) obj, (q5.e_2) obj2)).q(i_2.a); }

    /**
     * Copies app and cacheKey into a new instance tied to completion.
     */
    @Override
    public final q5.e_2 l(Object value, q5.e_2 completion) { return new PurgeCacheCoroutine(app, cacheKey, completion); }

    @Override
    public final Object q(Object result) {
        r5.a_2 suspended = r5.a_2.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, so clearCache is never reached.
        Checks.throwOnFailure(result);
        return app.getDataRepo().clearCache(cacheKey);
    }

    //</editor-fold>
}

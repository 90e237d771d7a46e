package app.comparativa;

import com.jaldaren.app.JaldaRenApp;

import coroutines.CoroutineScopeAdapter;

import m5.i_2;

import runtime.Checks;

import s5.g_2;

import app.functional.p_2;

/**
 * Each run clears the data repository cache for cacheKey and returns the repository's result
 * unchanged.
 */
public final class ClearCacheCoroutine extends g_2 implements p_2 {

    //<editor-fold desc="DECLARATIONS">
    public final JaldaRenApp app;

    public final String cacheKey;

    //</editor-fold>

    //<editor-fold desc="CONSTRUCTORS">
    public ClearCacheCoroutine(JaldaRenApp app, String cacheKey, q5.e_2 continuation) {
        // The 2 matches the two arguments that j accepts.
        super(2, continuation);
        this.app = app;
        this.cacheKey = cacheKey;
    }

    //</editor-fold>

    //<editor-fold desc="METHODS">
    @Override
    public final Object j(Object obj, Object obj2) { return ((ClearCacheCoroutine) l((CoroutineScopeAdapter) obj, (q5.e_2) obj2)).q(i_2.a); }

    /**
     * Builds a fresh instance bound to the new completion, carrying over app and cacheKey.
     */
    @Override
    public final q5.e_2 l(Object value, q5.e_2 completion) { return new ClearCacheCoroutine(app, cacheKey, completion); }

    @Override
    public final Object q(Object result) {
        r5.a_2 suspended = r5.a_2.COROUTINE_SUSPENDED;
        // A failed previous result is rethrown before the cache is touched.
        Checks.throwOnFailure(result);
        return app.getDataRepo().clearCache(cacheKey);
    }

    //</editor-fold>
}

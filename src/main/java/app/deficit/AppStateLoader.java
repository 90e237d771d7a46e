package app.deficit;

import com.jaldaren.app.JaldaRenApp;

import m5.i_2;

import app.functional.p_2;

public final class AppStateLoader extends s5.g_2 implements p_2 {
    public final JaldaRenApp app;

    public AppStateLoader(JaldaRenApp jaldaRenApp, q5.e_2 continuation) {
        super(2, continuation);
        this.app = jaldaRenApp;
    }

    @Override
    public final Object j(Object scope, Object continuation) {
        return ((AppStateLoader) l(scope, (q5.e_2) continuation)).q(i_2.a);
    }

    @Override
    public final q5.e_2 l(Object value, q5.e_2 continuation) {
        // Each run gets a fresh instance bound to the same app.
        return new AppStateLoader(this.app, continuation);
    }

    @Override
    public final Object q(Object result) {
        // The state field is read when this runs, not when the loader is created.
        return this.app.getDataRepo().state;
    }
}

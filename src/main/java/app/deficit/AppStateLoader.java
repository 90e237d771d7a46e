/*
 * Wraps a read of the SEN state from the app's data repository as a two-argument coroutine body.
 * invoke(scope, continuation) asks create for a fresh instance bound to the same app and runs its
 * invokeSuspend, while the no-argument invoke runs that same body directly on the calling thread.
 */
package app.deficit;

import com.jaldaren.app.JaldaRenApp;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class AppStateLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final JaldaRenApp app;

    public AppStateLoader(JaldaRenApp jaldaRenApp, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.app = jaldaRenApp;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AppStateLoader) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new AppStateLoader(this.app, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result argument is ignored; whatever getSenData returns is handed back as is, with
        // no suspension point in between.
        return this.app.getDataRepo().getSenData();
    }

    public AppStateLoader(JaldaRenApp jaldaRenApp) {
        this(jaldaRenApp, null);
    }

    /** The SEN state read on the calling thread, as HistorialDeficitLoader calls it. */
    public final com.jaldaren.app.data.model.SistemaSEN invoke() {
        return (com.jaldaren.app.data.model.SistemaSEN) invokeSuspend(Unit.INSTANCE);
    }
}

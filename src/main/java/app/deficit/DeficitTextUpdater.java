/*
 * Puts the text collected in a StringBuilder into the history screen's content TextView. create
 * builds a new instance sharing the same activity and the same builder object, so the text shown
 * is whatever the builder holds when the body runs; the no-argument invoke runs the body directly.
 */
package app.deficit;

import android.widget.TextView;

import com.jaldaren.app.ui.deficit.HistorialDeficitActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class DeficitTextUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final HistorialDeficitActivity activity;
    public final StringBuilder contentBuilder;

    public DeficitTextUpdater(HistorialDeficitActivity historialDeficitActivity, StringBuilder sb, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = historialDeficitActivity;
        this.contentBuilder = sb;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeficitTextUpdater) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new DeficitTextUpdater(this.activity, this.contentBuilder, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Android views may only be touched from the thread that owns them, so this body must run
        // on the main thread.
        TextView textView = this.activity.tvContenido;
        textView.setText(this.contentBuilder.toString());
        // Unit is returned to fit the coroutine contract; the update has no result of its own.
        return Unit.INSTANCE;
    }

    public DeficitTextUpdater(HistorialDeficitActivity historialDeficitActivity, StringBuilder sb) {
        this(historialDeficitActivity, sb, null);
    }

    /** Shows the text now; HistorialDeficitLoader calls it on the main thread. */
    public final void invoke() {
        invokeSuspend(Unit.INSTANCE);
    }
}

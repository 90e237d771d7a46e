package app.deficit;

import android.widget.TextView;

import com.jaldaren.app.ui.deficit.HistorialDeficitActivity;

import m5.i_2;

import app.functional.p_2;

public final class DeficitTextUpdater extends s5.g_2 implements p_2 {
    public final HistorialDeficitActivity activity;
    public final StringBuilder contentBuilder;

    public DeficitTextUpdater(HistorialDeficitActivity historialDeficitActivity, StringBuilder sb, q5.e_2 continuation) {
        super(2, continuation);
        this.activity = historialDeficitActivity;
        this.contentBuilder = sb;
    }

    @Override
    public final Object j(Object scope, Object continuation) {
        return ((DeficitTextUpdater) l(scope, (q5.e_2) continuation)).q(i_2.a);
    }

    @Override
    public final q5.e_2 l(Object value, q5.e_2 continuation) {
        // The new instance shares the same activity and builder rather than copies of them.
        return new DeficitTextUpdater(this.activity, this.contentBuilder, continuation);
    }

    @Override
    public final Object q(Object result) {
        // This touches a TextView, so it must run on the main thread. The builder's text is copied
        // as of this call, and later appends appear only if this runs again.
        TextView textView = this.activity.tvContenido;
        textView.setText(this.contentBuilder.toString());
        return i_2.a;
    }
}

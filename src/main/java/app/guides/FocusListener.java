/*
 * Focus-change listener whose action depends on tipo. With 0 it opens the dropdown of a
 * MaterialAutoCompleteTextView when the field gains focus; with 1 or any other value it forwards
 * to helpers of types t4.c_2 and t4.j_2. objetivo must match the type expected for tipo, because
 * it is cast on each event.
 */
package app.guides;

import android.view.View;

import com.jaldaren.app.ui.herramientas.HerramientaActivity;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import kotlin.jvm.internal.Intrinsics;

public final class FocusListener implements View.OnFocusChangeListener {
    public final Object objetivo;
    public final int tipo;

    public FocusListener(int i, Object obj) {
        this.tipo = i;
        this.objetivo = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = this.tipo;
        Object obj = this.objetivo;
        switch (i) {
            case 0:
                MaterialAutoCompleteTextView campo = (MaterialAutoCompleteTextView) obj;
                Intrinsics.checkNotNullParameter(campo, "$this_apply");
                // Losing focus does nothing here; the dropdown is not dismissed by this listener.
                if (z) {
                    campo.showDropDown();
                    break;
                }
                break;
            case 1:
                t4.c_2 delegate = (t4.c_2) obj;
                delegate.t(delegate.u());
                break;
            default:
                t4.j_2 focusDelegate = (t4.j_2) obj;
                focusDelegate.l = z;
                focusDelegate.q();
                if (!z) {
                    focusDelegate.t(false);
                    focusDelegate.m = false;
                    break;
                }
                break;
        }
    }
}

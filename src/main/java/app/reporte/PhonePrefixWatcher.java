/*
 * Forces the phone field to start with "+535". After any edit whose text lacks that prefix, the
 * whole field is reset to just "+535", so the typed digits are dropped. For example, deleting the
 * final 5 of the prefix from "+5351234" leaves "+531234", which becomes "+535". While it rewrites
 * the text the watcher detaches itself and sets a flag, so its own change is not handled again.
 */
package app.reporte;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaldaren.app.databinding.ActivityReporteBinding;
import com.jaldaren.app.ui.reporte.ReporteAveriaActivity;
import com.jaldaren.app.util.Checks;
import app.util.text.StringUtils;

/**
 * Keeps the phone field starting with the "+535" prefix.
 */
public final class PhonePrefixWatcher implements TextWatcher {

    /**
     * True only while afterTextChanged is rewriting the field.
     */
    public boolean updating;
    public final ReporteAveriaActivity activity;

    public PhonePrefixWatcher(ReporteAveriaActivity reporteAveriaActivity) {
        this.activity = reporteAveriaActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // Skips reentrant calls caused by the watcher's own setText.
        if (this.updating) return;
        if (s != null) {
            String text = s.toString();
            // Text that already has the prefix is left as typed. The false argument is passed
            // through to the prefix check.
            if (text == null || StringUtils.startsWith(text, "+535", false)) {
                return;
            }
            this.updating = true;
            ReporteAveriaActivity reporteAveriaActivity = this.activity;
            ActivityReporteBinding activityReporteBinding = reporteAveriaActivity.binding;
            if (activityReporteBinding == null) {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Removing the listener first keeps setText from calling back into this watcher.
            activityReporteBinding.phoneInput.removeTextChangedListener(this);
            activityReporteBinding.phoneInput.setText("+535");
            // 4 is the length of "+535", which puts the cursor right after the prefix.
            activityReporteBinding.phoneInput.setSelection(4);
            activityReporteBinding.phoneInput.addTextChangedListener(this);
            this.updating = false;
        }
    }
}

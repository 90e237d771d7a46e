package circuits;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/** Kind 0 stores the notifications switch, kind 1 the automatic detection switch. */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SharedPreferences prefs;

    public SwitchChangeListener(int kind, SharedPreferences prefs) {
        this.kind = kind;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        prefs.edit().putBoolean(kind == 0 ? "notificaciones_activas" : "deteccion_automatica", checked).apply();
    }
}

package app.guides;

import android.view.View;
import android.widget.AdapterView;

import com.jaldaren.app.ui.herramientas.HerramientaActivity;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * Remembers the chosen household voltage under "voltaje_seleccionado" in "voltaje_prefs".
 */
public final class VoltajeItemListener implements AdapterView.OnItemClickListener {
    public final HerramientaActivity actividad;

    public VoltajeItemListener(HerramientaActivity herramientaActivity) {
        this.actividad = herramientaActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        int i2 = HerramientaActivity.DEFAULT_MODE;
        HerramientaActivity activity = this.actividad;
        l5.c_2.z(activity, "this$0");
        MaterialAutoCompleteTextView materialAutoCompleteTextView = activity.actVoltaje;
        if (materialAutoCompleteTextView == null) {
            l5.c_2.q1("actVoltaje");
            throw null;
        }
        double voltaje = e6.n_2.f2(materialAutoCompleteTextView.getText().toString(), "220", false) ? 220.0d : 110.0d;
        // Only 220 or 110 is ever stored. The double is always one of those two values, so the
        // comparison maps it straight back.
        activity.getSharedPreferences("voltaje_prefs", 0).edit().putInt("voltaje_seleccionado", voltaje >= 220.0d ? 220 : 110).apply();
    }
}

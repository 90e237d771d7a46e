/*
 * Click listener for the voltage dropdown that turns the chosen text into 220 or 110 volts and
 * saves it as voltaje_seleccionado in the voltaje_prefs preferences.
 */
package app.guides;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaldaren.app.ui.herramientas.HerramientaActivity;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import kotlin.jvm.internal.Intrinsics;

public final class VoltajeItemListener implements AdapterView.OnItemClickListener {
    public final HerramientaActivity actividad;

    public VoltajeItemListener(HerramientaActivity herramientaActivity) {
        this.actividad = herramientaActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        HerramientaActivity activity = this.actividad;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        MaterialAutoCompleteTextView materialAutoCompleteTextView = activity.actVoltaje;
        if (materialAutoCompleteTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actVoltaje");
            throw null;
        }
        // Only a leading "220" matters: "220 V" gives 220, while any other text, such as "127 V"
        // or an empty field, falls back to 110.
        double voltaje = kotlin.text.StringsKt.startsWith(materialAutoCompleteTextView.getText().toString(), "220", false) ? 220.0d : 110.0d;
        // The stored value is always exactly 220 or 110, and apply() writes it in the background.
        activity.getSharedPreferences("voltaje_prefs", Context.MODE_PRIVATE).edit().putInt("voltaje_seleccionado", voltaje >= 220.0d ? 220 : 110).apply();
    }
}

/*
 * Click handlers for the circuit screen, where mode decides what item and data hold. Modes 0 and 1
 * take a CircuitoOficial and SharedPreferences and do the same thing: show the circuit, write
 * "nombre - descripcion" into the activity's selector and save the nombre under "circuito_id". Any
 * other mode takes a nombre and the circuit list. It drops that nombre from the extra favorites,
 * saves them to the "mi_circuito" preferences and redraws the favorites.
 */
package cylebex;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.jaldaren.app.data.model.CircuitoOficial;
import com.jaldaren.app.ui.cylebex.CyleBexActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CircuitoSelectionListener implements View.OnClickListener {
    public final int mode;
    public final CyleBexActivity activity;
    /**
     * A CircuitoOficial in modes 0 and 1, otherwise a nombre String. onClick casts it without
     * checks, so it must agree with mode.
     */
    public final Object item;
    /**
     * SharedPreferences in modes 0 and 1, otherwise the circuit List.
     */
    public final Object data;

    public CircuitoSelectionListener(CyleBexActivity activity, Object item, Object data, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        CyleBexActivity activity = this.activity;
        Object data = this.data;
        Object item = this.item;
        switch (mode) {
            case 0:
                {
                    CircuitoOficial oficial = (CircuitoOficial) item;
                    SharedPreferences preferences = (SharedPreferences) data;
                    int privateMode = CyleBexActivity.PRIVATE_MODE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.showCircuitDetails(oficial);
                    AutoCompleteTextView circuitSelector = activity.circuitSelector;
                    // A click while the selector is still unset throws
                    // UninitializedPropertyAccessException labelled actCyleBex instead of a plain
                    // NullPointerException.
                    if (circuitSelector == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actCyleBex");
                        throw null;
                    }
                    // The " - " joiner matches the split in CircuitoItemClickListener, which takes
                    // the part before it back out. The false argument keeps the autocomplete from
                    // filtering and opening its dropdown.
                    circuitSelector.setText(oficial.getNombre() + " - " + oficial.getDescripcion(), false);
                    preferences.edit().putString("circuito_id", oficial.getNombre()).apply();
                    return;
                }
            case 1:
                {
                    CircuitoOficial oficial = (CircuitoOficial) item;
                    SharedPreferences preferences = (SharedPreferences) data;
                    int privateMode = CyleBexActivity.PRIVATE_MODE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.showCircuitDetails(oficial);
                    AutoCompleteTextView circuitSelector = activity.circuitSelector;
                    if (circuitSelector == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actCyleBex");
                        throw null;
                    }
                    circuitSelector.setText(oficial.getNombre() + " - " + oficial.getDescripcion(), false);
                    preferences.edit().putString("circuito_id", oficial.getNombre()).apply();
                    return;
                }
            default:
                {
                    String nombre = (String) item;
                    List circuitos = (List) data;
                    int privateMode = CyleBexActivity.PRIVATE_MODE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Intrinsics.checkNotNullParameter(nombre, "$nombre");
                    Intrinsics.checkNotNullParameter(circuitos, "$circuitos");
                    // Removing a nombre that is absent changes nothing, but the save and redraw
                    // still run.
                    activity.extraFavorites.remove(nombre);
                    // The preferences are fetched here because data holds the circuit list in this
                    // mode.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                    activity.saveExtraFavorites(sharedPreferences);
                    activity.renderFavorites(circuitos);
                    return;
                }
        }
    }
}

/*
 * Two click handlers for the circuit screen, chosen by mode. Mode 0 toggles the selected circuit's
 * nombre in the activity's extra favorites, capped at 10. It saves the set through the given
 * preferences and launches CircuitListLoader on the activity's lifecycle scope. Any other mode
 * saves the selected nombre under "circuito_id" and confirms it with green text and a Snackbar. It
 * then sets RESULT_OK with the nombre as an extra. Mode 0 does nothing when nothing is selected;
 * the other mode shows a red prompt instead.
 */
package cylebex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jaldaren.app.R;
import com.jaldaren.app.data.model.CircuitoOficial;
import com.jaldaren.app.ui.cylebex.CyleBexActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CyleBexActionListener implements View.OnClickListener {
    public final int mode;
    public final CyleBexActivity activity;
    /**
     * Used by both modes; mode 0 asserts it is non-null before saving.
     */
    public final SharedPreferences preferences;

    public CyleBexActionListener(CyleBexActivity activity, SharedPreferences preferences, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int none = 0;
        switch (mode) {
            case 0:
                {
                    int privateMode = CyleBexActivity.PRIVATE_MODE;
                    CyleBexActivity activity = this.activity;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // With no selected circuit, or one whose nombre is null, the click does
                    // nothing.
                    CircuitoOficial selectedCircuit = activity.selectedCircuit;
                    if (selectedCircuit != null) {
                        String nombre = selectedCircuit.getNombre();
                        if (nombre != null) {
                            // Removal is always allowed, even at the cap, so a full list can
                            // shrink.
                            if (activity.extraFavorites.contains(nombre)) {
                                activity.extraFavorites.remove(nombre);
                            } else {
                                // Example: with 10 extras, adding an 11th only shows the red limit
                                // message and returns before any save or reload; with 9 the new
                                // one is added, making 10.
                                if (activity.extraFavorites.size() >= 10) {
                                    TextView extraFavoritesText = activity.extraFavoritesText;
                                    if (extraFavoritesText == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("tvFavoritosExtras");
                                        throw null;
                                    }
                                    extraFavoritesText.setText("M\u00e1ximo 10 favoritos extra alcanzado");
                                    extraFavoritesText = activity.extraFavoritesText;
                                    if (extraFavoritesText == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("tvFavoritosExtras");
                                        throw null;
                                    }
                                    extraFavoritesText.setTextColor(activity.getColor(R.color.rojo_apagon));
                                    return;
                                }
                                activity.extraFavorites.add(nombre);
                            }
                            SharedPreferences prefs = preferences;
                            Intrinsics.checkNotNull(prefs);
                            activity.saveExtraFavorites(prefs);
                            // Launched on the activity's lifecycle scope, so the job is cancelled
                            // when the activity is destroyed.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CircuitListLoader(activity, null));
                        }
                    }
                    return;
                }
            default:
                {
                    CyleBexActivity activity = this.activity;
                    SharedPreferences prefs = preferences;
                    int privateMode = CyleBexActivity.PRIVATE_MODE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    CircuitoOficial selectedCircuit = activity.selectedCircuit;
                    String nombre;
                    if (selectedCircuit != null) {
                        // No selection or a null nombre both lead to the prompt below.
                        nombre = selectedCircuit.getNombre();
                    } else {
                        nombre = null;
                    }
                    if (nombre != null) {
                        // The nombre, not the id, is what gets stored under "circuito_id".
                        prefs.edit().putString("circuito_id", nombre).apply();
                        TextView selectedCircuitText = activity.selectedCircuitText;
                        if (selectedCircuitText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvCircuitoSeleccionado");
                            throw null;
                        }
                        selectedCircuitText.setText("Circuito guardado: ".concat(nombre));
                        selectedCircuitText = activity.selectedCircuitText;
                        if (selectedCircuitText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvCircuitoSeleccionado");
                            throw null;
                        }
                        selectedCircuitText.setTextColor(activity.getColor(R.color.verde_con_luz));
                        View contentView = activity.findViewById(android.R.id.content);
                        String message = androidx.activity.OutlinedSteps.concat("Circuito ", nombre, " guardado correctamente");
                        // Snackbar.make walks up from contentView for a parent to host it and throws
                        // when the view tree has none.
                        Snackbar.make(contentView, message, Snackbar.LENGTH_SHORT).show();
                        // -1 is Activity.RESULT_OK; the result reaches the caller only when this
                        // activity finishes, and the extra repeats the saved nombre.
                        activity.setResult(-1, new Intent().putExtra("circuito_id", nombre));
                        return;
                    }
                    // Reached only when no nombre is available: nothing is saved and any earlier
                    // result stays as it was.
                    TextView selectedCircuitText = activity.selectedCircuitText;
                    if (selectedCircuitText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvCircuitoSeleccionado");
                        throw null;
                    }
                    selectedCircuitText.setText("Selecciona un circuito primero");
                    selectedCircuitText = activity.selectedCircuitText;
                    if (selectedCircuitText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvCircuitoSeleccionado");
                        throw null;
                    }
                    selectedCircuitText.setTextColor(activity.getColor(R.color.rojo_apagon));
                    return;
                }
        }
    }
}

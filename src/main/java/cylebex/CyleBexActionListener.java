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
import com.google.android.material.snackbar.SnackbarContentLayout;

import q1.c0_2;

import s4.i_2;
import s4.n_2;
import s4.p_2;
import s4.q_2;

import u1.i0_2;

/**
 * One click handler for two buttons. Mode 0 toggles the selected circuit in the extra favourites;
 * any other mode saves it as the main circuit.
 */
public final class CyleBexActionListener implements View.OnClickListener {
    public final int mode;
    public final CyleBexActivity activity;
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
                    l5.c_2.z(activity, "this$0");
                    CircuitoOficial selectedCircuit = activity.selectedCircuit;
                    // With no selected circuit or no name, the click does nothing.
                    if (selectedCircuit != null) {
                        String nombre = selectedCircuit.getNombre();
                        if (nombre != null) {
                            // Removing a name is allowed even at the cap; only adding an eleventh
                            // name is refused.
                            if (activity.extraFavorites.contains(nombre)) {
                                activity.extraFavorites.remove(nombre);
                            } else {
                                // At 10 names the click only shows the red warning and returns
                                // before saving, so the list stays unchanged.
                                if (activity.extraFavorites.size() >= 10) {
                                    TextView extraFavoritesText = activity.extraFavoritesText;
                                    if (extraFavoritesText == null) {
                                        l5.c_2.q1("tvFavoritosExtras");
                                        throw null;
                                    }
                                    extraFavoritesText.setText("M\u00e1ximo 10 favoritos extra alcanzado");
                                    extraFavoritesText = activity.extraFavoritesText;
                                    if (extraFavoritesText == null) {
                                        l5.c_2.q1("tvFavoritosExtras");
                                        throw null;
                                    }
                                    extraFavoritesText.setTextColor(activity.getColor(R.color.rojo_apagon));
                                    return;
                                }
                                activity.extraFavorites.add(nombre);
                            }
                            // The list is written out and reloaded after every successful toggle,
                            // so the shown list follows the saved one.
                            SharedPreferences prefs = preferences;
                            l5.c_2.w(prefs);
                            activity.saveExtraFavorites(prefs);
                            l5.c_2.y0(i0_2.k(activity), null, 0, new CircuitListLoader(activity, null), 3);
                        }
                    }
                    return;
                }
            default:
                {
                    CyleBexActivity activity = this.activity;
                    SharedPreferences prefs = preferences;
                    int privateMode = CyleBexActivity.PRIVATE_MODE;
                    l5.c_2.z(activity, "this$0");
                    CircuitoOficial selectedCircuit = activity.selectedCircuit;
                    String nombre;
                    if (selectedCircuit != null) {
                        nombre = selectedCircuit.getNombre();
                    } else {
                        nombre = null;
                    }
                    if (nombre != null) {
                        // The main choice is stored under "circuito_id" as the circuit name, the
                        // same key the selection listeners write.
                        prefs.edit().putString("circuito_id", nombre).apply();
                        TextView selectedCircuitText = activity.selectedCircuitText;
                        if (selectedCircuitText == null) {
                            l5.c_2.q1("tvCircuitoSeleccionado");
                            throw null;
                        }
                        selectedCircuitText.setText("Circuito guardado: ".concat(nombre));
                        selectedCircuitText = activity.selectedCircuitText;
                        if (selectedCircuitText == null) {
                            l5.c_2.q1("tvCircuitoSeleccionado");
                            throw null;
                        }
                        selectedCircuitText.setTextColor(activity.getColor(R.color.verde_con_luz));
                        View contentView = activity.findViewById(android.R.id.content);
                        String message = androidx.activity.h_2.j("Circuito ", nombre, " guardado correctamente");
                        int[] attrs = n_2.B;
                        ViewGroup group = null;
                        // Walk up the view tree looking for a parent to host the snackbar
                        while (true) {
                            search: {
                                if (!(contentView instanceof CoordinatorLayout)) {
                                    if (contentView instanceof FrameLayout) {
                                        if (contentView.getId() == android.R.id.content) {
                                            break search;
                                        }
                                        group = (ViewGroup) contentView;
                                    }
                                    if (contentView != null) {
                                        ViewParent parent = contentView.getParent();
                                        if (parent instanceof View) {
                                            contentView = (View) parent;
                                        } else {
                                            contentView = null;
                                        }
                                    }
                                    if (contentView == null) {
                                        break;
                                    }
                                    continue;
                                }
                            }
                            group = (ViewGroup) contentView;
                            break;
                        }
                        // Reaching the root with no candidate throws, so this branch needs an
                        // attached view tree.
                        if (group == null) {
                            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
                        }
                        Context context = group.getContext();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        TypedArray typedArray = context.obtainStyledAttributes(n_2.B);
                        int resourceId = typedArray.getResourceId(0, -1);
                        int resourceId1 = typedArray.getResourceId(1, -1);
                        typedArray.recycle();
                        // The mtrl layout is used only when both attributes of n_2.B resolve to
                        // resources; otherwise the design layout is used.
                        SnackbarContentLayout layout = (SnackbarContentLayout) inflater.inflate((resourceId != -1
                                && resourceId1 != -1 ? 1 : 0) != 0 ? R.layout.mtrl_layout_snackbar_include
                                : R.layout.design_layout_snackbar_include, group, false);
                        n_2 snackbar = new n_2(context, group, layout, layout);
                        ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getMessageView().setText(message);
                        snackbar.k_3 = -1;
                        q_2 manager = q_2.b();
                        int duration = snackbar.k_3;
                        int timeout = -2;
                        // A duration of -2 is passed on unchanged. Other values go through c0_2.a,
                        // and only on API 29 and above.
                        if (duration != -2) {
                            timeout = Build.VERSION.SDK_INT >= 29 ? c0_2.a(snackbar.A, duration) : duration;
                        }
                        i_2 content = snackbar.t;
                        // The current entry (c) and the next entry (d) are read and changed only
                        // while holding manager.a.
                        synchronized (manager.a) {
                            // If this snackbar is already current, only its timeout is updated and
                            // its pending callbacks are restarted.
                            if (manager.c(content)) {
                                p_2 current = manager.c;
                                current.b = timeout;
                                manager.b.removeCallbacksAndMessages(current);
                                manager.f(manager.c);
                            } else {
                                p_2 next = manager.d;
                                // An existing next entry for the same content is reused with the
                                // new timeout instead of queuing a second one.
                                if ((next != null && (content != null && next.a.get() == content ? 1 : 0) != 0 ? 1 : none) != 0) {
                                    manager.d.b = timeout;
                                } else {
                                    manager.d = new p_2(timeout, content);
                                }
                                p_2 current = manager.c;
                                if (current == null || !manager.a(current, 4)) {
                                    manager.c = null;
                                    manager.g();
                                }
                            }
                        }
                        // -1 is RESULT_OK. The caller receives the saved name under "circuito_id".
                        activity.setResult(-1, new Intent().putExtra("circuito_id", nombre));
                        return;
                    }
                    // Without a selection nothing is stored and no result is set; only a red
                    // prompt is shown.
                    TextView selectedCircuitText = activity.selectedCircuitText;
                    if (selectedCircuitText == null) {
                        l5.c_2.q1("tvCircuitoSeleccionado");
                        throw null;
                    }
                    selectedCircuitText.setText("Selecciona un circuito primero");
                    selectedCircuitText = activity.selectedCircuitText;
                    if (selectedCircuitText == null) {
                        l5.c_2.q1("tvCircuitoSeleccionado");
                        throw null;
                    }
                    selectedCircuitText.setTextColor(activity.getColor(R.color.rojo_apagon));
                    return;
                }
        }
    }
}

/*
 * Handles a pick from a circuit dropdown in one of two ways, fixed by which constructor was used.
 * The adapter constructor sets mode 0: the clicked entry's text before " - " is matched against
 * each circuit's nombre. A match shows its details, saves the nombre under "circuito_id" and
 * redraws the favorites. The text-field constructor sets mode 1: the field's trimmed text before "
 * - " is saved under "circuito_id" at once. It is then matched against circuit ids to show a full
 * name in the target TextView.
 */
package cylebex;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaren.app.data.model.CircuitoOficial;
import com.jaldaren.app.ui.cylebex.CyleBexActivity;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

public final class CircuitoItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Holds 0 or 1 and is set only by the constructors. onItemClick branches on it and casts
     * source and target to match, so the pairs must not be mixed.
     */
    public final int mode;
    /**
     * An ArrayAdapter in mode 0, a MaterialAutoCompleteTextView in mode 1.
     */
    public final Object source;
    public final List circuitos;
    /**
     * The CyleBexActivity in mode 0, the TextView that shows the chosen name in mode 1.
     */
    public final KeyEvent.Callback target;
    public final SharedPreferences preferences;

    public CircuitoItemClickListener(ArrayAdapter source, List circuitos, CyleBexActivity target, SharedPreferences preferences) {
        mode = 0;
        this.source = source;
        this.circuitos = circuitos;
        this.target = target;
        this.preferences = preferences;
    }

    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        int mode = this.mode;
        SharedPreferences preferences = this.preferences;
        List circuitos = this.circuitos;
        Object match = null;
        KeyEvent.Callback target = this.target;
        Object source = this.source;
        switch (mode) {
            case 0:
                {
                    ArrayAdapter adapter = (ArrayAdapter) source;
                    CyleBexActivity activity = (CyleBexActivity) target;
                    // Entries that are not strings are ignored, as is a click whose text matches
                    // no circuit.
                    Object item = adapter.getItem(position);
                    String name;
                    if (item instanceof String) {
                        name = (String) item;
                    } else {
                        name = null;
                    }
                    if (name != null) {
                        // Example: "C12 - Centro" splits to ["C12", "Centro"] and yields "C12";
                        // text without the separator is kept whole.
                        String circuitName = (String) CollectionsKt.firstOrNull(StringsKt.split(name, new String[]{" - "}, false, 0));
                        if (circuitName != null) {
                            Iterator iterator = circuitos.iterator();
                            while (iterator.hasNext()) {
                                Object element;
                                Object found = element = iterator.next();
                                // Only the first circuit with that nombre is used.
                                if (Intrinsics.areEqual(((CircuitoOficial) element).getNombre(), circuitName)) {
                                    match = found;
                                    break;
                                }
                            }
                            CircuitoOficial oficial = (CircuitoOficial) match;
                            if (oficial != null) {
                                int privateMode = CyleBexActivity.PRIVATE_MODE;
                                activity.showCircuitDetails(oficial);
                                // apply() updates the in-memory preferences at once and writes to
                                // disk in the background.
                                preferences.edit().putString("circuito_id", oficial.getNombre()).apply();
                                activity.renderFavorites(circuitos);
                            }
                            return;
                        }
                    }
                    return;
                }
            default:
                {
                    EditText text = (MaterialAutoCompleteTextView) source;
                    TextView display = (TextView) target;
                    // Trimming first means "  C12 - Centro " still yields "C12"; an empty field
                    // yields an empty key, which is still saved.
                    String key = (String) CollectionsKt.firstOrNull(StringsKt.split(StringsKt.trim(text.getText().toString()).toString(), new String[]{" - "}, false, 0));
                    if (key != null) {
                        // Saved before the lookup, so a key that matches no circuit id is still
                        // stored.
                        preferences.edit().putString("circuito_id", key).apply();
                        Iterator iterator = circuitos.iterator();
                        while (iterator.hasNext()) {
                            Object element;
                            Object found = element = iterator.next();
                            // Matched on getId here, while mode 0 matches on getNombre.
                            if (Intrinsics.areEqual(((CircuitoOficial) element).getId(), key)) {
                                match = found;
                                break;
                            }
                        }
                        CircuitoOficial oficial = (CircuitoOficial) match;
                        if (oficial != null) {
                            String fullName = oficial.getNombreCompleto();
                            // The key itself is shown when no circuit matches or the match has a
                            // null full name.
                            if (fullName != null) {
                                key = fullName;
                            }
                        }
                        display.setText(key);
                        return;
                    }
                    return;
                }
        }
    }

    public CircuitoItemClickListener(MaterialAutoCompleteTextView source, SharedPreferences preferences, List circuitos, TextView target) {
        mode = 1;
        this.source = source;
        this.preferences = preferences;
        this.circuitos = circuitos;
        this.target = target;
    }
}

/*
 * Reacts to text in the circuit field that has the "id - description" form. It takes the trimmed
 * text before the first " - " as the id and accepts it only if some circuit in the list has
 * exactly that id. An accepted id that differs from the stored "circuito_id" preference is saved
 * and passed to the activity's HomeViewModel.selectCircuit. Text without the separator, an unknown
 * id, or the already-saved id changes nothing.
 */
package app.home;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import com.jaldaren.app.data.model.CircuitoOficial;
import com.jaldaren.app.ui.home.HomeActivity;

import app.util.text.StringUtils;

import com.jaldaren.app.util.Checks;

import app.collections.Lists;

import java.util.Iterator;
import java.util.List;

public final class CircuitSelectionWatcher implements TextWatcher {


    public final List circuits;
    public final SharedPreferences prefs;
    public final HomeActivity activity;

    public CircuitSelectionWatcher(List circuits, SharedPreferences prefs, HomeActivity activity) {
        this.circuits = circuits;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        CharSequence selected = editable;
        if (selected != null) {
            String current = selected.toString();
            if (current == null) return;

            // Free typing without " - " is ignored, so partial input never changes the selection.
            if (StringUtils.contains(current, " - ", false)) {
                // Example: "C12 - Centro" splits into "C12" and "Centro"; the first piece,
                // trimmed, is the candidate id.
                String firstPart = (String) Lists.firstOrNull(StringUtils.split(current, new String[]{" - "}));
                if (firstPart != null) {
                    String currentId = StringUtils.trim(firstPart).toString();
                    if (currentId == null) return;


                    Object found = null;
                    Iterator iterator = this.circuits.iterator();

                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        CircuitoOficial it = (CircuitoOficial) element;
                        // The comparison is exact and case-sensitive, unlike the lower-cased
                        // search in CircuitFilterWatcher.
                        if (Checks.areEqual(it.getId(), currentId)) {
                            found = element;
                            break;
                        }
                    }

                    CircuitoOficial valid = (CircuitoOficial) found;

                    if (valid != null) {

                        String savedId = this.prefs.getString("circuito_id", "");

                        // Skipping an id that is already saved avoids rewriting the preference and
                        // reloading the same circuit each time the field's text is set again.
                        if (!Checks.areEqual(savedId, currentId)) {
                            this.prefs.edit().putString("circuito_id", currentId).apply();

                            HomeViewModel viewModel = this.activity.viewModel;
                            // The activity's viewModel field must be assigned before this watcher
                            // sees a valid id; otherwise an uninitialized-property error is
                            // thrown.
                            if (viewModel == null) {
                                Checks.throwUninitialized("viewModel");
                                throw null;
                            }
                            viewModel.selectCircuit(currentId);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Not in use
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Not in use
    }
}

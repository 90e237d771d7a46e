/*
 * Filters a circuit list as the user types and refills an ArrayAdapter with the matching circuits.
 * On each afterTextChanged the text is trimmed and lower-cased with Locale.ROOT. An empty query
 * keeps every circuit. Otherwise a circuit is kept when its id, description or municipio contains
 * the query. The adapter is then cleared and refilled with "id - description" strings, which is
 * the shape CircuitSelectionWatcher and ItemClickListener later split on " - ".
 */
package app.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.jaldaren.app.data.model.CircuitoOficial;

import app.util.text.StringUtils;

import com.jaldaren.app.util.Checks;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class CircuitFilterWatcher implements TextWatcher {

    public final void afterTextChanged(Editable editable) {

        // A null Editable leaves the query empty, so the full list is shown rather than nothing.
        String query = "";
        if (editable != null) {
            String text = editable.toString();
            if (text != null) {
                String trimmed = StringUtils.trim(text).toString();
                if (trimmed != null) {
                    // Example: "  Cen " becomes "cen", which matches an id "CEN-1" once that id is
                    // lower-cased too.
                    query = trimmed.toLowerCase(Locale.ROOT);
                    Checks.checkNotNullExpressionValue(query, "toLowerCase(...)");
                }
            }
        }

        Iterable baseList = this.circuits;
        // Only a non-empty query builds a filtered copy; the empty case reuses the shared circuits
        // list as it is.
        if (!(query.length() == 0)) {
            Collection matching = new ArrayList();
            Iterator iterator = this.circuits.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                CircuitoOficial it = (CircuitoOficial) element;
                String id = it.getId().toLowerCase(Locale.ROOT);
                Checks.checkNotNullExpressionValue(id, "toLowerCase(...)");
                // The fields are tested in order (id, then description, then municipio), and a
                // later field is only lower-cased when the earlier ones did not match.
                boolean matches = StringUtils.contains(id, query, false);
                if (!matches) {
                    String desc = it.getDescripcion().toLowerCase(Locale.ROOT);
                    Checks.checkNotNullExpressionValue(desc, "toLowerCase(...)");
                    matches = StringUtils.contains(desc, query, false);
                    if (!matches) {
                        String municipioLower = it.getMunicipio().toLowerCase(Locale.ROOT);
                        Checks.checkNotNullExpressionValue(municipioLower, "toLowerCase(...)");
                        matches = StringUtils.contains(municipioLower, query, false);
                    }
                }

                if (matches) {
                    matching.add(element);
                }
            }
            baseList = (List) matching;
        }

        // The adapter is cleared before the refill, so each keystroke replaces the suggestions
        // instead of adding to them.
        this.adapter.clear();
        List suggestions = new ArrayList(CollectionsKt.collectionSizeOrDefault(baseList, 10));

        for (Object item : baseList) {
            CircuitoOficial circuito = (CircuitoOficial) item;
            // The " - " separator is what the selection code splits on to recover the id, so both
            // sides must change together.
            suggestions.add(circuito.getId() + " - " + circuito.getDescripcion());
        }

        this.adapter.addAll(suggestions);
        this.adapter.notifyDataSetChanged();

    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public CircuitFilterWatcher(List circuits, ArrayAdapter adapter) {

        this.circuits = circuits;
        this.adapter = adapter;


    }

    public final List circuits;
    public final ArrayAdapter adapter;
}

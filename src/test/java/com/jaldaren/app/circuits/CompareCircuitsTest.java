/*
 * Opens ComparativaCircuitosActivity from the Inicio drawer with C14 as my circuit. open waits for
 * the second field's adapter, pick chooses an option by label, and the compare button fills
 * resultText. One test checks the fixed-width table for C14 against D740; the other checks the
 * message shown when no second circuit has been chosen.
 */
package com.jaldaren.app.circuits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.comparativa.ComparativaCircuitosActivity;
import com.jaldaren.app.ui.inicio.InicioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "Comparar circuitos" in Inicio's drawer sets my circuit against another one, from the channel's posts. */
@RunWith(RobolectricTestRunner.class)
public class CompareCircuitsTest {

    private static ComparativaCircuitosActivity open(InicioActivity inicio) throws InterruptedException {
        ComparativaCircuitosActivity screen = Phone.fromDrawer(inicio, R.id.nav_comparativa, ComparativaCircuitosActivity.class).get();
        // The circuit options load after the screen opens, so the test waits for the adapter
        // before picking.
        Phone.until(() -> screen.circuito2Input.getAdapter() != null);
        return screen;
    }

    /**
     * Takes the first option whose text starts with label and calls the field's click listener
     * directly with null parent and view, position i and id i, so it only works if the listener
     * does not use those views. Throws AssertionError if nothing matches.
     */
    private static void pick(AutoCompleteTextView field, String label) {
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().startsWith(label)) {
                field.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    @Test
    public void myCircuitAgainstAnotherShowsTheTable() throws Exception {
        ComparativaCircuitosActivity screen = open(Phone.syncedInicio("C14"));
        // My circuit is already filled in as the first one.
        assertTrue(screen.circuito1Input.getText().toString().startsWith("C14 - Washington"));

        pick(screen.circuito2Input, "D740 - ");
        screen.compareButton.performClick();
        // The result is ready once it starts with the "===" heading.
        Phone.until(() -> screen.resultText.getText().toString().startsWith("==="));

        String table = screen.resultText.getText().toString();
        assertTrue(table, table.contains("Circuito 1: C14\nCircuito 2: D740\n"));
        // C14 went out 44 h ago and came back 36 h ago; D740 only had a fault (54 h ago, mended 51 h ago).
        assertTrue(table, table.contains(String.format("%-24s | %-12s | %-12s%n", "72h - Apagones", "1", "0")));
        // With only a fault, D740 shows 0 outages and 100 for 48-hour availability.
        assertTrue(table, table.contains(String.format("%-24s | %-12s | %-12s%n", "% disponibilidad 48h", "75", "100")));
    }

    @Test
    public void withoutASecondCircuitItAsksForTwo() throws Exception {
        ComparativaCircuitosActivity screen = open(Phone.syncedInicio("C14"));
        screen.compareButton.performClick();
        // Without a second circuit, pressing compare shows only this message.
        assertEquals("Selecciona dos circuitos validos", screen.resultText.getText().toString());
    }
}

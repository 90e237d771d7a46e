/*
 * Opens CircuitosActivity from the drawer after syncing with D631 as my circuit, waits for the 10
 * de Octubre row and checks its summary of states. Clicking the row is captured through the shadow
 * as a started intent, and the test then builds CircuitosPorMunicipioActivity from that intent. It
 * scrolls to find the D631 row, checks SIN SERVICIO and checks that clicking opens the detail
 * screen for D631. Visible activities are needed so the lists lay out child rows.
 */
package com.jaldaren.app.circuits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.circuitos.CircuitosActivity;
import com.jaldaren.app.ui.circuitos.CircuitosPorMunicipioActivity;
import com.jaldaren.app.ui.inicio.InicioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Circuitos from Inicio's drawer sums each municipality, and a municipality lists its circuits. */
@RunWith(RobolectricTestRunner.class)
public class CircuitsByMunicipalityTest {

    /**
     * Reads a TextView inside a row as a plain string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Searches only attached children, so a row scrolled out of view is not found; null then means
     * "not there yet" to the waits.
     */
    private static View row(RecyclerView list, int id, String value) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).equals(value)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void municipalitySummaryOpensItsCircuitsAndTheirDetail() throws Exception {
        InicioActivity inicio = Phone.syncedInicio("D631");
        Activity circuitos = Phone.fromDrawer(inicio, R.id.nav_circuitos, CircuitosActivity.class).visible().get();
        RecyclerView municipios = circuitos.findViewById(R.id.rvMunicipios);
        Phone.until(() -> row(municipios, R.id.tvNombreMunicipio, "10 de Octubre") != null);

        View octubre = row(municipios, R.id.tvNombreMunicipio, "10 de Octubre");
        String estados = text(octubre, R.id.tvEstadosMunicipio);
        // At least one circuit must be without power (count starting 1-9); the sin datos part is
        // optional.
        assertTrue(estados, estados.matches("\\d+ con luz · [1-9]\\d* sin luz( · \\d+ sin datos)?"));
        octubre.performClick();
        // The click is recorded rather than launched, so the test starts the next screen itself
        // from this intent.
        Intent municipio = shadowOf(circuitos).getNextStartedActivity();
        assertEquals("10 de Octubre", municipio.getStringExtra("municipio"));

        Activity lista = Robolectric.buildActivity(CircuitosPorMunicipioActivity.class, municipio).setup().visible().get();
        RecyclerView circuits = lista.findViewById(R.id.rvCircuitos);
        Phone.until(() -> circuits.getChildCount() > 0);
        assertEquals(12, circuits.getAdapter().getItemCount());
        View d631 = null;
        // Holders exist only for laid-out positions, so each position is scrolled into view and
        // Phone.until(() -> true) runs one wait before asking for its holder; the loop stops at
        // D631. If no row starts with D631, d631 stays null and the next assertion throws
        // NullPointerException.
        for (int i = 0; d631 == null && i < 12; i++) {
            circuits.scrollToPosition(i);
            Phone.until(() -> true);
            View row = circuits.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.tvNombreCircuito).startsWith("D631")) d631 = row;
        }
        assertEquals("SIN SERVICIO", text(d631, R.id.tvEstadoCircuito));
        d631.performClick();
        Intent detalle = shadowOf(lista).getNextStartedActivity();
        // The detail target is checked by class name and by the circuito_id extra.
        assertEquals("com.jaldaren.app.ui.detalle.CircuitoDetalleActivity", detalle.getComponent().getClassName());
        assertEquals("D631", detalle.getStringExtra("circuito_id"));
    }
}

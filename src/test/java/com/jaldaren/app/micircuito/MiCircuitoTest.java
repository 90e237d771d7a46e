/*
 * Opens Mi Circuito from a synced Inicio for circuit D631, then checks that the screen shows the
 * circuit, its municipality, the state with its source marked as official, a recent history block
 * and a timeline entry for the outage.
 */
package com.jaldaren.app.micircuito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.cylebex.CyleBexActivity;
import com.jaldaren.app.ui.inicio.InicioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mi Circuito, opened from Inicio's drawer, shows the saved circuit as the company's channel last reported it. */
@RunWith(RobolectricTestRunner.class)
public class MiCircuitoTest {

    @Test
    public void drawerOpensTheSavedCircuitWithItsOfficialState() throws Exception {
        // Phone supplies an Inicio already synced for D631, so the state is available when Mi
        // Circuito opens.
        InicioActivity inicio = Phone.syncedInicio("D631");
        // Phone.drawer returns the intent the drawer item started. The test builds that activity
        // itself from the intent.
        Intent open = Phone.drawer(inicio, R.id.nav_mi_circuito);
        assertEquals(CyleBexActivity.class.getName(), open.getComponent().getClassName());

        CyleBexActivity screen = Robolectric.buildActivity(CyleBexActivity.class, open).setup().get();
        Phone.until(() -> Phone.text(screen, R.id.tvCircuitoSeleccionado).startsWith("D631 - "));

        assertTrue(Phone.text(screen, R.id.tvCircuitoSeleccionado), Phone.text(screen, R.id.tvCircuitoSeleccionado).startsWith("D631 - "));
        assertEquals("Municipio: 10 de Octubre", Phone.text(screen, R.id.tvUbicacion));
        // The state line joins the state and its source with " · ".
        assertEquals("Apagón · Fuente: Oficial", Phone.text(screen, R.id.tvEstado));
        String historial = Phone.text(screen, R.id.tvHistorial);
        // The history starts with its header line and then an entry marked as an outage.
        assertTrue(historial, historial.startsWith("=== Historial reciente ===\n🔴 ") && historial.contains(" - Apagón"));
        assertTrue(Phone.text(screen, R.id.tvTimeline), Phone.text(screen, R.id.tvTimeline).contains("🔴 Sin servicio: "));
    }
}

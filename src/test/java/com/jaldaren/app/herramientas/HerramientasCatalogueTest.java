/*
 * Opens the tools catalogue from Inicio's drawer and checks that its list interleaves section
 * headers with tools, then that tapping a tool starts the tool screen with that tool's id. The
 * list holds header rows and tool rows, with the first section's header at position 0 and its
 * first tool right below it.
 */
package com.jaldaren.app.herramientas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.herramientas.HerramientaActivity;
import com.jaldaren.app.ui.herramientas.HerramientasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Inicio's drawer opens the tools catalogue, sections and tools listed; a tool opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HerramientasCatalogueTest {

    @Test
    public void drawerOpensTheCatalogueAndATapOpensTheTool() {
        // Inicio is opened, its drawer item for the tools is chosen, and the activity it starts is
        // returned.
        HerramientasActivity catalogo = Phone.fromDrawer(Phone.inicio(false), R.id.nav_herramientas, HerramientasActivity.class).get();
        RecyclerView lista = catalogo.findViewById(R.id.rvHerramientas);
        // The adapter counts 8 section header rows plus 59 tool rows.
        assertEquals(8 + 59, lista.getAdapter().getItemCount());
        assertEquals("Sección 1 · Instalaciones Eléctricas", ((TextView) lista.getChildAt(0)).getText().toString());
        View primera = lista.getChildAt(1);
        assertEquals("Clasificador de Aislamientos", ((TextView) primera.findViewById(R.id.tvTitulo)).getText().toString());

        // The click is not run here. Robolectric records the started intent, and
        // getNextStartedActivity hands it back for inspection.
        primera.performClick();
        Intent herramienta = shadowOf(catalogo).getNextStartedActivity();
        assertEquals(HerramientaActivity.class.getName(), herramienta.getComponent().getClassName());
        // The first tool in the first section is passed as "h01", the same id form
        // HerramientaActivity reads.
        assertEquals("h01", herramienta.getStringExtra("id"));
    }
}

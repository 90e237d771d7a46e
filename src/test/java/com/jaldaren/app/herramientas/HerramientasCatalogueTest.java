package com.jaldaren.app.herramientas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.herramientas.HerramientaActivity;
import com.jaldaren.app.ui.herramientas.HerramientasActivity;
import com.jaldaren.app.ui.inicio.InicioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** J29: Inicio's drawer opens the tools catalogue, sections and tools listed; a tool opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HerramientasCatalogueTest {

    @Test
    public void drawerOpensTheCatalogueAndATapOpensTheTool() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putString("provincia_seleccionada", "La Habana").commit();
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        ((NavigationView) inicio.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_herramientas, 0);
        Intent next = shadowOf(inicio).getNextStartedActivity();
        assertEquals(HerramientasActivity.class.getName(), next.getComponent().getClassName());

        HerramientasActivity catalogo = Robolectric.buildActivity(HerramientasActivity.class, next).setup().get();
        RecyclerView lista = catalogo.findViewById(R.id.rvHerramientas);
        assertEquals(8 + 59, lista.getAdapter().getItemCount());
        assertEquals("Sección 1 · Instalaciones Eléctricas", ((TextView) lista.getChildAt(0)).getText().toString());
        View primera = lista.getChildAt(1);
        assertEquals("Clasificador de Aislamientos", ((TextView) primera.findViewById(R.id.tvTitulo)).getText().toString());

        primera.performClick();
        Intent herramienta = shadowOf(catalogo).getNextStartedActivity();
        assertEquals(HerramientaActivity.class.getName(), herramienta.getComponent().getClassName());
        assertEquals("h01", herramienta.getStringExtra("id"));
    }
}

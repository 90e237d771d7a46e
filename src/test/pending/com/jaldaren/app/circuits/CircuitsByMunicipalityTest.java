package com.jaldaren.app.circuits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.circuitos.CircuitosActivity;
import com.jaldaren.app.ui.circuitos.CircuitosPorMunicipioActivity;
import com.jaldaren.app.ui.detalle.CircuitoDetalleActivity;
import com.jaldaren.app.ui.inicio.InicioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J06 and J07: "Circuitos por municipio" in Inicio's drawer lists the municipalities with their circuits' states;
 * a municipality lists its circuits, those with luz first, and a circuit opens its detail. Passes once
 * NoticiasAdapter builds: move it to src/test/java when app/ui/adapters/ItemClickListener compiles (that needs
 * CyleBexActivity, LinternaSosActivity with ActionCallback, AyudaActivity and LecturaViewHolder).
 */
@RunWith(RobolectricTestRunner.class)
public class CircuitsByMunicipalityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The laid-out row of [list] whose [id] text is [value]. */
    private static View row(Activity screen, int listId, int id, String value) throws InterruptedException {
        RecyclerView list = screen.findViewById(listId);
        Phone.until(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (value.equals(text(list.getChildAt(i), id))) return list.getChildAt(i);
        }
        throw new AssertionError(value + " not listed");
    }

    @Test
    public void municipalityThenItsCircuitsThenACircuit() throws Exception {
        InicioActivity inicio = Phone.syncedInicio(null);
        ((NavigationView) inicio.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_circuitos, 0);
        CircuitosActivity municipios = Robolectric.buildActivity(CircuitosActivity.class, shadowOf(inicio).getNextStartedActivity()).setup().get();

        View cerro = row(municipios, R.id.rvMunicipios, R.id.tvNombreMunicipio, "Cerro");
        assertEquals("12 circuitos", text(cerro, R.id.tvCircuitosMunicipio));
        assertEquals("2 con luz · 0 sin luz · 10 sin datos", text(cerro, R.id.tvEstadosMunicipio));
        assertEquals("16%", text(cerro, R.id.tvPorcentajeConLuz));
        cerro.performClick();

        Intent toList = shadowOf(municipios).getNextStartedActivity();
        assertEquals("Cerro", toList.getStringExtra("municipio"));
        CircuitosPorMunicipioActivity circuitos = Robolectric.buildActivity(CircuitosPorMunicipioActivity.class, toList).setup().get();
        View c14 = row(circuitos, R.id.rvCircuitos, R.id.tvNombreCircuito, "C14");
        assertEquals("12 circuitos · 2 con luz · 0 sin luz · 10 sin datos", circuitos.resumenText.getText().toString());
        assertEquals("16%", circuitos.porcentajeText.getText().toString());
        assertEquals("CON SERVICIO", text(c14, R.id.tvEstadoCircuito));
        assertEquals("50%", text(c14, R.id.tvPorcentajeCircuito));
        assertEquals(c14, ((RecyclerView) circuitos.findViewById(R.id.rvCircuitos)).getChildAt(0));
        c14.performClick();

        Intent toDetail = shadowOf(circuitos).getNextStartedActivity();
        assertEquals(CircuitoDetalleActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("C14", toDetail.getStringExtra("circuito_id"));
    }
}

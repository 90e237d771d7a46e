package com.jaldaren.app.solar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.inicio.InicioActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Inicio's drawer as the user opens a screen from it, with a saved province. */
final class Drawer {

    private Drawer() {
    }

    static Intent tap(String provincia, int item) {
        RuntimeEnvironment.getApplication().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit()
                .putString("provincia_seleccionada", provincia).commit();
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        ((NavigationView) inicio.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(inicio).getNextStartedActivity();
    }
}

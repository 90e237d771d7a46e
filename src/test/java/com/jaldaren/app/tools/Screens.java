package com.jaldaren.app.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.google.android.material.navigation.NavigationView;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.inicio.InicioActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The user's way in: Inicio (offline, La Habana saved), then a drawer item. */
final class Screens {

    private Screens() {
    }

    static InicioActivity inicio() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putString("provincia_seleccionada", "La Habana").commit();
        return Robolectric.buildActivity(InicioActivity.class).setup().get();
    }

    static <T extends Activity> T open(int item, Class<T> screen) {
        InicioActivity inicio = inicio();
        NavigationView drawer = inicio.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(item, 0);
        Intent next = shadowOf(inicio).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}

package com.jaldaren.app.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.inicio.InicioActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** A La Habana user online through the web stand-in, opening screens from Inicio's drawer. */
final class Screens {

    private Screens() {
    }

    static InicioActivity inicio() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putString("provincia_seleccionada", "La Habana").commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        return Robolectric.buildActivity(InicioActivity.class).setup().get();
    }

    /** Taps the drawer item and opens the screen it starts. */
    static <T extends Activity> ActivityController<T> fromDrawer(InicioActivity inicio, int item, Class<T> screen) {
        ((NavigationView) inicio.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        return started(inicio, screen);
    }

    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Runs the main looper until [done] holds or 30 s pass. */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

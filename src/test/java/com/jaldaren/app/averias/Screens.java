package com.jaldaren.app.averias;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.inicio.InicioActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The user's way in: Inicio for La Habana (synced from the channel stand-in when online), then a drawer item. */
final class Screens {

    private Screens() {
    }

    static InicioActivity inicio(boolean online) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putString("provincia_seleccionada", "La Habana").commit();
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        TextView status = inicio.findViewById(R.id.tvSyncStatus);
        if (online) until(() -> status.getText().toString().startsWith("Sincronizado"));
        return inicio;
    }

    static <T extends Activity> T open(InicioActivity inicio, int item, Class<T> screen) {
        NavigationView drawer = inicio.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(item, 0);
        Intent next = shadowOf(inicio).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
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

package com.jaldaren.app.circuits;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.inicio.InicioActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The simulated phone of the circuit screens' tests: online, La Habana, Inicio synced from the stand-in. */
final class Phone {

    private Phone() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Online, La Habana chosen, [circuit] saved as mine (none if null); Inicio opened and synced. */
    static InicioActivity syncedInicio(String circuit) throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit()
                .putString("provincia_seleccionada", "La Habana").putString("circuito_id", circuit).commit();
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        TextView status = inicio.findViewById(R.id.tvSyncStatus);
        until(() -> status.getText().toString().startsWith("Sincronizado"));
        return inicio;
    }

    /** Runs the main looper until [done] holds or 60 s pass (the background sync fetches many pages). */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

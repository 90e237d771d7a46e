package com.jaldaren.app.micircuito;

import static org.junit.Assert.assertTrue;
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
import com.jaldaren.app.data.telegram.TDLibClient;
import com.jaldaren.app.ui.inicio.InicioActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The simulated phone of the Mi Circuito tests: online, La Habana, a saved circuit, Inicio synced from the stand-in. */
final class Phone {

    private Phone() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void online() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Opens Inicio in La Habana with [circuito] saved and waits for its sync from the channel stand-in. */
    static InicioActivity syncedInicio(String circuito) throws InterruptedException {
        online();
        app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit()
                .putString("provincia_seleccionada", "La Habana").putString("circuito_id", circuito).commit();
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        TextView status = inicio.findViewById(R.id.tvSyncStatus);
        until(() -> status.getText().toString().startsWith("Sincronizado"));
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("Sincronizado"));
        return inicio;
    }

    /** Taps a drawer item of Inicio and returns the screen it starts. */
    static Intent drawer(InicioActivity inicio, int item) {
        NavigationView nav = inicio.findViewById(R.id.navigationView);
        nav.getMenu().performIdentifierAction(item, 0);
        return shadowOf(inicio).getNextStartedActivity();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs the stand-in's Telegram account in, as the Telegram login screen does. */
    static void telegramSession() throws InterruptedException {
        TDLibClient.instance = null;
        TDLibClient client = TDLibClient.Companion.getInstance(app());
        client.start();
        waitFor(() -> client.getAuthorizationState() instanceof org.drinkless.tdlib.TdApi.AuthorizationStateWaitPhoneNumber);
        client.sendPhoneNumber("+5355512345");
        waitFor(() -> client.getAuthorizationState() instanceof org.drinkless.tdlib.TdApi.AuthorizationStateWaitCode);
        client.sendCode("12345");
        waitFor(() -> client.getAuthorizationState() instanceof org.drinkless.tdlib.TdApi.AuthorizationStateWaitPassword);
        client.sendPassword("apagon2024");
        waitFor(client::isAuthorized);
        app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putBoolean("tdlib_authorized", true).commit();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(done.getAsBoolean());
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

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

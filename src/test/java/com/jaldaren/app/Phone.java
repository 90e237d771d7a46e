package com.jaldaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.jaldaren.app.data.telegram.TDLibClient;
import com.jaldaren.app.ui.inicio.InicioActivity;

import org.drinkless.tdlib.TdApi;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The simulated phone of the tests: its network, the saved province, Inicio and its drawer, as the user meets them. */
public final class Phone {

    private Phone() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void online() {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        network(caps);
    }

    public static void offline() {
        network(ShadowNetworkCapabilities.newInstance());
    }

    private static void network(NetworkCapabilities caps) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public static void province(String name) {
        app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putString("provincia_seleccionada", name).commit();
    }

    /** Inicio opened with [province] saved. */
    public static InicioActivity inicio(String province) {
        province(province);
        return Robolectric.buildActivity(InicioActivity.class).setup().get();
    }

    /** Inicio opened in La Habana, online or not. */
    public static InicioActivity inicio(boolean online) {
        if (online) online(); else offline();
        return inicio("La Habana");
    }

    /** Online, La Habana chosen, [circuit] saved as mine (none if null); Inicio opened and its sync from the stand-in done. */
    public static InicioActivity syncedInicio(String circuit) throws InterruptedException {
        app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putString("circuito_id", circuit).commit();
        InicioActivity inicio = inicio(true);
        TextView status = inicio.findViewById(R.id.tvSyncStatus);
        until(() -> status.getText().toString().startsWith("Sincronizado"));
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("Sincronizado"));
        return inicio;
    }

    /** Taps a drawer item and returns the screen it starts. */
    public static Intent drawer(Activity inicio, int item) {
        ((NavigationView) inicio.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        return next(inicio);
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the screen [from] started, which must be [screen]. */
    public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
        Intent next = next(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Taps the drawer item and opens the screen it starts, which must be [screen]. */
    public static <T extends Activity> ActivityController<T> fromDrawer(Activity inicio, int item, Class<T> screen) {
        ((NavigationView) inicio.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        return started(inicio, screen);
    }

    /** Signs the stand-in's Telegram account in, as the Telegram login screen does. */
    public static void telegramSession() throws InterruptedException {
        TDLibClient.instance = null;
        TDLibClient client = TDLibClient.Companion.getInstance(app());
        client.start();
        await(() -> client.getAuthorizationState() instanceof TdApi.AuthorizationStateWaitPhoneNumber);
        client.sendPhoneNumber("+5355512345");
        await(() -> client.getAuthorizationState() instanceof TdApi.AuthorizationStateWaitCode);
        client.sendCode("12345");
        await(() -> client.getAuthorizationState() instanceof TdApi.AuthorizationStateWaitPassword);
        client.sendPassword("apagon2024");
        await(client::isAuthorized);
        app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putBoolean("tdlib_authorized", true).commit();
    }

    /** Waits up to 10 s for [done], running the main looper's due tasks, and asserts it. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper (and its clock) until [done] holds or 60 s pass. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the phone a camera "0" with a flash, and the camera permission. */
    public static void flashCamera() {
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(app().getSystemService(CameraManager.class)).addCamera("0", flash);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Runs the main looper while the torch blinks: its next [flashes] flashes, "." for a short one, "-" for one lit over 300 ms. */
    public static String torchSignal(int flashes) throws InterruptedException {
        return torchSignal(flashes, Long.MAX_VALUE);
    }

    /** As torchSignal(flashes), with a space for each dark gap longer than [gapMs] between two flashes. */
    public static String torchSignal(int flashes, long gapMs) throws InterruptedException {
        CameraManager cameras = app().getSystemService(CameraManager.class);
        StringBuilder signal = new StringBuilder();
        long litSince = -1;
        long darkSince = -1;
        int seen = 0;
        long end = System.currentTimeMillis() + 20_000;
        while (seen < flashes && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean lit;
            try {
                lit = shadowOf(cameras).getTorchMode("0");
            } catch (NullPointerException neverSet) {
                lit = false;
            }
            long now = System.currentTimeMillis();
            if (lit && litSince < 0) {
                if (darkSince >= 0 && now - darkSince > gapMs) signal.append(' ');
                litSince = now;
            }
            if (!lit && litSince >= 0) {
                signal.append(now - litSince > 300 ? '-' : '.');
                seen++;
                litSince = -1;
                darkSince = now;
            }
            Thread.sleep(5);
        }
        return signal.toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Checks what the Application sets up when the process starts. That covers the static instance,
 * the data repository, two notification channels, two enqueued unique works and a registered
 * network callback. No activity is launched; everything is read back from system services and
 * WorkManager.
 */
package com.jaldaren.app.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.network.CircuitNetworkCallback;
import com.jaldaren.app.JaldaRenApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The process start (the manifest's Application) sets up what every screen relies on. */
@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest {

    @Test
    public void startCreatesChannelsSchedulesWatchersAndListensForTheNetwork() throws Exception {
        // RuntimeEnvironment.getApplication() returns the Application declared in the manifest,
        // which Robolectric has already created before the test body runs.
        JaldaRenApp app = (JaldaRenApp) RuntimeEnvironment.getApplication();
        assertSame(app, JaldaRenApp.instance);
        assertNotNull(app.getDataRepo());

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        NotificationChannel critical = nm.getNotificationChannel("apagon_notifications");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, critical.getImportance());
        // The pattern follows Android's vibration format: wait 0 ms, vibrate 500, pause 200,
        // vibrate 500.
        assertArrayEquals(new long[]{0, 500, 200, 500}, critical.getVibrationPattern());
        assertNotNull(nm.getNotificationChannel("circuitos_alertas"));

        WorkManager work = WorkManager.getInstance(app);
        // get(0) assumes the unique work name has at least one WorkInfo; if nothing was enqueued,
        // the list is empty and this throws.
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("circuito_status_worker").get().get(0).getState());
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("weather_alert_worker").get().get(0).getState());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(shadowOf(cm).getNetworkCallbacks().stream().anyMatch(c -> c instanceof CircuitNetworkCallback));
    }
}

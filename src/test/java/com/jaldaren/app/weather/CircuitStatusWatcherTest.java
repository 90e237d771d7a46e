/*
 * Checks the background worker that compares the saved circuit's reported status with the status
 * it last stored, and posts an outage notification only when the two differ. Before each test,
 * province and circuit D631 are saved and notifications are permitted. Each test then seeds or
 * leaves out ultimo_estado_D631, runs the worker once through Workers.runOnce, and reads back the
 * shadow NotificationManager and that key. The last test first switches notifications off on the
 * settings screen.
 */
package com.jaldaren.app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.jaldaren.app.R;
import com.jaldaren.app.notifications.CircuitoStatusWorker;
import com.jaldaren.app.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status watcher of the saved circuit, fed by the La Habana channel of the t.me stand-in, and silenced by Ajustes. */
@RunWith(RobolectricTestRunner.class)
public class CircuitStatusWatcherTest {

    private Application app;
    private SharedPreferences circuit;
    private NotificationManager notifications;

    @Before
    public void savedCircuitD631() {
        app = RuntimeEnvironment.getApplication();
        // Granting POST_NOTIFICATIONS up front means a missing permission cannot be why a test
        // sees no notification.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notifications = app.getSystemService(NotificationManager.class);
        circuit = app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the worker started later already sees the province and
        // circuit id.
        circuit.edit().putString("provincia_seleccionada", "La Habana").putString("circuito_id", "D631").commit();
    }

    @Test
    public void aNewOutageOfTheSavedCircuitIsNotifiedAndOpensItsDetail() throws Exception {
        // A stored "conLuz" differs from the "apagon" the run reads for D631, so the run sees a
        // change.
        circuit.edit().putString("ultimo_estado_D631", "conLuz").commit();
        Workers.runOnce(CircuitoStatusWorker.class);

        // EmpresaElectricaDeLaHabana.txt, an hour ago: "Apagón en los circuitos D631 y A465 (10 de Octubre)".
        Notification posted = shadowOf(notifications).getNotification("D631_apagon".hashCode());
        // The lookup id is the hashCode of "D631_apagon", so a notification posted under any other
        // id leaves posted null and this line fails.
        assertEquals("apagon_notifications", posted.getChannelId());
        assertEquals("Apagón en circuito D631", shadowOf(posted).getContentTitle().toString());
        assertEquals("Tu circuito ahora está sin servicio", shadowOf(posted).getContentText().toString());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("com.jaldaren.app.ui.detalle.CircuitoDetalleActivity", open.getComponent().getClassName());
        assertEquals("D631", open.getStringExtra("circuito_id"));
        assertEquals("apagon", circuit.getString("ultimo_estado_D631", null));
    }

    @Test
    public void theFirstRunOnlyRecordsTheState() throws Exception {
        // With no stored state there is nothing to compare against, so the run only records
        // "apagon" and posts nothing.
        Workers.runOnce(CircuitoStatusWorker.class);
        assertEquals("apagon", circuit.getString("ultimo_estado_D631", null));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void withNotificationsOffInSettingsAChangeIsNotNotified() throws Exception {
        // setup() takes the activity through its lifecycle so its views exist, and unchecking the
        // switch relies on the screen saving that choice where the worker reads it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((CompoundButton) settings.findViewById(R.id.switchNotificaciones)).setChecked(false);
        circuit.edit().putString("ultimo_estado_D631", "conLuz").commit();
        Workers.runOnce(CircuitoStatusWorker.class);

        // The change is still stored, but nothing is posted under its id.
        assertNull(shadowOf(notifications).getNotification("D631_apagon".hashCode()));
        assertEquals("apagon", circuit.getString("ultimo_estado_D631", null));
    }
}

/*
 * Starts from a stored last state of apagon for C14 and a sync with C14 as my circuit. It then
 * runs CircuitoStatusWorker through a WorkManager made for this test's app and waits for the
 * notification whose id is "C14_conLuz".hashCode(). The intent saved in that notification's
 * PendingIntent starts CircuitoDetalleActivity, whose header, save button, 72-hour figures and
 * history list are checked. The @After clears the delegate so later tests get the default
 * WorkManager again.
 */
package com.jaldaren.app.circuits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.notifications.CircuitoStatusWorker;
import com.jaldaren.app.ui.detalle.CircuitoDetalleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The alert that my circuit is back on opens its detail: state, last 72 h and state history. */
@RunWith(RobolectricTestRunner.class)
public class CircuitDetailTest {

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @After
    public void defaultWorkManager() {
        // Removes the delegate set in the test; otherwise later tests in the same JVM would keep
        // getting this test's instance.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void theBackOnAlertOpensMyCircuitsDetail() throws Exception {
        Context app = Phone.app();
        // Grants POST_NOTIFICATIONS so the worker can post.
        shadowOf((Application) app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A stored previous state of apagon means the synced C14 with power is a change from it,
        // and the test expects the worker to post the back-on alert.
        app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putString("ultimo_estado_C14", "apagon").commit();
        Phone.syncedInicio("C14");

        // WorkManager keeps its first instance for the whole JVM: this test's app gets its own.
        Configuration config = new Configuration.Builder().build();
        // With the delegate set, WorkManager.getInstance(app) below returns this instance, bound
        // to this test's app.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(CircuitoStatusWorker.class));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The notification id is the hashCode of the key string, so the lookup has to use the same
        // expression.
        Phone.until(() -> shadowOf(notifications).getNotification("C14_conLuz".hashCode()) != null);
        Notification alert = shadowOf(notifications).getNotification("C14_conLuz".hashCode());
        // The saved intent is what a tap would send, so the detail screen opens exactly as it does
        // from the notification.
        Intent tap = shadowOf(alert.contentIntent).getSavedIntent();

        CircuitoDetalleActivity detail = Robolectric.buildActivity(CircuitoDetalleActivity.class, tap).setup().get();
        RecyclerView history = detail.findViewById(R.id.rvHistorial);
        // The adapter is set only once loading finishes, so the figures are read after that.
        Phone.until(() -> history.getAdapter() != null);

        assertEquals("C14", text(detail.findViewById(R.id.tvCircuitoId)));
        assertEquals("Municipio: Cerro", text(detail.findViewById(R.id.tvMunicipio)));
        assertEquals("Con luz", text(detail.findViewById(R.id.tvEstadoActual)));
        // The date and time depend on the clock, so only their shape is matched; the elapsed part
        // must read 1d.
        assertTrue(text(detail.findViewById(R.id.tvDesde)).matches("Con luz desde \\d\\d/\\d\\d \\d\\d:\\d\\d \\(hace 1d\\)"));
        assertEquals("Guardado", text(detail.findViewById(R.id.btnGuardar)));
        // C14 is already my circuit, so the button reads Guardado and is disabled.
        assertFalse(detail.findViewById(R.id.btnGuardar).isEnabled());
        assertEquals("1", text(detail.findViewById(R.id.tvApagones72h)));
        assertEquals("1", text(detail.findViewById(R.id.tvRestablecimientos72h)));
        assertEquals("36h", text(detail.findViewById(R.id.tvHorasApagon72h)));
        // 36 h without power out of 72 gives 36 / 72 = 50% with power.
        assertEquals("50% con luz en las últimas 72 horas", text(detail.findViewById(R.id.tvPorcentajeConLuz)));
        assertEquals(View.GONE, detail.findViewById(R.id.tvEmptyHistorial).getVisibility());
        // Two history entries and the empty-history notice hidden.
        assertEquals(2, history.getAdapter().getItemCount());
    }
}

/*
 * Opens Ajustes from Inicio's drawer and walks through three actions. Toggling automatic detection
 * stores the flag and enqueues the unique "power_monitor" work. Picking a province updates the
 * screen and the saved choice. The Telegram button starts the login screen. The static TDLib
 * client is cleared first so the status line starts from a disconnected client.
 */
package com.jaldaren.app.telegram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.services.PowerMonitorWorker;
import com.jaldaren.app.data.telegram.TDLibClient;
import com.jaldaren.app.ui.settings.SettingsActivity;
import com.jaldaren.app.ui.telegram.TelegramLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Ajustes from Inicio's drawer stores the switches and the province, and opens the Telegram login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsStoreChoicesStartTheDetectorAndOpenTelegramLogin() throws Exception {
        // TDLibClient.instance is static and so shared across tests in the same process. Clearing
        // it makes the status read "Desconectado" whatever ran before.
        TDLibClient.instance = null;
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE);
        SettingsActivity screen = Phone.fromDrawer(Phone.inicio("La Habana"), R.id.nav_settings, SettingsActivity.class).get();
        assertEquals("● TDLib: Desconectado", ((TextView) screen.findViewById(R.id.tvTelegramEstadoTdlib)).getText().toString());

        screen.findViewById(R.id.switchDeteccion).performClick();
        // Idling the main looper lets the switch's posted work run before the preference and
        // WorkManager are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("apagon_prefs", Context.MODE_PRIVATE).getBoolean("deteccion_automatica", false));
        List<WorkInfo> detector = WorkManager.getInstance(app).getWorkInfosForUniqueWork("power_monitor").get();
        // The first tag is the worker's class name, which WorkManager adds to every request.
        assertEquals(PowerMonitorWorker.class.getName(), detector.get(0).getTags().iterator().next());
        assertFalse(detector.get(0).getState().isFinished());

        AutoCompleteTextView provincia = screen.findViewById(R.id.actProvincia);
        provincia.setText("Matanzas", false);
        // The item click listener is called directly with a null parent and position 0, so the
        // outcome relies on the text set just before rather than on the dropdown's adapter.
        provincia.getOnItemClickListener().onItemClick(null, provincia, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Matanzas", ((TextView) screen.findViewById(R.id.tvProvinciaActual)).getText().toString());
        assertEquals("Matanzas", prefs.getString("provincia_seleccionada", null));

        screen.findViewById(R.id.btnConectarTelegram).performClick();
        assertEquals(TelegramLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

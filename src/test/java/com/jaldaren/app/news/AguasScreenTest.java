/*
 * Drives the Aguas screen end to end. Phone opens it from Inicio's drawer and a municipio picker
 * dialog appears. Choosing an entry stores the municipio in the activity's repository and fills
 * the status, summary, alerts and recent cards.
 */
package com.jaldaren.app.news;

import static com.jaldaren.app.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.aguas.AguasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Aguas from Inicio's drawer asks for the municipio, then shows the water channel's state for it. */
@RunWith(RobolectricTestRunner.class)
public class AguasScreenTest {

    @Test
    public void pickingCentroHabanaShowsItWithoutWater() throws Exception {
        ActivityController<AguasActivity> screen = Phone.fromDrawer(Phone.inicio(true), R.id.nav_aguas, AguasActivity.class);
        // The picker is the latest dialog shown, the one the activity opens on start.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 2 is Centro Habana, as the repository check below confirms; the same value
        // is passed as the item id.
        picker.getListView().performItemClick(null, 2, 2);

        // The cards fill after loading in the background, so the test polls until the municipio
        // card has any text.
        Phone.until(() -> text(screen.get(), R.id.tvMiMunicipio).length() > 0);
        AguasActivity aguas = screen.get();
        assertEquals("Centro Habana", aguas.repository.getMunicipioAgua());
        String mine = text(aguas, R.id.tvMiMunicipio);
        assertTrue(mine, mine.startsWith("📍 Centro Habana\n\n🔴 SIN AGUA AHORA MISMO"));
        String resumen = text(aguas, R.id.tvResumen);
        // The summary counts interruptions and restorations over the last 24 h, separately from
        // the count of municipios affected today.
        assertTrue(resumen, resumen.startsWith("📅 Últimas 24h: 2 interrupciones / 1 restablecimientos\n"
                + "🏙️ Municipios afectados hoy: 4"));
        assertEquals(View.VISIBLE, aguas.findViewById(R.id.cardAlertas).getVisibility());
        String alerts = text(aguas, R.id.tvAlertas);
        assertTrue(alerts, alerts.startsWith("⚠️ Centro Habana: 1 interrupción(es) hoy\n\n💧 Vento\n"));
        assertTrue(alerts, alerts.contains("Motivo: salidero en la conductora de la calle Infanta"));
        assertTrue(text(aguas, R.id.tvRecientes).contains("RESTABLECIDO\n"));
    }
}

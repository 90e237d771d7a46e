/*
 * Covers the community report flow that starts from Mi Circuito. The saved circuit is passed to
 * the report screen, the neighbours' reports read from the group are listed, the user's own report
 * is posted, and a send cooldown follows. A second test sets up a session whose group history
 * cannot be read and checks that reports already saved in shared preferences are still listed.
 * Both tests mark the phone online and start a session through Phone before any screen opens.
 */
package com.jaldaren.app.micircuito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.community.CommunityReport;

import com.google.gson.Gson;
import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity;
import com.jaldaren.app.ui.cylebex.CyleBexActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From Mi Circuito the user reports the circuit to the community group and sees the neighbours' reports. */
@RunWith(RobolectricTestRunner.class)
public class CommunityReportTest {

    /**
     * Each entry in llReportesVecinos is either a TextView or a LinearLayout whose first child
     * holds the text. The texts are joined one per line so tests can search with contains.
     */
    private static String rows(ReporteComunidadActivity screen) {
        LinearLayout list = screen.findViewById(R.id.llReportesVecinos);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof LinearLayout) row = ((LinearLayout) row).getChildAt(0);
            all.append(((TextView) row).getText()).append('\n');
        }
        return all.toString();
    }

    @Test
    public void reportGoesToTheGroupBesideTheNeighboursReports() throws Exception {
        Phone.online();
        // The province and circuit are saved first, so Mi Circuito opens on D631 with no user
        // input.
        Phone.app().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit()
                .putString("provincia_seleccionada", "La Habana").putString("circuito_id", "D631").commit();
        Phone.telegramSession();
        CyleBexActivity mi = Robolectric.buildActivity(CyleBexActivity.class).setup().get();
        Phone.until(() -> Phone.text(mi, R.id.tvCircuitoSeleccionado).startsWith("D631 - "));

        mi.findViewById(R.id.btnReportarEstado).performClick();
        // Phone.next returns the intent the button started, which must carry the circuit under
        // "extra_circuito".
        Intent open = Phone.next(mi);
        assertEquals("D631", open.getStringExtra("extra_circuito"));
        ReporteComunidadActivity screen = Robolectric.buildActivity(ReporteComunidadActivity.class, open).setup().get();
        // The report screen shows the same circuit label Mi Circuito displayed.
        assertEquals(Phone.text(mi, R.id.tvCircuitoSeleccionado), Phone.text(screen, R.id.tvCircuito));

        // Loading the neighbours and checking group membership finish at different times, so the
        // test waits for both before asserting.
        Phone.until(() -> rows(screen).contains("[C7]") && Phone.text(screen, R.id.tvMiembro).startsWith("✅"));
        String vecinos = rows(screen);
        assertTrue(vecinos, vecinos.contains("🔴 [B12] EN APAGÓN · ") && vecinos.contains("✅ [A45] CON SERVICIO · ")
                && vecinos.contains("🔴 [C7] EN APAGÓN · "));
        assertTrue(Phone.text(screen, R.id.tvMiembro).startsWith("✅ Estás dentro del grupo"));

        screen.findViewById(R.id.btnSinLuz).performClick();
        ((EditText) screen.findViewById(R.id.etComentario)).setText("sin corriente desde las 5");
        screen.findViewById(R.id.btnEnviar).performClick();
        // The user's own report shows up in the same list once it has been posted.
        Phone.until(() -> rows(screen).contains("[D631]"));

        assertEquals("Reporte publicado en el grupo", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(screen), rows(screen).contains("🔴 [D631] EN APAGÓN · "));
        // The cooldown text may show 59 or 60 minutes, depending on how much time has passed when
        // it is read.
        assertTrue(Phone.text(screen, R.id.tvCooldown), Phone.text(screen, R.id.tvCooldown).matches("Debes esperar (59|60) min para reportar de nuevo"));
        // Sending stays disabled while the cooldown runs.
        assertFalse(screen.findViewById(R.id.btnEnviar).isEnabled());
    }

    @Test
    public void storedReportsStayWhenTheGroupCannotBeRead() throws Exception {
        Phone.online();
        // A session whose account knows no chats: joining the group and reading its history both fail.
        File db = new File(Phone.app().getFilesDir(), "tdlib_db");
        // mkdirs must return true here: the session directory has to be new when the account file
        // is copied into it.
        assertTrue(db.mkdirs());
        Files.copy(Paths.get("stubs/tdlib/data/account.properties"), db.toPath().resolve("account.properties"));
        // The stored report is stamped with the current time so it counts as recent when loaded.
        CommunityReport stored = new CommunityReport("B12", false, "cable caído", System.currentTimeMillis(), "777000101");
        // Saved reports are kept as a JSON array of CommunityReport under
        // "community_reporte_ultimo".
        Phone.app().getSharedPreferences("comunidad_reporte", Context.MODE_PRIVATE).edit()
                .putString("community_reporte_ultimo", new Gson().toJson(new CommunityReport[] {stored})).commit();
        Phone.telegramSession();

        Intent open = new Intent(Phone.app(), ReporteComunidadActivity.class).putExtra("extra_circuito", "D631");
        ReporteComunidadActivity screen = Robolectric.buildActivity(ReporteComunidadActivity.class, open).setup().get();
        // The wait ends on either outcome, the stored report or the empty-list text, so a failed
        // group read cannot stall the test. The assertion then requires the stored report first.
        Phone.until(() -> rows(screen).contains("[B12]") || rows(screen).contains("Sin reportes"));
        assertTrue(rows(screen), rows(screen).startsWith("🔴 [B12] EN APAGÓN · "));
    }
}

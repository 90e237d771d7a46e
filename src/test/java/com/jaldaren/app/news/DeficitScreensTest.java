/*
 * Opens Inicio and waits until the app's data repository holds SEN data. It then goes through the
 * drawer to the provincial deficit screen, and from its history button to
 * HistorialDeficitActivity. It checks the latest provincial report's total and update time, the
 * province rows with their label, MW and bar colour, and the SEN figures in the history text. The
 * default time zone is changed for the test and restored after it.
 */
package com.jaldaren.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaren.app.Phone;
import com.jaldaren.app.JaldaRenApp;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.deficit.DeficitProvinciaActivity;
import com.jaldaren.app.ui.deficit.HistorialDeficitActivity;
import com.jaldaren.app.ui.inicio.InicioActivity;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "Déficit por provincias" in Inicio's drawer shows the UNE's latest report by province;
 * its history button shows the SEN figures the sync stored.
 */
@RunWith(RobolectricTestRunner.class)
public class DeficitScreensTest {
    /**
     * Read when the test instance is built, before the test changes the default, so zoneBack can
     * put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    /**
     * Column 0 of a row is the province-name TextView itself. Any other column is a LinearLayout
     * whose second child holds the text, such as "260 MW".
     */
    private static String label(LinearLayout rows, int i, int column) {
        LinearLayout row = (LinearLayout) rows.getChildAt(i);
        View cell = row.getChildAt(column);
        return ((TextView) (column == 0 ? cell : ((LinearLayout) cell).getChildAt(1))).getText().toString();
    }

    /**
     * The bar is column 1 of the row; the ColorDrawable background of its first child gives the
     * colour compared as an ARGB int.
     */
    private static int barColor(LinearLayout rows, int i) {
        LinearLayout bar = (LinearLayout) ((LinearLayout) rows.getChildAt(i)).getChildAt(1);
        return ((ColorDrawable) bar.getChildAt(0).getBackground()).getColor();
    }

    @Test
    public void provincesFromTheDrawerThenTheSenHistory() throws Exception {
        // The channel gives its post times in UTC with their offset; the phone shows them in its own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Havana"));
        InicioActivity inicio = Phone.inicio(true);
        JaldaRenApp app = (JaldaRenApp) RuntimeEnvironment.getApplication();
        // The history screen opened later shows figures the sync stored, so the test first waits
        // until they exist.
        Phone.until(() -> app.getDataRepo().getSenData() != null);

        DeficitProvinciaActivity deficit = Phone.fromDrawer(inicio, R.id.nav_deficit_provincias, DeficitProvinciaActivity.class).get();
        LinearLayout rows = deficit.findViewById(R.id.llProvincias);
        Phone.until(() -> rows.getChildCount() > 0);
        // The page holds a post over 24 h old, then two reports by province (16 h: 1530 MW, 10 h: 1590 MW).
        assertEquals("1590 MW", ((TextView) deficit.findViewById(R.id.tvDeficitTotal)).getText().toString());
        String updated = ((TextView) deficit.findViewById(R.id.tvUltimaActualizacion)).getText().toString();
        // 36,000,000 ms is 10 hours, the age of the newest report by province.
        long tenHoursAgo = System.currentTimeMillis() - 36_000_000L;
        // Both now minus 10 h and one minute earlier are accepted, so a minute boundary crossed
        // while the test runs does not fail it.
        assertTrue(updated, updated.equals("Última actualización: " + deficit.getDateFormat().format(new Date(tenHoursAgo)))
                || updated.equals("Última actualización: " + deficit.getDateFormat().format(new Date(tenHoursAgo - 60_000))));
        // One row per province. The first row shows "Sin info" as its value, and La Habana ends
        // the list.
        assertEquals(16, rows.getChildCount());
        assertEquals("Sin info", label(rows, 0, 1));
        assertEquals("La Habana", label(rows, 15, 0));
        assertEquals("260 MW", label(rows, 15, 1));
        assertEquals(0xFFF44336, barColor(rows, 15));
        assertEquals("Holguín", label(rows, 14, 0));
        assertEquals(0xFFFF9800, barColor(rows, 14));

        deficit.findViewById(R.id.btnHistorial).performClick();
        // Phone.started returns the controller of the activity that the click started from the
        // deficit screen.
        HistorialDeficitActivity historial = Phone.started(deficit, HistorialDeficitActivity.class).get();
        // The history text is filled asynchronously; the test polls until it is non-empty.
        Phone.until(() -> historial.tvContenido.getText().length() > 0);
        String report = historial.tvContenido.getText().toString();
        assertTrue(report, report.contains("HISTORIAL DE DEFICIT SEN"));
        assertTrue(report, report.contains("Disponibilidad: 1940MW\nDemanda:        2850MW\nDeficit:        930MW\n"));
        assertTrue(report, report.contains("Circuitos afectados: 48\n"));
    }
}

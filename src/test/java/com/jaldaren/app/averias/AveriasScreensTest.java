/*
 * Robolectric tests open four screens built from the company channel, each through
 * Phone.fromDrawer on a synced Inicio. Each test waits with Phone.until for the screen's progress
 * view to turn GONE, then checks the summary text and the rows its adapter holds. Rows are matched
 * through texts and assertListed by the start of their texto, so the leading emoji and wording
 * matter but any trailing text does not. One test first extends the stored notices in
 * averias_prefs to check the 72-hour window, both on screen and in storage.
 */
package com.jaldaren.app.averias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.averias.AveriaItem;
import app.averias.TransformadorItem;
import app.averias.ViaLibreItem;
import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.averias.AveriasActivity;
import com.jaldaren.app.ui.averias.AveriasTransformadorActivity;
import com.jaldaren.app.ui.averias.DafActivity;
import com.jaldaren.app.ui.averias.ViasLibresActivity;
import com.jaldaren.app.ui.inicio.InicioActivity;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company channel's faults, transformers, free roads and DAF trips, each opened from Inicio's drawer. */
@RunWith(RobolectricTestRunner.class)
public class AveriasScreensTest {

    /**
     * Picks texto by runtime type; any row that is neither AveriaItem nor TransformadorItem is
     * cast to ViaLibreItem, so a row of another type throws ClassCastException here.
     */
    private static List<String> texts(List<?> rows) {
        return rows.stream().map(r -> r instanceof AveriaItem ? ((AveriaItem) r).texto
                : r instanceof TransformadorItem ? ((TransformadorItem) r).texto : ((ViaLibreItem) r).texto)
                .collect(Collectors.toList());
    }

    /**
     * Passes when each given prefix starts at least one row, whatever the order and however many
     * other rows there are; on failure the message lists every row text.
     */
    private static void assertListed(List<?> items, String... starts) {
        List<String> rows = texts(items);
        for (String start : starts) {
            assertTrue(start + " not in " + rows, rows.stream().anyMatch(r -> r.startsWith(start)));
        }
    }

    @Test
    public void averiasListsOpenFaultsAndWorks() throws Exception {
        AveriasActivity screen = Phone.fromDrawer(Phone.syncedInicio(null), R.id.nav_averias, AveriasActivity.class).get();
        // The counts and rows below are read only after the progress view is gone; before that the
        // screen may still be loading.
        Phone.until(() -> screen.progress.getVisibility() == View.GONE);

        assertEquals("4 avisos en 72 horas", screen.statsText.getText().toString());
        assertListed(screen.adapter.items,
                "🛠 Trabajo operativo en los circuitos AL52 y AL53", "⚠️ Avería en el circuito D740", "⚠️ Avería en el circuito MB960", "🛠 Trabajo operativo en el circuito A500");
        // The filter casts every row to AveriaItem, so this adapter must hold only AveriaItem
        // rows; get() fails if no row mentions MB960.
        AveriaItem mb960 = (AveriaItem) screen.adapter.items.stream().filter(r -> ((AveriaItem) r).texto.contains("MB960")).findFirst().get();
        assertEquals(List.of("MB960"), mb960.circuitos);
        assertTrue(mb960.esAveria);
    }

    @Test
    public void storedNoticesStayFor72HoursOnly() throws Exception {
        InicioActivity inicio = Phone.syncedInicio(null);
        // Reads the same preferences file and key the screen uses, and appends to the array
        // already there, so the notices stored by the sync stay in place.
        SharedPreferences prefs = inicio.getSharedPreferences("averias_prefs", Context.MODE_PRIVATE);
        JSONArray stored = new JSONArray(prefs.getString("averias_generales", "[]"));
        long now = System.currentTimeMillis();
        // 71 * 3_600_000L is 255,600,000 ms back, inside 72 h; the 73-hour entry is 262,800,000 ms
        // back, outside. The L suffix keeps the product a long.
        stored.put(new JSONObject().put("texto", "Avería de hace 71 horas").put("timestamp", now - 71 * 3_600_000L).put("esAveria", true));
        stored.put(new JSONObject().put("texto", "Avería de hace 73 horas").put("timestamp", now - 73 * 3_600_000L).put("esAveria", true));
        // commit() writes synchronously, so the screen opened next sees both entries.
        prefs.edit().putString("averias_generales", stored.toString()).commit();

        AveriasActivity screen = Phone.fromDrawer(inicio, R.id.nav_averias, AveriasActivity.class).get();
        Phone.until(() -> screen.progress.getVisibility() == View.GONE);

        // One more than the 4 of the first test: the 71-hour entry counts and the 73-hour one does
        // not.
        assertEquals("5 avisos en 72 horas", screen.statsText.getText().toString());
        assertListed(screen.adapter.items, "Avería de hace 71 horas");
        // Reading storage back after the screen has loaded shows the expired entry removed from
        // the stored array, not only hidden from the list.
        String saved = prefs.getString("averias_generales", "");
        assertTrue(saved.contains("Avería de hace 71 horas"));
        assertFalse(saved.contains("Avería de hace 73 horas"));
    }

    @Test
    public void transformersCountTheSingularPostAndThePluralOneTheCacheKeeps() throws Exception {
        AveriasTransformadorActivity screen = Phone.fromDrawer(Phone.syncedInicio(null), R.id.nav_averias_transformador, AveriasTransformadorActivity.class).get();
        Phone.until(() -> screen.progress.getVisibility() == View.GONE);

        // Both the singular and the plural transformer post are counted, which gives 2 faults and
        // 2 transformers.
        assertEquals("2 averías en 72h", screen.tvTotalAverias.getText().toString());
        assertEquals("2 transformadores", screen.tvTotalTransformadores.getText().toString());
        assertListed(screen.adapter.items, "⚠️ TRANSFORMADORES DAÑADOS en el circuito S1", "⚠️ TRANSFORMADOR DAÑADO en calle 42");
    }

    @Test
    public void freeRoadsListTheOpenOnes() throws Exception {
        ViasLibresActivity screen = Phone.fromDrawer(Phone.syncedInicio(null), R.id.nav_via_libre, ViasLibresActivity.class).get();
        Phone.until(() -> screen.progress.getVisibility() == View.GONE);

        assertEquals("2 vías libres en 72 horas", screen.statsText.getText().toString());
        // The stats line has to be shown, not only filled in.
        assertEquals(View.VISIBLE, screen.statsText.getVisibility());
        assertListed(screen.adapter.items, "🚧 Vía libre de emergencia en el circuito A1008", "🚧 Vía libre de emergencia en el circuito OP411");
    }

    @Test
    public void dafStatsCountTripsCircuitsAndDays() throws Exception {
        DafActivity screen = Phone.fromDrawer(Phone.syncedInicio(null), R.id.nav_daf, DafActivity.class).get();
        Phone.until(() -> screen.progress.getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, screen.summaryCard.getVisibility());
        assertEquals("Eventos DAF sin luz 24h: 1\nCircuitos afectados 24h: 5\nEventos DAF sin luz 72h: 2\nRestablecimientos 72h: 2",
                screen.eventsText.getText().toString());
        // Only the shape is fixed: each percentage has one decimal, and the 24h line also gives a
        // total in parentheses.
        assertTrue(screen.percentageText.getText().toString().matches("Circuitos DAF 24h: \\d+\\.\\d% del total \\(\\d+\\)\nCircuitos DAF 72h: \\d+\\.\\d% del total"));
        // The count heads the text, a blank line follows, and H442 is the first bullet.
        assertTrue(screen.currentCircuitsText.getText().toString().startsWith("9 circuitos con DAF activo:\n\n• H442\n"));
        // Adds every number that precedes " eventos" anywhere in the text; lines "3 eventos" and
        // "1 eventos" would sum to 4.
        assertEquals(4, Pattern.compile("(\\d+) eventos").matcher(screen.frequencyText.getText()).results().mapToInt(m -> Integer.parseInt(m.group(1))).sum());
        String top = screen.topCircuitsText.getText().toString();
        // Splitting yields one more piece than there are separators, so length - 1 = 9 means nine
        // entries that each read ": 1 veces" followed by a single bar block.
        assertEquals(9, top.split(": 1 veces\n█\n").length - 1);
    }
}

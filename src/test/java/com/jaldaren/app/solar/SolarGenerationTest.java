/*
 * Opens the solar generation screen from Inicio's drawer with La Habana saved. The first test
 * checks the first spinner province, Artemisa: the summary card, its two parks, a seven-bar
 * forecast chart, and the summary cached under a key per province in solar_cache. The second test
 * stores a fresh cached summary for Granma before opening, selects it, and checks that the card
 * shows the cached values. until polls the total-capacity text, because loading finishes outside
 * the test thread.
 */
package com.jaldaren.app.solar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.solar.GeneracionSolarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Solar generation opened from Inicio's drawer, fed by the Open-Meteo stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SolarGenerationTest {

    /**
     * Takes any root view, so it serves both the window and a single list row.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Phone.drawer gives the intent Inicio starts for the drawer item; visible() lets the parks
     * list lay out rows for getChildAt.
     */
    private static GeneracionSolarActivity open() {
        return Robolectric.buildActivity(GeneracionSolarActivity.class,
                Phone.drawer(Phone.inicio("La Habana"), R.id.nav_generacion_solar)).setup().visible().get();
    }

    /**
     * Idles the main looper every 50 ms until tvCapacidadTotal reads capacidad, or for at most 30
     * s. It does not fail on timeout; the assertions that follow do.
     */
    private static void until(GeneracionSolarActivity screen, String capacidad) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!capacidad.equals(text(screen.getWindow().getDecorView(), R.id.tvCapacidadTotal))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle so that work posted together with the final text also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstProvinceShowsItsParksAndTheWeekForecast() throws InterruptedException {
        GeneracionSolarActivity screen = open();
        // The spinner starts at Artemisa even though the saved province is La Habana.
        assertEquals("Artemisa", ((Spinner) screen.findViewById(R.id.spinnerProvincia)).getSelectedItem());
        until(screen, "25.0 MW");

        View root = screen.getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardResumen).getVisibility());
        assertEquals("2 parques | 25.0 MW totales", text(root, R.id.tvConteoParques));
        assertTrue(text(root, R.id.tvRadiacionActual).endsWith(" W/m²"));
        BarChart chart = screen.findViewById(R.id.barChart);
        // One bar entry per day of the week forecast.
        assertEquals(7, ((BarDataSet) chart.getData().getDataSets().get(0)).getEntries().size());

        RecyclerView parques = screen.findViewById(R.id.rvParques);
        assertEquals(2, parques.getAdapter().getItemCount());
        assertEquals("Candelaria", text(parques.getChildAt(0), R.id.tvNombreParque));
        assertEquals("20.00 MW", text(parques.getChildAt(0), R.id.tvCapacidadParque));
        assertEquals("Mariel I", text(parques.getChildAt(1), R.id.tvNombreParque));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("solar_cache", Context.MODE_PRIVATE)
                .contains("solar_data_Artemisa"));
    }

    @Test
    public void aSummaryCachedLessThanHalfAnHourAgoIsShownWithoutFetching() throws InterruptedException {
        // The JSON holds the summary fields: capacity, today's generation, current radiation,
        // efficiency, day flag and the daily list, which here has a single day. The timestamp is
        // now, so the entry counts as fresh.
        RuntimeEnvironment.getApplication().getSharedPreferences("solar_cache", Context.MODE_PRIVATE).edit()
                .putString("solar_data_Granma", "{\"capacidadTotalMW\":99.0,\"generacionHoyMWh\":12.5,"
                        + "\"radiacionActualWm2\":640.0,\"porcentajeEficiencia\":80.0,\"esDeDia\":true,\"lista7Dias\":"
                        + "[{\"fecha\":\"2024-03-20\",\"diaSemana\":\"Mié\",\"radiacionMaxWm2\":900.0,\"horasDia\":11,"
                        + "\"generacionEstimadaMWh\":12.5,\"porcentajeCapacidad\":50.0}]}")
                .putLong("solar_timestamp_Granma", System.currentTimeMillis()).commit();
        GeneracionSolarActivity screen = open();
        // Waiting for Artemisa's load first means the next wait sees Granma's value, and not a
        // late write from the first load.
        until(screen, "25.0 MW");
        Spinner spinner = screen.findViewById(R.id.spinnerProvincia);
        // The province is found by name, so the test does not depend on its index in the spinner.
        for (int i = 0; i < spinner.getCount(); i++) {
            if ("Granma".equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        until(screen, "99.0 MW");

        View root = screen.getWindow().getDecorView();
        assertEquals("12.5 MWh", text(root, R.id.tvGeneracionHoy));
        // 640.0 is shown as "640", so radiation is formatted without decimals.
        assertEquals("640 W/m²", text(root, R.id.tvRadiacionActual));
        assertEquals("\u2600\ufe0f Diurno", text(root, R.id.tvEstadoSolar));
        // The park line still shows Artemisa's two parks, so showing a cached summary leaves the
        // park data as it was.
        assertEquals("2 parques | 25.0 MW totales", text(root, R.id.tvConteoParques));
    }
}

/*
 * Syncs with C14 as my circuit, starts StatisticsActivity directly and waits until cardCharts is
 * visible. It then checks the circuit header, the last-update time against the clock, the 48-hour
 * and 72-hour figures, the history text and the bar chart's entry count. Finally it picks the
 * share menu item and reads the share intent wrapped inside the started chooser.
 */
package com.jaldaren.app.circuits;

import static com.jaldaren.app.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.estadisticas.StatisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;

/**
 * The statistics of my circuit (no screen of the app opens this one, so it is started directly), with
 * its charts and the export.
 */
@RunWith(RobolectricTestRunner.class)
public class CircuitStatisticsTest {

    @Test
    public void myCircuitsFiguresHistoryChartsAndExport() throws Exception {
        Phone.syncedInicio("C14");
        StatisticsActivity screen = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        Phone.until(() -> screen.findViewById(R.id.cardCharts).getVisibility() == View.VISIBLE);

        assertTrue(text(screen, R.id.actBuscarCircuito).startsWith("C14 - Washington"));
        assertEquals("Municipio: Cerro", text(screen, R.id.tvCircuitoUbicacion));
        assertEquals("Estado: Con luz", text(screen, R.id.tvCircuitoEstado));
        // Its last post, "Restablecidos los circuitos C14 y C16", is 36 hours old.
        long shown = new SimpleDateFormat("'Última actualización: 'dd/MM/yyyy HH:mm").parse(text(screen, R.id.tvUltimaActualizacion)).getTime();
        // The shown time has minute precision and the test takes time to run, so it must lie
        // within 120,000 ms (two minutes) of now minus 36 h. The double delta selects the
        // assertEquals overload that allows a tolerance.
        assertEquals(System.currentTimeMillis() - 36 * 3_600_000L, shown, 120_000d);
        assertEquals("36.0h", text(screen, R.id.tv48hConServicio));
        // 36.0 h with service in a 48-hour window gives 36 / 48 = 75%.
        assertEquals("75%", text(screen, R.id.tv48hPorcentaje));
        assertEquals("1", text(screen, R.id.tvT72hApagones));
        assertEquals("1", text(screen, R.id.tvT72hRestablecimientos));
        String history = text(screen, R.id.tvHistorial);
        // (?s) lets .* cross line breaks: a heading, then a Sin servicio line, then later a
        // Restablecido line.
        assertTrue(history, history.matches("(?s)=== Eventos recientes ===\n🔴 .* - Sin servicio\n.*✅ .* - Restablecido\n.*"));
        // The first data set of the bar chart holds six entries.
        assertEquals(6, ((BarChart) screen.findViewById(R.id.barChart)).getData().getDataSets().get(0).getEntries().size());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Share starts a chooser; the actual share intent travels in its EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Estadísticas Circuito C14", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("=== 72 HORAS ===\n• Con servicio: 36.0h\n"));
    }
}

/*
 * Checks, without any screen, the rules the sync relies on: the flags and circuit ids parseMessage
 * takes from a post's text, resolveStatus falling back to history, hoursWithPower over a window,
 * getCircuitStats over a stored history, and registerCommunityReport ignoring an older report.
 * Times are built from H and from the current clock, so the 72-hour checks stay relative to when
 * the test runs.
 */
package com.jaldaren.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.data.repository.DataRepository;
import app.data.repository.DataRepository.CircuitState;
import app.scraper.ScrapedMessage;
import app.scraper.TelegramScraper;
import com.jaldaren.app.data.local.AppDatabase;
import com.jaldaren.app.data.model.CircuitoOficial;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the sync rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncRulesTest {
    /**
     * One hour in milliseconds, as a long so that products such as 80 * H do not overflow int.
     */
    private static final long H = 3_600_000L;

    @Test
    public void messageTextGivesStateAndCircuits() {
        // parseMessage returns a list; each case reads its first message.
        ScrapedMessage restored = TelegramScraper.parseMessage(
                "✅ Restablecidos por DAF: 1241, 1242, L315 y PG930. El A1008 continúa en vía libre.", 0L, "1", "").get(0);
        assertTrue(restored.esRestablecido && restored.esDAF);
        // Only the ids after "Restablecidos por DAF" are taken, in order; A1008 in the next
        // sentence is not among this message's circuits.
        assertEquals(Arrays.asList("1241", "1242", "L315", "PG930"), ids(restored));

        ScrapedMessage deficit = TelegramScraper.parseMessage(
                "🔴 Afectación por déficit desde las 18:00: bloque 1, circuitos 2073 y 2076 (La Lisa), A500 (Marianao).", 0L, "2", "").get(0);
        assertTrue(deficit.esAfectacionDeficit && !deficit.esApagon);
        assertEquals(Arrays.asList("2073", "2076", "A500"), ids(deficit));
        // The municipality in parentheses after each group applies to the ids before it, so A500
        // maps to Marianao.
        assertEquals("Marianao", deficit.circuitosMunicipios.get("A500"));

        ScrapedMessage transformer = TelegramScraper.parseMessage(
                "⚠️ TRANSFORMADOR DAÑADO en calle 42 entre 31 y 33, circuito 1170 (Playa). 96 clientes sin servicio.", 0L, "3", "").get(0);
        assertTrue(transformer.esAveria && !transformer.esApagon);
        // Only circuit 1170 is taken; the street numbers and the client count are not read as
        // circuits.
        assertEquals(Collections.singletonList("1170"), ids(transformer));
    }

    @Test
    public void resolveStatusFallsBackToLastPowerEvent() {
        // C7's history: apagon at 1, conLuz at 2, averia at 3.
        Map<String, List<CircuitState>> history = Collections.singletonMap("C7", Arrays.asList(
                new CircuitState("apagon", 1L, ""), new CircuitState("conLuz", 2L, ""), new CircuitState("averia", 3L, "")));
        // An unknown state falls back to the last power event, conLuz at 2; the later averia does
        // not count as one.
        assertTrue(DataRepository.Companion.resolveStatus(circuit("desconocido"), history).isWithPower());
        DataRepository.CircuitStatus daf = DataRepository.Companion.resolveStatus(circuit("disparo"), history);
        // disparo on its own means without power, whatever the history says.
        assertTrue(daf.isWithoutPower() && !daf.isWithPower());
    }

    @Test
    public void hoursWithPowerCountsOnlyConLuzSegments() {
        List<CircuitState> events = Arrays.asList(new CircuitState("conLuz", -2 * H, ""),
                new CircuitState("apagon", 1 * H, ""), new CircuitState("averia", 2 * H, ""), new CircuitState("conLuz", 3 * H, ""));
        // Window 0 to 5H: conLuz from -2H is cut at 0 and lasts until apagon at 1H (1 h); apagon
        // and averia count nothing; conLuz from 3H to 5H adds 2 h, 3.0 h in all.
        assertEquals(3.0, DataRepository.Companion.hoursWithPower(events, 0L, 5 * H), 1e-9);
    }

    @Test
    public void statsCountOnlyTheLast72Hours() {
        Context app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // History is stored as JSON keyed by circuit id under "historial".
        app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putString("historial",
                "{\"X9\":[{\"estado\":\"apagon\",\"timestamp\":" + (now - 80 * H) + "},"
                        + "{\"estado\":\"conLuz\",\"timestamp\":" + (now - 70 * H) + "},"
                        + "{\"estado\":\"apagon\",\"timestamp\":" + (now - 10 * H) + "}]}").commit();
        Map<String, Object> stats = new DataRepository(AppDatabase.getInstance(app), new TelegramScraper(), app).getCircuitStats("X9");
        // The apagon at -80H falls outside the window; the conLuz at -70H and the apagon at -10H
        // give one restoration and one outage.
        assertEquals(1, stats.get("apagones72h"));
        assertEquals(1, stats.get("restablecimientos72h"));
        // Before -70H the state is apagon, so with power is -70H to -10H, 60 h, and without power
        // is 2 h plus 10 h, 12 h; 60 / 72 is 83.3%, shown as 83.
        assertEquals(60.0, (Double) stats.get("horasConLuz72h"), 0.01);
        assertEquals(12.0, (Double) stats.get("horasApagon72h"), 0.01);
        assertEquals(83, stats.get("porcentajeConLuz72h"));
    }

    @Test
    public void aReplayedOlderCommunityReportLeavesTheNewerState() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DataRepository repo = new DataRepository(AppDatabase.getInstance(app), new TelegramScraper(), app);
        long now = System.currentTimeMillis();
        // A report with power at now.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> repo.registerCommunityReport("X9", true, "", now, done));
        for (int sync = 0; sync < 2; sync++) {
            // A report without power, 2 h older, is registered twice, as happens when a sync
            // replays it; neither replay changes the newer state.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> repo.registerCommunityReport("X9", false, "", now - 2 * H, done));
        }
        CircuitoOficial detail = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> repo.getCircuitDetail("X9", done));
        assertEquals("conLuz", detail.getEstadoActual());
    }

    private static CircuitoOficial circuit(String estado) {
        // Only the state differs between cases; the circuit is C7 in Cerro.
        return new CircuitoOficial("C7", "C7", "", "Cerro", 1, estado);
    }

    private static List<String> ids(ScrapedMessage m) {
        // Each circuit is a Pair whose first component is its id.
        return m.circuitos.stream().map(Pair::getFirst).collect(java.util.stream.Collectors.toList());
    }
}

/*
 * Checks two rules of the water-service feed. First, ScraperConfig.parse turns a post's text into
 * an AguasAlert: an interruption, a restoration or a plain notice, with its municipios, source,
 * reason, hours and zones. Second, OutageRepository.buildMunicipioStats folds a list of alerts
 * into MunicipioStats per municipio over a window of days. The second test builds its alerts
 * through a helper, so each time is an exact offset back from the current clock.
 */
package com.jaldaren.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.repository.MunicipioStats;
import app.data.repository.OutageRepository;
import app.scraper.AguasAlert;
import app.scraper.ScraperConfig;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How a water post is read, and how interruptions and restorations make a municipio's figures. */
@RunWith(RobolectricTestRunner.class)
public class AguasRulesTest {

    /**
     * One hour in milliseconds; alert times below are offsets back from now in multiples of it.
     */
    private static final long H = 3600_000L;

    @Test
    public void postsAreReadAsInterruptionRestorationOrNotice() {
        // "10 de Octubre" is expected back as "Diez de Octubre", so parsing changes the name and
        // does not copy it. The Fuente, Zonas and Motivo lines fill their own fields, and the
        // closing period of Motivo is dropped.
        AguasAlert cut = ScraperConfig.parse("Afectación del servicio en 10 de Octubre y Regla desde las 06:00 hasta las 14:30.\n"
                + "Fuente: Vento\nZonas: Lawton, Santos Suárez\nMotivo: rotura de la conductora.", 1L, "1");
        assertTrue(cut.esInterrupcion);
        assertFalse(cut.esRestablecimiento);
        assertEquals(Arrays.asList("Diez de Octubre", "Regla"), cut.municipios);
        assertEquals("Vento", cut.fuenteAbasto);
        assertEquals("rotura de la conductora", cut.razon);
        assertEquals("06:00", cut.horaInicio);
        assertEquals("14:30", cut.horaFin);
        assertEquals(2, cut.zonas.size());

        AguasAlert back = ScraperConfig.parse("Restablecido el servicio tras la avería en Regla.", 2L, "2");
        assertTrue(back.esRestablecimiento);
        assertFalse(back.esInterrupcion);

        // A post that names a municipio but is neither a cut nor a restoration still lists that
        // municipio.
        AguasAlert notice = ScraperConfig.parse("Recomendaciones para arreglar los tanques en Playa.", 3L, "3");
        assertFalse(notice.esInterrupcion || notice.esRestablecimiento);
        assertEquals(Arrays.asList("Playa"), notice.municipios);
    }

    /**
     * Exactly one of the interruption and restoration flags is set, chosen by cut. The timestamp
     * doubles as the id, and the text, zones and remaining strings are empty.
     */
    private static AguasAlert alert(long at, boolean cut, String municipio, String fuente) {
        return new AguasAlert("", at, String.valueOf(at), cut, !cut, fuente, Arrays.asList(municipio),
                java.util.Collections.emptySet(), "", "", "");
    }

    @Test
    public void eachInterruptionLastsUntilTheNextRestoration() {
        long now = System.currentTimeMillis();
        OutageRepository repo = new OutageRepository(RuntimeEnvironment.getApplication());
        // Trace for Cerro: a cut 50.5 h ago is restored 47 h ago, which is 3.5 h. A cut 5 h ago
        // has no later restoration, so it runs to now, which is 5 h. The cut nine days ago is
        // outside the 7-day window, so it counts neither as an interruption nor in the hours. The
        // test expects 3 + 5 = 8 whole hours. Playa has only a restoration.
        Map<String, MunicipioStats> week = repo.buildMunicipioStats(Arrays.asList(
                alert(now - 50 * H - H / 2, true, "Cerro", "Vento"),
                alert(now - 47 * H, false, "Cerro", ""),
                alert(now - 5 * H, true, "Cerro", "El Gato"),
                alert(now - 9 * 24 * H, true, "Cerro", "Cuenca Sur"),
                alert(now - 2 * H, false, "Playa", "")), 7);

        MunicipioStats cerro = week.get("Cerro");
        assertEquals(2, cerro.interruptions);
        assertEquals(1, cerro.restorations);
        assertEquals(3 + 5, cerro.hoursWithoutWater);
        assertEquals("El Gato", cerro.lastSource);
        assertEquals(0, week.get("Playa").interruptions);
    }
}

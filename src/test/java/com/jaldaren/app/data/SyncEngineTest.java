/*
 * Sets the province to La Habana, empties the circuit table and runs a full syncCurrentProvince
 * through a DataRepository that uses TelegramScraper. It then checks each circuit's stored state
 * and municipality in Room, C14's detail and D740's history through the repository, and the SEN
 * figures read from the channel. Kotlin suspend functions are called from Java through
 * BuildersKt.runBlocking, with the continuation c passed as the last argument.
 */
package com.jaldaren.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.data.repository.DataRepository;
import android.app.Application;

import app.scraper.TelegramScraper;
import com.jaldaren.app.data.local.AppDatabase;
import com.jaldaren.app.data.local.CircuitoEntity;
import com.jaldaren.app.data.model.CircuitoOficial;
import com.jaldaren.app.data.model.SistemaSEN;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A La Habana sync reads the company's channel (web stand-in) into Room, the circuit states and the SEN figures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncEngineTest {

    @Test
    public void habanaSyncStoresWhatTheChannelSays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Selects La Habana in the preferences the sync reads for its province; commit() makes it
        // visible before the sync starts.
        app.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).edit().putString("provincia_seleccionada", "La Habana").commit();
        AppDatabase db = AppDatabase.getInstance(app);
        // The database instance is shared between tests, so the table is emptied first and the
        // states below come from this sync only.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.circuitoDao().deleteAll(c));
        // A new repository over the cleared database, reading the channel through TelegramScraper.
        DataRepository repo = new DataRepository(db, new TelegramScraper(), app);

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repo.syncCurrentProvince(c));

        // Last post per circuit: apagón 1 h ago, restored 25 min ago, vía libre after the DAF, déficit 3 h ago.
        assertEquals("apagon", row(db, "D631").getEstadoActual());
        assertEquals("conLuz", row(db, "MB960").getEstadoActual());
        assertEquals("via_libre", row(db, "A1008").getEstadoActual());
        assertEquals("conLuz", row(db, "1241").getEstadoActual());
        assertEquals("afectacion_deficit", row(db, "PZ4").getEstadoActual());
        assertEquals("trabajo_operativo", row(db, "AL52").getEstadoActual());
        assertEquals("Arroyo Naranjo", row(db, "A1008").getMunicipio());

        CircuitoOficial c14 = (CircuitoOficial) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repo.getCircuitDetail("C14", c));
        assertEquals("conLuz", c14.getEstadoActual());
        // The first entry of D740's history is its fault.
        assertEquals("averia", repo.getCircuitHistory("D740").get(0).getEstado());

        SistemaSEN sen = repo.getSenData();
        assertEquals(1940, sen.getDisponibilidadMW());
        assertEquals(2850, sen.getDemandaMW());
        assertEquals(930, sen.getDeficitMW());
        assertEquals(700, sen.getAfectacionPronosticadaMediodiaMW());
        assertEquals(1465, sen.getAfectacionPronosticadaPicoMW());
        assertEquals(48, sen.getCircuitosAfectadosDeficit());
        assertTrue(sen.getUnidadesAveriadas().contains("U3 CTE Ernesto Guevara"));
        // Only the end of the image address is checked.
        assertTrue(sen.getImagenUrl().endsWith("/EmpresaElectricaDeLaHabana/18415.png"));
    }

    /**
     * Reads one circuit row through the DAO's suspend query, blocking until it returns.
     */
    private static CircuitoEntity row(AppDatabase db, String id) throws InterruptedException {
        return (CircuitoEntity) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> db.circuitoDao().getByIdOnce(id, c));
    }
}

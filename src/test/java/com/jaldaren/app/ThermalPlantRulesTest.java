package com.jaldaren.app;

import static org.junit.Assert.assertEquals;

import com.jaldaren.app.data.model.Termoelectrica;
import com.jaldaren.app.data.model.LatLng;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThermalPlantRulesTest {
    @Test
    public void percentOnlineAndOfflineMegawatts() {
        Termoelectrica plant = new Termoelectrica("felton", "Felton", "Holguín", new LatLng(0, 0), Collections.emptyMap(), 500, 200);
        assertEquals(40f, plant.getPorcentajeEnLinea(), 0.01f);
        assertEquals(300, plant.getFueraLineaMW());
        Termoelectrica empty = new Termoelectrica("x", "X", "", new LatLng(0, 0), Collections.emptyMap(), 0, 0);
        assertEquals(0f, empty.getPorcentajeEnLinea(), 0f);
    }
}

package com.jaldaren.app.herramientas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.guides.Alerta;
import app.guides.CalculationResult;
import app.guides.Nivel;
import app.guides.ToolCatalog;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Calculator rules the tools rest on: ampacity bands after temperature correction, drop limit by use and voltage, physical formulas. */
public class HerramientaRulesTest {

    private static CalculationResult calcular(app.guides.Herramienta h, String... claveValor) {
        Map<String, String> valores = new HashMap<>();
        for (int i = 0; i < claveValor.length; i += 2) {
            valores.put(claveValor[i], claveValor[i + 1]);
        }
        return h.calcular.invoke(valores);
    }

    private static Alerta primera(CalculationResult r) {
        return r.alertas.get(0);
    }

    @Test
    public void ampacityBandsFollowTheTemperatureCorrectedLimit() {
        // 12 AWG carries 25 A at 30 °C; at 45 °C the factor is 0.75, so 18.75 A, warning above 15 A.
        assertEquals("19 A", calcular(ToolCatalog.h02, "calibre", "12", "temp", "45").filas.get(2).valor);
        assertEquals(Nivel.BUENO, primera(calcular(ToolCatalog.h02, "calibre", "12", "temp", "45", "corriente", "15")).nivel);
        assertEquals(Nivel.AVISO, primera(calcular(ToolCatalog.h02, "calibre", "12", "temp", "45", "corriente", "16")).nivel);
        assertEquals(Nivel.PELIGRO, primera(calcular(ToolCatalog.h02, "calibre", "12", "temp", "45", "corriente", "19")).nivel);
        CalculationResult desconocido = calcular(ToolCatalog.h02, "calibre", "13");
        assertTrue(desconocido.filas.isEmpty());
        assertEquals(Nivel.PELIGRO, primera(desconocido).nivel);
    }

    @Test
    public void voltageDropLimitDependsOnUseAndHouseVoltage() {
        // 1500 W over 15 m of 2.5 mm²: 2.6 % at 110 V passes the 3 % power limit but not the 1 % lighting one.
        assertEquals(Nivel.BUENO, primera(calcular(ToolCatalog.h03, "voltaje", "110.0")).nivel);
        assertEquals(Nivel.AVISO, primera(calcular(ToolCatalog.h03, "voltaje", "110.0", "uso", "Iluminación")).nivel);
        assertEquals(Nivel.BUENO, primera(calcular(ToolCatalog.h03, "voltaje", "220.0", "uso", "Iluminación")).nivel);
    }

    @Test
    public void heaterTimeAndRodResistanceFollowTheirFormulas() {
        // 80 L heated 35 °C by 3000 W at 90 %: 80 × 4186 J × 35 / 2700 W = 4341 s, 72 min.
        assertEquals("72 min", calcular(ToolCatalog.h54).filas.get(2).valor);
        // 1.5 m rod in 100 Ω·m soil: 100 / (2π · 1.5) · (ln(4 · 1.5 / 0.016) − 1) = 52.3 Ω.
        assertEquals("52.3 Ω", calcular(ToolCatalog.h07).filas.get(1).valor);
    }
}

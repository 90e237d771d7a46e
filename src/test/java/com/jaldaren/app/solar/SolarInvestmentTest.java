/*
 * Opens the investment calculator from Inicio's drawer with Matanzas saved, fills the form,
 * presses Calcular and reads the result card. The first test checks a home estimate and that a
 * decimal comma in consumption is accepted. The second switches the toggle to province mode: the
 * home row hides and the province row shows. A zero tariff there gives 0% coverage and no payback
 * within 50 years.
 */
package com.jaldaren.app.solar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.solar.InversionSolarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The investment calculator opened from Inicio's drawer, for the saved province. */
@RunWith(RobolectricTestRunner.class)
public class SolarInvestmentTest {

    private InversionSolarActivity screen;

    @Before
    public void open() {
        // The intent comes from Inicio's drawer item, so the activity gets Matanzas the way the
        // app passes it.
        screen = Robolectric.buildActivity(InversionSolarActivity.class,
                Phone.drawer(Phone.inicio("Matanzas"), R.id.nav_inversion_solar)).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void homeEstimateForTheSavedProvince() {
        // The expected values agree with each other. 273 of 300 kWh is 91%, and 3,276.2 / 12 ≈ 273
        // kWh a month. 273 kWh × 5 CUP ≈ 1,365.1 CUP saved a month, and 180,000 / (1,365.1 × 12) ≈
        // 11.0 years.
        type(R.id.etConsumoHogar, "300");
        type(R.id.etTarifa, "5");
        type(R.id.etCostoPanel, "30000");
        type(R.id.etCostoInversor, "50000");
        type(R.id.etCostoInstalacion, "10000");
        screen.findViewById(R.id.btnCalcular).performClick();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardResultado).getVisibility());
        assertEquals("2.20 kWp", text(R.id.tvPotencia));
        assertEquals("273 kWh", text(R.id.tvGenMensual));
        // Thousands are grouped with commas and one decimal is kept.
        assertEquals("3,276.2 kWh", text(R.id.tvGenAnual));
        assertEquals("91%", text(R.id.tvCobertura));
        assertEquals("180,000 CUP", text(R.id.tvInversion));
        assertEquals("1,365.1 CUP", text(R.id.tvAhorroMensual));
        assertEquals("11.0 años", text(R.id.tvRetorno));
        assertEquals("☀️ 5.1 horas sol pico diarias en Matanzas · Consumo del hogar 300 kWh/mes", text(R.id.tvHorasSol));

        // A decimal comma reads as in the other fields.
        type(R.id.etConsumoHogar, "150,5");
        screen.findViewById(R.id.btnCalcular).performClick();
        // The consumption is shown back with a dot, so the comma input was read as 150.5 and not
        // cut at the comma.
        assertEquals("☀️ 5.1 horas sol pico diarias en Matanzas · Consumo del hogar 150.5 kWh/mes", text(R.id.tvHorasSol));
    }

    @Test
    public void provinceModeUsesFiveThousandHomesAndNoSavingsMeansNoPayback() {
        ((MaterialButtonToggleGroup) screen.findViewById(R.id.toggleModo)).check(R.id.btnModoProvincia);
        assertEquals(View.GONE, screen.findViewById(R.id.rowConsumoHogar).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rowProvincia).getVisibility());
        // A zero tariff makes the savings zero, so the payback line falls back to its capped text.
        type(R.id.etTarifa, "0");
        screen.findViewById(R.id.btnCalcular).performClick();

        assertEquals("0%", text(R.id.tvCobertura));
        assertEquals("> 50 años", text(R.id.tvRetorno));
        assertEquals("☀️ 5.1 horas sol pico diarias en Matanzas · Estimación para la provincia (base 5000 viviendas)",
                text(R.id.tvHorasSol));
    }
}

/*
 * Builds the solar investment screen: a toolbar with up navigation, a mode toggle that starts on
 * the home option, a province dropdown and a calculate button. The dropdown list merges the
 * display names of every Province entry with a fixed list of names, then preselects the province
 * saved under "provincia_seleccionada" in the "mi_circuito" preferences, falling back to "La
 * Habana". The listeners handle navigation, mode changes and calculation.
 */
package com.jaldaren.app.ui.solar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.jaldaren.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import java.util.Iterator;

import app.scraper.Province;

import solar.InversionClickListener;
import solar.InversionModeToggleListener;

public final class InversionSolarActivity extends AppCompatActivity {

    public boolean inicializado = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inversion_solar);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar baseCallback = getSupportActionBar();
        if (baseCallback != null) baseCallback.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new InversionClickListener(this, 0));

        MaterialButtonToggleGroup toggleGroup = findViewById(R.id.toggleModo);
        // The home button is checked before the listener is added, so this initial selection does
        // not reach InversionModeToggleListener.
        toggleGroup.check(R.id.btnModoHogar);
        toggleGroup.addOnButtonCheckedListener(new InversionModeToggleListener(this));

        MaterialAutoCompleteTextView actProvincia = findViewById(R.id.actProvincia);

        // LinkedHashSet keeps insertion order and drops repeats, so the enum names come first and
        // a fixed name already produced by the enum appears only once.
        Set<String> todasProvincias = new LinkedHashSet<>();
        EnumEntries<Province> entries = Province.getEntries();
        Iterator<Province> iterator = entries.iterator();
        while (iterator.hasNext()) {
            // Each entry's displayName is added in the order that getEntries returns the entries.
            todasProvincias.add(((Province) iterator.next()).displayName);
        }
        todasProvincias.add("Cienfuegos");
        todasProvincias.add("Villa Clara");
        todasProvincias.add("Sancti Spíritus");
        todasProvincias.add("Ciego de Ávila");
        todasProvincias.add("Camagüey");
        todasProvincias.add("Las Tunas");
        todasProvincias.add("Holguín");
        todasProvincias.add("Granma");
        todasProvincias.add("Santiago de Cuba");
        todasProvincias.add("Guantánamo");
        todasProvincias.add("Isla de la Juventud");

        // Copying to a list gives ArrayAdapter the indexed, ordered items it needs; the set itself
        // has no index.
        List<String> listaFinal = CollectionsKt.toList(todasProvincias);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_dropdown_item_1line,
                listaFinal
        );
        actProvincia.setAdapter(adapter);

        SharedPreferences prefs = getSharedPreferences("mi_circuito", MODE_PRIVATE);
        String provinciaGuardada = prefs.getString("provincia_seleccionada", "La Habana");
        // Passing false as the filter argument writes the saved name without filtering the
        // adapter, so the dropdown does not pop open on start.
        actProvincia.setText(provinciaGuardada != null ? provinciaGuardada : "La Habana", false);

        MaterialButton btnCalcular = findViewById(R.id.btnCalcular);
        btnCalcular.setOnClickListener(new InversionClickListener(this, 1));
    }
}

/*
 * Builds a screen with a toolbar whose back arrow closes it and a vertical list driven by a
 * NoticiasAdapter, then starts CircuitsSummaryLoader as a coroutine in the scope LifecycleScopes
 * returns for this activity, handing it the activity itself. The list fields are public and
 * assigned before the launch, so the loader finds them set when it runs.
 */
package com.jaldaren.app.ui.circuitos;

import android.os.Bundle;

import androidx.fragment.app.RowClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fennero.NoticiasAdapter;

import com.jaldaren.app.R;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldaren.app.util.LifecycleScopes;

import app.circuits.stats.CircuitsSummaryLoader;

import com.jaldaren.app.util.Checks;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CircuitosActivity extends AppCompatActivity {
    public RecyclerView   municipiosRecycler;
    public NoticiasAdapter municipiosAdapter;

    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circuitos);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is checked for null before the up arrow is shown; the toolbar's own
        // listener below finishes the activity in any case.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        //Municipalities

        municipiosRecycler = findViewById(R.id.rvMunicipios);
        // A RecyclerView lays out no rows without a layout manager, so this has to be set before
        // anything can appear.
        municipiosRecycler.setLayoutManager(new LinearLayoutManager(this));

        municipiosAdapter = new NoticiasAdapter(2, new RowClickListener(3, this));

        municipiosRecycler.setAdapter(municipiosAdapter);

        // Carga el resumen en una corrutina ligada al ciclo de vida de la actividad
        BuildersKt.launch(LifecycleScopes.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CircuitsSummaryLoader(this, null));
    }
}

/*
 * Shows one municipality's detail screen. The name arrives as the "municipio" intent extra,
 * becomes the toolbar title and is kept in municipioName. The activity looks up a summary text, a
 * percentage text, a linear progress indicator and a list, and attaches a NoticiasAdapter to the
 * list. It then launches MunicipioSummaryLoader in the scope LifecycleScopes returns for this
 * activity, passing the activity itself. Every view field is assigned before that launch, so the
 * loader finds them set.
 */
package com.jaldaren.app.ui.circuitos;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.RowClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fennero.NoticiasAdapter;

import com.jaldaren.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldaren.app.util.LifecycleScopes;

import app.circuits.stats.MunicipioSummaryLoader;

import com.jaldaren.app.util.Checks;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CircuitosPorMunicipioActivity extends AppCompatActivity {
    public RecyclerView        circuitosRecycler;
    public NoticiasAdapter     circuitosAdapter;
    public TextView            resumenText;
    public TextView            porcentajeText;
    public LinearProgressIndicator progressIndicator;
    /**
     * Starts as an empty string and is never set to null, because a missing extra also maps to "".
     */
    public String municipioName = "";


     @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circuitos_por_municipio);

        String municipio = getIntent().getStringExtra("municipio");
        municipioName = municipio != null ? municipio : "";

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // With no extra the title is the empty string, so the toolbar shows no name.
            getSupportActionBar().setTitle(municipioName);
        }
        toolbar.setNavigationOnClickListener(v -> finish());


        resumenText = findViewById(R.id.tvResumenMunicipio);
        porcentajeText = findViewById(R.id.tvPorcentajeMunicipio);
        progressIndicator = findViewById(R.id.progressMunicipio);
        circuitosRecycler = findViewById(R.id.rvCircuitos);
        circuitosRecycler.setLayoutManager(new LinearLayoutManager(this));

        circuitosAdapter = new NoticiasAdapter(1, new RowClickListener(4, this));
        circuitosRecycler.setAdapter(circuitosAdapter);
        //Coroutines:
        BuildersKt.launch(LifecycleScopes.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MunicipioSummaryLoader(this, null));

    }
}

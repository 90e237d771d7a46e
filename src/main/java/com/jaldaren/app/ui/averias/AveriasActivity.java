/*
 * Screen listing outages. It sets up the toolbar and keeps the list, spinner, empty text and stats
 * label in public fields. It attaches the outage adapter, built with 0, under a vertical linear
 * layout, then launches a loader in the lifecycle scope. The loader receives only the activity, so
 * it reaches the views through these fields.
 */
package com.jaldaren.app.ui.averias;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.averias.AveriasLoader;
import app.averias.OutageAdapter;

import com.jaldaren.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import q2.BackNavigationListener;

import com.jaldaren.app.util.Checks;

import com.jaldaren.app.util.LifecycleScopes;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AveriasActivity extends AppCompatActivity {
    /**
     * Public because the loader, which is given only the activity, needs them to fill the list and
     * to set the spinner, empty text and stats.
     */
    public RecyclerView rvAverias;
    public OutageAdapter adapter;
    public CircularProgressIndicator progress;
    public TextView tvEmpty;
    public TextView statsText;

    public AveriasActivity() {
        super();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_averias);
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) {
            titleBar.setTitle("Aver\u00edas y Avisos");
        }
        toolbar.setNavigationOnClickListener(new BackNavigationListener(2, this));
        rvAverias = (RecyclerView) findViewById(R.id.rvAverias);
        progress = (CircularProgressIndicator) findViewById(R.id.progressAverias);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        statsText = (TextView) findViewById(R.id.tvStats);
        adapter = new OutageAdapter(0);
        // A RecyclerView lays out no rows without a layout manager; LinearLayoutManager gives a
        // single vertical column.
        rvAverias.setLayoutManager(new LinearLayoutManager(this));
        rvAverias.setAdapter(adapter);
        // Spinner shown and empty text hidden before the load, so the screen opens in its loading
        // state.
        progress.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        BuildersKt.launch(LifecycleScopes.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AveriasLoader(this, null));
    }
}

/*
 * Screen listing emergency free roads, wired like the outage list. It has a toolbar with an up
 * arrow, a RecyclerView using the shared outage adapter built with 2, and a stats label. A loader
 * coroutine in the lifecycle scope receives only the activity and works through the public fields.
 * Setup runs inside a catch-all that logs failures.
 */
package com.jaldaren.app.ui.averias;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.averias.FreeRoadsLoader;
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

public final class ViasLibresActivity extends AppCompatActivity {
    /**
     * Public because the loader, which is given only the activity, needs them to fill the list and
     * to set the spinner, empty text and stats.
     */
    public RecyclerView rvViasLibres;
    public OutageAdapter adapter;
    public CircularProgressIndicator progress;
    public TextView tvEmpty;
    public TextView statsText;

    public ViasLibresActivity() {
        super();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vias_libres);
        try {
            MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            ActionBar titleBar = getSupportActionBar();
            if (titleBar != null) {
                titleBar.setTitle("V\u00edas Libres de Emergencia");
            }
            toolbar.setNavigationOnClickListener(new BackNavigationListener(5, this));
            rvViasLibres = (RecyclerView) findViewById(R.id.rvViasLibres);
            progress = (CircularProgressIndicator) findViewById(R.id.progressViasLibres);
            tvEmpty = (TextView) findViewById(R.id.tvEmpty);
            statsText = (TextView) findViewById(R.id.tvStats);
            // The shared adapter takes 0 and 1 on the other outage screens; 2 is this screen's
            // value.
            adapter = new OutageAdapter(2);
            rvViasLibres.setLayoutManager(new LinearLayoutManager(this));
            rvViasLibres.setAdapter(adapter);
            // Set before the launch, so the loader starts with the spinner shown and the empty
            // text hidden.
            progress.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            BuildersKt.launch(LifecycleScopes.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FreeRoadsLoader(this, null));
        } catch (Exception e) {
            // Any exception in setup ends up here. The steps after the failing one never run, so
            // the spinner can stay up with no loader started.
            Log.e("ViasLibres", "Error en onCreate", e);
        }
    }
}

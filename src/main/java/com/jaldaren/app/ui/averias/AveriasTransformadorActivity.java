/*
 * Screen for outages per transformer, wired like the outage list screen. It has a toolbar with an
 * up arrow, a RecyclerView with the shared outage adapter built with 1, and two total labels. A
 * loader coroutine in the lifecycle scope receives only the activity and works through the public
 * fields.
 */
package com.jaldaren.app.ui.averias;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.averias.OutageAdapter;
import app.averias.TransformadorLoader;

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

public final class AveriasTransformadorActivity extends AppCompatActivity {
    /**
     * These public fields are the loader's only route to the views, since it is constructed with
     * just the activity.
     */
    public RecyclerView rvTransformadores;
    public OutageAdapter adapter;
    public CircularProgressIndicator progress;
    public TextView tvTotalAverias;
    public TextView tvTotalTransformadores;

    public AveriasTransformadorActivity() {
        super();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_averias_transformador);
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) {
            titleBar.setTitle("Aver\u00edas por Transformador");
        }
        toolbar.setNavigationOnClickListener(new BackNavigationListener(3, this));
        rvTransformadores = (RecyclerView) findViewById(R.id.rvTransformadores);
        progress = (CircularProgressIndicator) findViewById(R.id.progressTransformadores);
        tvTotalAverias = (TextView) findViewById(R.id.tvTotalAverias);
        tvTotalTransformadores = (TextView) findViewById(R.id.tvTotalTransformadores);
        // The same adapter class takes 0 and 2 on the other outage screens; keep 1 here unless the
        // adapter's handling of that value changes.
        adapter = new OutageAdapter(1);
        rvTransformadores.setLayoutManager(new LinearLayoutManager(this));
        rvTransformadores.setAdapter(adapter);
        // Only the spinner is set here, because this screen's fields include no empty-text view.
        progress.setVisibility(View.VISIBLE);
        // Scoped to the lifecycle, so closing the screen stops the load.
        BuildersKt.launch(LifecycleScopes.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TransformadorLoader(this, null));
    }
}

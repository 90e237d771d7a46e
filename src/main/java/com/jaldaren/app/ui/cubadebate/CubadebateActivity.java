/*
 * Lists news items from CubadebateRepo in a RecyclerView, with a search box, a refresh button,
 * pull-to-refresh and a timed refresh. onCreate builds the repository, binds the views, and
 * attaches a NoticiasAdapter and a linear layout manager. It registers the search watcher and
 * refresh listeners, then launches NewsStartLoader on the lifecycle scope for the first load.
 * loadNews turns on both loading indicators and starts a DetailRow coroutine. onResume posts
 * refreshRunnable on the main-thread handler after refreshIntervalMs and onPause removes it, so
 * the timed refresh is pending only while the screen is in the foreground.
 */
package com.jaldaren.app.ui.cubadebate;

import cubadebate.ActivityHomeBinding;
import cubadebate.NewsStartLoader;
import cubadebate.DetailRow;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.activity.TimedRefresh;
import androidx.appcompat.widget.NewsSearchWatcher;
import androidx.fragment.app.RowClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldaren.app.R;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import java.util.List;

import app.data.repository.CubadebateRepo;

import com.jaldaren.app.util.Checks;

import kotlin.collections.CollectionsKt;

import com.jaldaren.app.util.LifecycleScopes;

import app.fennero.NoticiasAdapter;

import app.inputconnection.ActionCallback;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Lista de noticias de Cubadebate con búsqueda, actualización manual y actualización periódica.
 */
public final class CubadebateActivity extends AppCompatActivity {
    /**
     * Bound to the main looper, so refreshRunnable runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 5 × 60 × 1000 = 300000 ms, the five-minute wait between resuming and the timed refresh.
     */
    public final long refreshIntervalMs = 5 * 60 * 1000L;

    public CubadebateRepo newsRepository;
    public NoticiasAdapter newsAdapter;

    public RecyclerView newsList;
    public ProgressBar progress;
    public EditText searchInput;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Raw list that starts empty; onCreate does not fill it.
     */
    public List noticias = CollectionsKt.emptyList();

    public final TimedRefresh refreshRunnable = new TimedRefresh(14, this);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cubadebate);
        MaterialToolbar materialToolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(materialToolbar);
        ActionBar p6 = getSupportActionBar();
        if (p6 != null) {
            p6.setDisplayHomeAsUpEnabled(true);
        }
        materialToolbar.setNavigationOnClickListener(new ActivityHomeBinding(this, 0));
        this.newsRepository = new CubadebateRepo(this);
        View findViewById = findViewById(R.id.rvNoticias);
        Checks.checkNotNull(findViewById, "findViewById(...)");
        this.newsList = (RecyclerView) findViewById;
        View findViewById2 = findViewById(R.id.progressCubadebate);
        Checks.checkNotNull(findViewById2, "findViewById(...)");
        this.progress = (ProgressBar) findViewById2;
        View findViewById3 = findViewById(R.id.etBuscar);
        Checks.checkNotNull(findViewById3, "findViewById(...)");
        this.searchInput = (EditText) findViewById3;
        View findViewById4 = findViewById(R.id.swipeRefresh);
        Checks.checkNotNull(findViewById4, "findViewById(...)");
        this.swipeRefresh = (SwipeRefreshLayout) findViewById4;
        // The adapter is created before it is attached; the RecyclerView gets its layout manager
        // first and then this adapter.
        this.newsAdapter = new NoticiasAdapter(3, new RowClickListener(5, this));
        RecyclerView recyclerView = this.newsList;
        if (recyclerView == null) {
            Checks.throwUninitialized("rvNoticias");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = this.newsList;
        if (recyclerView2 == null) {
            Checks.throwUninitialized("rvNoticias");
            throw null;
        }
        NoticiasAdapter noticiasAdapter = this.newsAdapter;
        if (noticiasAdapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        recyclerView2.setAdapter(noticiasAdapter);
        EditText editText = this.searchInput;
        if (editText == null) {
            Checks.throwUninitialized("etBuscar");
            throw null;
        }
        // Every text change in the search box goes to a NewsSearchWatcher built with this
        // activity.
        editText.addTextChangedListener(new NewsSearchWatcher(this, 3));
        ((ImageButton) findViewById(R.id.btnActualizar)).setOnClickListener(new ActivityHomeBinding(this, 1));
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout == null) {
            Checks.throwUninitialized("swipeRefresh");
            throw null;
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.rojo_apagon, R.color.primary);
        SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefresh;
        if (swipeRefreshLayout2 == null) {
            Checks.throwUninitialized("swipeRefresh");
            throw null;
        }
        // Pull-to-refresh and the toolbar refresh button each get their own listener object built
        // with this activity.
        swipeRefreshLayout2.setOnRefreshListener(new ActionCallback(3, this));
        // The first load starts only once the list, the adapter and both indicators are bound.
        BuildersKt.launch(LifecycleScopes.scopeOf(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NewsStartLoader(this, null));
    }

    /**
     * Static helper that takes the activity explicitly. It returns false when there is no active
     * network or no capabilities for it, and otherwise returns only whether those capabilities
     * include capability 12.
     */
    public static final boolean isNetworkAvailable(CubadebateActivity cubadebateActivity) {
        Object systemService = cubadebateActivity.getSystemService(ConnectivityManager.class);
        Network activeNetwork = ((ConnectivityManager) systemService).getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = ((ConnectivityManager) systemService).getNetworkCapabilities(activeNetwork);
        return networkCapabilities != null && networkCapabilities.hasCapability(12);
    }

    /**
     * Muestra el indicador de progreso y lanza la carga de noticias.
     */
    public final void loadNews() {
        // Both indicators are switched on here, and neither is switched off in this method; the
        // DetailRow coroutine is launched right after.
        ProgressBar progressBar = this.progress;
        if (progressBar == null) {
            Checks.throwUninitialized("progress");
            throw null;
        }
        progressBar.setVisibility(0);
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout == null) {
            Checks.throwUninitialized("swipeRefresh");
            throw null;
        }
        swipeRefreshLayout.setRefreshing(true);
        BuildersKt.launch(LifecycleScopes.scopeOf(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DetailRow(this, null));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removes any pending post so the timed refresh does not fire while paused; without it, a
        // post from onResume could still run after the user leaves.
        this.handler.removeCallbacks(this.refreshRunnable);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume posts the runnable once with a 300000 ms delay, so every return to the
        // screen starts a fresh five-minute wait.
        this.handler.postDelayed(this.refreshRunnable, this.refreshIntervalMs);
    }
}

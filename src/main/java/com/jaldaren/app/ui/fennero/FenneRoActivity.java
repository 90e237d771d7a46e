/*
 * Shows a searchable news list that can be refreshed by pull, by button or on a timer. onCreate
 * wires the toolbar, a FenneRoRepo, the list, the search box, the refresh button and
 * swipe-to-refresh, then starts a RefreshChannelsCoroutine on this activity's lifecycle scope for
 * the first load. refreshNews turns on both loading indicators and starts a LoadChannelsCoroutine.
 * The main-thread handler posts refreshTask one interval after each onResume and drops it in
 * onPause. The views, adapter and repository are public fields, reachable by the listeners and
 * coroutines that receive this activity.
 */
package com.jaldaren.app.ui.fennero;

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
import android.widget.TextView;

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

import app.data.repository.FenneRoRepo;

import java.util.List;

import com.jaldaren.app.util.Checks;

import app.inputconnection.ActionCallback;

import app.fennero.ActivityClickListener;
import app.fennero.LoadChannelsCoroutine;
import app.fennero.NoticiasAdapter;
import app.fennero.RefreshChannelsCoroutine;

import kotlin.collections.CollectionsKt;

import com.jaldaren.app.util.LifecycleScopes;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class FenneRoActivity extends AppCompatActivity {

    // ── Estado ──────────────────────────────────────────────────────────────
    public List articles = CollectionsKt.emptyList();
    public NoticiasAdapter newsAdapter;
    public FenneRoRepo repository;
    /**
     * Set in the constructor and used as the postDelayed delay in onResume.
     */
    public final long refreshIntervalMs;
    /**
     * Bound to the main looper, so refreshTask runs on the UI thread, where views may be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    // ── Vistas ──────────────────────────────────────────────────────────────
    public EditText searchInput;
    public RecyclerView newsRecyclerView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;

    // Auto-actualización cada 5 minutos: se cancela en onPause y se vuelve a
    // programar en onResume.
    public final TimedRefresh refreshTask;

    public FenneRoActivity() {
        refreshIntervalMs = 300000L;
        // The task is built once per instance with 12 and this activity, so onResume and onPause
        // post and remove the same object, which removeCallbacks matches by identity.
        refreshTask = new TimedRefresh(12, this);
    }

    /** Indica si la red activa tiene acceso a internet. */
    public static final boolean isOnline(FenneRoActivity activity) {
        ConnectivityManager connectivityManager = activity.getSystemService(ConnectivityManager.class);
        Network activeNetwork = connectivityManager.getActiveNetwork();
        boolean online = false;
        if (activeNetwork != null) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (capabilities != null) {
                online = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        return online;
    }

    // ── Ciclo de vida ───────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up below must exist in activity_canal_habana.
        setContentView(R.layout.activity_canal_habana);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar and the refresh button both use ActivityClickListener on this activity, told
        // apart by the second argument: 0 here and 1 for the button.
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 0));
        repository = new FenneRoRepo(this);
        View vRvNoticias = findViewById(R.id.rvNoticias);
        // Each lookup is checked for null before the cast, so a view missing from the layout fails
        // here with a message rather than at first use.
        Checks.checkNotNull(vRvNoticias, "findViewById(...)");
        newsRecyclerView = (RecyclerView) vRvNoticias;
        View vProgress = findViewById(R.id.progress);
        Checks.checkNotNull(vProgress, "findViewById(...)");
        progressBar = (ProgressBar) vProgress;
        View vEtBuscar = findViewById(R.id.etBuscar);
        Checks.checkNotNull(vEtBuscar, "findViewById(...)");
        searchInput = (EditText) vEtBuscar;
        View vSwipe = findViewById(R.id.swipeRefresh);
        Checks.checkNotNull(vSwipe, "findViewById(...)");
        swipeRefresh = (SwipeRefreshLayout) vSwipe;
        // The adapter receives the NO_SELECTION constant and a RowClickListener built with 2 and
        // this activity.
        newsAdapter = new NoticiasAdapter(
                NO_SELECTION,
                new RowClickListener(2, this)
        );
        // This pattern repeats for every view below: the field is read back into a local, and if
        // it is null, throwUninitialized gets the view's name and throw null ends the branch in
        // case it returns.
        RecyclerView recycler = newsRecyclerView;
        if (recycler == null) {
            Checks.throwUninitialized("rvNoticias");
            throw null;
        }
        // A RecyclerView lays out nothing without a layout manager, and LinearLayoutManager gives
        // a plain vertical scrolling column.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recycler2 = newsRecyclerView;
        if (recycler2 == null) {
            Checks.throwUninitialized("rvNoticias");
            throw null;
        }
        NoticiasAdapter adapter = newsAdapter;
        if (adapter == null) {
            Checks.throwUninitialized("adapter");
            throw null;
        }
        recycler2.setAdapter(adapter);
        TextView textView = searchInput;
        if (textView == null) {
            Checks.throwUninitialized("etBuscar");
            throw null;
        }
        // Every edit in the search box is passed to a NewsSearchWatcher built with this activity
        // and 1.
        textView.addTextChangedListener(new NewsSearchWatcher(this, 1));
        ((ImageButton) findViewById(R.id.btnActualizar))
                .setOnClickListener(new ActivityClickListener(this, 1));
        SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
        if (swipeRefreshLayout == null) {
            Checks.throwUninitialized("swipeRefresh");
            throw null;
        }
        // The pull-to-refresh spinner cycles through these two colours.
        swipeRefreshLayout.setColorSchemeResources(
                R.color.rojo_apagon, R.color.primary);
        SwipeRefreshLayout swipeRefreshLayout2 = swipeRefresh;
        if (swipeRefreshLayout2 == null) {
            Checks.throwUninitialized("swipeRefresh");
            throw null;
        }
        swipeRefreshLayout2.setOnRefreshListener(new ActionCallback(2, this));
        // The first load starts right away here, separate from the timer, which fires only after
        // onResume plus the full interval.
        BuildersKt.launch(LifecycleScopes.scopeOf(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshChannelsCoroutine(this, null));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removing the same refreshTask instance drops any pending run, so nothing fires while
        // paused and repeated pause and resume cycles don't stack extra posts.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume waits the full interval, so coming back to the screen does not refresh
        // immediately.
        handler.postDelayed(refreshTask, refreshIntervalMs);
    }

    // ── Carga / refresco ────────────────────────────────────────────────────

    /**
     * Muestra el progreso y lanza la recarga de noticias en una corrutina
     * ({@link LoadChannelsCoroutine}).
     */
    public final void refreshNews() {
        View view = progressBar;
        if (view == null) {
            Checks.throwUninitialized("progress");
            throw null;
        }
        // 0 is View.VISIBLE.
        view.setVisibility(0);
        SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
        if (swipeRefreshLayout == null) {
            Checks.throwUninitialized("swipeRefresh");
            throw null;
        }
        // The swipe spinner is set as well, so a button or timer refresh shows the same indicator
        // as a pull.
        swipeRefreshLayout.setRefreshing(true);
        BuildersKt.launch(LifecycleScopes.scopeOf(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadChannelsCoroutine(this, null));
    }

    /**
     * Passed as the adapter's first constructor argument in onCreate.
     */
    public static final int NO_SELECTION = 0;
}

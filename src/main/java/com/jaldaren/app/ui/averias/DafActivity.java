/*
 * Statistics screen built from four cards (summary, current circuits, frequency, top circuits)
 * plus a spinner and empty text. onCreate binds each view to a field, shows the spinner and
 * launches a loader coroutine in the lifecycle scope that receives only the activity. The loader
 * reaches the views through the static accessors, each of which takes the activity and returns one
 * of its fields. Setup runs inside a catch-all, so a failure is logged and the screen is left
 * partly built.
 */
package com.jaldaren.app.ui.averias;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.averias.DafStatsLoader;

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

public final class DafActivity extends AppCompatActivity {
    /**
     * Every view field stays null until onCreate assigns it. The accessors return whatever is set
     * at call time, so a call made before setup, or after a setup failure, gets null.
     */
    public CircularProgressIndicator progress;
    public TextView tvEmpty;
    public LinearLayout summaryCard;
    public TextView eventsText;
    public TextView percentageText;
    public LinearLayout currentCard;
    public TextView currentCircuitsText;
    public LinearLayout frequencyCard;
    public TextView frequencyText;
    public LinearLayout topCircuitsCard;
    public TextView topCircuitsText;

    public DafActivity() {
        super();
    }

    /**
     * The accessors take the activity explicitly, and each returns one field without any check.
     */
    public static final TextView getFrequencyText(DafActivity activity) {
        return activity.frequencyText;
    }

    public static final TextView getPercentageText(DafActivity activity) {
        return activity.percentageText;
    }

    public static final TextView getTopCircuitsText(DafActivity activity) {
        return activity.topCircuitsText;
    }

    public static final LinearLayout getCurrentCard(DafActivity activity) {
        return activity.currentCard;
    }

    public static final LinearLayout getFrequencyCard(DafActivity activity) {
        return activity.frequencyCard;
    }

    public static final LinearLayout getSummaryCard(DafActivity activity) {
        return activity.summaryCard;
    }

    public static final LinearLayout getTopCircuitsCard(DafActivity activity) {
        return activity.topCircuitsCard;
    }

    public static final CircularProgressIndicator getProgress(DafActivity activity) {
        return activity.progress;
    }

    public static final TextView getCurrentCircuitsText(DafActivity activity) {
        return activity.currentCircuitsText;
    }

    public static final TextView getEmptyText(DafActivity activity) {
        return activity.tvEmpty;
    }

    public static final TextView getEventsText(DafActivity activity) {
        return activity.eventsText;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daf);
        // Any exception from a lookup or from the launch is logged here instead of ending the
        // activity, and the steps after the failing one are skipped.
        try {
            MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            ActionBar titleBar = getSupportActionBar();
            if (titleBar != null) {
                titleBar.setTitle("DAF - Estad\u00edsticas");
            }
            toolbar.setNavigationOnClickListener(new BackNavigationListener(4, this));
            progress = (CircularProgressIndicator) findViewById(R.id.progressDaf);
            tvEmpty = (TextView) findViewById(R.id.tvEmpty);
            // Each card is held apart from its text view, so a card's visibility can be set
            // separately from its contents.
            summaryCard = (LinearLayout) findViewById(R.id.cardResumen);
            eventsText = (TextView) findViewById(R.id.tvEventos24h);
            percentageText = (TextView) findViewById(R.id.tvPorcentaje);
            currentCard = (LinearLayout) findViewById(R.id.cardActuales);
            currentCircuitsText = (TextView) findViewById(R.id.tvCircuitosActuales);
            frequencyCard = (LinearLayout) findViewById(R.id.cardFrecuencia);
            frequencyText = (TextView) findViewById(R.id.tvFrecuencia);
            topCircuitsCard = (LinearLayout) findViewById(R.id.cardTopCircuitos);
            topCircuitsText = (TextView) findViewById(R.id.tvTopCircuitos);
            // Spinner visible and empty text hidden before the launch, so the screen opens in its
            // loading state.
            progress.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            // Launched last, after every field is bound, so the loader finds the fields set.
            BuildersKt.launch(LifecycleScopes.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DafStatsLoader(this, null));
        } catch (Exception e) {
            // The DafActivity tag marks this screen's setup failures in the log.
            Log.e("DafActivity", "Error en onCreate", e);
        }
    }
}

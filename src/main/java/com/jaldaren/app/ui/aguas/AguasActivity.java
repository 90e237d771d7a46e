/*
 * Screen that shows a water service summary for the user's saved municipality. On creation it
 * builds the repository and sets up the toolbar. If no municipality is stored, it offers a picker
 * dialog listing fifteen municipalities. It then shows the spinner, hides the content and the
 * empty text, and starts a loader coroutine in the lifecycle scope that receives those three views
 * to update.
 */
package com.jaldaren.app.ui.aguas;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.jaldaren.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import q2.AguasSummaryLoader;
import q2.BackNavigationListener;
import handlers.MunicipioPickerListener;

import com.jaldaren.app.util.Checks;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Locale;

import com.jaldaren.app.util.LifecycleScopes;

import app.data.repository.OutageRepository;

import app.util.text.StringUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AguasActivity extends AppCompatActivity {
    /**
     * Assigned at the start of onCreate, before anything here reads it, and null until then.
     */
    public OutageRepository repository;
    /**
     * Day/month with 24-hour time, for example 05/03 14:30. Locale.US keeps the output the same
     * whatever the device locale is.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm", Locale.US);

    public AguasActivity() {
        super();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aguas);
        repository = new OutageRepository(this);
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) {
            titleBar.setTitle("Aguas de La Habana");
        }
        toolbar.setNavigationOnClickListener(new BackNavigationListener(0, this));
        // Ask for the municipality when none has been saved yet
        if (StringUtils.isBlank(repository.getMunicipioAgua())) {
            Collection municipios = Checks.listOf(new String[]{"Arroyo Naranjo", "Boyeros", "Centro Habana", "Cerro",
                    "Cotorro", "Diez de Octubre", "Guanabacoa", "Habana del Este", "Habana Vieja", "La Lisa",
                    "Marianao", "Playa", "Plaza de la Revoluci\u00f3n", "Regla", "San Miguel del Padr\u00f3n"});
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this, 0);
            dialog.setTitle("Selecciona tu municipio");
            CharSequence[] items = (CharSequence[]) municipios.toArray(new String[0]);
            // Receives the same list that backs the dialog items, so a tapped position matches the
            // name at that index.
            MunicipioPickerListener listener = new MunicipioPickerListener(0, this, municipios);
            dialog.setItems(items, listener);
            dialog.setNegativeButton("Ahora no", null);
            dialog.show();
        }
        CircularProgressIndicator loading = (CircularProgressIndicator) findViewById(R.id.loading);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        TextView tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        // Set before the launch, so the loader starts with the spinner visible and both content
        // views hidden.
        loading.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        // Runs in the activity's lifecycle scope, so leaving the screen stops the load.
        BuildersKt.launch(LifecycleScopes.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new AguasSummaryLoader(this, loading, tvEmpty, scrollView, null));
    }
}

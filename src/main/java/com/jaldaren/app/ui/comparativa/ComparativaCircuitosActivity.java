/*
 * Sets up the circuit comparison screen. It inflates the layout and gives the toolbar an up arrow
 * and a fixed title. It then binds the two circuit inputs, the result text and the compare button
 * to public fields. Last, it passes the activity to ComparativaSetupLoader.load inside a coroutine
 * launched on the activity's lifecycle scope. Because the launch comes last, all four view fields
 * are already assigned when the loader receives this activity.
 */
package com.jaldaren.app.ui.comparativa;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldaren.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import java.util.List;

import com.jaldaren.app.util.Checks;

import kotlin.collections.CollectionsKt;

import q2.BackNavigationListener;

import com.jaldaren.app.util.LifecycleScopes;

import app.comparativa.ComparativaSetupLoader;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Pantalla para comparar dos circuitos.
 */
public final class ComparativaCircuitosActivity extends AppCompatActivity {
    public MaterialAutoCompleteTextView circuito1Input;
    public MaterialAutoCompleteTextView circuito2Input;
    public TextView resultText;
    public MaterialButton compareButton;

    /**
     * Starts as an empty list rather than null, so code that reads it before anything assigns it
     * sees zero circuits.
     */
    public List<String> circuitos = CollectionsKt.emptyList();
    /**
     * Both selected names start as null, and onCreate never assigns them.
     */
    public String circuito1Name;
    public String circuito2Name;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_comparativa_circuitos);
        MaterialToolbar materialToolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(materialToolbar);
        // getSupportActionBar is checked for null on each call, so the up arrow and the title are
        // applied only when an action bar exists.
        ActionBar p6 = getSupportActionBar();
        if (p6 != null) {
            p6.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar p7 = getSupportActionBar();
        if (p7 != null) {
            p7.setTitle("Comparar Circuitos");
        }
        // The navigation icon gets a BackNavigationListener built with this activity and the
        // integer 9.
        materialToolbar.setNavigationOnClickListener(new BackNavigationListener(9, this));
        View findViewById = findViewById(R.id.actCircuito1);
        Checks.checkNotNull(findViewById, "findViewById(...)");
        this.circuito1Input = (MaterialAutoCompleteTextView) findViewById;
        View findViewById2 = findViewById(R.id.actCircuito2);
        Checks.checkNotNull(findViewById2, "findViewById(...)");
        this.circuito2Input = (MaterialAutoCompleteTextView) findViewById2;
        View findViewById3 = findViewById(R.id.tvResultado);
        Checks.checkNotNull(findViewById3, "findViewById(...)");
        this.resultText = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.btnComparar);
        Checks.checkNotNull(findViewById4, "findViewById(...)");
        this.compareButton = (MaterialButton) findViewById4;
        BuildersKt.launch(LifecycleScopes.scopeOf(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ComparativaSetupLoader.INSTANCE.load(this, continuation));
    }
}

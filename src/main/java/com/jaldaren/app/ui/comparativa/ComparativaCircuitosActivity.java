package com.jaldaren.app.ui.comparativa;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldaren.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import app.compat.ActivityHost;
import app.compat.BaseCallback;

import java.util.List;

import checks.Checks;

import tools.ToolRoute;

import q2.BackNavigationListener;

import lifecycle.LifecycleScopes;

import app.comparativa.ComparativaSetupLoader;

/**
 * Pantalla para comparar dos circuitos.
 */
public final class ComparativaCircuitosActivity extends ActivityHost {
    public MaterialAutoCompleteTextView circuito1Input;
    public MaterialAutoCompleteTextView circuito2Input;
    public TextView resultText;
    public MaterialButton compareButton;

    /**
     * Starts as the shared empty list rather than null, so code that reads it before the loader
     * fills it sees zero circuits.
     */
    public List circuitos = ToolRoute.EMPTY;
    public String circuito1Name;
    public String circuito2Name;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_comparativa_circuitos);
        MaterialToolbar materialToolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        attachToolbar(materialToolbar);
        // getHeaderBar() can return null, so each use of it is guarded separately.
        BaseCallback p6 = getHeaderBar();
        if (p6 != null) {
            p6.setHomeAsUpEnabled(true);
        }
        BaseCallback p7 = getHeaderBar();
        if (p7 != null) {
            p7.setTitleText("Comparar Circuitos");
        }
        materialToolbar.setNavigationOnClickListener(new BackNavigationListener(9, this));
        View findViewById = findViewById(R.id.actCircuito1);
        // Fails fast with a clear message if the layout lacks this id, before the cast.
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
        // Launched last, so all four view fields are already assigned when the loader starts. It
        // runs in this activity's lifecycle scope.
        Checks.launch(LifecycleScopes.scopeOf(this), null, 0, new ComparativaSetupLoader(this, null), 3);
    }
}

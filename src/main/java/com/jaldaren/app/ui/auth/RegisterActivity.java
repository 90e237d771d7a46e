/*
 * Registration screen that fills a circuit dropdown from a coroutine and wires the register
 * button. It owns a coroutine scope with its own Job, created in the constructor and cancelled in
 * onDestroy, so work launched from it stops with the activity. The repository-backed factory is
 * built in onCreate from the app-wide context provider.
 */
package com.jaldaren.app.ui.auth;

import android.os.Bundle;
import android.view.View;

import com.jaldaren.app.JaldaRenApp;
import com.jaldaren.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.shape.AppContextProvider;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import q2.BackNavigationListener;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.MainCoroutineDispatcher;

import com.jaldaren.app.util.Checks;

import register.RegisterCoroutine;

import app.data.repository.DataRepository;
import app.data.repository.OutageViewModelFactory;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RegisterActivity extends AppCompatActivity {
    public OutageViewModelFactory apiClient;
    /**
     * Holds a fresh Job so that onDestroy can cancel everything launched from it.
     */
    public final CoroutineScope scope;

    public RegisterActivity() {
        super();
        CoroutineDispatcher defaultScheduler = Dispatchers.getDefault();
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        CompletableJob job = JobKt.Job(null);
        // Combines the main dispatcher with the Job, so launched work runs on the UI thread and
        // can touch views.
        scope = Checks.createScope(Checks.plus(mainDispatcher, job));
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        JaldaRenApp app = JaldaRenApp.instance;
        DataRepository dataRepository = AppContextProvider.getInstance().getRepository();
        apiClient = new OutageViewModelFactory(dataRepository, 0);
        MaterialAutoCompleteTextView actCircuito = (MaterialAutoCompleteTextView) findViewById(R.id.actCircuito);
        View btnRegister = (MaterialButton) findViewById(R.id.btnRegister);
        // Receives the dropdown to fill and is launched before the click listener is set.
        RegisterCoroutine loader = new RegisterCoroutine(this, actCircuito, null);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loader);
        // Selector 1 of the shared listener class handles the register click.
        btnRegister.setOnClickListener(new BackNavigationListener(1, this));
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CoroutineScope contextScope = scope;
        // Looks the Job up in the scope's context. If none is found, the method throws instead of
        // returning with the work still running.
        Job job = (Job) contextScope.getCoroutineContext().get(Job.Key);
        if (job == null) {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + contextScope)
                    .toString());
        }
        job.cancel(null);
    }
}

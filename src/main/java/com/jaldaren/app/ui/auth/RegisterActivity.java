package com.jaldaren.app.ui.auth;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.r0_2;

import com.jaldaren.app.JaldaRenApp;
import com.jaldaren.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import app.compat.ActivityHost;

import app.ui.shape.AppContextProvider;

import coroutines.Dispatchers;
import coroutines.MainDispatcher;
import coroutines.ScopeJob;
import coroutines.ScopeJobImpl;

import q2.BackNavigationListener;

import internal.ContextScope;
import internal.MainDispatcherLoader;

import intrinsics.Checks;

import register.RegisterCoroutine;

import app.data.repository.DataRepository;
import app.data.repository.OutageViewModelFactory;

import scheduling.DefaultScheduler;

/**
 * Unlike the other screens, this one owns its own coroutine scope, which onDestroy must cancel by
 * hand.
 */
public final class RegisterActivity extends ActivityHost {
    public static final int REQUEST_CODE;
    public OutageViewModelFactory apiClient;
    public final ContextScope scope;

    static {
        REQUEST_CODE = 0;
    }
    
    public RegisterActivity() {
        super();
        DefaultScheduler defaultScheduler = Dispatchers.DEFAULT;
        MainDispatcher mainDispatcher = MainDispatcherLoader.dispatcher;
        ScopeJobImpl job = new ScopeJobImpl(null);
        // Scope on the main dispatcher with its own job. Including the job is what lets onDestroy
        // find and cancel it.
        scope = Checks.createScope(Checks.plus(mainDispatcher, job));
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        JaldaRenApp app = JaldaRenApp.instance;
        DataRepository dataRepository = AppContextProvider.getInstance().getRepository();
        // Assigned before the loader is launched, so the field is set by the time the coroutine
        // starts.
        apiClient = new OutageViewModelFactory(dataRepository, 0);
        MaterialAutoCompleteTextView actCircuito = (MaterialAutoCompleteTextView) findViewById(R.id.actCircuito);
        View btnRegister = (MaterialButton) findViewById(R.id.btnRegister);
        RegisterCoroutine loader = new RegisterCoroutine(this, actCircuito, null);
        // Fills the circuit field asynchronously. It keeps running until the scope is cancelled.
        Checks.launch(scope, null, 0, loader, 3);
        btnRegister.setOnClickListener(new BackNavigationListener(1, this));
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ContextScope contextScope = scope;
        ScopeJob job = (ScopeJob) contextScope.coroutineContext.get(r0_2.j);
        // The constructor always adds a job, so this branch is reached only if the scope's
        // construction changes.
        if (job == null) {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + contextScope)
                    .toString());
        }
        // Stops the register coroutine so it does not outlive the destroyed activity.
        job.cancel(null);
    }
}

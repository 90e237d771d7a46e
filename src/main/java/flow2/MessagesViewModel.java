package flow2;

import androidx.fragment.app.r0_2;
import androidx.lifecycle.ViewModel;

import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import app.data.repository.OutageViewModelFactory;
import app.data.repository.SenStatusCollector;
import app.data.repository.ThermalStatusUpdater;

import scopes.ViewModelScopes;

import support.Checks;

public final class MessagesViewModel extends ViewModel {
    public final OutageViewModelFactory dataSource;
    public final StateFlow messages;
    public final StateFlow leftState;
    public final StateFlow rightState;

    public MessagesViewModel(OutageViewModelFactory dataSource) {
        this.dataSource = dataSource;
        final i6.c_2 fuseFlow = new i6.c_2(new ThermalStatusUpdater(dataSource, null), EmptyCoroutineContext.INSTANCE, -2, BufferOverflow.SUSPEND);
        CoroutineScope viewModelScope = ViewModelScopes.viewModelScope(this);
        SharingStarted fetchPolicy = r0_2.m;
        // messages holds an empty list until the ThermalStatusUpdater flow first emits.
        this.messages = Checks.stateIn(fuseFlow, viewModelScope, fetchPolicy, EmptyList.INSTANCE);
        // This is shared in viewModelScope with a null initial value. Its StateFlow is not stored
        // in a field.
        Checks.stateIn(new i6.c_2(new SenStatusCollector(dataSource, null), EmptyCoroutineContext.INSTANCE, -2, BufferOverflow.SUSPEND), ViewModelScopes.viewModelScope(this), fetchPolicy, null);
        // leftState and rightState read this.messages, so they must be built after it is assigned.
        // Both start at 0 until messages emits.
        this.leftState = Checks.stateIn(new SplitFlow(this.messages, 0), ViewModelScopes.viewModelScope(this), fetchPolicy, 0);
        this.rightState = Checks.stateIn(new SplitFlow(this.messages, 1), ViewModelScopes.viewModelScope(this), fetchPolicy, 0);
    }
}

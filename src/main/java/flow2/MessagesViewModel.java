/*
 * A ViewModel exposing thermal messages and two values derived from them as StateFlows tied to
 * viewModelScope. The messages flow comes from a channelFlow driven by ThermalStatusUpdater over
 * the injected data source and starts empty. A second channelFlow driven by SenStatusCollector is
 * started under the same eager policy, but its StateFlow is not kept in a field. leftState and
 * rightState each collect messages through SplitFlow with index 0 or 1 and start at 0.
 */
package flow2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import app.data.repository.OutageViewModelFactory;
import app.data.repository.SenStatusCollector;
import app.data.repository.ThermalStatusUpdater;

import com.jaldaren.app.util.Checks;

public final class MessagesViewModel extends ViewModel {
    public final OutageViewModelFactory dataSource;
    public final StateFlow messages;
    public final StateFlow leftState;
    public final StateFlow rightState;

    public MessagesViewModel(OutageViewModelFactory dataSource) {
        this.dataSource = dataSource;
        final Flow fuseFlow = FlowKt.channelFlow(new ThermalStatusUpdater(dataSource, null));
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        // Eager sharing starts every upstream as soon as the ViewModel is built, before any UI
        // collects.
        SharingStarted fetchPolicy = SharingStarted.Companion.getEagerly();
        this.messages = Checks.stateIn(fuseFlow, viewModelScope, fetchPolicy, EmptyList.INSTANCE);
        Checks.stateIn(FlowKt.channelFlow(new SenStatusCollector(dataSource, null)), ViewModelKt.getViewModelScope(this), fetchPolicy, null);
        this.leftState = Checks.stateIn(new SplitFlow(this.messages, 0), ViewModelKt.getViewModelScope(this), fetchPolicy, 0);
        this.rightState = Checks.stateIn(new SplitFlow(this.messages, 1), ViewModelKt.getViewModelScope(this), fetchPolicy, 0);
    }
}

/*
 * Holds the home screen state as private MutableStateFlows, each exposed read-only through
 * asStateFlow: the circuit list, the selected circuit, a pending count, hours with power, and a
 * per-selection count. The constructor fills every field before it launches the coroutines that
 * observe circuits and count pending items, and it then runs loadStats. selectCircuit finds an id
 * in the current list, publishes that circuit as the selection (or null if none matches), loads
 * that circuit's data and recomputes the stats. LoadStatsCoroutine reads the selection, so stats
 * always follow the latest selectCircuit call.
 */
package app.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.jaldaren.app.data.model.CircuitoOficial;

import core.ReporteRepository;

import app.data.repository.CircuitSource;
import app.data.repository.DataRepository;

import app.combine.CombineTransform;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.collections.CollectionsKt;

import com.jaldaren.app.util.Checks;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class HomeViewModel extends ViewModel {
   public final CircuitSource circuitSource;
   public final ReporteRepository wrapper;
   public final DataRepository dataSource;
   public final MutableStateFlow circuitsState;
   public final StateFlow circuits;
   public final MutableStateFlow selectedCircuitState;
   public final StateFlow selectedCircuit;
   public final MutableStateFlow cachedCircuitsState;
   public final MutableStateFlow pendingCountState;
   public final StateFlow countPending;
   public final MutableStateFlow hoursState;
   public final StateFlow hours;
   public final MutableStateFlow selectedCountState;
   public final StateFlow selectedCount;

   public HomeViewModel(CircuitSource circuitSource, ReporteRepository wrapper, DataRepository dataSource) {
      this.circuitSource = circuitSource;
      this.wrapper = wrapper;
      this.dataSource = dataSource;
      // The same empty list seeds both the circuit list and the cached list, so collectors see an
      // empty list, never null, before the first load.
      List emptyList = CollectionsKt.emptyList();
      this.circuitsState = StateFlowKt.MutableStateFlow(emptyList);
      this.circuits = FlowKt.asStateFlow(this.circuitsState);
      this.selectedCircuitState = StateFlowKt.MutableStateFlow(null);
      this.selectedCircuit = FlowKt.asStateFlow(this.selectedCircuitState);
      this.cachedCircuitsState = StateFlowKt.MutableStateFlow(emptyList);
      StateFlowKt.MutableStateFlow(EmptyCallback.INSTANCE);
      Integer zero = 0;
      this.pendingCountState = StateFlowKt.MutableStateFlow(zero);
      this.countPending = FlowKt.asStateFlow(this.pendingCountState);
      MutableStateFlow queryState = StateFlowKt.MutableStateFlow("");
      // 24.0 hours is the starting value, matching the default LoadStatsCoroutine uses when no
      // figure is available.
      this.hoursState = StateFlowKt.MutableStateFlow(24.0);
      this.hours = FlowKt.asStateFlow(this.hoursState);
      this.selectedCountState = StateFlowKt.MutableStateFlow(zero);
      this.selectedCount = FlowKt.asStateFlow(this.selectedCountState);
      CombineTransform transform = new CombineTransform(1, null);
      Checks.stateIn(FlowKt.combine(this.circuitsState, queryState, transform), ViewModelKt.getViewModelScope(this), kotlinx.coroutines.flow.SharingStarted.Companion.getEagerly(), emptyList);
      // The launches come after all fields are assigned, because the coroutines write into these
      // flows.
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveCircuitosCoroutine(this, null));
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CountPendingCoroutine(this, null));
      // At construction no circuit is selected yet, so this first stats run takes
      // LoadStatsCoroutine's channel-message branch.
      this.loadStats();
   }

   public final void loadStats() {
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadStatsCoroutine(this, null));
   }

   public final void selectCircuit(String id) {
      Checks.checkNotNullParameter(id, "id");
      // The lookup only sees the list loaded so far, so before the circuits arrive any id resolves
      // to null.
      Iterator iterator = ((Iterable) this.circuitsState.getValue()).iterator();
      Object found = null;

      while (iterator.hasNext()) {
         Object element = iterator.next();
         if (Checks.areEqual(((CircuitoOficial) element).getId(), id)) {
            found = element;
            break;
         }
      }

      CircuitoOficial circuito = (CircuitoOficial) found;
      // The selection is set even when null, which clears a previous selection when the id is
      // unknown.
      this.selectedCircuitState.setValue(circuito);
      if (circuito != null) {
         String circuitId = circuito.getId();
         // Circuit data is loaded only for an id that was found in the list.
         BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadCircuitoCoroutine(this, circuitId, null));
      }

      // Stats are reloaded after the selection is updated, so the coroutine reads the new circuit
      // rather than the old one.
      this.loadStats();
   }

   public final void refresh() {
      // Launches a coroutine in the ViewModel scope to reload local data.
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshLocalDataCoroutine(this, null));
   }

   /**
    * Exposes the same DataRepository that LoadStatsCoroutine reads stats from.
    */
   public final DataRepository getRepository() {
      return this.dataSource;
   }
}

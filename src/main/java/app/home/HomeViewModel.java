package app.home;

import androidx.lifecycle.ViewModel;

import com.jaldaren.app.data.model.CircuitoOficial;

import app.compat.CompatWrapper;

import app.data.repository.CircuitSource;
import app.data.repository.DataRepository;

import app.support.ViewModelUtils;

import app.combine.CombineTransform;

import flow.CombinedFlow;
import flow.MutableValueFlow;
import flow.ReadOnlyValueFlow;

import app.collections.EmptyItems;

import app.checks.Checks;

import java.util.Iterator;

/**
 * Holds home-screen state as mutable flows, each exposed read-only. The constructor starts the
 * observers and a first stats load.
 */
public final class HomeViewModel extends ViewModel {
   public final CircuitSource circuitSource;
   public final CompatWrapper wrapper;
   public final DataRepository dataSource;
   public final MutableValueFlow circuitsState;
   public final ReadOnlyValueFlow circuits;
   public final MutableValueFlow selectedCircuitState;
   public final ReadOnlyValueFlow selectedCircuit;
   public final MutableValueFlow cachedCircuitsState;
   public final MutableValueFlow pendingCountState;
   public final ReadOnlyValueFlow countPending;
   public final MutableValueFlow hoursState;
   public final ReadOnlyValueFlow hours;
   public final MutableValueFlow selectedCountState;
   public final ReadOnlyValueFlow selectedCount;

   public HomeViewModel(CircuitSource circuitSource, CompatWrapper wrapper, DataRepository dataSource) {
      this.circuitSource = circuitSource;
      this.wrapper = wrapper;
      this.dataSource = dataSource;
      EmptyItems emptyList = EmptyItems.INSTANCE;
      this.circuitsState = ViewModelUtils.mutableState(emptyList);
      this.circuits = new ReadOnlyValueFlow(this.circuitsState);
      // Stays null until ListResultCollector picks the saved or the first circuit.
      this.selectedCircuitState = ViewModelUtils.mutableState(null);
      this.selectedCircuit = new ReadOnlyValueFlow(this.selectedCircuitState);
      this.cachedCircuitsState = ViewModelUtils.mutableState(emptyList);
      ViewModelUtils.mutableState(EmptyCallback.INSTANCE);
      Integer zero = 0;
      this.pendingCountState = ViewModelUtils.mutableState(zero);
      this.countPending = new ReadOnlyValueFlow(this.pendingCountState);
      MutableValueFlow queryState = ViewModelUtils.mutableState("");
      // 24.0 hours is the value shown before the first stats load finishes.
      this.hoursState = ViewModelUtils.mutableState(24.0);
      this.hours = new ReadOnlyValueFlow(this.hoursState);
      this.selectedCountState = ViewModelUtils.mutableState(zero);
      this.selectedCount = new ReadOnlyValueFlow(this.selectedCountState);
      CombineTransform transform = new CombineTransform(1, null);
      Checks.stateIn(new CombinedFlow(this.circuitsState, queryState, transform), ViewModelUtils.scopeOf(this), androidx.fragment.app.r0_2.m, emptyList);
      Checks.launch(ViewModelUtils.scopeOf(this), null, 0, new ObserveCircuitsCoroutine(this, null), 3);
      Checks.launch(ViewModelUtils.scopeOf(this), null, 0, new ObservePendingCountCoroutine(this, null), 3);
      // Called last, after every state field is assigned, so the stats coroutine finds the fields
      // it reads already set.
      this.loadStats();
   }

   public final void loadStats() {
      Checks.launch(ViewModelUtils.scopeOf(this), null, 0, new LoadStatsCoroutine(this, null), 3);
   }

   /**
    * An unknown id clears the selection to null and still reloads stats, which then fall back to
    * channel messages.
    */
   public final void selectCircuit(String id) {
      Checks.checkNotNullParameter(id, "id");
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
      // The selection is published before stats reload, because LoadStatsCoroutine reads
      // selectedCircuitState.
      this.selectedCircuitState.setValue(circuito);
      if (circuito != null) {
         String circuitId = circuito.getId();
         // Per-circuit loading runs only for an id found in the current list.
         Checks.launch(ViewModelUtils.scopeOf(this), null, 0, new SelectedCircuitCoroutine(this, circuitId, null), 3);
      }

      this.loadStats();
   }

   public final void refresh() {
      Checks.launch(ViewModelUtils.scopeOf(this), null, 0, new RefreshCoroutine(this, null), 3);
   }
}

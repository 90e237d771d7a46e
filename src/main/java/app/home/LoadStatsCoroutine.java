/*
 * One-shot coroutine body that recomputes the home screen's hours-with-power figure and outage
 * count from the current selection. With a selected circuit it reads that circuit's stats map from
 * DataRepository. With no selection it counts the outage messages from the last 24 hours in the
 * repository's channel messages. Each run writes hoursState and then selectedCountState, and
 * HomeViewModel launches it at start and after every selectCircuit.
 */
package app.home;

import com.jaldaren.app.data.model.CircuitoOficial;

import kotlinx.coroutines.CoroutineScope;

import app.data.repository.DataRepository;

import app.scraper.ScrapedMessage;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import com.jaldaren.app.util.Checks;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LoadStatsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final HomeViewModel viewModel;

   public LoadStatsCoroutine(HomeViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // invoke builds a fresh instance and runs its body at once; the body makes no suspending
      // calls, so it finishes in one pass.
      LoadStatsCoroutine coroutine = (LoadStatsCoroutine) this.create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new LoadStatsCoroutine(this.viewModel, completion);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure result passed in is rethrown before any state is touched.
      Checks.throwOnFailure(value);
      HomeViewModel viewModel = this.viewModel;
      // Reads the selection at run time, so it reflects the last selectCircuit that set the state
      // first.
      CircuitoOficial seleccionado = (CircuitoOficial) viewModel.selectedCircuitState.getValue();
      Integer apagones = null;
      String id = seleccionado != null ? seleccionado.getId() : null;
      MutableStateFlow hoursState = viewModel.hoursState;
      DataRepository dataSource = viewModel.dataSource;
      double defaultHours = 24.0;
      int count = 0;
      Integer countValue;
      if (id != null) {
         Map stats = dataSource.getCircuitStats(id);
         Object horas = stats.get("horasConLuz72h");
         // Only a Double counts; any other type, or a missing key, takes the 24.0 default.
         Double hConLuz = horas instanceof Double ? (Double) horas : null;
         // 72-hour total turned into a daily figure
         double propLuz = Checks.coerceIn(hConLuz != null ? hConLuz.doubleValue() / 3.0 : defaultHours, 0.0, 24.0);
         // Example: 60 hours over 72 gives 20.0. A missing or non-Double value gives the daily
         // default of 24.0. The result is clamped to 0..24.
         hoursState.setValue(new Double(propLuz));
         Object apagonesValue = stats.get("apagones72h");
         if (apagonesValue instanceof Integer) {
            apagones = (Integer) apagonesValue;
         }
         // A missing or non-Integer "apagones72h" gives 0 outages.
         int total = apagones != null ? apagones.intValue() : count;
         countValue = new Integer(total);
      } else {
         List messages = dataSource.channelMessages;
         // The window starts 86,400,000 ms, one day, before now.
         long windowStart = System.currentTimeMillis() - 86400000L;
         // An empty message list skips the loop and leaves the count at 0.
         if (!(messages instanceof Collection) || !messages.isEmpty()) {
            Iterator iterator = messages.iterator();
            count = 0;

            while (iterator.hasNext()) {
               ScrapedMessage message = (ScrapedMessage) iterator.next();
               // Only outage messages inside the window are counted; a count that wraps negative
               // raises an overflow error.
               if (message.esApagon && message.timestamp >= windowStart && ++count < 0) {
                  Checks.throwCountOverflow();
                  throw null;
               }
            }
         }

         // Each outage in the last 24 hours counts as two hours without power
         double horasConLuz = 24.0 - count * 2.0;
         // Example: 13 outages give 24 − 26 = −2, which is floored to 0.0.
         double propLuz = horasConLuz < 0.0 ? 0.0 : horasConLuz;
         hoursState.setValue(new Double(propLuz));
         countValue = new Integer(count);
      }

      // Both branches publish their count here after hoursState, so observers of the count see it
      // updated after the hours.
      viewModel.selectedCountState.setValue(countValue);
      return Unit.INSTANCE;
   }
}

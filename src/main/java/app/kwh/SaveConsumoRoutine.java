/*
 * Coroutine body that saves one meter reading through the view model's lecturaDao. invoke derives
 * a cost per kWh from the bill breakdown and the net consumption, then inserts it with the reading
 * and the current time. The reading, breakdown and consumption are the values captured at
 * construction; only the timestamp is read when the routine runs.
 */
package app.kwh;

import com.jaldaren.app.data.local.LecturaEntity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stores the current meter reading with the cost per kWh of the computed bill (0 when nothing was
 * consumed), dated now.
 */
public final class SaveConsumoRoutine implements Function2<CoroutineScope, Continuation<? super kotlin.Unit>, Object> {
    public final KwhViewModel viewModel;
    public final double actual;
    public final DesgloseTarifa desglose;
    public final double consumoNeto;

    public SaveConsumoRoutine(KwhViewModel viewModel, double actual, DesgloseTarifa desglose, double consumoNeto, Continuation continuation) {
        this.viewModel = viewModel;
        this.actual = actual;
        this.desglose = desglose;
        this.consumoNeto = consumoNeto;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super kotlin.Unit> continuation) {
        // This is the average price of the consumed energy: a 250.0 total over 100.0 kWh gives
        // 2.5, and zero or negative consumption gives 0.0 instead of dividing by zero.
        double costoPorKwh = consumoNeto > 0 ? desglose.costoTotal() / consumoNeto : 0.0;
        return viewModel.lecturaDao.insert(new LecturaEntity(0, System.currentTimeMillis(), actual, costoPorKwh, null), continuation);
    }
}

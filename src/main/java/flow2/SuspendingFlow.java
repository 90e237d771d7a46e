package flow2;

import com.jaldaren.app.data.model.Termoelectrica;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the plant lists of MessagesViewModel and hands on one total per list: kind 0 the MW
 * online, kind 1 the installed MW.
 */
public final class SuspendingFlow implements FlowCollector {
    public final FlowCollector downstream;
    public final int kind;

    public SuspendingFlow(FlowCollector downstream, int kind) {
        this.downstream = downstream;
        this.kind = kind;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return process(value, continuation);
    }

    public final Object process(Object value, Continuation continuation) {
        int total = 0;
        for (Object item : (List) value) {
            Termoelectrica planta = (Termoelectrica) item;
            total += kind == 0 ? planta.getEnLineaMW() : planta.getTotalMW();
        }
        return downstream.emit(total, continuation);
    }
}

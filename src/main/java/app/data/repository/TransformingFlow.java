/*
 * Flow that wraps upstream in one of two ways chosen by mode, and the type transform must have
 * depends on that choice. Both branches return COROUTINE_SUSPENDED unchanged when the inner
 * collect suspends, and Unit otherwise.
 */
package app.data.repository;

import app.circuito.CircuitoDropdownCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class TransformingFlow implements Flow {
    public final int mode;
    public final Flow upstream;
    public final Object transform;

    public TransformingFlow(Flow upstream, Object transform, int mode) {
        this.mode = mode;
        this.upstream = upstream;
        this.transform = transform;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object unit = Unit.INSTANCE;
        switch (mode) {
            case 0: {
                // Mode 0 hands every upstream value to a CircuitoDropdownCollector built from the
                // downstream collector, the constant 1 and transform cast to DataRepository.
                Object result = upstream.collect(new CircuitoDropdownCollector(collector, 1, (DataRepository) transform), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
            default: {
                Ref.ObjectRef ref = new Ref.ObjectRef();
                // Any other mode uses transform as the equivalence test for distinctUntilChanged,
                // so a value judged equivalent to the one just emitted is dropped: under plain
                // equality, 3, 3, 4 reaches the collector as 3, 4.
                Object result = FlowKt.distinctUntilChanged(upstream, (Function2) transform).collect(collector, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
        }
    }
}

/*
 * A Flow that collects a source StateFlow and passes each value through a SuspendingFlow wrapper
 * around the downstream collector. The index chooses the wrapper variant: 0 gives variant 0, and
 * any other value gives variant 1.
 */
package flow2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class SplitFlow implements Flow {
    public final int $index;
    public final Flow $this_unsafeFlow;

    public SplitFlow(StateFlow stateFlow, int index) {
        this.$index = index;
        this.$this_unsafeFlow = stateFlow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.$index) {
            case 0:
                Object collect = this.$this_unsafeFlow.collect(new SuspendingFlow(collector, 0), continuation);
                // COROUTINE_SUSPENDED is handed back unchanged so the caller suspends; any other
                // outcome of collect is reported as Unit.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            default:
                final Flow flow = this.$this_unsafeFlow;
                Object collect2 = flow.collect(new SuspendingFlow(collector, 1), continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
        }
    }
}

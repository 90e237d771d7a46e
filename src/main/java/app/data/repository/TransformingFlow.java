package app.data.repository;

import app.circuito.CircuitoDropdownCollector;

public final class TransformingFlow implements i6.g_2 {
    public final int mode;
    public final i6.g_2 upstream;
    public final Object transform;

    public TransformingFlow(i6.g_2 upstream, Object transform, int mode) {
        this.mode = mode;
        this.upstream = upstream;
        this.transform = transform;
    }

    @Override
    public final Object c(i6.h_2 collector, q5.e_2 continuation) {
        Object unit = m5.i_2.a;
        switch (mode) {
            case 0: {
                Object result = upstream.c(new CircuitoDropdownCollector(collector, 1, (DataRepository) transform), continuation);
                // A suspension marker is passed through unchanged, and any other completed result
                // becomes unit.
                return result == r5.a_2.COROUTINE_SUSPENDED ? result : unit;
            }
            default: {
                // A fresh holder is created for each collection, so concurrent collectors never
                // share it.
                y5.k_2 ref = new y5.k_2();
                Object result = upstream.c(new i6.k_2(ref, collector, (x5.p_2) transform), continuation);
                return result == r5.a_2.COROUTINE_SUSPENDED ? result : unit;
            }
        }
    }
}

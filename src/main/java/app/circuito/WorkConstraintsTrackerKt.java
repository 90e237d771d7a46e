/*
 * Builds a ConstraintsFlow and starts a CircuitoSpecLoader, holding receiver, trackers and
 * listener, on a scope made from the given dispatcher plus that flow. The flow is returned at once
 * while the loader runs. The static tag is computed once, when the class loads.
 */
package app.circuito;

import app.support.q_2;

import coroutines.ConstraintsFlow;
import app.coroutines.CoroutineDispatcherAdapter;
import coroutines.CoroutineScopeAdapter;

import runtime.Checks;

import app.work.r;

public abstract class WorkConstraintsTrackerKt {

    //<editor-fold desc="DECLARATIONS">
    public static final String tag;

    //</editor-fold>

    //<editor-fold desc="CONSTRUCTORS">
    static {
        String s = r.f("WorkConstraintsTracker");
        Checks.checkNotNullExpressionValue(s, "tagWithPrefix(\"WorkConstraintsTracker\")");
        tag = s;
    }

    //</editor-fold>

    //<editor-fold desc="METHODS">
    public static final ConstraintsFlow constraintsFlow(a1.d_2 receiver, q_2 trackers, CoroutineDispatcherAdapter dispatcher, SpecFilterer listener) {
        Checks.checkNotNullParameter(receiver, "<this>");
        Checks.checkNotNullParameter(dispatcher, "dispatcher");
        Checks.checkNotNullParameter(listener, "listener");

        // The same flow object is returned and also added to the scope context, so the loader runs
        // under it.
        ConstraintsFlow flow = new ConstraintsFlow(null);
        CoroutineScopeAdapter scope = Checks.scopeOf(Checks.plus(dispatcher, flow));
        Checks.launch(scope, null, 0, new CircuitoSpecLoader(receiver, trackers, listener), 3);
        return flow;
    }

    //</editor-fold>
}

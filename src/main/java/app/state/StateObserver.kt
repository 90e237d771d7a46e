package app.state

import a2.g_2
import h6.t_2
import app.work.r
import app.state.b_2
import app.state.c_2
import app.state.e_2

/**
 * Attaches a listener for the [controller]'s tracker to a producer scope.
 * The first listener reads the tracker's initial state and starts tracking;
 * every newly added listener receives the current state right away.
 */
class StateObserver(private val controller: e_2) {

    /**
     * Registration runs under the tracker's lock, so adding a listener, the first-listener setup
     * and the first delivery of state happen as one step.
     */
    suspend fun observe(scope: t_2) {
        val listener = c_2(controller, scope)
        val tracker = controller.a
        synchronized(tracker.c) {
            if (tracker.d.add(listener)) {
                // Only the first listener triggers the initial read of the tracker and the start
                // of tracking.
                if (tracker.d.size == 1) {
                    tracker.e = tracker.a()
                    r.d().a(g_2.a, "${tracker.javaClass.simpleName}: initial state = ${tracker.e}")
                    tracker.c()
                }
                // Only a newly added listener gets the current state; a duplicate is skipped.
                listener.a(tracker.e)
            }
        }
        // Suspends on the producer scope with the controller's close callback.
        l5.c_2.m(scope, b_2(controller, 0, listener))
    }
}

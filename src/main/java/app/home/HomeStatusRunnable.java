/*
 * Posts home-screen status changes as a Runnable, and the mode given at construction picks the
 * behaviour. Mode 0 shows the "Sin conexión" status and then loads the banner. Any other mode
 * shows "Sincronizando..." and launches a SyncCircuitsOnce coroutine in the activity's lifecycle
 * scope, so that work is tied to the activity rather than to this runnable.
 */
package app.home;

import com.jaldaren.app.ui.home.HomeActivity;
import com.jaldaren.app.util.Checks;
import com.jaldaren.app.util.LifecycleScopes;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class HomeStatusRunnable implements Runnable {

    /**
     * Only 0 is told apart; every other value takes the sync branch.
     */
    public final int mode;

    public final HomeActivity activity;

    public HomeStatusRunnable(HomeActivity homeActivity, int mode) {
        this.mode = mode;
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        HomeActivity homeActivity = this.activity;
        switch (currentMode) {
            case 0: {
                Checks.checkNotNullParameter(homeActivity, "this$0");
                homeActivity.setStatus("Sin conexi\u00f3n");
                homeActivity.loadBanner();
                break;
            }
            default: {
                Checks.checkNotNullParameter(homeActivity, "this$0");
                homeActivity.setStatus("Sincronizando...");
                BuildersKt.launch(LifecycleScopes.scopeOf(homeActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncCircuitsOnce(homeActivity, null));
                break;
            }
        }
    }
}

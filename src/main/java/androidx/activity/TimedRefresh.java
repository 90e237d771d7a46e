/*
 * Runnable that does one screen's periodic refresh and then reposts itself on that screen's
 * handler, so a single posted instance keeps firing every interval. The mode picks the screen, and
 * owner must be that screen's activity or the cast throws ClassCastException.
 */
package androidx.activity;

import androidx.lifecycle.LifecycleOwnerKt;

import app.home.SyncCircuitsWithTimestamp;
import com.jaldaren.app.ui.cubadebate.CubadebateActivity;
import com.jaldaren.app.ui.fennero.FenneRoActivity;
import com.jaldaren.app.ui.home.HomeActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Timed refresh of the screens, chosen by mode. 12: Canal Habana, 14: Cubadebate; each reloads its
 * news and posts itself again one interval later. 15: Home syncs its circuits when the last sync is
 * stale.
 */
public final class TimedRefresh implements Runnable {

    public final int mode;
    public final Object owner;

    public TimedRefresh(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 12: {
                FenneRoActivity activity = (FenneRoActivity) owner;
                activity.refreshNews();
                // The repost comes after the reload, so an exception thrown by refreshNews ends
                // the cycle.
                activity.handler.postDelayed(this, activity.refreshIntervalMs);
                break;
            }
            case 14: {
                CubadebateActivity activity = (CubadebateActivity) owner;
                activity.loadNews();
                activity.handler.postDelayed(this, activity.refreshIntervalMs);
                break;
            }
            case 15: {
                HomeActivity activity = (HomeActivity) owner;
                // launch only starts the sync coroutine in the activity's lifecycle scope and
                // returns, so the next run is scheduled without waiting for the sync to finish.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncCircuitsWithTimestamp(activity));
                activity.getHandler().postDelayed(this, activity.getRefreshIntervalMs());
                break;
            }
            default:
                // Unknown modes do nothing and do not repost, so they run only once.
                break;
        }
    }
}

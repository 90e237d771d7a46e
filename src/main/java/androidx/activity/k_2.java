package androidx.activity;

import com.jaldaren.app.ui.cubadebate.CubadebateActivity;
import com.jaldaren.app.ui.fennero.FenneRoActivity;

/**
 * Timed refresh of the screens, chosen by mode. 12: Canal Habana, 14: Cubadebate; each reloads its
 * news and posts itself again one interval later.
 */
public final class k_2 implements Runnable {

    public final int mode;
    public final Object owner;

    public k_2(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 12: {
                FenneRoActivity activity = (FenneRoActivity) owner;
                activity.refreshNews();
                activity.handler.postDelayed(this, activity.refreshIntervalMs);
                break;
            }
            case 14: {
                CubadebateActivity activity = (CubadebateActivity) owner;
                activity.loadNews();
                activity.handler.postDelayed(this, activity.refreshIntervalMs);
                break;
            }
            default:
                break;
        }
    }
}

/*
 * Receives progress callbacks from the repository layer and moves each one onto the activity's UI
 * thread with runOnUiThread, wrapped in a ProgressStepRunnable. Mode 0 passes mode 0 on and any
 * other mode passes mode 1. The step text and percent go through unchanged, and a null step is
 * rejected by the check before anything is posted.
 */
package app.home;

import com.jaldaren.app.ui.home.HomeActivity;
import com.jaldaren.app.util.Checks;
import app.data.repository.ResultListener;

public final class ProgressListener implements ResultListener {

    public final int mode;

    public final HomeActivity activity;

    public ProgressListener(HomeActivity homeActivity, int mode) {
        this.mode = mode;
        this.activity = homeActivity;
    }

    @Override
    public final void onResult(int percent, String step) {
        int currentMode = this.mode;
        HomeActivity homeActivity = this.activity;
        switch (currentMode) {
            case 0:
                Checks.checkNotNullParameter(step, "step");
                homeActivity.runOnUiThread(new ProgressStepRunnable(homeActivity, step, percent, 0));
                break;
            default:
                Checks.checkNotNullParameter(step, "step");
                homeActivity.runOnUiThread(new ProgressStepRunnable(homeActivity, step, percent, 1));
                break;
        }
    }
}

/*
 * Shows one progress step as the activity's status text when run; ProgressListener posts it
 * through runOnUiThread. The activity, step and percent are fixed at construction, and the text is
 * the step followed by the percent in parentheses: step "Sync" with 40 gives "Sync (40%)".
 */
package app.home;

import com.jaldaren.app.ui.home.HomeActivity;
import com.jaldaren.app.util.Checks;

public final class ProgressStepRunnable implements Runnable {

    public final int mode;
    public final int percent;

    public final HomeActivity activity;

    public final String step;

    public ProgressStepRunnable(HomeActivity homeActivity, String step, int percent, int mode) {
        this.mode = mode;
        this.activity = homeActivity;
        this.step = step;
        this.percent = percent;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        int currentPercent = this.percent;
        String currentStep = this.step;
        HomeActivity homeActivity = this.activity;
        // Both modes produce the same text; the mode only records which listener mode created this
        // runnable.
        switch (currentMode) {
            case 0:
                Checks.checkNotNullParameter(homeActivity, "this$0");
                Checks.checkNotNullParameter(currentStep, "$step");
                homeActivity.setStatus(currentStep + " (" + currentPercent + "%)");
                break;
            default:
                Checks.checkNotNullParameter(homeActivity, "this$0");
                Checks.checkNotNullParameter(currentStep, "$step");
                homeActivity.setStatus(currentStep + " (" + currentPercent + "%)");
                break;
        }
    }
}

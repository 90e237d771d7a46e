/*
 * A Runnable that shows or hides an IndicatorView depending on mode. Mode 0 makes the view
 * VISIBLE; every other mode hides the current drawable and makes the view INVISIBLE once neither
 * drawable is visible.
 */
package progress;

import android.os.SystemClock;

public final class DelayedVisibilityAction implements Runnable {
    public final int mode;
    public final IndicatorView indicator;

    public DelayedVisibilityAction(IndicatorView indicator, int mode) {
        this.mode = mode;
        this.indicator = indicator;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                if (this.indicator.showDelay > 0) {
                    SystemClock.uptimeMillis();
                }
                // 0 is View.VISIBLE.
                this.indicator.setVisibility(0);
                return;
            default:
                IndicatorView indicatorView = this.indicator;
                ((HomeUpdateAction) indicatorView.getCurrentDrawable()).hide(false, false, true);
                boolean z = false;
                // The view is hidden only when each drawable is either absent or not visible; a
                // visible one leaves visibility alone.
                if ((indicatorView.getProgressDrawable() == null || !indicatorView.getProgressDrawable().isVisible()) && (indicatorView.getIndeterminateDrawable() == null || !indicatorView.getIndeterminateDrawable().isVisible())) {
                    z = true;
                }
                if (z) {
                    // 4 is View.INVISIBLE, so the view keeps its layout space.
                    indicatorView.setVisibility(4);
                    return;
                }
                return;
        }
    }
}

package q2;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar navigation click of the screens that pass their mode: it closes the screen.
 */
public final class BackNavigationListener implements View.OnClickListener {
    public final int mode;
    public final Activity activity;

    public BackNavigationListener(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

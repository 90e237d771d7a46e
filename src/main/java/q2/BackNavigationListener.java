package q2;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar back of several screens, chosen by mode (0 Aguas, 2 to 5 the fault lists, 6 Ayuda,
 * 9 Comparativa, 12 Statistics, 19 solar generation): closes the screen.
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

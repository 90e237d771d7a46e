package cubadebate;

import android.view.View;

import com.jaldaren.app.ui.cubadebate.CubadebateActivity;

/** Click listener of the Cubadebate screen: 0 = toolbar back, otherwise reload the news. */
public final class ActivityHomeBinding implements View.OnClickListener {
    public final CubadebateActivity activity;
    public final int action;

    public ActivityHomeBinding(CubadebateActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        if (action == 0) activity.finish();
        else activity.loadNews();
    }
}

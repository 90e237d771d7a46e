package app.fennero;

import android.view.View;

import com.jaldaren.app.ui.fennero.FenneRoActivity;

/** Click listener for the Canal Habana screen. */
public final class ActivityClickListener implements View.OnClickListener {
	public final int action; // 0 = nav back, otherwise refresh
	public final FenneRoActivity activity;
	public ActivityClickListener(FenneRoActivity activity, int action) {
		this.action = action; this.activity = activity;
	}
	@Override public final void onClick(View v) {
		// finish() closes this activity; every nonzero action, not only 1, falls through to
		// refreshNews().
		if (action == 0) activity.finish();
		else activity.refreshNews();
	}
}

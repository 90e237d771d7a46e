/*
 * Copies the text of a reading field into the view model on every edit: mode 0 writes
 * anteriorInput and any other mode writes actualInput. KwhButtonListener later parses these
 * values.
 */
package app.kwh;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaldaren.app.ui.kwh.KwhActivity;

import com.jaldaren.app.util.Checks;

public final class KwhTextWatcher implements TextWatcher {
	public final KwhActivity activity;
	public final int mode;

	@Override
	public final void afterTextChanged(Editable e) {
		switch (mode) {
			case 0 -> {
				KwhViewModel viewModel = activity.viewModel;
				if (viewModel == null) {
					Checks.throwUninitializedProperty("viewModel");
					throw null;
				}
				String str = "";
				if (e != null) {
					String strValueOf = e.toString();
					if (strValueOf != null) {
						str = strValueOf;
					}
				}
				viewModel.anteriorInput.setValue(str);
			}
			default -> {
				KwhViewModel viewModel = activity.viewModel;
				if (viewModel == null) {
					Checks.throwUninitializedProperty("viewModel");
					throw null;
				}
				String str = "";
				if (e != null) {
					String strValueOf = e.toString();
					if (strValueOf != null) {
						str = strValueOf;
					}
				}
				viewModel.actualInput.setValue(str);
			}
		}
	}

	/**
	 * Only the final text matters, so the other two callbacks do nothing.
	 */
	@Override
	public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	public KwhTextWatcher(KwhActivity kwhActivity, int mode_1) {
		mode = mode_1;
		this.activity = kwhActivity;
	}
}

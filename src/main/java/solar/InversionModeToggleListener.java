/*
 * Keeps the investment screen's mode in step with the toggle group. Checking the province button
 * sets the activity's inicializado flag, which InversionClickListener reads, and swaps which input
 * row is visible.
 */
package solar;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.solar.InversionSolarActivity;

import com.jaldaren.app.util.Checks;

import com.google.android.material.button.MaterialButtonToggleGroup;

public final class InversionModeToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final InversionSolarActivity activity;

    public InversionModeToggleListener(InversionSolarActivity inversionSolarActivity) {
        this.activity = inversionSolarActivity;
    }

    @Override // MaterialButtonToggleGroup.OnButtonCheckedListener
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        InversionSolarActivity inversionSolarActivity = this.activity;
        Checks.checkNotNullParameter(inversionSolarActivity, "this$0");
        // Uncheck events are ignored, so only the newly selected button decides the mode.
        if (isChecked) {
            inversionSolarActivity.inicializado = checkedId == R.id.btnModoProvincia;
            // 8 is View.GONE and 0 is View.VISIBLE. The two rows always get opposite values, so
            // exactly one is shown.
            inversionSolarActivity.findViewById(R.id.rowConsumoHogar).setVisibility(inversionSolarActivity.inicializado ? 8 : 0);
            inversionSolarActivity.findViewById(R.id.rowProvincia).setVisibility(inversionSolarActivity.inicializado ? 0 : 8);
        }
    }
}

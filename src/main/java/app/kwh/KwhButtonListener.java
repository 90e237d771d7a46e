/*
 * Handles clicks for three buttons on the kWh screen, chosen by mode. Mode 0 closes the activity.
 * Mode 1 reads the previous and current meter text from the view model, prices the difference with
 * the tiered rates, publishes a ConsumoInfo and launches a save coroutine. Any other mode asks for
 * confirmation before clearing.
 */
package app.kwh;

import android.view.View;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.kwh.KwhActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelKt;
import app.dashboard.ClearConfirmListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.jaldaren.app.util.Checks;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class KwhButtonListener implements View.OnClickListener {
	public final KwhActivity activity;
	public final int mode;

	@Override
	public final void onClick(View viewButton) {
		switch (mode) {
			case 0 -> {
				activity.finish();
			}
			case 1 -> {
				KwhViewModel viewModel = activity.viewModel;
				if (viewModel == null) {
					Checks.throwUninitializedProperty("viewModel");
					throw null;
				}
				Double dValor = StringsKt.toDoubleOrNull((String) viewModel.anteriorInput.getValue());
				if (dValor != null) {
					double anterior = dValor;
					Double dValor2 = StringsKt.toDoubleOrNull((String) viewModel.actualInput.getValue());
					if (dValor2 != null) {
						double actual = dValor2;
						// A current reading below the previous one is ignored without any
						// feedback.
						if (actual < anterior) return;
						double consumoNeto = actual - anterior;
						final DesgloseTarifa consumoConMasa;
						// Equal readings give zero consumption and an all-zero breakdown.
						if (consumoNeto <= 0) {
							consumoConMasa = new DesgloseTarifa(0.0, 0.0, 0.0, 0.0, 0.0);
						} else {
							double consumoRestante = consumoNeto;
							double costoTotalCalculado = 0.0;
							for (int tier = 0; tier < KwhViewModel.TIER_RANGES.length; tier++) {
								// Each tier holds upper minus lower plus one kWh, which is 100 for
								// the first tier. For example, 130 kWh takes 100 at 0.33 and 30 at
								// 1.07, for a total of 33 + 32.1 = 65.1.
								double consumoEnCurrentTier = Math.min(consumoRestante, (double) (KwhViewModel.TIER_RANGES[tier][1] - KwhViewModel.TIER_RANGES[tier][0] + 1));
								// Stops as soon as nothing remains to place in later tiers.
								if (consumoEnCurrentTier <= 0) break;
								costoTotalCalculado += consumoEnCurrentTier * KwhViewModel.TIER_RATES[tier];
								consumoRestante -= consumoEnCurrentTier;
							}
							// The basic part is at most the first 100 kWh at the first tier's
							// rate, and the excess cost is whatever the total exceeds that by. For
							// 130 kWh this gives 33 basic and 32.1 excess.
							double kwhBasico = Math.min(consumoNeto, 100.0);
							double costoBasico = kwhBasico * KwhViewModel.TIER_RATES[0];
							double kwhExcedente = consumoNeto - kwhBasico;
							if (kwhExcedente < 0) kwhExcedente = 0;
							double costoExcedente = costoTotalCalculado - costoBasico;
							consumoConMasa = new DesgloseTarifa(costoTotalCalculado, kwhBasico, kwhExcedente, costoBasico, costoExcedente);
						}
						Locale locale = new Locale("es");
						// The month label comes from the current date, not from the readings, and
						// is spelled in Spanish.
						String nombreMes = new SimpleDateFormat("MMMM yyyy", locale).format(new Date());
						ConsumoInfo info_1 = new ConsumoInfo(consumoNeto, consumoConMasa.costoTotal(), nombreMes, consumoConMasa.kwhBasico(), consumoConMasa.kwhExcedente(), consumoConMasa.costoBasico(), consumoConMasa.costoExcedente());
						viewModel.consumoState.setValue(info_1);
						// The state flow is set before the coroutine is launched, so the screen
						// shows the new result before the save runs.
						BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveConsumoRoutine(viewModel, actual, consumoConMasa, consumoNeto, null));
					}
				}
			}
			default -> {
				AlertDialog.Builder d2 = new AlertDialog.Builder(activity);
				d2.setTitle(d2.getContext().getText(R.string.kwh_confirmar_limpiar));
				d2.setMessage(d2.getContext().getText(R.string.kwh_confirmar_limpiar_msg));
				// Clearing through ClearConfirmListener mode 1 only happens on "Sí"; "No" just
				// dismisses the dialog.
				d2.setPositiveButton("Sí", new ClearConfirmListener(activity, 1));
				d2.setNegativeButton("No", null);
				d2.show();
			}
		}
	}

	public KwhButtonListener(KwhActivity kwhActivity, int mode_1) {
		mode = mode_1;
		this.activity = kwhActivity;
	}
}

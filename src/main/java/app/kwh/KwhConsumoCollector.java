/*
 * Collects flows for the kWh screen, chosen by mode. Mode 0 renders a ConsumoInfo into the summary
 * texts, adds a twelve-month projection and toggles the summary card. Any other mode hands a list
 * of readings to the adapter. Every binding access re-reads activity.binding and fails if it is
 * unset, so collection must start after the binding exists.
 */
package app.kwh;

import android.view.View;
import android.widget.TextView;

import app.support.KwhBinding;
import app.ui.adapters.PlantaLecturaAdapter;

import com.jaldaren.app.ui.kwh.KwhActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.AsyncListDiffer;

import kotlinx.coroutines.flow.FlowCollector;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import com.jaldaren.app.util.Checks;

import kotlin.coroutines.Continuation;

public final class KwhConsumoCollector implements FlowCollector {
	public final KwhActivity activity;
	public final int mode;

	@Override
	public final Object emit(Object t0, Continuation continuation) {
		switch (mode) {
			case 0 -> {
				ConsumoInfo info = (ConsumoInfo) t0;
				// US locale with at most two fraction digits, so 1234.5 shows as "1,234.5"
				// whatever the device locale.
				NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
				formatter.setMaximumFractionDigits(2);
				KwhBinding binding = activity.binding;
				if (binding == null) {
					Checks.throwUninitializedProperty("binding");
					throw null;
				}
				((TextView) binding.consumoKwhText).setText(formatter.format(info.consumoKwh()) + " kWh");
				binding = activity.binding;
				if (binding == null) {
					Checks.throwUninitializedProperty("binding");
					throw null;
				}
				((TextView) binding.costoTotalText).setText(formatter.format(info.costoTotal()) + " CUP");
				binding = activity.binding;
				if (binding == null) {
					Checks.throwUninitializedProperty("binding");
					throw null;
				}
				((TextView) binding.mesText).setText(info.mes());
				binding = activity.binding;
				if (binding == null) {
					Checks.throwUninitializedProperty("binding");
					throw null;
				}
				((TextView) binding.kwhBasicoText).setText(formatter.format(info.kwhBasico()) + " kWh");
				binding = activity.binding;
				if (binding == null) {
					Checks.throwUninitializedProperty("binding");
					throw null;
				}
				((TextView) binding.kwhExcedenteText).setText(formatter.format(info.kwhExcedente()) + " kWh");
				binding = activity.binding;
				if (binding == null) {
					Checks.throwUninitializedProperty("binding");
					throw null;
				}
				((TextView) binding.costoBasicoText).setText(formatter.format(info.costoBasico()) + " CUP");
				binding = activity.binding;
				if (binding == null) {
					Checks.throwUninitializedProperty("binding");
					throw null;
				}
				((TextView) binding.costoExcedenteText).setText(formatter.format(info.costoExcedente()) + " CUP");
				// Proyección anual a partir del consumo del mes
				double meses = 12;
				double consumoMensual = info.consumoKwh();
				// The annual figures just multiply the month by 12: 130 kWh costing 65.1 CUP
				// project to 1,560 kWh and 781.2 CUP.
				double consumoAnual = consumoMensual * meses;
				double costoAnual = info.costoTotal() * meses;
				binding = activity.binding;
				if (binding == null) {
					Checks.throwUninitializedProperty("binding");
					throw null;
				}
				((TextView) binding.consumoMensualText).setText(formatter.format(consumoMensual));
				binding = activity.binding;
				if (binding == null) {
					Checks.throwUninitializedProperty("binding");
					throw null;
				}
				((TextView) binding.consumoAnualText).setText(formatter.format(consumoAnual));
				binding = activity.binding;
				if (binding == null) {
					Checks.throwUninitializedProperty("binding");
					throw null;
				}
				((TextView) binding.costoAnualText).setText(formatter.format(costoAnual) + " CUP");
				View target;
				// 0 is View.VISIBLE and 8 is View.GONE.
				int visibility = 0;
				// With positive consumption the card is shown and the clear button is also made
				// visible through target. With zero consumption the card is hidden and the clear
				// button keeps whatever visibility it had.
				if (consumoMensual > 0.0) {
					binding = activity.binding;
					if (binding == null) {
						Checks.throwUninitializedProperty("binding");
						throw null;
					}
					((MaterialCardView) binding.resumenCard).setVisibility(0);
					binding = activity.binding;
					if (binding == null) {
						Checks.throwUninitializedProperty("binding");
						throw null;
					}
					target = (MaterialButton) binding.clearButton;
				} else {
					binding = activity.binding;
					if (binding == null) {
						Checks.throwUninitializedProperty("binding");
						throw null;
					}
					target = (MaterialCardView) binding.resumenCard;
					visibility = 8;
				}
				target.setVisibility(visibility);
			}
			default -> {
				List list = (List) t0;
				// The adapter must be assigned before the first list arrives, otherwise this
				// throws.
				PlantaLecturaAdapter plantaLecturaAdapter = activity.adapter;
				if (plantaLecturaAdapter == null) {
					Checks.throwUninitializedProperty("adapter");
					throw null;
				}
				// The list goes to the adapter's AsyncListDiffer, which diffs it off the main thread.
				((AsyncListDiffer) plantaLecturaAdapter.items).submitList(list);
			}
		}
		// Returns Unit directly, so emit never suspends.
		return kotlin.Unit.INSTANCE;
	}

	public KwhConsumoCollector(KwhActivity kwhActivity, int mode_1) {
		mode = mode_1;
		this.activity = kwhActivity;
	}
}

/*
 * Handles clicks on the solar investment screen. Mode 0 closes the activity. Any other mode reads
 * the form, estimates the system's size, yield, savings, payback and CO2, and writes them into the
 * result card. Each field is parsed with commas turned into dots and falls back to a default when
 * the text is missing or not a number. The activity's inicializado flag, set by
 * InversionModeToggleListener, decides whether consumption comes from the form or from a fixed
 * provincial figure.
 */
package solar;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.solar.InversionSolarActivity;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import app.util.text.StringUtils;

import com.jaldaren.app.util.Checks;

import kotlin.text.StringsKt;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

public final class InversionClickListener implements View.OnClickListener {
    /**
     * Selects the action in onClick: 0 finishes the activity, and any other value runs the
     * calculation.
     */
    public final int mode;
    public final InversionSolarActivity activity;

    public InversionClickListener(InversionSolarActivity inversionSolarActivity, int i) {
        this.mode = i;
        this.activity = inversionSolarActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String str;
        String str2;
        String str3;
        String str4;
        String str5;
        String str6;
        String obj3;
        String obj4;
        String obj5;
        String string;
        double d;
        switch (this.mode) {
            case 0:
                InversionSolarActivity inversionSolarActivity = this.activity;
                Checks.checkNotNullParameter(inversionSolarActivity, "this$0");
                inversionSolarActivity.finish();
                return;
            default:
                InversionSolarActivity inversionSolarActivity2 = this.activity;
                Checks.checkNotNullParameter(inversionSolarActivity2, "this$0");
                // Uses the US locale with at most one decimal, so 1234.56 is shown as 1,234.6
                // whatever the device language.
                NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.US);
                numberInstance.setMaximumFractionDigits(1);
                // inicializado is true in province mode, and the household consumption field is
                // then not read at all.
                if (inversionSolarActivity2.inicializado) {
                    // provincial estimate uses a fixed monthly consumption
                    d = 900000.0;
                } else {
                    Editable text2 = ((TextInputEditText) inversionSolarActivity2.findViewById(R.id.etConsumoHogar)).getText();
                    if (text2 == null || (str = text2.toString()) == null) {
                        str = "";
                    }
                    // The comma becomes a dot, so "250,5" parses as 250.5. Empty or unparseable
                    // text gives 0, which then fails the consumption check below.
                    Double parseDouble = StringsKt.toDoubleOrNull(StringUtils.replace(str, ",", "."));
                    d = parseDouble != null ? parseDouble.doubleValue() : 0.0;
                }
                Editable text3 = ((TextInputEditText) inversionSolarActivity2.findViewById(R.id.etTarifa)).getText();
                if (text3 == null || (str2 = text3.toString()) == null) {
                    str2 = "";
                }
                Double parseDouble2 = StringsKt.toDoubleOrNull(StringUtils.replace(str2, ",", "."));
                // The tariff defaults to 5.0 when blank or invalid, so an empty field still
                // produces a savings figure.
                double doubleValue = parseDouble2 != null ? parseDouble2.doubleValue() : 5.0;
                Editable text4 = ((TextInputEditText) inversionSolarActivity2.findViewById(R.id.etPotenciaPanel)).getText();
                if (text4 == null || (str3 = text4.toString()) == null) {
                    // This "550" applies only when getText returns null. Empty text fails to parse
                    // and takes the 550.0 default on the next lines instead.
                    str3 = "550";
                }
                Double parseDouble3 = StringsKt.toDoubleOrNull(StringUtils.replace(str3, ",", "."));
                double doubleValue2 = parseDouble3 != null ? parseDouble3.doubleValue() : 550.0;
                Editable text5 = ((TextInputEditText) inversionSolarActivity2.findViewById(R.id.etCantidadPaneles)).getText();
                if (text5 == null || (str4 = text5.toString()) == null) {
                    str4 = "4";
                }
                // The panel count is parsed as an integer with no comma replacement, so "4.0" or
                // "4,0" fall back to 4.
                Integer parseInt = StringsKt.toIntOrNull(str4);
                int intValue = parseInt != null ? parseInt.intValue() : 4;
                Editable text6 = ((TextInputEditText) inversionSolarActivity2.findViewById(R.id.etCostoPanel)).getText();
                if (text6 == null || (str5 = text6.toString()) == null) {
                    str5 = "";
                }
                Double parseDouble4 = StringsKt.toDoubleOrNull(StringUtils.replace(str5, ",", "."));
                // Blank cost fields count as zero, so the total investment can be partial or zero.
                double doubleValue3 = parseDouble4 != null ? parseDouble4.doubleValue() : 0.0;
                Editable text7 = ((TextInputEditText) inversionSolarActivity2.findViewById(R.id.etCostoInversor)).getText();
                if (text7 == null || (str6 = text7.toString()) == null) {
                    str6 = "";
                }
                Double parseDouble5 = StringsKt.toDoubleOrNull(StringUtils.replace(str6, ",", "."));
                double d2 = parseDouble5 != null ? parseDouble5.doubleValue() : 0.0;
                Editable text8 = ((TextInputEditText) inversionSolarActivity2.findViewById(R.id.etCostoInstalacion)).getText();
                obj4 = "";
                if (text8 != null && (obj3 = text8.toString()) != null) {
                    obj4 = obj3;
                }
                Double parseDouble6 = StringsKt.toDoubleOrNull(StringUtils.replace(obj4, ",", "."));
                double d3 = parseDouble6 != null ? parseDouble6.doubleValue() : 0.0;
                // Zero or negative consumption, panel count or panel power skips the calculation
                // and goes to the toast at the end.
                if (!(d <= 0.0) && intValue > 0 && !(doubleValue2 <= 0.0)) {
                    Editable text9 = ((MaterialAutoCompleteTextView) inversionSolarActivity2.findViewById(R.id.actProvincia)).getText();
                    if (text9 == null || (obj5 = text9.toString()) == null) {
                        // Falls back to La Habana only when the dropdown's text is null.
                        obj5 = "La Habana";
                    }
                    double peakSunHours = Checks.peakSunHours(obj5);
                    // System size in kWp: 550 W × 4 panels / 1000 = 2.2 kWp.
                    double d4 = (doubleValue2 * intValue) / 1000.0;
                    // Annual kWh = kWp × peak sun hours × 365 × 0.8. With 5 hours, 2.2 × 5 × 365 ×
                    // 0.8 = 3212 kWh, so d6 is about 267.7 kWh per month.
                    double d5 = (d4 * peakSunHours) * 365 * 0.8d;
                    double d6 = d5 / 12.0d;
                    // Total investment is the per-panel cost times the count, plus the inverter
                    // and installation costs.
                    double d7 = (intValue * doubleValue3) + d2 + d3;
                    // Savings only count generation up to the consumption. With 300 kWh consumed,
                    // 267.7 kWh generated and a tariff of 5, monthly savings are 1338.5.
                    double min = Math.min(d, d6) * doubleValue;
                    double d8 = min * 12;
                    // Payback in years = investment / annual savings. Zero annual savings, such as
                    // a tariff of 0, gives infinity, which is shown as "> 50 años".
                    double doubleValue4 = d8 > 0.0 ? d7 / d8 : Double.POSITIVE_INFINITY;
                    // CO2 avoided uses 0.55 kg per generated kWh, so 3212 kWh gives about 1766.6
                    // kg.
                    double d9 = d5 * 0.55d;
                    double min2 = 0.0;
                    if (d > 0.0) {
                        // Coverage is generation as a share of consumption, capped at 100, so an
                        // oversized system shows 100%.
                        min2 = Math.min(100.0d, (d6 / d) * 100.0d);
                    }
                    ((MaterialCardView) inversionSolarActivity2.findViewById(R.id.cardResultado)).setVisibility(0);
                    ((TextView) inversionSolarActivity2.findViewById(R.id.tvPotencia)).setText(String.format(Locale.US, "%.2f kWp", Arrays.copyOf(new Object[]{Double.valueOf(d4)}, 1)));
                    ((TextView) inversionSolarActivity2.findViewById(R.id.tvPaneles)).setText(String.valueOf(intValue));
                    ((TextView) inversionSolarActivity2.findViewById(R.id.tvGenMensual)).setText(numberInstance.format(d6) + " kWh");
                    ((TextView) inversionSolarActivity2.findViewById(R.id.tvGenAnual)).setText(numberInstance.format(d5) + " kWh");
                    ((TextView) inversionSolarActivity2.findViewById(R.id.tvCobertura)).setText(String.format(Locale.US, "%.0f%%", Arrays.copyOf(new Object[]{Double.valueOf(min2)}, 1)));
                    ((TextView) inversionSolarActivity2.findViewById(R.id.tvInversion)).setText(numberInstance.format(d7) + " CUP");
                    ((TextView) inversionSolarActivity2.findViewById(R.id.tvAhorroMensual)).setText(numberInstance.format(min) + " CUP");
                    ((TextView) inversionSolarActivity2.findViewById(R.id.tvRetorno)).setText(Double.isInfinite(doubleValue4) ? "> 50 años" : String.format(Locale.US, "%.1f años", Arrays.copyOf(new Object[]{Double.valueOf(doubleValue4)}, 1)));
                    ((TextView) inversionSolarActivity2.findViewById(R.id.tvCo2)).setText(numberInstance.format(d9) + " kg");
                    // The footer text states which consumption source fed the numbers.
                    if (inversionSolarActivity2.inicializado) {
                        string = "Estimación para la provincia (base 5000 viviendas)";
                    } else {
                        string = androidx.activity.OutlinedSteps.concat("Consumo del hogar ", numberInstance.format(d), " kWh/mes");
                    }
                    ((TextView) inversionSolarActivity2.findViewById(R.id.tvHorasSol)).setText("☀️ " + peakSunHours + " horas sol pico diarias en " + obj5 + " · " + string);
                    return;
                }
                // Shown only when a required value is missing or not positive. The result card
                // keeps whatever it showed before.
                Toast.makeText(inversionSolarActivity2, "Revisa los valores: consumo y paneles son obligatorios", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}

/*
 * Handles clicks on the panel orientation screen. Mode 0 closes the activity. Any other mode
 * compares the panel's azimuth with the sun's current position and estimates today's output. It
 * reads panel power, count and azimuth from the form and takes the activity's latitude and
 * longitude. It gets the sun's azimuth and elevation for now from Checks.solarPosition. Irradiance
 * is derived from elevation, the province nearest the location supplies peak sun hours, and the
 * results fill the estimate card and its orientation notice.
 */
package solar;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.solar.OrientacionSolarActivity;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import app.solar.SolarPosition;
import app.util.text.StringUtils;

import com.jaldaren.app.util.Checks;

import kotlin.Pair;
import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public final class OrientacionClickListener implements View.OnClickListener {
    /**
     * 0 finishes the activity, and any other value runs the estimate.
     */
    public final int mode;
    public final OrientacionSolarActivity activity;

    public OrientacionClickListener(OrientacionSolarActivity orientacionSolarActivity, int i) {
        this.mode = i;
        this.activity = orientacionSolarActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Irradiance stays 0 unless the sun is above the horizon.
        double d = 0.0d;
        switch (this.mode) {
            case 0:
                OrientacionSolarActivity orientacionSolarActivity = this.activity;
                Checks.checkNotNullParameter(orientacionSolarActivity, "this$0");
                orientacionSolarActivity.finish();
                return;
            default:
                OrientacionSolarActivity orientacionSolarActivity2 = this.activity;
                Checks.checkNotNullParameter(orientacionSolarActivity2, "this$0");
                Editable text = ((TextInputEditText) orientacionSolarActivity2.findViewById(R.id.etPotenciaPanel)).getText();
                String potenciaText;
                // The fallbacks of 550 W, 2 panels and 180° on these lines apply only to null
                // text. Empty or unparseable input gets the same defaults from the parse steps
                // after each one.
                if (text == null || (potenciaText = text.toString()) == null) {
                    potenciaText = "550";
                }
                Double parseDouble = StringsKt.toDoubleOrNull(StringUtils.replace(potenciaText, ",", "."));
                double parseOrElse = parseDouble != null ? parseDouble.doubleValue() : 550.0d;
                Editable text2 = ((TextInputEditText) orientacionSolarActivity2.findViewById(R.id.etCantidadPaneles)).getText();
                String cantidadText;
                if (text2 == null || (cantidadText = text2.toString()) == null) {
                    cantidadText = "2";
                }
                Integer parseInt = StringsKt.toIntOrNull(cantidadText);
                int intValue = parseInt != null ? parseInt.intValue() : 2;
                Editable text3 = ((TextInputEditText) orientacionSolarActivity2.findViewById(R.id.etAzimutPanel)).getText();
                String azimutText;
                if (text3 == null || (azimutText = text3.toString()) == null) {
                    azimutText = "180";
                }
                Double parseDouble2 = StringsKt.toDoubleOrNull(StringUtils.replace(azimutText, ",", "."));
                double parseOrElse2 = parseDouble2 != null ? parseDouble2.doubleValue() : 180.0d;
                // Uses the current device time in the default time zone, so each click can give
                // different sun angles.
                Calendar calendar = Calendar.getInstance();
                double latitud = orientacionSolarActivity2.getLatitude();
                double longitud = orientacionSolarActivity2.getLongitude();
                Checks.checkNotNull(calendar);
                SolarPosition solarPosition = Checks.solarPosition(latitud, longitud, calendar);
                double azimuth = solarPosition.azimuth;
                // Folds the angle difference into 0..180 for angles within 0..360. A panel at 10°
                // and the sun at 350° give 340, which folds to 20. A panel at 170° and the sun at
                // 350° give 180.
                double abs = Math.abs(parseOrElse2 - azimuth);
                double min = Math.min(abs, 360.0d - abs);
                double elevation = solarPosition.elevation;
                if (elevation > 0.0d) {
                    // Clear-sky estimate: 1000 × sin(elevation)^1.1, clamped to 0..1050 W/m². At
                    // 30° elevation, sin is 0.5 and 0.5^1.1 ≈ 0.467, so the result is about 467
                    // W/m².
                    d = Checks.clamp(Math.pow(Math.sin(Math.toRadians(elevation)), 1.1d) * 1000.0d, 0.0d, 1050.0d);
                }
                // Array size in kWp: 2 × 550 W gives 1.1.
                double d2 = (intValue * parseOrElse) / 1000.0d;
                // nearest province to the current location
                Iterator iterator = Checks.listOf(new String[]{"Pinar del Río", "Artemisa", "La Habana",
                        "Mayabeque", "Matanzas", "Cienfuegos", "Villa Clara", "Sancti Spíritus",
                        "Ciego de Ávila", "Camagüey", "Las Tunas", "Holguín", "Granma",
                        "Santiago de Cuba", "Guantánamo", "Isla de la Juventud"}).iterator();
                Object obj;
                // The first province starts as the best match. Each later one replaces it only
                // when its distance is strictly smaller, so a tie keeps the earlier name.
                if (!iterator.hasNext()) {
                    obj = null;
                } else {
                    obj = iterator.next();
                    if (iterator.hasNext()) {
                        Pair coordinatesFor = Checks.coordinatesFor((String) obj);
                        double doubleValue = ((Number) coordinatesFor.getFirst()).doubleValue();
                        double doubleValue2 = ((Number) coordinatesFor.getSecond()).doubleValue();
                        double d3 = doubleValue - orientacionSolarActivity2.getLatitude();
                        double d4 = doubleValue2 - orientacionSolarActivity2.getLongitude();
                        // Squared distance in raw degrees, with no square root. It is used only to
                        // rank the candidates.
                        double d5 = (d4 * d4) + (d3 * d3);
                        do {
                            Object next2 = iterator.next();
                            Pair coordinatesFor2 = Checks.coordinatesFor((String) next2);
                            double doubleValue3 = ((Number) coordinatesFor2.getFirst()).doubleValue();
                            double doubleValue4 = ((Number) coordinatesFor2.getSecond()).doubleValue();
                            double d6 = doubleValue3 - orientacionSolarActivity2.getLatitude();
                            double d7 = doubleValue4 - orientacionSolarActivity2.getLongitude();
                            double d8 = (d7 * d7) + (d6 * d6);
                            if (Double.compare(d5, d8) > 0) {
                                d5 = d8;
                                obj = next2;
                            }
                        } while (iterator.hasNext());
                    }
                }
                String str2 = (String) obj;
                // Daily kWh = peak sun hours × kWp × 0.8, so 5 hours with 1.1 kWp gives 4.40 kWh.
                // This figure uses neither the azimuth difference nor the current elevation.
                double peakSunHours = Checks.peakSunHours(str2 == null ? "La Habana" : str2) * d2 * 0.8d;
                ((MaterialCardView) orientacionSolarActivity2.findViewById(R.id.cardEstimacion)).setVisibility(0);
                ((TextView) orientacionSolarActivity2.findViewById(R.id.tvProdHoy)).setText(String.format(Locale.US, "%.2f kWh", Arrays.copyOf(new Object[]{Double.valueOf(peakSunHours)}, 1)));
                ((TextView) orientacionSolarActivity2.findViewById(R.id.tvRadiacion)).setText(String.format(Locale.US, "%.0f W/m²", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1)));
                // A deviation above 45° produces the reorientation warning. Exactly 45° still
                // counts as good orientation.
                String str3 = min > 45.0d ? "⚠️ Tu panel está a " + androidx.activity.OutlinedSteps.format(new Object[]{Double.valueOf(min)}, 1, "%.0f", "format(...)") + "° del sol ahora. Considera reorientarlo." : "✓ Buena orientación: " + androidx.activity.OutlinedSteps.format(new Object[]{Double.valueOf(min)}, 1, "%.0f", "format(...)") + "° de desviación respecto al sol.";
                ((TextView) orientacionSolarActivity2.findViewById(R.id.tvAvisoOrientacion)).setText("Elevación del sol: " + androidx.activity.OutlinedSteps.format(new Object[]{Double.valueOf(elevation)}, 1, "%.0f", "format(...)") + "° · " + str3);
                return;
        }
    }
}

/*
 * Builds and shows the detail dialog for one solar park. Given the park, its estimated generation
 * in MWh and its hours generating, it combines them with the activity's latest summary, meaning
 * current irradiance and the day flag, into a multi-line message. combine takes these arguments in
 * TernaryOperation form, and mostrarDetalle forwards to it. The stored activity must be a
 * GeneracionSolarActivity because combine casts it.
 */
package solar;

import com.jaldaren.app.data.model.GeneracionSolarResumen;
import com.jaldaren.app.data.model.ParqueSolar;
import com.jaldaren.app.ui.solar.GeneracionSolarActivity;

import androidx.appcompat.app.AlertDialog;

import app.util.text.StringUtils;

import app.functional.TernaryOperation;

import com.jaldaren.app.util.Checks;
import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class ParkDetailsDialogFunction extends Lambda implements TernaryOperation, ParquesSolaresHost {
    public final Object activity;

    public ParkDetailsDialogFunction(Object activity) {
        // Arity 3 matches the three arguments that combine takes.
        super(3);
        this.activity = activity;
    }

    @Override
    public final Object combine(Object obj, Object obj2, Object obj3) {
        // The arguments arrive as Objects: the park first, then any Number for generation and one
        // for hours.
        ParqueSolar parqueSolar = (ParqueSolar) obj;
        double doubleValue = ((Number) obj2).doubleValue();
        int intValue = ((Number) obj3).intValue();
        Checks.checkNotNullParameter(parqueSolar, "parque");
        GeneracionSolarActivity generacionSolarActivity = (GeneracionSolarActivity) this.activity;
        GeneracionSolarResumen generacionSolarResumen = generacionSolarActivity.ultimoResumen;
        // Before any summary exists, irradiance shows 0 and the park is shown as night.
        double radiacionActualWm2 = generacionSolarResumen != null ? generacionSolarResumen.getRadiacionActualWm2() : 0.0;
        boolean esDeDia = generacionSolarResumen != null ? generacionSolarResumen.getEsDeDia() : false;
        double d = 0.0;
        // Efficiency is computed only by day and for a positive capacity; otherwise it stays 0%.
        // For example, 12 MWh over 6 hours at 5 MW gives 12 / 30 × 100 = 40%.
        if (parqueSolar.getCapacidadMW() > 0.0 && esDeDia) {
            // at least one generating hour is assumed for the efficiency estimate
            d = Checks.clamp((doubleValue / (parqueSolar.getCapacidadMW() * (intValue < 1 ? 1 : intValue))) * 100, 0.0, 100.0);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Capacidad: " + androidx.activity.OutlinedSteps.format(new Object[]{Double.valueOf(parqueSolar.getCapacidadMW())}, 1, "%.2f", "format(...)") + " MW");
        sb.append('\n');
        sb.append("Ubicación: " + parqueSolar.getProvincia());
        sb.append('\n');
        sb.append("Lat: " + parqueSolar.getLat() + ", Lng: " + parqueSolar.getLng());
        sb.append("\n\n");
        sb.append("Generación estimada hoy: " + androidx.activity.OutlinedSteps.format(new Object[]{Double.valueOf(doubleValue)}, 1, "%.1f", "format(...)") + " MWh");
        sb.append('\n');
        sb.append("Horas generando: " + intValue + "h");
        sb.append('\n');
        sb.append("Radiación actual: " + androidx.activity.OutlinedSteps.format(new Object[]{Double.valueOf(radiacionActualWm2)}, 1, "%.0f", "format(...)") + " W/m²");
        sb.append('\n');
        sb.append("Eficiencia: " + androidx.activity.OutlinedSteps.format(new Object[]{Double.valueOf(d)}, 1, "%.0f", "format(...)") + "%");
        sb.append('\n');
        sb.append("Estado: ".concat(esDeDia ? "☀️ Diurno" : "🌙 Nocturno"));
        sb.append('\n');
        // The inauguration line is left out when that date is null or empty.
        if (!StringUtils.isNullOrEmpty(parqueSolar.getFechaInauguracion())) {
            sb.append("Inaugurado: " + parqueSolar.getFechaInauguracion());
            sb.append('\n');
        }
        String sb2 = sb.toString();
        Checks.checkNotNullExpressionValue(sb2, "toString(...)");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(generacionSolarActivity);
        dialogBuilder.setTitle("⚡ " + parqueSolar.getNombre());
        dialogBuilder.setMessage(sb2);
        dialogBuilder.setPositiveButton("Cerrar", null);
        // Setting the button again keeps this listener, which dismisses the dialog on click.
        dialogBuilder.setPositiveButton("Cerrar", new DialogDismissListener());
        dialogBuilder.show();
        // Returns Unit to meet the function contract; showing the dialog is the only effect.
        return Unit.INSTANCE;
    }

    @Override
    public void mostrarDetalle(ParqueSolar parque, double generacionMWh, int horas) {
        combine(parque, generacionMWh, horas);
    }
}

/*
 * Collects flow values for the home screen and writes them into the activity's view binding, with
 * the constructor's mode choosing how each value is read. Mode 0 takes a CircuitoOficial and fills
 * the circuit, municipality and state fields, and mode 1 takes a number of hours. Mode 2 and any
 * other mode take a count and hand it to onPendingCountChanged, which shows it as a report count
 * or toggles the offline indicator and sync button. Each value is applied and Unit is returned at
 * once without suspending, so the continuation is never used. Every branch reads
 * homeActivity.binding afresh and requires it to be set.
 */
package app.home;

import android.view.View;

import com.jaldaren.app.data.model.CircuitoOficial;
import com.jaldaren.app.ui.home.HomeActivity;
import com.jaldaren.app.util.Checks;
import app.solar.DateFormats;
import kotlinx.coroutines.flow.FlowCollector;
import app.databinding.ActivityHomeBinding;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class HomeUiUpdater implements FlowCollector {

    /**
     * Selects the branch in both emit and onPendingCountChanged; 2 and every other value both
     * reach onPendingCountChanged but split there.
     */
    public final int mode;
    public final HomeActivity activity;

    public HomeUiUpdater(HomeActivity homeActivity, int mode) {
        this.mode = mode;
        this.activity = homeActivity;
    }

    /**
     * Mode 2 writes the raw count, so 7 shows "7". Other modes treat the count as pending reports:
     * a value above zero, such as 3, makes indicatorOffline and btnSincronizar visible and sets "3
     * reportes pendientes". Zero or a negative value hides both and leaves textPending as it was.
     */
    public final Object onPendingCountChanged(int count, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        int currentMode = this.mode;
        HomeActivity homeActivity = this.activity;
        switch (currentMode) {
            case 2: {
                ActivityHomeBinding countBinding = homeActivity.binding;
                if (countBinding == null) {
                    // A null binding means the activity has not set up its views, so
                    // throwUninitialized is called; the throw null that follows ensures execution
                    // never reaches the view calls.
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                countBinding.textReportCount.setText(String.valueOf(count));
                return unit;
            }
            default:
                if (count > 0) {
                    ActivityHomeBinding indicatorBinding = homeActivity.binding;
                    if (indicatorBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    View indicatorOffline = indicatorBinding.indicatorOffline;
                    Checks.checkNotNullValue(indicatorOffline, "indicatorOffline");
                    // 0 is View.VISIBLE.
                    indicatorOffline.setVisibility(0);
                    ActivityHomeBinding buttonBinding = homeActivity.binding;
                    if (buttonBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    View btnSincronizar = buttonBinding.btnSincronizar;
                    Checks.checkNotNullValue(btnSincronizar, "btnSincronizar");
                    btnSincronizar.setVisibility(0);
                    ActivityHomeBinding pendingBinding = homeActivity.binding;
                    if (pendingBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    pendingBinding.textPending.setText(count + " reportes pendientes");
                } else {
                    ActivityHomeBinding indicatorBinding = homeActivity.binding;
                    if (indicatorBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    View indicatorOffline = indicatorBinding.indicatorOffline;
                    Checks.checkNotNullValue(indicatorOffline, "indicatorOffline");
                    // 8 is View.GONE, so the hidden views take no layout space.
                    indicatorOffline.setVisibility(8);
                    ActivityHomeBinding buttonBinding = homeActivity.binding;
                    if (buttonBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    View btnSincronizar = buttonBinding.btnSincronizar;
                    Checks.checkNotNullValue(btnSincronizar, "btnSincronizar");
                    btnSincronizar.setVisibility(8);
                }
                return unit;
        }
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        int currentMode = this.mode;
        HomeActivity homeActivity = this.activity;
        switch (currentMode) {
            case 0: {
                CircuitoOficial oficial = (CircuitoOficial) value;
                // A null circuit leaves the fields untouched rather than clearing them.
                if (oficial != null) {
                    ActivityHomeBinding titleBinding = homeActivity.binding;
                    if (titleBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    StringBuilder titleBuilder = new StringBuilder();
                    titleBuilder.append(oficial.getId());
                    titleBuilder.append(" - ");
                    titleBuilder.append(oficial.getDescripcion());
                    titleBinding.textCircuit.setText(titleBuilder.toString());
                    ActivityHomeBinding municipioBinding = homeActivity.binding;
                    if (municipioBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    municipioBinding.textMunicipio.setText(androidx.activity.OutlinedSteps.concat("Municipio: ", oficial.getMunicipio()));
                    ActivityHomeBinding estadoBinding = homeActivity.binding;
                    if (estadoBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    // Text and color come from the same CircuitoOficial, so the state label and
                    // its color stay in step.
                    estadoBinding.textEstado.setText(oficial.getEstadoTexto());
                    ActivityHomeBinding colorBinding = homeActivity.binding;
                    if (colorBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    colorBinding.textEstado.setTextColor(oficial.getEstadoColor());
                }
                return unit;
            }
            case 1: {
                // Any Number is accepted and read as a double count of hours.
                double doubleValue = ((Number) value).doubleValue();
                ActivityHomeBinding hoursBinding = homeActivity.binding;
                if (hoursBinding != null) {
                    SimpleDateFormat dateFormat = DateFormats.dateTimeFormat;
                    // truncate to whole milliseconds before converting back to hours
                    String format = String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(((long) (doubleValue * 3600000)) / 3600000.0d)}, 1));
                    Checks.checkNotNullValue(format, "format(...)");
                    hoursBinding.textHours.setText(format.concat("h"));
                } else {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                return unit;
            }
            case 2:
                // Count flows may emit any Number type; intValue drops any fraction.
                onPendingCountChanged(((Number) value).intValue(), continuation);
                return unit;
            default:
                onPendingCountChanged(((Number) value).intValue(), continuation);
                return unit;
        }
    }
}

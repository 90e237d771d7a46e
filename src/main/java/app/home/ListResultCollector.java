/*
 * Receives flow emissions and applies them to one of two screens, chosen by kind. Kind 0 takes a
 * circuit list for a HomeViewModel and reconciles the selected circuit against it. Kind 1 takes a
 * number and stores it in the view model's pending count. Any other kind takes a list of
 * Termoelectrica for PlantasActivity. It pushes that list and the repository stats into the
 * adapter, sums online and total megawatts, and draws the text, progress bar and pie chart. emit
 * only dispatches; update does the work for the list kinds and always returns Unit.
 */
package app.home;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldaren.app.JaldaRenApp;
import com.jaldaren.app.data.model.CircuitoOficial;
import com.jaldaren.app.data.model.Termoelectrica;
import com.jaldaren.app.ui.plantas.PlantasActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import app.data.repository.DataRepository;
import app.ui.adapters.PlantaLecturaAdapter;
import app.ui.shape.AppContextProvider;
import app.util.text.StringUtils;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import flow2.MessagesViewModel;

import app.databinding.PlantasBinding;

import kotlin.Unit;

import app.collections.Lists;
import kotlin.collections.MapsKt;

import kotlin.coroutines.Continuation;

import com.jaldaren.app.util.Checks;

import java.util.Iterator;
import java.util.List;

public final class ListResultCollector implements FlowCollector {
    public final Object target;
    /**
     * Fixed at construction; it decides both how target is cast and which branch emit and update
     * take.
     */
    public final int kind;

    public ListResultCollector(int i, Object target) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                update((List) obj);
                return unit;
            case 1:
                // Any Number is accepted and narrowed to an int before it is stored; this flow
                // backs the view model's countPending.
                int intValue = ((Number) obj).intValue();
                ((HomeViewModel) this.target).pendingCountState.setValue(new Integer(intValue));
                return unit;
            default:
                update((List) obj);
                return unit;
        }
    }
    
    public final Object update(List list) {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                HomeViewModel target = (HomeViewModel) obj;
                // The new list is published first, so the selection logic below works against the
                // same list observers now see.
                target.circuitsState.setValue(list);
                MutableStateFlow mutableStateFlow = target.selectedCircuitState;
                CircuitoOficial current = (CircuitoOficial) mutableStateFlow.getValue();
                CircuitoOficial match = null;
                // With no selection yet, the saved id decides the first pick; with a selection,
                // only its refreshed copy is considered.
                if (current == null) {
                    // An empty list leaves the selection null instead of failing on first().
                    if (list.isEmpty()) {
                        return unit;
                    }
                    JaldaRenApp INSTANCE = JaldaRenApp.instance;
                    // Reads the "circuito_id" value from the "mi_circuito" preferences, the same
                    // key the selection listeners write; a missing value reads as "".
                    String circuitoId = AppContextProvider.get().getSharedPreferences("mi_circuito", Context.MODE_PRIVATE).getString("circuito_id", "");
                    boolean isBlank = circuitoId == null || StringUtils.isBlank(circuitoId);
                    if (isBlank) {
                        // No saved choice: the first circuit becomes the selection. Example: list
                        // [A, B] with a blank pref selects A.
                        mutableStateFlow.setValue(Lists.first(list));
                        return unit;
                    }
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (Checks.areEqual(((CircuitoOficial) next).getId(), circuitoId)) {
                            match = (CircuitoOficial) next;
                            break;
                        }
                    }
                    // Saved circuit no longer listed: fall back to the first one
                    if (match == null) {
                        mutableStateFlow.setValue(Lists.first(list));
                        return unit;
                    }
                } else {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        // Ids are compared because the new list holds fresh objects; comparing
                        // objects would never find the current circuit.
                        if (Checks.areEqual(((CircuitoOficial) next).getId(), current.getId())) {
                            match = (CircuitoOficial) next;
                            break;
                        }
                    }
                    // Only republish the selection when its state changed
                    if (match == null || Checks.areEqual(match.getEstadoActual(), current.getEstadoActual())) {
                        return unit;
                    }
                }
                // Reached with a saved-id match on first load, or with a refreshed copy whose
                // estadoActual changed. Example: current A with one state and new A' with another
                // publishes A'.
                mutableStateFlow.setValue(match);
                return unit;
            default:
                PlantasActivity activity = (PlantasActivity) obj;
                MessagesViewModel messagesViewModel = activity.viewModel;
                if (messagesViewModel == null) {
                    Checks.throwUninitialized("viewModel");
                    throw null;
                } else {
                    // A missing repository or missing thermal stats falls back to an empty map, so
                    // the adapter always gets a non-null map.
                    DataRepository dataRepository = messagesViewModel.dataSource.dataRepository;
                    Object stats;
                    if (dataRepository == null || (stats = dataRepository.thermalStats) == null) {
                        stats = MapsKt.emptyMap();
                    }
                    PlantaLecturaAdapter plantaLecturaAdapter = activity.adapter;
                    if (plantaLecturaAdapter == null) {
                        Checks.throwUninitialized("adapter");
                        throw null;
                    }
                    Checks.checkNotNullParameter(list, "list");
                    // The adapter gets the list and stats together before its redraw, so rows
                    // never pair new items with old stats.
                    plantaLecturaAdapter.items = list;
                    plantaLecturaAdapter.statsMap = stats;
                    plantaLecturaAdapter.notifyDataSetChanged();
                    Iterator onlineIterator = list.iterator();
                    int enLinea = 0;
                    while (onlineIterator.hasNext()) {
                        // Example: plants at 100 of 300 MW and 50 of 200 MW give enLinea 150 and
                        // total 500.
                        enLinea += ((Termoelectrica) onlineIterator.next()).getEnLineaMW();
                    }
                    Iterator totalIterator = list.iterator();
                    int total = 0;
                    while (totalIterator.hasNext()) {
                        total += ((Termoelectrica) totalIterator.next()).getTotalMW();
                    }
                    // Continuing the example, fueraLinea is 500 − 150 = 350.
                    int fueraLinea = total - enLinea;
                    PlantasBinding plantasBinding = activity.binding;
                    if (plantasBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    } else {
                        ((TextView) plantasBinding.enLineaText).setText(enLinea + " MW");
                        PlantasBinding totalBinding = activity.binding;
                        if (totalBinding == null) {
                            Checks.throwUninitialized("binding");
                            throw null;
                        } else {
                            ((TextView) totalBinding.totalText).setText(total + " MW");
                            PlantasBinding fueraBinding = activity.binding;
                            if (fueraBinding == null) {
                                Checks.throwUninitialized("binding");
                                throw null;
                            } else {
                                ((TextView) fueraBinding.fueraLineaText).setText(fueraLinea + " MW");
                                float f = 0.0f;
                                // A zero total leaves the percentage at 0, avoiding a 0/0 division
                                // when the list is empty.
                                if (total > 0) {
                                    f = (((float) enLinea) / ((float) total)) * 100.0f;
                                }
                                PlantasBinding progressBinding = activity.binding;
                                if (progressBinding == null) {
                                    Checks.throwUninitialized("binding");
                                    throw null;
                                } else {
                                    ((ProgressBar) progressBinding.progressBar).setProgress((int) f);
                                    // The order of the entries fixes which of the two colors below
                                    // each slice gets, since colors apply in entry order.
                                    List entries = Checks.asList(new PieEntry[]{new PieEntry(enLinea, "En línea"), new PieEntry(fueraLinea, "Fuera de línea")});
                                    PieDataSet pieDataSet = new PieDataSet(entries, "");
                                    pieDataSet.setColors(Checks.asList(new Integer[]{Integer.valueOf(-11751600), Integer.valueOf(-769226)}));
                                    // Value labels are drawn at size 14 in color -1.
                                    pieDataSet.setValueTextSize(14.0f);
                                    pieDataSet.setValueTextColor(-1);
                                    PlantasBinding chartBinding = activity.binding;
                                    if (chartBinding == null) {
                                        Checks.throwUninitialized("binding");
                                        throw null;
                                    } else {
                                        PieChart pieChart = (PieChart) chartBinding.pieChart;
                                        PieData pieData = new PieData(pieDataSet);
                                        pieData.setDrawValues(true);
                                        // A new PieData replaces the chart's data on every
                                        // emission rather than being merged with the old data.
                                        pieChart.setData(pieData);
                                        PlantasBinding descriptionBinding = activity.binding;
                                        if (descriptionBinding == null) {
                                            Checks.throwUninitialized("binding");
                                            throw null;
                                        } else {
                                            ((PieChart) descriptionBinding.pieChart).getDescription().setEnabled(false);
                                            PlantasBinding holeBinding = activity.binding;
                                            if (holeBinding == null) {
                                                Checks.throwUninitialized("binding");
                                                throw null;
                                            } else {
                                                ((PieChart) holeBinding.pieChart).setDrawHoleEnabled(true);
                                                PlantasBinding radiusBinding = activity.binding;
                                                if (radiusBinding == null) {
                                                    Checks.throwUninitialized("binding");
                                                    throw null;
                                                } else {
                                                    ((PieChart) radiusBinding.pieChart).setHoleRadius(40.0f);
                                                    PlantasBinding centerBinding = activity.binding;
                                                    if (centerBinding == null) {
                                                        Checks.throwUninitialized("binding");
                                                        throw null;
                                                    } else {
                                                        ((PieChart) centerBinding.pieChart).setDrawCenterText(true);
                                                        PlantasBinding centerTextBinding = activity.binding;
                                                        if (centerTextBinding == null) {
                                                            Checks.throwUninitialized("binding");
                                                            throw null;
                                                        } else {
                                                            PieChart centerChart = (PieChart) centerTextBinding.pieChart;
                                                            MessagesViewModel leftViewModel = activity.viewModel;
                                                            if (leftViewModel == null) {
                                                                Checks.throwUninitialized("viewModel");
                                                                throw null;
                                                            } else {
                                                                Object value = leftViewModel.leftState.getValue();
                                                                MessagesViewModel rightViewModel = activity.viewModel;
                                                                if (rightViewModel == null) {
                                                                    Checks.throwUninitialized("viewModel");
                                                                    throw null;
                                                                } else {
                                                                    Object value2 = rightViewModel.rightState.getValue();
                                                                    // The center text shows the two view-model values as
                                                                    // "left/right" above a "MW" line; it reads the
                                                                    // flows' current values and does not observe them.
                                                                    centerChart.setCenterText(value + "/" + value2 + "\nMW");
                                                                    PlantasBinding animationBinding = activity.binding;
                                                                    if (animationBinding == null) {
                                                                        Checks.throwUninitialized("binding");
                                                                        throw null;
                                                                    } else {
                                                                        ((PieChart) animationBinding.pieChart).animateY(500);
                                                                        PlantasBinding invalidateBinding = activity.binding;
                                                                        if (invalidateBinding == null) {
                                                                            Checks.throwUninitialized("binding");
                                                                            throw null;
                                                                        } else {
                                                                            ((PieChart) invalidateBinding.pieChart).invalidate();
                                                                            return unit;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

}

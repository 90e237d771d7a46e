/*
 * Four shared zero-argument functions, each picking its result by kind: the total capacity of all
 * parks, the province choices, Unit, and the app's private "power_monitor" SharedPreferences.
 * Extending Kotlin's Lambda and implementing Function0 lets them be passed wherever a Kotlin () ->
 * T is expected, as in the lazy in SolarParkRepository.
 */
package app.grid.catalog;

import android.content.Context;
import com.jaldaren.app.JaldaRenApp;
import com.jaldaren.app.data.model.ParqueSolar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import kotlin.collections.CollectionsKt;
import collections.ListOps;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import com.jaldaren.app.util.Checks;

public final class SolarParkSource extends Lambda implements Function0 {
    public static final SolarParkSource CAPACITY = new SolarParkSource(0);
    public static final SolarParkSource PROVINCES = new SolarParkSource(1);
    public static final SolarParkSource EMPTY = new SolarParkSource(2);
    public static final SolarParkSource PREFERENCES = new SolarParkSource(3);
    public final int kind;

    public SolarParkSource(int i) {
        super(0);
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        switch (i) {
            case 0:
                Iterator iterator = SolarParkRepository.PARKS.iterator();
                // Sums getCapacidadMW over every park and returns a boxed Double; for example
                // parks of 20 and 15 MW give 35.0, and an empty catalogue gives 0.0.
                double total = 0.0d;
                while (iterator.hasNext()) {
                    total += ((ParqueSolar) iterator.next()).getCapacidadMW();
                }
                return Double.valueOf(total);
            case 1:
                List allOption = Checks.singletonListOf("Todas");
                Iterable iterable = SolarParkRepository.PARKS;
                // The list is presized to the catalogue size because PARKS is a collection; the
                // default of 10 applies only to iterables that are not collections.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList.add(((ParqueSolar) it.next()).getProvincia());
                }
                // Provinces are deduplicated and then sorted, and the result is concatenated with
                // the single-element "Todas" list.
                return ListOps.concat(ListOps.sorted(ListOps.distinct(arrayList)), allOption);
            case 2:
                return Unit.INSTANCE;
            case 3:
                // JaldaRenApp.instance must already be set when this runs, or the
                // getSharedPreferences call throws NullPointerException.
                JaldaRenApp jaldaRenApp = JaldaRenApp.instance;
                // The "power_monitor" preferences are only readable by this app.
                return jaldaRenApp.getSharedPreferences("power_monitor", Context.MODE_PRIVATE);
            default:
                // Reached only for a kind outside 0 to 3, which none of the four constants use.
                return null;
        }
    }
}

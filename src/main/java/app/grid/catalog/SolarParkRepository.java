/*
 * Holds a fixed in-memory catalogue of solar parks, built once when the class loads, and filters
 * it by province. Each entry carries an id, a display name, a province, three numbers and a text
 * field. SolarParkSource.PROVINCES lazily computes the province choices from this same catalogue
 * and adds "Todas", the value that filterByProvince treats as no filter.
 */
package app.grid.catalog;

import com.jaldaren.app.data.model.ParqueSolar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.jaldaren.app.util.Checks;

public abstract class SolarParkRepository {
    /**
     * Shared catalogue in declaration order; filterByProvince can return this very list, so
     * callers must not modify what they get back.
     */
    public static final List PARKS;
    /**
     * Kotlin Lazy builds the province list the first time its value is read and caches it
     * afterwards.
     */
    public static final Lazy parksFlow;

    static {
        // Only the first entry has a non-empty last argument; every other entry passes an empty
        // string.
        PARKS = Checks.listOf(new ParqueSolar[]{new ParqueSolar("PSFV_Martires_Barbados", "Mártires de Barbados (Cotorro)", "La Habana", 21.87d, 23.0131d, -82.2583d, "2025-02-21"), new ParqueSolar("PSFV_CIGB_Playa", "CIGB Playa", "La Habana", 5.0d, 23.135d, -82.385d, ""), new ParqueSolar("PSFV_Guanabacoa_I", "Guanabacoa I", "La Habana", 10.0d, 23.12d, -82.285d, ""), new ParqueSolar("PSFV_La_Lisa", "La Lisa", "La Habana", 15.0d, 23.06d, -82.46d, ""), new ParqueSolar("PSFV_Bainoa", "Bainoa", "Mayabeque", 30.0d, 22.7833d, -82.0333d, ""), new ParqueSolar("PSFV_El_Cangre", "El Cangre", "Mayabeque", 20.0d, 22.9d, -81.9667d, ""), new ParqueSolar("PSFV_Candelaria", "Candelaria", "Artemisa", 20.0d, 22.75d, -82.9667d, ""), new ParqueSolar("PSFV_Mariel_I", "Mariel I", "Artemisa", 5.0d, 23.0167d, -82.75d, ""), new ParqueSolar("PSFV_Hermanos_Barcon", "Hermanos Barcón", "Pinar del Río", 20.0d, 22.3333d, -83.7167d, ""), new ParqueSolar("PSFV_Consolacion_del_Sur", "Consolación del Sur", "Pinar del Río", 20.0d, 22.4833d, -83.5167d, ""), new ParqueSolar("PSFV_Sandino", "Sandino", "Pinar del Río", 20.0d, 22.1833d, -83.7833d, ""), new ParqueSolar("PSFV_Cardenas", "Cárdenas", "Matanzas", 20.0d, 23.05d, -81.2d, ""), new ParqueSolar("PSFV_Jovellanos", "Jovellanos", "Matanzas", 15.0d, 22.8089d, -81.1956d, ""), new ParqueSolar("PSFV_Esperanza", "Esperanza", "Villa Clara", 15.0d, 22.45d, -80.0833d, ""), new ParqueSolar("PSFV_Placetas", "Placetas", "Villa Clara", 10.0d, 22.3167d, -79.65d, ""), new ParqueSolar("PSFV_Rodas", "Rodas", "Cienfuegos", 15.0d, 22.3333d, -80.55d, ""), new ParqueSolar("PSFV_Jatibonico", "Jatibonico", "Sancti Spíritus", 10.0d, 21.95d, -79.2333d, ""), new ParqueSolar("PSFV_La_Sierpe", "La Sierpe", "Sancti Spíritus", 5.0d, 21.8167d, -79.5667d, ""), new ParqueSolar("PSFV_Gaspar", "Gaspar", "Ciego de Ávila", 15.0d, 21.8333d, -79.0333d, ""), new ParqueSolar("PSFV_Vertientes", "Vertientes", "Camagüey", 20.0d, 21.1833d, -77.5167d, ""), new ParqueSolar("PSFV_Sibanicu", "Sibanicú", "Camagüey", 10.0d, 21.15d, -77.5167d, ""), new ParqueSolar("PSFV_Majibacoa", "Majibacoa", "Las Tunas", 10.0d, 20.95d, -76.95d, ""), new ParqueSolar("PSFV_Puerto_Padre", "Puerto Padre", "Las Tunas", 5.0d, 21.1833d, -76.6d, ""), new ParqueSolar("PSFV_Gibara", "Gibara", "Holguín", 20.0d, 21.1d, -76.1333d, ""), new ParqueSolar("PSFV_Cacocum", "Cacocum", "Holguín", 15.0d, 20.7333d, -76.3167d, ""), new ParqueSolar("PSFV_Rio_Cauto", "Río Cauto", "Granma", 15.0d, 20.5667d, -76.9167d, ""), new ParqueSolar("PSFV_Bayamo", "Bayamo", "Granma", 10.0d, 20.3736d, -76.6436d, ""), new ParqueSolar("PSFV_Contramaestre", "Contramaestre", "Santiago de Cuba", 20.0d, 20.25d, -76.3333d, ""), new ParqueSolar("PSFV_Palma_Soriano", "Palma Soriano", "Santiago de Cuba", 10.0d, 20.2167d, -75.9833d, ""), new ParqueSolar("PSFV_San_Antonio_del_Sur", "San Antonio del Sur", "Guantánamo", 15.0d, 20.0833d, -75.0167d, ""), new ParqueSolar("PSFV_Yateras", "Yateras", "Guantánamo", 10.0d, 20.2833d, -75.1833d, ""), new ParqueSolar("PSFV_La_Demajagua", "La Demajagua", "Isla de la Juventud", 5.0d, 21.6833d, -82.8333d, "")});
        // Must come after the PARKS assignment, because the PROVINCES function reads PARKS when it
        // is evaluated.
        parksFlow = LazyKt.lazy(SolarParkSource.PROVINCES);
    }

    public static List<ParqueSolar> filterByProvince(String provincia) {
        // "Todas" returns the shared PARKS list itself, not a copy.
        if (Checks.areEqual(provincia, "Todas")) {
            return PARKS;
        }
        // Otherwise a new list collects exact province matches in catalogue order; for example
        // "Matanzas" gives Cárdenas then Jovellanos, and a name that matches no park gives an
        // empty list.
        ArrayList list = new ArrayList();
        Iterator iterator = PARKS.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (Checks.areEqual(((ParqueSolar) next).getProvincia(), provincia)) {
                list.add(next);
            }
        }
        return list;
    }
}

/*
 * Holds fixed lookup tables built once at class load: values keyed by wire gauge, conduit size and
 * soil type, a list of power station specifications, typical appliance wattages and an efficiency
 * constant. Small helpers pick a wire gauge or breaker rating by first-fit search over ascending
 * thresholds, format numbers with a dot separator, and wrap text into alert and result-row
 * objects. Callers read the public static fields directly.
 */
package app.solar;

import app.guides.Alerta;
import app.guides.FilaResultado;
import app.guides.Nivel;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class SolarTables {

    /**
     * Singleton handle; buildInfo takes it as a parameter but reads nothing from it.
     */
    public static final SolarTables INSTANCE = new SolarTables();

    /**
     * Keyed by gauge text with no suffix, e.g. "1/0" gives 150.0; wireGaugeFor returns names
     * ending in " AWG", so strip that before looking up. Declared raw, so values come back as
     * Object and need a cast to Number.
     */
    public static final Map cableAmpacity;

    /**
     * Has 11 keys, fewer than cableAmpacity: "3", "1" and the sizes from "250" up are absent, and
     * get returns null for them.
     */
    public static final Map<String, Double> wireResistance;

    public static final Map<String, Double> conduitSizes;

    /**
     * Keyed by the exact Spanish display labels, accents included; any other spelling returns
     * null.
     */
    public static final Map<String, Double> soilResistivity;

    /**
     * 18 Station entries; each constructor call lists model, brand, wattHours, maxVoc, pvAmps,
     * acChargeW, acOutputW and chemistry in that order.
     */
    public static final List batteryModels;

    public static final double efficiency;

    /**
     * 12 TypicalLoad entries; TypicalLoad takes the watts before the name.
     */
    public static final List applianceLoads;

    static {
        // Kotlin mapOf keeps insertion order when iterated, so each table yields its keys in the
        // order written here.
        cableAmpacity = MapsKt.mapOf(new Pair[]{new Pair("14", 20.0D),
                new Pair("12", 25.0D), new Pair("10", 35.0D),
                new Pair("8", 50.0D), new Pair("6", 65.0D),
                new Pair("4", 85.0D), new Pair("3", 100.0D),
                new Pair("2", 115.0D), new Pair("1", 130.0D),
                new Pair("1/0", 150.0D), new Pair("2/0", 175.0D),
                new Pair("3/0", 200.0D), new Pair("4/0", 230.0D),
                new Pair("250", 255.0D), new Pair("300", 285.0D),
                new Pair("350", 310.0D), new Pair("400", 335.0D),
                new Pair("500", 380.0D)});

        wireResistance = MapsKt.mapOf(new Pair[]{new Pair("14", 2.4D),
                new Pair("12", 2.9D), new Pair("10", 3.6D),
                new Pair("8", 4.5D), new Pair("6", 5.9D),
                new Pair("4", 7.4D), new Pair("2", 9.3D),
                new Pair("1/0", 11.7D), new Pair("2/0", 12.6D),
                new Pair("3/0", 14.2D), new Pair("4/0", 16.0D)});

        conduitSizes = MapsKt.mapOf(new Pair[]{new Pair("16 mm", 160.0D),
                new Pair("20 mm", 254.0D), new Pair("25 mm", 380.0D),
                new Pair("32 mm", 640.0D), new Pair("40 mm", 940.0D),
                new Pair("50 mm", 1450.0D), new Pair("63 mm", 2266.0D)});

        soilResistivity = MapsKt.mapOf(new Pair[]{new Pair("Arcilla húmeda", 30.0D),
                new Pair("Hortaliza / granja", 60.0D), new Pair("Arcilla / limo", 100.0D),
                new Pair("Arena", 150.0D), new Pair("Grava", 500.0D),
                new Pair("Roca", 1500.0D)});

        batteryModels = CollectionsKt.listOf(new Station[]{new Station("Delta 2",
                "EcoFlow", 1024.0D, 500.0D, 15.0D, 1100.0D, 1800.0D, "LiFePO4"),
                new Station("Delta 2 Max", "EcoFlow", 2048.0D, 450.0D, 15.0D, 2400.0D, 2400.0D, "LiFePO4"),
                new Station("Delta Pro", "EcoFlow", 3600.0D, 600.0D, 15.0D, 3600.0D, 3600.0D, "LiFePO4"),
                new Station("Delta Mini", "EcoFlow", 882.0D, 300.0D, 10.0D, 880.0D, 1800.0D, "NMC"),
                new Station("River 2", "EcoFlow", 256.0D, 160.0D, 8.0D, 300.0D, 300.0D, "LiFePO4"),
                new Station("River 2 Pro", "EcoFlow", 768.0D, 350.0D, 12.0D, 500.0D, 800.0D, "LiFePO4"),
                new Station("River Pro", "EcoFlow", 720.0D, 550.0D, 12.0D, 500.0D, 720.0D, "NMC"),
                new Station("River Max", "EcoFlow", 1152.0D, 400.0D, 12.0D, 600.0D, 800.0D, "LiFePO4"),
                new Station("AC180", "Bluetti", 1152.0D, 250.0D, 10.0D, 1100.0D, 1800.0D, "LiFePO4"),
                new Station("AC200P", "Bluetti", 2000.0D, 500.0D, 12.0D, 500.0D, 2000.0D, "LiFePO4"),
                new Station("AC200MAX", "Bluetti", 2048.0D, 500.0D, 12.0D, 500.0D, 2200.0D, "LiFePO4"),
                new Station("AC300", "Bluetti", 3072.0D, 500.0D, 12.0D, 2400.0D, 3000.0D, "LiFePO4"),
                new Station("AC500", "Bluetti", 5000.0D, 500.0D, 12.0D, 1500.0D, 5000.0D, "LiFePO4"),
                new Station("EB55", "Bluetti", 537.0D, 200.0D, 8.0D, 400.0D, 700.0D, "LiFePO4"),
                new Station("EB70S", "Bluetti", 716.0D, 190.0D, 8.0D, 500.0D, 1000.0D, "LiFePO4"),
                new Station("EB3A", "Bluetti", 268.0D, 200.0D, 8.0D, 350.0D, 600.0D, "LiFePO4"),
                new Station("Delta Pro + ExtraBattery", "EcoFlow", 5400.0D, 600.0D, 15.0D, 3600.0D, 3600.0D, "LiFePO4"),
                new Station("AC300 + B300", "Bluetti", 6144.0D, 500.0D, 12.0D, 2400.0D, 6000.0D, "LiFePO4")});

        // Fixed at 0.92 and, like every table, assigned only once in this initializer.
        efficiency = 0.92;

        applianceLoads = CollectionsKt.listOf(new TypicalLoad[]{new TypicalLoad(150.0D, "Nevera (compresor)"),
                new TypicalLoad(100.0D, "TV"), new TypicalLoad(15.0D, "Router + módem"),
                new TypicalLoad(65.0D, "Laptop"), new TypicalLoad(70.0D, "Ventilador"),
                new TypicalLoad(10.0D, "Cargador de celular"), new TypicalLoad(800.0D, "Microondas"),
                new TypicalLoad(500.0D, "Bomba de agua"), new TypicalLoad(900.0D, "Aire acondicionado 1HP"),
                new TypicalLoad(1500.0D, "Freidora de aire"), new TypicalLoad(60.0D, "Hielera (nevera pequeña)"),
                new TypicalLoad(30.0D, "Luces LED")});
    }

    /**
     * Wraps the message as an Alerta at Nivel.INFO; the tables argument is ignored, so callers may
     * pass INSTANCE.
     */
    public static Alerta buildInfo(SolarTables tables, String msg) {
        return new Alerta(msg, Nivel.INFO);
    }

    // First gauge whose limit covers the value; the largest gauge if none does.
    public static String wireGaugeFor(double amps) {
        // Each pair is a threshold and the gauge name returned for values up to it; thresholds
        // must stay ascending because the loop takes the first one that fits.
        List gauges = CollectionsKt.listOf(new Pair[]{new Pair(1.5D, "14 AWG"),
                new Pair(2.5D, "12 AWG"), new Pair(4.0D, "10 AWG"),
                new Pair(6.0D, "8 AWG"), new Pair(10.0D, "6 AWG"),
                new Pair(16.0D, "4 AWG"), new Pair(25.0D, "2 AWG"),
                new Pair(35.0D, "1/0 AWG"), new Pair(50.0D, "2/0 AWG"),
                new Pair(70.0D, "3/0 AWG"), new Pair(95.0D, "4/0 AWG")});

        Pair match = null;

        Iterator iterator = gauges.iterator();

        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object element = iterator.next();
            Pair candidate = (Pair) element;
            // Skips candidates whose threshold is below amps; NaN fails every comparison, so it
            // matches nothing. For amps 3.0, 1.5 and 2.5 are skipped and 4.0 matches, giving "10
            // AWG".
            if (!(amps <= ((Number) candidate.getFirst()).doubleValue())) continue;
            match = candidate;
            break;
        }

        if (match != null) {
            String gauge = (String) match.getSecond();
            if (gauge != null) return gauge;
        }

        // Reached when amps exceeds 95.0 or is NaN, e.g. 120.0 gives "4/0 AWG".
        return (String) ((Pair) CollectionsKt.last(gauges)).getSecond();
    }

    // Smallest standard breaker rating at or above the current; 300 if none fits.
    public static double breakerSize(double amps) {
        // Ascending list; the loop keeps the first rating not below amps, so the order matters.
        List breakers = CollectionsKt.listOf(new Integer[]{5, 10, 15, 20, 25, 30, 35, 40, 50, 60, 70, 80, 90, 100, 125, 150, 200, 225, 250});

        Integer match = null;

        Iterator iterator = breakers.iterator();

        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object element = iterator.next();
            Integer candidate = (Integer) element;
            // The int is widened to double, so 23.4 gives 25, an exact 20.0 gives 20, and any
            // value at or below 5, negatives included, gives 5.
            if (!(((Number) candidate).intValue() >= amps)) continue;
            match = candidate;
            break;
        }

        // Values above 250, and NaN, fall through to 300.0; e.g. 251.0 gives 300.0.
        return match != null ? match.intValue() : 300.0;
    }

    public static String formatOneDecimal(double value) {
        // Locale.US forces a dot as decimal separator whatever the device locale; Formatter rounds
        // half up, so 2.25 gives "2.3".
        String text = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{value}, 1));
        return text;
    }

    public static String formatZeroDecimals(double value) {
        // Rounds to a whole number with no decimal point; 2.5 gives "3".
        String text = String.format(Locale.US, "%.0f", Arrays.copyOf(new Object[]{value}, 1));
        return text;
    }

    public static String formatTwoDecimals(double value) {
        // Two decimals with a dot separator; 3.14159 gives "3.14".
        String text = String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{value}, 1));
        return text;
    }

    /**
     * Wraps a label and its already formatted value text into one FilaResultado row.
     */
    public static FilaResultado newPair(String label, String value) {
        return new FilaResultado(label, value);
    }
}

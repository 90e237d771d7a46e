/*
 * Holds a set of electrical-installation calculators selected by an integer index and exposed
 * through Kotlin's one-argument function interface. Instances 0 to 14 read inputs from a
 * configuration map, derive currents, areas, ratings or resistances, and return a
 * CalculationResult made of labelled result rows plus one or more alerts. invoke casts its
 * argument and forwards it to calculate for those indices, while indices 15 to 18 handle a single
 * value directly without calling calculate. The idx field is the only state, and both calculate
 * and invoke branch on it. Lookup tables and number formatting come from SolarTables.
 */
package app.guides;

import static app.guides.ParametrosKt.leerDouble;
import static app.guides.ParametrosKt.leerString;
import static app.solar.SolarTables.breakerSize;
import static app.solar.SolarTables.buildInfo;
import static app.solar.SolarTables.conduitSizes;
import static app.solar.SolarTables.formatOneDecimal;
import static app.solar.SolarTables.formatTwoDecimals;
import static app.solar.SolarTables.formatZeroDecimals;
import static app.solar.SolarTables.soilResistivity;
import static app.solar.SolarTables.wireResistance;

import app.solar.FourTuple;
import app.solar.SolarTables;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Calculadoras eléctricas: las instancias 0–14 reciben la configuración y
 * devuelven un {@link CalculationResult}; las instancias 15–18 son funciones
 * auxiliares de una sola entrada.
 */
public final class Calculator extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Chooses the branch taken in both calculate and invoke; it is set once in the constructor and
     * never changes.
     */
    public final int idx;

    public Calculator(int idx) {
        // Passes the arity 1 to the Kotlin Lambda base class, matching the single argument that
        // invoke accepts.
        super(1);
        this.idx = idx;
    }

    /**
     * Each shared instance below fixes one index, so callers use these constants rather than
     * building new calculators.
     */
    public static final Calculator conduitFill = new Calculator(0);
    public static final Calculator spliceTurns = new Calculator(1);
    public static final Calculator motorCapacitor = new Calculator(2);
    public static final Calculator generatorPower = new Calculator(3);
    public static final Calculator lighting = new Calculator(4);
    public static final Calculator waterHeater = new Calculator(5);
    public static final Calculator generatorNeutral = new Calculator(6);
    public static final Calculator phaseBalance = new Calculator(7);
    public static final Calculator shortCircuit = new Calculator(8);
    public static final Calculator clampMeter = new Calculator(9);
    public static final Calculator insulation = new Calculator(10);
    public static final Calculator breakerSizing = new Calculator(11);
    public static final Calculator groundingRod = new Calculator(12);
    public static final Calculator circuitPlan = new Calculator(13);
    public static final Calculator surgeProtection = new Calculator(14);
    /**
     * Instances from here on are meant to be called through invoke; calling calculate on them
     * would land in the default branch, the surge-protection calculation.
     */
    public static final Calculator lineIdentity = new Calculator(15);
    public static final Calculator elementCast = new Calculator(16);
    public static final Calculator secondElementCast = new Calculator(17);
    public static final Calculator identity = new Calculator(18);

    /**
     * Reads its inputs from cfg under string keys, with the third argument of each leerString or
     * leerDouble call being the value used for that key. The switch has no separate case for index
     * 14, so its default branch handles 14 and any other index.
     */
    public final CalculationResult calculate(Map<String, ? extends Object> cfg) {
        switch (this.idx) {
            case 0: {
                // Relleno de tubo: área ocupada = π · r² · 1.5 · n
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                // Both string inputs act as table keys below, so they must match the table entries
                // exactly.
                String calibre = leerString(cfg, "calibre", "12");
                double cantidad = leerDouble(cfg, "cantidad", 3.0);
                String tubo = leerString(cfg, "tubo", "20 mm");

                SolarTables tables = SolarTables.INSTANCE;
                Intrinsics.checkNotNullParameter(calibre, "calibre");
                Intrinsics.checkNotNullParameter(tubo, "nombreTubo");

                // The value stored in wireResistance for this gauge is used as the conductor
                // diameter. A gauge that is not in the table returns a result with null rows and a
                // single danger alert, and no area is computed.
                Double diam_ = wireResistance.get(calibre);
                if (diam_ == null) {
                    return new CalculationResult(null,
                            CollectionsKt.listOf(new Alerta("Calibre inválido.", Nivel.PELIGRO)), 5);
                }
                double diam = diam_;
                // The conduit name is looked up the same way, and the value is treated as the
                // usable interior area; an unknown name also ends in the error result.
                Double int_ = conduitSizes.get(tubo);
                if (int_ == null) {
                    return new CalculationResult(null,
                            CollectionsKt.listOf(new Alerta("Tubo no reconocido.", Nivel.PELIGRO)), 5);
                }
                double interior = int_;

                double r = diam / 2.0;
                // The 1.5 factor enlarges each conductor's bare copper cross-section. For example,
                // with a diameter of 4 and three conductors, r is 2 and the area is π·4·1.5·3 ≈
                // 56.5.
                double areaCables = Math.PI * r * r * 1.5 * cantidad;
                // Fill is the cable area as a percentage of the interior area; with an interior of
                // 200 the example gives about 28.3 %, which is under the 40 % limit and produces
                // the good alert.
                double relleno = (areaCables / interior) * 100.0;

                // Only one alert is emitted, chosen by the same 40 % limit that appears in the
                // text of the last row.
                CalculationResult kr = new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Área ocupada", formatZeroDecimals(areaCables) + " mm²"),
                                new FilaResultado("Área interior tubo " + tubo, formatZeroDecimals(interior) + " mm²"),
                                new FilaResultado("Relleno", formatOneDecimal(relleno) + " % (máx 40%)")
                        }),
                        CollectionsKt.listOf(relleno > 40
                                ? new Alerta("El relleno excede 40%. Usa un tubo mayor o menos cables.", Nivel.PELIGRO)
                                : new Alerta("Relleno correcto (≤40%).", Nivel.BUENO)),
                        4);
                return kr;
            }
            // Maps the conductor cross-section to a fixed number of splice turns; no arithmetic is
            // involved.
            case 1: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                String seccion = leerString(cfg, "seccion", "2.5 mm²");

                SolarTables tables = SolarTables.INSTANCE;
                Intrinsics.checkNotNullParameter(seccion, "seccion");
                // The keys must match exactly, including the "mm²" suffix. Any unlisted section
                // gets 6 turns, the same count as 1.5 mm².
                int vueltas = switch (seccion) {
                    case "1.5 mm²" -> 6;
                    case "2.5 mm²" -> 7;
                    case "4 mm²" -> 9;
                    case "6 mm²" -> 11;
                    case "10 mm²" -> 14;
                    default -> 6;
                };
                CalculationResult kr = new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Sección del conductor", seccion),
                                new FilaResultado("Vueltas en el empalme", String.valueOf(vueltas))
                        }),
                        CollectionsKt.listOf(buildInfo(tables,
                                "Empalme sobre 1-2 cm de cobre pelado, bien apretado y cubierto con cinta.")),
                        4);
                return kr;
            }
            // Sizes motor capacitors from horsepower and supply voltage.
            case 2: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                double hp = leerDouble(cfg, "hp", 1.0);
                double vm = leerDouble(cfg, "voltaje", 110.0);
                // The start capacitance is 50 µF per kW of nominal load scaled by voltage; for 1
                // HP at 110 V this gives 50·1·1000/110 ≈ 455 µF.
                double arr = 50 * hp * 1000 / vm;
                // The run capacitor is a third of the start value, about 152 µF in the 1 HP
                // example.
                double run = arr / 3;
                // Motors up to 2 HP receive a fixed commercial value by band, so 1 HP suggests 35
                // µF rather than the computed 455 µF. Above 2 HP the suggestion simply repeats the
                // computed start value.
                double sug = hp <= 0.25 ? 12.0
                        : hp <= 0.5 ? 20.0
                        : hp <= 1.0 ? 35.0
                        : hp <= 2.0 ? 60.0
                        : arr;

                SolarTables tables = SolarTables.INSTANCE;
                CalculationResult kr = new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Potencia del motor", formatTwoDecimals(hp) + " HP"),
                                new FilaResultado("Voltaje", formatZeroDecimals(vm) + " V"),
                                new FilaResultado("Capacitor de arranque (C)",
                                        formatZeroDecimals(arr) + " µF"),
                                new FilaResultado("Capacitor de marcha (C/3)",
                                        formatZeroDecimals(run) + " µF"),
                                new FilaResultado("Sugerencia comercial",
                                        formatZeroDecimals(sug) + " µF")
                        }),
                        CollectionsKt.listOf(new Alerta[]{
                                buildInfo(tables,
                                        "Capacitor de arranque: aguanta picos al encender. El de marcha corrige el giro continuo."),
                                buildInfo(tables,
                                        "Si el motor no arranca o vibra, revisa antes el capacitor de arranque.")}),
                        4);
                return kr;
            }
            // Picks a voltage-regulator rating from load, power factor and the lowest expected
            // input voltage.
            case 3: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                double carga = leerDouble(cfg, "potencia", 2000.0);
                double fp = leerDouble(cfg, "fp", 0.85);
                double voltajeEntrada = leerDouble(cfg, "bajo", 90.0);

                SolarTables tables = SolarTables.INSTANCE;
                // The power factor is raised to at least 0.1, so a zero or negative value cannot
                // cause a division by zero or yield a negative VA figure.
                double fpReal = Math.max(fp, 0.1);
                // The apparent power receives a 25 % margin. For example, 2000 W at 0.85 gives
                // 2000/0.85·1.25 ≈ 2941 VA.
                double vaTotal = (carga / fpReal) * 1.25;
                double recomendado;
                // The first band whose upper bound is at least vaTotal sets the rating, so 2941 VA
                // maps to 3000 VA. Anything above 5000 VA receives 10000 VA, however large it is.
                if (vaTotal <= 1000) {
                    recomendado = 1000.0;
                } else if (vaTotal <= 2000) {
                    recomendado = 2000.0;
                } else if (vaTotal <= 3000) {
                    recomendado = 3000.0;
                } else if (vaTotal <= 5000) {
                    recomendado = 5000.0;
                } else {
                    recomendado = 10000.0;
                }

                // The low-voltage input is only displayed and used to pick the alert; it plays no
                // part in the rating.
                CalculationResult kr = new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Carga total", formatZeroDecimals(carga) + " W"),
                                new FilaResultado("VA necesarios (x1.25)",
                                        formatZeroDecimals(vaTotal) + " VA"),
                                new FilaResultado("AVR recomendado",
                                        formatZeroDecimals(recomendado) + " VA"),
                                new FilaResultado("Voltaje de bajón",
                                        formatZeroDecimals(voltajeEntrada) + " V")
                        }),
                        CollectionsKt.listOf(voltajeEntrada < 90
                                ? new Alerta("Con menos de 90V el AVR no puede estabilizar: necesitas un sistema de respaldo.",
                                Nivel.PELIGRO)
                                : new Alerta("El AVR corrige entre 90V y 110V; nunca lo uses para bajar de 90V.",
                                Nivel.AVISO)),
                        4);
                return kr;
            }
            // Estimates lighting needs from room area and room type.
            case 4: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                double area = leerDouble(cfg, "area", 12.0);
                String ambiente = leerString(cfg, "ambiente", "Sala / estar");

                SolarTables tables = SolarTables.INSTANCE;
                Intrinsics.checkNotNullParameter(ambiente, "ambiente");
                // Room names must match exactly. An unlisted name uses 200 lux, the same as the
                // living-room default.
                double lux = switch (ambiente) {
                    case "Cocina" -> 300.0;
                    case "Baño", "Sala / estar" -> 200.0;
                    case "Dormitorio" -> 150.0;
                    case "Pasillo / garaje" -> 100.0;
                    default -> 200.0;
                };
                // With the inputs 12 m² and 200 lux, this gives 2400 lm, and dividing by 100 on
                // the next line gives 24 W.
                double lumens = area * lux;
                double watts = lumens / 100.0; // ~100 lm por W de LED

                CalculationResult kr = new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Ambiente", ambiente),
                                new FilaResultado("Área", formatZeroDecimals(area) + " m²"),
                                new FilaResultado("Nivel de luz (lux)", formatZeroDecimals(lux) + " lx"),
                                new FilaResultado("Lúmenes necesarios",
                                        formatZeroDecimals(lumens) + " lm"),
                                new FilaResultado("Watts LED aprox.",
                                        formatZeroDecimals(watts) + " W")
                        }),
                        CollectionsKt.listOf(new Alerta[]{
                                buildInfo(tables,
                                        "Regla simple: 1W de LED da ~100 lúmenes; divide los lúmenes entre 100 para saber los watts."),
                                buildInfo(tables,
                                        "Usa luces frías (blancas) en cocina y cálidas (amarillas) en dormitorio.")}),
                        4);
                return kr;
            }
            // Estimates water-heater heating time, current draw and wiring from power, volume and
            // voltage.
            case 5: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                double p = leerDouble(cfg, "potencia", 3000.0);
                double l = leerDouble(cfg, "litros", 80.0);
                double v = leerDouble(cfg, "voltaje", 110.0);

                double dt = 35.0; // °C de ganancia
                // The heat needed is litres × 4.186 kJ/(kg·°C) × 35 °C, expressed in joules, and
                // it is divided by power at 90 % efficiency, then converted to minutes. For 80 L
                // at 3000 W: 11,720,800 J / 2700 W ≈ 4341 s ≈ 72 min.
                double tCalentar = (l * 4.186 * 1000.0 * dt) / (p * 0.9) / 60.0;
                // With the inputs 3000 W and 110 V the current is about 27.3 A. Because that is
                // above 20 A and the voltage is below 200 V, the warning alert is chosen further
                // down.
                double iCalient = p / v;

                // breaker y cable según el voltaje
                String breakerSug;
                String seccion;
                // Breaker and cable depend only on whether the voltage reaches 200 V; the heater's
                // power does not change them.
                if (v >= 200) {
                    breakerSug = "16 A curva C";
                    seccion = "14 AWG";
                } else {
                    breakerSug = "30 A curva C";
                    seccion = "10 AWG";
                }

                SolarTables tables = SolarTables.INSTANCE;
                CalculationResult kr = new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Potencia del calentador", formatZeroDecimals(p) + " W"),
                                new FilaResultado("Volumen", formatZeroDecimals(l) + " L"),
                                new FilaResultado("Tiempo a 35 °C más", formatZeroDecimals(tCalentar) + " min"),
                                new FilaResultado("Corriente", formatOneDecimal(iCalient) + " A"),
                                new FilaResultado("Breaker sugerido", breakerSug),
                                new FilaResultado("Cable", seccion)
                        }),
                        CollectionsKt.listOf(new Alerta[]{
                                buildInfo(tables,
                                        "Un termo es carga continua: usa circuito dedicado y no lo conectes a una toma corriente."),
                                iCalient > 20.0 && v < 200
                                        ? new Alerta("A 110V un termo de " + formatZeroDecimals(p) + "W consume "
                                        + formatOneDecimal(iCalient) + "A: cable 10 AWG y breaker 30A obligatorios.",
                                        Nivel.AVISO)
                                        : new Alerta("Con " + formatZeroDecimals(v) + "V la corriente es "
                                        + formatOneDecimal(iCalient) + "A: usa el breaker adecuado.",
                                        Nivel.INFO)}),
                        4);
                return kr;
            }
            // Returns fixed text about generator neutral bonding and the transfer switch. The
            // configuration map is never read here, only checked for null.
            case 6: {
                Intrinsics.checkNotNullParameter(cfg, "<anonymous parameter 0>");

                SolarTables tables = SolarTables.INSTANCE;
                CalculationResult kr = new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Neutro flotante (generador)", "NO unir neutro con tierra"),
                                new FilaResultado("Neutro a tierra (red)", "la red ya lo pone a tierra"),
                                new FilaResultado("Regla de oro", "interruptor mecánico con las 2 entradas"),
                                new FilaResultado("Nunca", "alimentar la red desde el generador")
                        }),
                        CollectionsKt.listOf(new Alerta[]{
                                new Alerta("El TSM desconecta la red cuando usas el generador: evita realimentar el barrio.",
                                        Nivel.PELIGRO),
                                buildInfo(tables, "Debe cortar fase Y neutro de la red cuando pasa a generador.")}),
                        4);
                return kr;
            }
            // Measures how unevenly load is split between two phases.
            case 7: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                double wa = leerDouble(cfg, "a", 1200.0);
                double wb = leerDouble(cfg, "b", 800.0);

                SolarTables tables = SolarTables.INSTANCE;
                double total = wa + wb;
                // The imbalance is the difference between the phases as a percentage of their
                // total. For example, 1200 W and 800 W give 400/2000 = 20 %. A total of zero or
                // below yields 0 %, avoiding a division by zero.
                double desbal = total > 0 ? (Math.abs(wa - wb) / total) * 100.0 : 0.0;
                // The level and the message use the same thresholds, so they cannot disagree.
                // Exactly 20 % still counts as a warning, while anything above it is danger.
                Nivel nivel = desbal <= 10 ? Nivel.BUENO
                        : desbal <= 20 ? Nivel.AVISO
                        : Nivel.PELIGRO;
                String msj = desbal <= 10 ? "Balanceado: reparte bien tus cargas."
                        : desbal <= 20 ? "Procura mover cargas de la fase cargada a la liviana."
                        : "Desbalanceo fuerte: reparte equipos grandes (aires, bombas, termo).";
                return new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Fase A", formatZeroDecimals(wa) + " W"),
                                new FilaResultado("Fase B", formatZeroDecimals(wb) + " W"),
                                new FilaResultado("Total", formatZeroDecimals(total) + " W"),
                                new FilaResultado("Desbalanceo", formatOneDecimal(desbal) + " %")
                        }),
                        CollectionsKt.listOf(new Alerta(msj, nivel)),
                        4);
            }
            // Estimates prospective short-circuit current from voltage and loop impedance.
            case 8: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                double vTres = leerDouble(cfg, "voltaje", 110.0);
                double zohm = leerDouble(cfg, "z", 0.05);
                double nom = leerDouble(cfg, "nominal", 15.0);

                SolarTables tables = SolarTables.INSTANCE;
                // The current follows Ohm's law; 110 V over 0.05 Ω gives 2200 A. An impedance of
                // zero or below reports 0 A instead of dividing.
                double icc = zohm > 0 ? vTres / zohm : 0.0;
                // 2200 A is at or below 6000 A, so the 6 kA breaker text is chosen. The nominal
                // current read above only appears as a row and does not affect this choice.
                String poder = icc <= 6000 ? "breaker de 6 kA (bajo)"
                        : icc <= 10000 ? "breaker de 10 kA (normal)"
                        : "breaker industrial (>10 kA)";
                return new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Voltaje", formatZeroDecimals(vTres) + " V"),
                                new FilaResultado("Impedancia de la red (Z)",
                                        formatTwoDecimals(zohm) + " Ω"),
                                new FilaResultado("Corriente de cortocircuito",
                                        formatZeroDecimals(icc) + " A"),
                                new FilaResultado("Poder de corte necesario", poder),
                                new FilaResultado("Corriente nominal del circuito",
                                        formatOneDecimal(nom) + " A")
                        }),
                        CollectionsKt.listOf(new Alerta[]{
                                buildInfo(tables,
                                        "El breaker debe poder 'cortar' la Icc sin destruirse; de ahí su poder de corte (kA)."),
                                icc > 10000
                                        ? new Alerta("Icc alta: usa breaker con poder de corte ≥ 10kA.", Nivel.AVISO)
                                        : new Alerta("Con esa Icc un breaker estándar es suficiente.", Nivel.BUENO)}),
                        4);
            }
            // Interprets a clamp-meter current reading. The high-current test comes first, so any
            // value above 30 A is flagged before the zero-or-below case is checked.
            case 9: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                double amp = leerDouble(cfg, "corriente", 5.0);

                SolarTables tables = SolarTables.INSTANCE;
                String estado = amp > 30.0 ? "Revisa la carga: demasiado alta."
                        : amp <= 0.0 ? "Sin carga o medida mal tomada."
                        : "Carga normal para un circuito hogareño.";
                return new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Corriente medida", formatOneDecimal(amp) + " A"),
                                new FilaResultado("Lectura", estado)
                        }),
                        CollectionsKt.listOf(new Alerta[]{
                                buildInfo(tables,
                                        "Mide SOLO un cable a la vez (fase o neutro), nunca fase y neutro juntos: se anulan."),
                                buildInfo(tables,
                                        "Para medir en el tablero, abraza solo el conductor de fase.")}),
                        4);
            }
            // Grades an insulation-resistance reading given in megaohms and estimates the leakage
            // current.
            case 10: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                double volt = leerDouble(cfg, "voltaje", 110.0);
                double mohm = leerDouble(cfg, "mohm", 2.0);

                SolarTables tables = SolarTables.INSTANCE;
                // The megaohm value is converted to ohms, and amps are converted to mA; 110 V at 2
                // MΩ gives about 0.055 mA. A reading of zero or below reports 0 mA.
                double mi = mohm > 0 ? (volt / (mohm * 1e6)) * 1000.0 : 0.0; // mA
                kotlin.Pair par;
                // The tests run in order, so a boundary value takes the first matching band:
                // exactly 2 MΩ is rated acceptable and exactly 1 MΩ is also rated acceptable.
                // Anything under 0.5 MΩ, including negative readings, falls to the critical
                // rating.
                if (mohm > 2) {
                    par = new kotlin.Pair("Excelente: aislamiento sano.", Nivel.BUENO);
                } else if (1 <= mohm && mohm <= 2) {
                    par = new kotlin.Pair("Aceptable: vigila el cable.", Nivel.INFO);
                } else if (0.5 <= mohm && mohm <= 1) {
                    par = new kotlin.Pair("Peligroso: el aislamiento se está degradando.", Nivel.AVISO);
                } else {
                    par = new kotlin.Pair("CRÍTICO: riesgo de fuga real. No uses ese circuito.", Nivel.PELIGRO);
                }
                // The pair only carries the chosen message and level out of the branch above.
                String cond = (String) par.getFirst();
                Nivel nivel = (Nivel) par.getSecond();
                return new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Resistencia medida", formatTwoDecimals(mohm) + " MΩ"),
                                new FilaResultado("Corriente de fuga estimada", formatOneDecimal(mi) + " mA")
                        }),
                        CollectionsKt.listOf(new Alerta[]{
                                new Alerta(cond, nivel),
                                mi > 30.0
                                        ? new Alerta("Con más de 30 mA de fuga el diferencial (RCD) salta por seguridad.", Nivel.AVISO)
                                        : new Alerta("Con menos de 30 mA el RCD aún puede permitir esa fuga.", Nivel.INFO)}),
                        4);
            }
            // Sizes a breaker and picks its trip curve from power, voltage and load type.
            case 11: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                double wc = leerDouble(cfg, "potencia", 1500.0);
                double volt = leerDouble(cfg, "voltaje", 110.0);
                String tipoCarga = leerString(cfg, "carga", "Neveras / electrodomésticos");

                SolarTables tables = SolarTables.INSTANCE;
                Intrinsics.checkNotNullParameter(tipoCarga, "tipoCarga");
                double iTot = (wc / volt);
                // A 25 % margin is applied before sizing. For example, 1500 W at 110 V gives 13.6
                // A, which becomes about 17.0 A, and that value goes to breakerSize.
                double ic = 1.25 * iTot;
                double br = breakerSize(ic);
                // Only two load names map to curve B or D; every other string, including the
                // fallback value for this key, gets curve C.
                String curva = switch (tipoCarga) {
                    case "Iluminación / tomas" -> "B";
                    case "Bombas / aires centrales" -> "D";
                    default -> "C";
                };
                return new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Corriente total", formatOneDecimal(iTot) + " A"),
                                new FilaResultado("Con margen 1.25×", formatOneDecimal(ic) + " A"),
                                new FilaResultado("Breaker recomendado",
                                        formatZeroDecimals(br) + " A · curva " + curva)
                        }),
                        CollectionsKt.listOf(new Alerta[]{
                                buildInfo(tables,
                                        "B: iluminación/tomas. C: electrodomésticos. D: motores (bombas, aires centrales)."),
                                buildInfo(tables, "A " + formatZeroDecimals(volt)
                                        + "V, " + formatZeroDecimals(wc)
                                        + "W → " + formatOneDecimal(iTot)
                                        + " A. A " + formatZeroDecimals(volt >= 200 ? 110.0 : 220.0)
                                        + "V serían " + formatOneDecimal(wc / (volt >= 200 ? 110.0 : 220.0))
                                        + " A.")}),
                        4);
            }
            // Estimates the resistance of a single vertical ground rod from soil type and rod
            // length.
            case 12: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                String suelo = leerString(cfg, "terreno", "Arcilla / limo");
                double largoVar = leerDouble(cfg, "longitud", 1.5);

                SolarTables tables = SolarTables.INSTANCE;
                Intrinsics.checkNotNullParameter(suelo, "terreno");
                Double rho_ = soilResistivity.get(suelo);
                // Unknown soil names fall back to 100 Ω·m instead of returning an error. The value
                // is later joined into the text directly, so it appears as a raw double such as
                // "100.0".
                double rho = (rho_ != null ? rho_ : 100.0);

                double length = largoVar < 0.5 ? 0.5 : largoVar;
                // The length is floored at 0.5 m, so the log argument is at least 4·0.5/0.016
                // = 125. A zero or negative length therefore never reaches the division or the
                // logarithm.
                double r = (rho / (2.0 * Math.PI * length))
                        * (Math.log((4.0 * length) / 0.016) - 1.0);

                // The status row and the first alert share the 25 Ω limit. The 5 Ω threshold only
                // changes the status text.
                String estado = r <= 5 ? "Excelente" : r <= 25 ? "Aceptable" : "Requiere mejora";
                ArrayList<Alerta> alertas = new ArrayList<>();
                alertas.add(r > 25
                        ? new Alerta("Resistencia por encima de 25 Ω. Añade varillas en paralelo o mejora la tierra.", Nivel.AVISO)
                        : new Alerta("Resistencia dentro de lo requerido.", Nivel.BUENO));
                alertas.add(buildInfo(tables, "Independiente del voltaje (110 o 220V) pero esencial en ambos."));
                return new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Resistividad del terreno",
                                        rho + " Ω·m (" + suelo + ")"),
                                new FilaResultado("Resistencia calculada", formatOneDecimal(r) + " Ω"),
                                new FilaResultado("Estado", estado)
                        }),
                        alertas,
                        4);
            }
            // Lists a fixed circuit plan. Only the breaker type in the lighting row and in the
            // second alert depends on the voltage.
            case 13: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                double voltajeN = leerDouble(cfg, "voltaje", 110.0);

                double voltArr = voltajeN;
                // Voltages below 200 V get a single-pole breaker and voltages of 200 V or more get
                // a double-pole one. This 200 V threshold is the same one used by the heater and
                // surge-protection branches.
                String tipoBreaker = voltArr < 200
                        ? "unipolar (Fase + Neutro)"
                        : "bipolar (Fase A + Fase B)";
                return new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("1. Iluminación", "Broker 15 A " + tipoBreaker),
                                new FilaResultado("2. Tomas generales", "Broker 20 A, varios circuitos"),
                                new FilaResultado("3. Cocina", "Circuito dedicado"),
                                new FilaResultado("4. Aire acondicionado", "Circuito dedicado curva D"),
                                new FilaResultado("5. Bomba de agua", "Circuito dedicado curva D")
                        }),
                        CollectionsKt.listOf(new Alerta[]{
                                new Alerta("Cada circuito sale del tablero con su propio breaker."),
                                new Alerta("Con " + String.format(Locale.US, "%.0f", voltArr)
                                        + "V los circuitos usan breaker " + tipoBreaker + ".")}),
                        4);
            }
            // Chooses surge-protector specifications from the device class and the supply voltage.
            default: {
                Intrinsics.checkNotNullParameter(cfg, "cfg");

                String tipo = leerString(cfg, "tipo", "Tipo 2 (tablero hogar)");
                double volt = leerDouble(cfg, "voltaje", 110.0);

                SolarTables tables = SolarTables.INSTANCE;
                Intrinsics.checkNotNullParameter(tipo, "tipo");
                // The nominal-voltage row depends only on the 200 V threshold and is independent
                // of the protector class.
                String voltNom = volt >= 200 ? "385V AC" : "275V AC";
                FourTuple prot;
                // The class names must match exactly. Any unrecognised class string receives the
                // point-of-use power-strip specifications.
                if (tipo.equals("Tipo 1 (rayo directo)")) {
                    prot = new FourTuple(
                            "Entrada de la acometida (protección por rayo)",
                            "10/350 µs",
                            "12.5 kA",
                            CollectionsKt.listOf(buildInfo(tables,
                                    "Se instala en la acometida para el rayo directo."))
                    );
                } else if (tipo.equals("Tipo 2 (tablero hogar)")) {
                    prot = new FourTuple(
                            "Tablero principal del hogar",
                            "8/20 µs",
                            "20–40 kA",
                            CollectionsKt.listOf(buildInfo(tables,
                                    "Ideal dentro del tablero. El más común en Cuba."))
                    );
                } else {
                    prot = new FourTuple(
                            "Regleta fina junto al equipo",
                            "8/20 µs",
                            "≤ 6 kA",
                            CollectionsKt.listOf(buildInfo(tables,
                                    "Se usa además del Tipo 2; no como protección única."))
                    );
                }
                // The alerts come straight from the chosen FourTuple, so each class contributes
                // exactly one informational alert.
                CalculationResult kr = new CalculationResult(
                        CollectionsKt.listOf(new FilaResultado[]{
                                new FilaResultado("Aplicación", prot.first),
                                new FilaResultado("Onda", prot.second),
                                new FilaResultado("Poder de descarga (kA)", prot.third),
                                new FilaResultado("Voltaje nominal", voltNom)
                        }),
                        prot.alerts,
                        4);
                return kr;
            }
        }
    }

    /**
     * Entry point used by the Function1 interface. It dispatches on idx, and the argument type it
     * expects depends on that index.
     */
    @Override
    public final Object invoke(Object o) {
        switch (idx) {
            // Indices 0 to 14 expect a map and forward it unchanged to calculate. An argument of
            // any other type fails at the cast.
            case 0: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 1: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 2: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 3: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 4: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 5: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 6: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 7: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 8: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 9: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 10: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 11: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 12: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 13: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            case 14: {
                Map<String, ?> cfg = (Map<String, ?>) o;
                return calculate(cfg);
            }
            // Returns the string unchanged after confirming it is not null; a non-string argument
            // fails at the cast.
            case 15: {
                String line = (String) o;
                Intrinsics.checkNotNullParameter(line, "line");
                return line;
            }
            // Returns the token only when it is a CoroutineDispatcher, otherwise null. Case 17 does
            // the same for ExecutorCoroutineDispatcher.
            case 16: {
                kotlin.coroutines.CoroutineContext.Element token = (kotlin.coroutines.CoroutineContext.Element) o;
                return (token instanceof kotlinx.coroutines.CoroutineDispatcher) ? ((kotlinx.coroutines.CoroutineDispatcher) token) : null;
            }
            case 17: {
                kotlin.coroutines.CoroutineContext.Element token = (kotlin.coroutines.CoroutineContext.Element) o;
                return (token instanceof kotlinx.coroutines.ExecutorCoroutineDispatcher) ? ((kotlinx.coroutines.ExecutorCoroutineDispatcher) token) : null;
            }
            // Returns the argument as given, without any cast or check.
            case 18:
                return o;
            default:
                Throwable e = (Throwable) o;
                return null;
        }
    }
}

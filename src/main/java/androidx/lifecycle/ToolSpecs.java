/*
 * Bundles many one-argument Kotlin functions into one class, and the fixed caseId of each instance
 * decides which body invoke runs. Low ids cast the argument to a SQLite database or statement, a
 * WorkSpec, a news item or a weather alert and return one value from it. Id 15 and up, and any id
 * that invoke does not match, cast the argument to a Map and go to buildSpec. buildSpec runs a
 * calculator formula and returns a CalculationResult made of labelled FilaResultado rows and
 * Alerta messages, using SolarTables for number formatting, breaker sizes, wire gauges and the
 * ampacity table. An instance keeps no state besides its caseId, so the shared constants can be
 * reused from any caller.
 */
package androidx.lifecycle;

import com.jaldaren.app.data.model.ClimaAlerta;
import com.jaldaren.app.data.model.NoticiaFenneRo;
import com.jaldaren.app.data.model.NoticiaCubadebate;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkSpec;
import app.guides.Alerta;
import app.guides.CalculationResult;
import app.guides.FilaResultado;
import app.guides.Nivel;
import app.guides.ParametrosKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import app.solar.SolarTables;
import com.jaldaren.app.util.Checks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/* Several one-argument functions merged into one class; caseId selects the body that runs. */
public final class ToolSpecs extends Lambda implements Function1 {
    /**
     * Id 0 ignores its argument and returns Unit.INSTANCE, so this function has no effect when
     * called.
     */
    public static final ToolSpecs DATABASE_INITIALIZER = new ToolSpecs(0);
    /**
     * Id 8 returns the simple class name of whatever object it gets; a null argument fails when
     * getClass is called.
     */
    public static final ToolSpecs SIMPLE_CLASS_NAME = new ToolSpecs(8);
    public static final ToolSpecs NEWS_CANAL_TITLE = new ToolSpecs(9);
    /**
     * Ids 10 and 11 both call truncatedTitle, which gives the same 40-character prefix for either
     * id.
     */
    public static final ToolSpecs CUBADEBATE_TITLE = new ToolSpecs(10);
    public static final ToolSpecs CUBADEBATE_TITLE_ALT = new ToolSpecs(11);
    /**
     * Ids 13 and 14 both return the alert's descripcion unchanged.
     */
    public static final ToolSpecs ALERT_DESCRIPTION = new ToolSpecs(13);
    public static final ToolSpecs ALERT_DESCRIPTION_ALT = new ToolSpecs(14);
    /**
     * Ids 15 to 29 are calculator cards, and each one builds a CalculationResult from a parameter
     * Map.
     */
    public static final ToolSpecs EMPTY_CONFIG_NOTE = new ToolSpecs(15);
    public static final ToolSpecs WIRE_INSULATION = new ToolSpecs(16);
    public static final ToolSpecs BATTERY_BANK_SPEC = new ToolSpecs(17);
    public static final ToolSpecs SOLAR_STRING_SPEC = new ToolSpecs(18);
    public static final ToolSpecs VOLTAGE_DROP_SPEC = new ToolSpecs(19);
    public static final ToolSpecs BREAKER_SPEC = new ToolSpecs(20);
    public static final ToolSpecs BTU_CONVERSION_SPEC = new ToolSpecs(21);
    public static final ToolSpecs ENERGY_COST_SPEC = new ToolSpecs(22);
    public static final ToolSpecs GENERATOR_FUEL_SPEC = new ToolSpecs(23);
    public static final ToolSpecs CONDUCTOR_SIZE_SPEC = new ToolSpecs(24);
    public static final ToolSpecs POWER_FACTOR_SPEC = new ToolSpecs(25);
    public static final ToolSpecs ANGLE_LEVEL_SPEC = new ToolSpecs(26);
    public static final ToolSpecs AMPACITY_SPEC = new ToolSpecs(27);
    public static final ToolSpecs LEVEL_TOOL_SPEC = new ToolSpecs(28);
    /**
     * Id 29 matches no case in invoke or buildSpec, so it reaches the SOS card through both
     * default branches.
     */
    public static final ToolSpecs SOS_SIGNAL_SPEC = new ToolSpecs(29);
    /**
     * This is the only state an instance has. No field here uses ids 1–7 or 12, but the public
     * constructor accepts any int, so callers can still reach those cases.
     */
    public final int caseId;

    public ToolSpecs(int caseId) {
        // The 1 passed to Lambda is the arity and matches the single parameter of Function1.
        super(1);
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each case casts obj to the type it expects, so a wrong argument type throws
        // ClassCastException before any work is done.
        switch (this.caseId) {
            case 1: {
                SupportSQLiteDatabase database = (SupportSQLiteDatabase) obj;
                // Cases 1 and 2 return boxed numbers from the database, and case 3 returns its
                // file path string.
                return database.getPageSize();
            }
            case 2: {
                SupportSQLiteDatabase database = (SupportSQLiteDatabase) obj;
                return database.getVersion();
            }
            case 3: {
                SupportSQLiteDatabase database = (SupportSQLiteDatabase) obj;
                return database.getPath();
            }
            // Case 4 returns null and does not read obj.
            case 4:
                return null;
            case 5: {
                SupportSQLiteStatement statement = (SupportSQLiteStatement) obj;
                // executeInsert returns the row id of the inserted row, or -1 if the insert fails;
                // case 6 returns the number of rows changed instead.
                return statement.executeInsert();
            }
            case 6: {
                SupportSQLiteStatement statement = (SupportSQLiteStatement) obj;
                return statement.executeUpdateDelete();
            }
            case 7: {
                WorkSpec spec = (WorkSpec) obj;
                // Case 7 maps the spec's periodic flag to one of two fixed labels.
                return spec.isPeriodic() ? "Periodic" : "OneTime";
            }
            case 8: {
                Object store = obj;
                return store.getClass().getSimpleName();
            }
            case 9: {
                NoticiaFenneRo noticia = (NoticiaFenneRo) obj;
                // take returns the first 40 characters, or the whole title when it is shorter.
                return StringsKt.take(noticia.getTitulo(), 40);
            }
            case 10:
                return truncatedTitle((NoticiaCubadebate) obj);
            case 11:
                return truncatedTitle((NoticiaCubadebate) obj);
            case 0:
            case 12:
                return Unit.INSTANCE;
            case 13:
                return alertDescription((ClimaAlerta) obj);
            case 14:
                return alertDescription((ClimaAlerta) obj);
            case 15:
                return buildSpec((Map) obj);
            case 16:
                return buildSpec((Map) obj);
            case 17:
                return buildSpec((Map) obj);
            case 18:
                return buildSpec((Map) obj);
            case 19:
                return buildSpec((Map) obj);
            case 20:
                return buildSpec((Map) obj);
            case 21:
                return buildSpec((Map) obj);
            case 22:
                return buildSpec((Map) obj);
            case 23:
                return buildSpec((Map) obj);
            case 24:
                return buildSpec((Map) obj);
            case 25:
                return buildSpec((Map) obj);
            case 26:
                return buildSpec((Map) obj);
            case 27:
                return buildSpec((Map) obj);
            case 28:
                return buildSpec((Map) obj);
            // Any id not listed, including 29 and negative ids, is sent to buildSpec; a non-Map
            // argument fails at the cast.
            default:
                return buildSpec((Map) obj);
        }
    }

    /**
     * Dispatches on this.caseId, not on cfg. If it is called directly on an instance whose id is
     * below 15, it falls to the default branch and returns the SOS card.
     */
    public final CalculationResult buildSpec(Map cfg) {
        switch (this.caseId) {
            case 15:
                // Id 15 returns null rows and null alerts with 7 as the third argument, while full
                // results pass 4 and the unrecognised-gauge result passes 5.
                return new CalculationResult(null, null, 7);
            case 16: {
                SolarTables solarTables = SolarTables.INSTANCE;
                String escenario = ParametrosKt.leerString(cfg, "ais", "Interior / pared");
                // Scenario matching uses exact strings. Any other value, including the default
                // "Interior / pared", falls through to the THW recommendation below.
                if (Checks.areEqual(escenario, "Zona costera (salitre)")) {
                    List filas = Checks.listOf(new FilaResultado[]{new FilaResultado("Recomendado", "THWN-2 / XHHW-2 (capa de nylon)"), new FilaResultado("Temperatura máx", "90°C"), new FilaResultado("Uso", "Conductos húmedos, tubería en salitre")});
                    Alerta[] alertaArr = new Alerta[2];
                    Nivel nivel = Nivel.AVISO;
                    alertaArr[0] = new Alerta("En zonas salitrosas usa aislamiento con nylon (THWN). Evita alimentación superficial.", nivel);
                    alertaArr[1] = SolarTables.buildInfo(solarTables, "Aislamiento mínimo recomendado en Cuba: 600V para ambos voltajes.");
                    return new CalculationResult(filas, Checks.listOf(alertaArr), 4);
                }
                if (Checks.areEqual(escenario, "Techo negro (sol directo)")) {
                    List filas = Checks.listOf(new FilaResultado[]{new FilaResultado("Recomendado", "XLPE (polietileno reticulado)"), new FilaResultado("Temperatura máx", "90°C"), new FilaResultado("Uso", "Techos expuestos, sobrecarga térmica")});
                    List alertas = Checks.singletonList(SolarTables.buildInfo(solarTables, "XLPE soporta 90°C continuos; el THW convencional se degrada en techos con sol."));
                    return new CalculationResult(filas, alertas, 4);
                }
                List filas = Checks.listOf(new FilaResultado[]{new FilaResultado("Recomendado", "THW"), new FilaResultado("Temperatura máx", "75°C"), new FilaResultado("Uso", "Instalación residencial de pared/tubo")});
                List alertas = Checks.singletonList(SolarTables.buildInfo(solarTables, "THW es el estándar residencial en Cuba. THHN es válido en tubos de la casa."));
                return new CalculationResult(filas, alertas, 4);
            }
            case 17: {
                SolarTables solarTables = SolarTables.INSTANCE;
                // With the defaults 300 W, 6 h and 12 V, energia is 1800 Wh and
                // energiaConEficiencia is 1800 / 0.85 ≈ 2117.6 Wh.
                double potencia = ParametrosKt.leerDouble(cfg, "potencia", 300.0);
                double horas = ParametrosKt.leerDouble(cfg, "horas", 6.0);
                double vsistema = ParametrosKt.leerDouble(cfg, "vsistema", 12.0);
                double energia = potencia * horas;
                double energiaConEficiencia = energia / 0.85d;
                // Bank capacity divides by vsistema × 0.8, the DoD shown in the last row, so the
                // defaults give 2117.6 / 9.6 ≈ 220.6 Ah. A vsistema of 0 would make this division
                // infinite.
                return new CalculationResult(Checks.listOf(new FilaResultado[]{new FilaResultado("Energía necesaria", SolarTables.formatZeroDecimals(energia) + " Wh"), new FilaResultado(androidx.activity.OutlinedSteps.concat("Energía con eficiencia ", SolarTables.formatZeroDecimals(0.85d * 100.0d), "%"), SolarTables.formatZeroDecimals(energiaConEficiencia) + " Wh"), new FilaResultado("Capacidad del banco", SolarTables.formatZeroDecimals(energiaConEficiencia / (vsistema * 0.8d)) + " Ah @ " + SolarTables.formatZeroDecimals(vsistema) + "V"), new FilaResultado("DoD asumido", SolarTables.formatZeroDecimals(100 * 0.8d) + " %")}), Checks.listOf(new Alerta[]{SolarTables.buildInfo(solarTables, "No descargues plomo-ácido bajo 50%. LiFePO4 admite 80% de DoD."), SolarTables.buildInfo(solarTables, "El voltaje del inversor (110/220V) es independiente del sistema de baterías (12/24/48V).")}), 4);
            }
            case 18: {
                SolarTables solarTables = SolarTables.INSTANCE;
                double voc = ParametrosKt.leerDouble(cfg, "voc", 45.5d);
                double vmax = ParametrosKt.leerDouble(cfg, "vmax", 150.0d);
                double temp = ParametrosKt.leerDouble(cfg, "temp", 10.0d);
                // vocSeguridad is shown only as a row and takes no part in the panel count.
                double vocSeguridad = 1.15d * voc;
                // Only temperatures below 25 °C raise the factor, by 0.0035 for each degree. At
                // the default 10 °C it is 1 + 0.0035 × 15 = 1.0525, so vocFrio = 45.5 × 1.0525 ≈
                // 47.89 V.
                double factorFrio = (0.0035d * Math.max(0.0d, 25.0d - temp)) + 1.0d;
                double vocFrio = voc * factorFrio;
                // The cast truncates, so 150 / 47.89 ≈ 3.13 gives 3 panels. A NaN result casts to
                // 0 and is then raised to 1.
                int paneles = (int) (vmax / vocFrio);
                // The count is never below 1, even when vmax is smaller than a single panel's cold
                // Voc.
                if (paneles < 1) {
                    paneles = 1;
                }
                return new CalculationResult(Checks.listOf(new FilaResultado[]{new FilaResultado("Voc del panel", SolarTables.formatOneDecimal(voc) + " V"), new FilaResultado("Voc × 1.15 (seguridad)", SolarTables.formatOneDecimal(vocSeguridad) + " V"), new FilaResultado(androidx.activity.OutlinedSteps.concat("Voc en frío a ", SolarTables.formatZeroDecimals(temp), "°C"), SolarTables.formatOneDecimal(vocFrio) + " V"), new FilaResultado("Paneles máx. en serie", String.valueOf(paneles))}), Checks.listOf(new Alerta[]{SolarTables.buildInfo(solarTables, "No exceder el Voc máximo del inversor en serie, dañarías la entrada MPPT."), SolarTables.buildInfo(solarTables, "El string es independiente del voltaje de salida (110/220V).")}), 4);
            }
            case 19: {
                SolarTables solarTables = SolarTables.INSTANCE;
                double potencia = ParametrosKt.leerDouble(cfg, "potencia", 1000.0d);
                double longitud = ParametrosKt.leerDouble(cfg, "longitud", 30.0d);
                double seccion = ParametrosKt.leerDouble(cfg, "seccion", 4.0d);
                double voltaje = ParametrosKt.leerDouble(cfg, "voltaje", 110.0d);
                // With the defaults, corriente = 1000 / 110 ≈ 9.09 A. A voltaje of 0 makes every
                // later value infinite.
                double corriente = potencia / voltaje;
                // The length is counted twice before it is multiplied by the current and the
                // constant 0.0175: 60 × 9.09 × 0.0175 ≈ 9.55.
                double caidaSinSeccion = ((longitud * 2.0d) * corriente) * 0.0175d;
                // The section is floored at 0.1 so that a zero or negative input cannot divide by
                // zero or flip the sign.
                if (seccion < 0.1d) {
                    seccion = 0.1d;
                }
                double caida = caidaSinSeccion / seccion;
                // Default trace: 9.55 / 4 ≈ 2.39 V, then 2.39 / 110 × 100 ≈ 2.17 %, which is under
                // 3 %, so the BUENO alert is chosen.
                double caidaPorcentual = (caida / voltaje) * 100.0d;
                ArrayList alertas = new ArrayList();
                if (caidaPorcentual > 3.0d) {
                    alertas.add(new Alerta("Se supera el 3% recomendado.", Nivel.AVISO));
                } else {
                    alertas.add(new Alerta("Caída dentro del 3%.", Nivel.BUENO));
                }
                alertas.add(SolarTables.buildInfo(solarTables, "A 110V la corriente es el doble que a 220V para la misma potencia."));
                return new CalculationResult(Checks.listOf(new FilaResultado[]{new FilaResultado("Corriente", SolarTables.formatOneDecimal(corriente) + " A"), new FilaResultado("Caída de tensión", SolarTables.formatOneDecimal(caida) + " V"), new FilaResultado("Caída porcentual", SolarTables.formatOneDecimal(caidaPorcentual) + " %")}), alertas, 4);
            }
            case 20: {
                // Only the exact text "DC (solar)" selects DC. vdc is always read but is used only
                // in that mode.
                boolean isDc = Checks.areEqual(ParametrosKt.leerString(cfg, "tipo", "AC (red)"), "DC (solar)");
                SolarTables solarTables = SolarTables.INSTANCE;
                double potencia = ParametrosKt.leerDouble(cfg, "potencia", 1000.0d);
                double voltaje = ParametrosKt.leerDouble(cfg, "voltaje", 110.0d);
                double tension = ParametrosKt.leerDouble(cfg, "vdc", 24.0d);
                if (!isDc) {
                    tension = voltaje;
                }
                // The design current already has the 1.25 factor. With the AC defaults it is 1000
                // / 110 × 1.25 ≈ 11.36 A.
                double corrienteDiseno = (potencia / tension) * 1.25d;
                // breakerSize gets 1.25 × 11.36 ≈ 14.2 A, which is the base current times 1.5625,
                // while the row above shows the value with only one 1.25 applied.
                double nominal = SolarTables.breakerSize(1.25d * corrienteDiseno);
                String tensionTexto = new StringBuilder(isDc ? "DC " : "AC ").append(SolarTables.formatZeroDecimals(tension)).append("V").toString();
                // The second alert always uses the AC voltaje, even in DC mode. With the default
                // it reads 15 × 110 = 1650 W.
                return new CalculationResult(Checks.listOf(new FilaResultado[]{new FilaResultado("Corriente de diseño (1.25×)", SolarTables.formatOneDecimal(corrienteDiseno) + " A"), new FilaResultado("Breaker/fusible nominal", SolarTables.formatZeroDecimals(nominal) + " A"), new FilaResultado("Tensión", tensionTexto)}), Checks.listOf(new Alerta[]{SolarTables.buildInfo(solarTables, "En DC (solar) usa protecciones DC dimensionadas para la tensión del string."), SolarTables.buildInfo(solarTables, "Breaker de 15 A en " + SolarTables.formatZeroDecimals(voltaje) + "V soporta " + SolarTables.formatZeroDecimals(15 * voltaje) + " W.")}), 4);
            }
            case 21: {
                SolarTables solarTables = SolarTables.INSTANCE;
                double valor = ParametrosKt.leerDouble(cfg, "valor", 9000.0d);
                String tipo = ParametrosKt.leerString(cfg, "tipo", "BTU → W");
                ArrayList filas = new ArrayList();
                ArrayList alertas = new ArrayList();
                // Conversion modes compare exact strings. Any tipo other than the two listed
                // treats valor as watts already and only shows the currents.
                if (Checks.areEqual(tipo, "BTU → W")) {
                    // With the default of 9000, 9000 × 0.293 = 2637 W, which gives about 23.97 A
                    // at 110 V and 11.99 A at 220 V.
                    double potencia = valor * 0.293d;
                    filas.add(new FilaResultado("Potencia", SolarTables.formatZeroDecimals(potencia) + " W"));
                    filas.add(new FilaResultado("A 110V", SolarTables.formatOneDecimal(potencia / 110) + " A"));
                    filas.add(new FilaResultado("A 220V", SolarTables.formatOneDecimal(potencia / 220) + " A"));
                } else if (Checks.areEqual(tipo, "HP → W")) {
                    double potencia = valor * 746.0d;
                    filas.add(new FilaResultado("Potencia", SolarTables.formatZeroDecimals(potencia) + " W"));
                    filas.add(new FilaResultado("kW", SolarTables.formatTwoDecimals(potencia / 1000)));
                    filas.add(new FilaResultado("A 110V", SolarTables.formatOneDecimal(potencia / 110) + " A"));
                    filas.add(new FilaResultado("A 220V", SolarTables.formatOneDecimal(potencia / 220) + " A"));
                } else {
                    filas.add(new FilaResultado("A 110 V", SolarTables.formatOneDecimal(valor / 110) + " A"));
                    filas.add(new FilaResultado("A 220 V", SolarTables.formatOneDecimal(valor / 220) + " A"));
                    alertas.add(SolarTables.buildInfo(solarTables, "Para la misma potencia, a 110V fluye el doble de corriente."));
                }
                return new CalculationResult(filas, alertas, 4);
            }
            case 22: {
                SolarTables solarTables = SolarTables.INSTANCE;
                double potencia = ParametrosKt.leerDouble(cfg, "potencia", 100.0d);
                double horas = ParametrosKt.leerDouble(cfg, "horas", 4.0d);
                double dias = ParametrosKt.leerDouble(cfg, "dias", 30.0d);
                double tarifa = ParametrosKt.leerDouble(cfg, "tarifa", 5.0d);
                // With the defaults 100 W × 4 h × 30 days = 12000 Wh, which is 12 kWh and 12 × 5 =
                // 60 CUP.
                double wattHoras = (horas * potencia) * dias;
                double kwh = wattHoras / 1000.0d;
                // The last row divides the device wattage by 110 and by 220 separately, so 100 W
                // shows 0.9 / 0.5 A at one decimal.
                return new CalculationResult(Checks.listOf(new FilaResultado[]{new FilaResultado("Equipo", SolarTables.formatZeroDecimals(potencia) + " W"), new FilaResultado("kWh por mes", SolarTables.formatOneDecimal(kwh) + " kWh"), new FilaResultado("Ahorro en CUP", SolarTables.formatOneDecimal(tarifa * kwh) + " CUP"), new FilaResultado("A 110V / 220V", SolarTables.formatOneDecimal(potencia / 110) + " / " + SolarTables.formatOneDecimal(potencia / 220) + " A")}), Checks.singletonList(SolarTables.buildInfo(solarTables, "El ahorro en kWh no depende del voltaje, pero el amperaje sí.")), 4);
            }
            case 23: {
                SolarTables solarTables = SolarTables.INSTANCE;
                double kw = ParametrosKt.leerDouble(cfg, "kw", 3.0d);
                String combustible = ParametrosKt.leerString(cfg, "combustible", "Diésel");
                double tanque = ParametrosKt.leerDouble(cfg, "tanque", 20.0d);
                double precio = ParametrosKt.leerDouble(cfg, "precio", 150.0d);
                // Only the exact value "Gasolina" uses 0.3 litres per kW per hour; every other
                // fuel string uses 0.25. The defaults give 3 × 0.25 = 0.75 L/h.
                double consumo = kw * (Checks.areEqual(combustible, "Gasolina") ? 0.3d : 0.25d);
                // A zero or negative consumption gives 0 hours instead of dividing by zero. With
                // the defaults, 20 / 0.75 ≈ 26.7 h, and the cost is 0.75 × 150 = 112.5 CUP per
                // hour.
                double autonomia = consumo > 0.0d ? tanque / consumo : 0.0d;
                return new CalculationResult(Checks.listOf(new FilaResultado[]{new FilaResultado("Consumo estimado", SolarTables.formatOneDecimal(consumo) + " L/h"), new FilaResultado("Autonomía tanque", SolarTables.formatOneDecimal(autonomia) + " h"), new FilaResultado("Costo por hora", SolarTables.formatZeroDecimals(consumo * precio) + " CUP")}), Checks.singletonList(SolarTables.buildInfo(solarTables, "El voltaje de la planta (110 o 220V) no cambia el consumo de combustible.")), 4);
            }
            case 24: {
                SolarTables solarTables = SolarTables.INSTANCE;
                double potencia = ParametrosKt.leerDouble(cfg, "potencia", 1500.0d);
                double longitud = ParametrosKt.leerDouble(cfg, "longitud", 20.0d);
                double voltaje = ParametrosKt.leerDouble(cfg, "voltaje", 110.0d);
                double porcentaje = ParametrosKt.leerDouble(cfg, "porcentaje", 3.0d);
                // With the defaults, corriente = 1500 / 110 ≈ 13.64 A, and numerador = 0.035 ×
                // 13.64 × 20 ≈ 9.55.
                double corriente = potencia / voltaje;
                double numerador = 0.035d * corriente * longitud;
                // The allowed drop is floored at 0.1 % so that the divisor below cannot reach
                // zero.
                double porcentajeMinimo = porcentaje < 0.1d ? 0.1d : porcentaje;
                // Default trace: 9.55 / (0.03 × 110 = 3.3) ≈ 2.89 mm². SolarTables.wireGaugeFor
                // turns that section into the gauge text.
                double seccion = numerador / ((porcentajeMinimo / 100.0d) * voltaje);
                return new CalculationResult(Checks.listOf(new FilaResultado[]{new FilaResultado("Corriente", SolarTables.formatOneDecimal(corriente) + " A"), new FilaResultado("Sección mínima", SolarTables.formatOneDecimal(seccion) + " mm²"), new FilaResultado("Calibre sugerido", SolarTables.wireGaugeFor(seccion))}), Checks.listOf(new Alerta[]{SolarTables.buildInfo(solarTables, "El calibre resultante es el mínimo técnico; en la ferretería pide el inmediato superior."), SolarTables.buildInfo(solarTables, "A 110 V sucede más corriente que a 220 V: requiere cable más grueso.")}), 4);
            }
            case 25: {
                SolarTables solarTables = SolarTables.INSTANCE;
                double potencia = ParametrosKt.leerDouble(cfg, "potencia", 2000.0d);
                double fp = ParametrosKt.leerDouble(cfg, "fp", 0.85d);
                // The power factor is clamped to 0.05–1 before it divides, so fp = 0.85 gives 2000
                // / 850 ≈ 2.35 kVA. The corrected line always uses 0.95, which gives about 2.11
                // kVA.
                double kva = potencia / (Checks.coerceIn(fp, 0.05d, 1.0d) * 1000.0d);
                double kvaCorregido = potencia / (Checks.coerceIn(0.95d, 0.05d, 1.0d) * 1000.0d);
                // Reactive power is P × (tan(acos fp) − tan(acos 0.95)). For 0.85: 2000 × (0.620 −
                // 0.329) ≈ 582 VAr. An fp above 0.95 makes it negative.
                double capacitivo = Math.tan(Math.acos(Checks.coerceIn(fp, -1.0d, 1.0d))) * potencia
                        - Math.tan(Math.acos(Checks.coerceIn(0.95d, -1.0d, 1.0d))) * potencia;
                // The amp rows multiply kVA by the fixed constants 9.09 and 4.55, so 2.35 kVA
                // shows about 21.4 A and 10.7 A.
                return new CalculationResult(Checks.listOf(new FilaResultado[]{new FilaResultado("Potencia aparente", SolarTables.formatTwoDecimals(kva) + " kVA"), new FilaResultado("kVA corregido a " + Math.round(100 * 0.95d) + "% FP", SolarTables.formatTwoDecimals(kvaCorregido) + " kVA"), new FilaResultado("Requerimiento capacitivo", SolarTables.formatZeroDecimals(capacitivo) + " VAr"), new FilaResultado("A a 110V", SolarTables.formatOneDecimal(9.09d * kva) + " A"), new FilaResultado("A a 220V", SolarTables.formatOneDecimal(kva * 4.55d) + " A")}), Checks.singletonList(SolarTables.buildInfo(solarTables, "Corregir el FP reduce la corriente y las pérdidas en la instalación.")), 4);
            }
            case 26:
                // The angle card is fixed text and does not read cfg.
                return new CalculationResult(Checks.listOf(new FilaResultado[]{new FilaResultado("Cómo se usa", "Apoya el teléfono contra la superficie y mira el ángulo"), new FilaResultado("0°", "perfectamente nivelado"), new FilaResultado("45°", "techo inclinado típico de paneles"), new FilaResultado("90°", "vertical")}), Checks.singletonList(new Alerta("Sirve para nivelar paneles solares: inclínalos unos 20-30° hacia el sur.")), 4);
            case 27: {
                SolarTables solarTables = SolarTables.INSTANCE;
                String calibre = ParametrosKt.leerString(cfg, "calibre", "12");
                double temp = ParametrosKt.leerDouble(cfg, "temp", 40.0d);
                double corriente = ParametrosKt.leerDouble(cfg, "corriente", 0.0d);
                // The gauge text is the exact key into SolarTables.cableAmpacity, so a key missing
                // from the table returns null and leads to the error result below.
                Double ampacidad = (Double) SolarTables.cableAmpacity.get(calibre);
                if (ampacidad != null) {
                    double ampacidadBase = ampacidad.doubleValue();
                    // Temperature derating works in steps: up to 30 °C gives 1.0, up to 40 °C
                    // gives 0.88, up to 50 °C gives 0.75, and anything hotter gives 0.58. A base
                    // of 20 A at the default 40 °C becomes 17.6 A.
                    double factor = temp <= 30.0d ? 1.0d : temp <= 40.0d ? 0.88d : temp <= 50.0d ? 0.75d : 0.58d;
                    double ampacidadReal = ampacidadBase * factor;
                    String factorLabel = androidx.activity.OutlinedSteps.concat("Factor a ", SolarTables.formatZeroDecimals(temp), "°C");
                    // Locale.US keeps the decimal point, so the factor prints as "0.88" whatever
                    // the device locale is.
                    String factorTexto = String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(factor)}, 1));
                    ArrayList filas = Checks.arrayListOf(new FilaResultado[]{new FilaResultado("Ampacidad base (30°C)", SolarTables.formatZeroDecimals(ampacidadBase) + " A"), new FilaResultado(factorLabel, "×" + factorTexto), new FilaResultado("Ampacidad máxima real", SolarTables.formatZeroDecimals(ampacidadReal) + " A")});
                    ArrayList alertas = new ArrayList();
                    // A current of zero or less, which is the default, adds no circuit row and no
                    // status alert, and only the voltage note is added.
                    if (corriente > 0.0d) {
                        filas.add(new FilaResultado("Corriente del circuito", SolarTables.formatOneDecimal(corriente) + " A"));
                        if (corriente > ampacidadReal) {
                            alertas.add(new Alerta("El cable trabajará SOBRE su límite térmico: sube el calibre.", Nivel.PELIGRO));
                        } else if (corriente > ampacidadReal * 0.8d) {
                            alertas.add(new Alerta("El cable estará cerca del límite (80% del máximo).", Nivel.AVISO));
                        } else {
                            alertas.add(new Alerta("El cable trabaja con margen seguro.", Nivel.BUENO));
                        }
                    }
                    alertas.add(SolarTables.buildInfo(solarTables, "La ampacidad NO depende del voltaje; la potencia sí: W = V × A."));
                    return new CalculationResult(filas, alertas, 4);
                }
                // An unrecognised gauge returns null rows, one PELIGRO alert, and 5 as the third
                // argument.
                return new CalculationResult(null, Checks.singletonList(new Alerta("Calibre no reconocido. Usa AWG (ej: 12, 10, 1/0).", Nivel.PELIGRO)), 5);
            }
            case 28:
                // The level-tool card is fixed text and does not read cfg.
                return new CalculationResult(Checks.listOf(new FilaResultado[]{new FilaResultado("Cómo se usa", "Apoya el teléfono plano sobre la superficie y observa el ángulo"), new FilaResultado("0.0° / 0.0°", "perfecto a nivel (la burbuja queda centrada)"), new FilaResultado("Pila de tabla", "sirve para ratificar mesas, pisos y brackets de panel"), new FilaResultado("Referencia", "en paneles busca nivel horizontal y luego ~20-30° de inclinación")}), Checks.singletonList(new Alerta("El nivel del teléfono es tan preciso como el del celular: ideal para montar tableros y paneles.", Nivel.INFO)), 4);
            // Reached by id 29 and by every id that no case above matches. It returns the SOS
            // pattern card.
            default:
                return new CalculationResult(Checks.listOf(new FilaResultado[]{new FilaResultado("Patrón SOS", "··· — — — ··· (corto corto corto, largo largo largo, corto corto corto)"), new FilaResultado("Uso", "noche durante el apagón si hay emergencia")}), Checks.singletonList(new Alerta("El flash de la cámara es una luz de emergencia potente y de bajo consumo.", Nivel.INFO)), 4);
        }
    }

    /**
     * Both branches return the alert's descripcion, so the result does not depend on caseId.
     */
    public final String alertDescription(ClimaAlerta alerta) {
        switch (this.caseId) {
            case 13:
                return alerta.getDescripcion();
            default:
                return alerta.getDescripcion();
        }
    }

    /**
     * Both branches return the first 40 characters of the title, or the whole title when it is
     * shorter.
     */
    public final String truncatedTitle(NoticiaCubadebate cubadebate) {
        switch (this.caseId) {
            case 10:
                return StringsKt.take(cubadebate.getTitulo(), 40);
            default:
                return StringsKt.take(cubadebate.getTitulo(), 40);
        }
    }
}

/*
 * Turns a tool number and a configuration map into a result of labelled rows and alerts for the
 * electrical handbook screen. Thirty shared instances, numbered 0 to 29, are created once as
 * constants, and each holds nothing but its final number, so one instance can be called any number
 * of times. build switches on that number: the short tools are written inline, the longer ones are
 * handed to private static builders, and any number that matches no case falls through to the
 * voltage-reading builder. invoke makes an instance usable as a one-argument function: it casts
 * its argument to a Map and calls build. Helpers in SolarTables format the numbers and create many
 * of the rows and alerts.
 */
package app.guides;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import app.solar.SolarTables;
import app.solar.Station;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * Cálculos de referencia del manual eléctrico.
 *
 * Cada instancia corresponde a una herramienta y convierte su configuración
 * en las filas de resultado y las alertas del panel.
 */
public final class GuideTopic extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Each constant's number is the case it reaches in build. For example, voltageReading is 29
     * and reaches the default branch. Changing a number here moves that constant to a different
     * calculation.
     */
    public static final GuideTopic heatTips = new GuideTopic(0);
    public static final GuideTopic waterTank = new GuideTopic(1);
    public static final GuideTopic gasCylinder = new GuideTopic(2);
    public static final GuideTopic panelMaintenance = new GuideTopic(3);
    public static final GuideTopic errorCodes = new GuideTopic(4);
    public static final GuideTopic emergencyNumbers = new GuideTopic(5);
    public static final GuideTopic firstAid = new GuideTopic(6);
    public static final GuideTopic qrCode = new GuideTopic(7);
    public static final GuideTopic voltageDrop = new GuideTopic(8);
    public static final GuideTopic energyCost = new GuideTopic(9);
    public static final GuideTopic dailySchedule = new GuideTopic(10);
    public static final GuideTopic wireColors = new GuideTopic(11);
    public static final GuideTopic moonPhases = new GuideTopic(12);
    public static final GuideTopic panelOrientation = new GuideTopic(13);
    public static final GuideTopic shadeObstruction = new GuideTopic(14);
    public static final GuideTopic panelDegradation = new GuideTopic(15);
    public static final GuideTopic solarSizing = new GuideTopic(16);
    public static final GuideTopic batteryCycles = new GuideTopic(17);
    public static final GuideTopic dustLoss = new GuideTopic(18);
    public static final GuideTopic motorStartup = new GuideTopic(19);
    public static final GuideTopic standbyLoad = new GuideTopic(20);
    public static final GuideTopic upsPassthrough = new GuideTopic(21);
    public static final GuideTopic batteryRecalibration = new GuideTopic(22);
    public static final GuideTopic batteryCapacity = new GuideTopic(23);
    public static final GuideTopic insulationTest = new GuideTopic(24);
    public static final GuideTopic outletTest = new GuideTopic(25);
    public static final GuideTopic flickerDiagnosis = new GuideTopic(26);
    public static final GuideTopic wireSizing = new GuideTopic(27);
    public static final GuideTopic groundCheck = new GuideTopic(28);
    public static final GuideTopic voltageReading = new GuideTopic(29);

    /** Número de la herramienta; elige el cálculo en {@link #build(Map)}. */
    public final int id;

    /**
     * super(1) gives the Kotlin Lambda base an arity of one, which matches the single-argument
     * invoke below.
     */
    public GuideTopic(int id) {
        super(1);
        this.id = id;
    }

    /**
     * Every branch returns a new CalculationResult and none falls out of the switch. Numbers from
     * 16 and from 18 to 28 go to private builders, and cfg is passed on to them unchanged.
     * Negative numbers and numbers above 28 go to buildVoltageReading.
     */
    public final CalculationResult build(Map cfg) {
        List fila;
        List alertas;
        switch (this.id) {
            // This case shows fixed advice only and does not read cfg.
            case 0: {
                fila = CollectionsKt.listOf(new FilaResultado[]{
                    new FilaResultado("Consejo", "El teléfono se calienta; déjalo 5 min sobre la mesa antes de medir."),
                    new FilaResultado("Baterías", "> 40 °C = sobrecalentamiento, reduce carga"),
                    new FilaResultado("Cableado", "si un cable quema la mano, está sobrecargado")});

                alertas = CollectionsKt.listOf(new Alerta("A 30 °C el cableado puede bajar su ampacidad: revisa la tabla de ampacidad.", Nivel.INFO));

                return new CalculationResult(fila, alertas, 4);
            }
            case 1: {
                SolarTables st = SolarTables.INSTANCE;
                final double capacidad = Parametros.rd(cfg, "capacidad", 1000.0);
                final double consumo = Parametros.rd(cfg, "consumo", 250.0);
                final double bomba = Parametros.rd(cfg, "bomba", 0.0);
                // Days of autonomy are the tank capacity divided by daily use. The defaults give
                // 1000 / 250 = 4.0 days. A daily use of zero or less gives 0 instead of dividing
                // by zero.
                final double autonomia = consumo > 0 ? capacidad / consumo : 0.0;
                // Pumping hours are daily litres divided by 1000, with a floor of 0.1 h, and are
                // computed only when a pump power above zero is given. For example, 250 L gives
                // 0.25 h/day and 50 L gives the 0.1 floor. With no pump, the row shows a dash
                // instead.
                final double horasBomba = bomba > 0 ? Math.max(consumo / 1000.0, 0.1) : 0.0;

                fila = CollectionsKt.listOf(new FilaResultado[]{
                    SolarTables.newPair("Capacidad del tanque", SolarTables.formatZeroDecimals(capacidad) + " L"),
                    SolarTables.newPair("Consumo diario", SolarTables.formatZeroDecimals(consumo) + " L"),
                    SolarTables.newPair("Autonomía a lleno", SolarTables.formatOneDecimal(autonomia) + " días"),
                    SolarTables.newPair(
                        bomba > 0 ? "Bombeo (bomba " + SolarTables.formatZeroDecimals(bomba) + " W)" : "Bombeo",
                        bomba > 0 ? SolarTables.formatOneDecimal(horasBomba) + " h/día" : "—"
                    )
                });
                // The second alert scales the autonomy by 1.25 for rationed use. For example, 4
                // days becomes 5 days.
                alertas = CollectionsKt.listOf(new Alerta[]{
                    SolarTables.buildInfo(st, "Sin electricidad, un tanque lleno te dura " + SolarTables.formatZeroDecimals(autonomia) + " días si cuidas el agua."),
                    SolarTables.buildInfo(st, "Racionando el consumo puedes llegar hasta " + SolarTables.formatZeroDecimals(autonomia * 1.25) + " días.")
                });

                return new CalculationResult(fila, alertas, 4);
            }
            case 2: {
                SolarTables st = SolarTables.INSTANCE;
                final double kg = Parametros.rd(cfg, "kg", 45.0);
                final double horas = Parametros.rd(cfg, "horas", 3.0);

                // A fixed 0.12 kg per hour of cooking. The same figure appears in the first alert
                // text, so the two must be kept in step.
                final double consumoHora = 0.12;
                final double consumoDia = consumoHora * horas;
                // Duration in days is the cylinder mass divided by the daily use. The defaults
                // give 45 / (0.12 × 3) = 45 / 0.36 = 125 days, and then 125 / 30 ≈ 4.2 months.
                // Zero cooking hours gives 0 days rather than a division by zero.
                final double novedad = consumoDia > 0 ? kg / consumoDia : 0.0;  // días
                final double meses = novedad / 30;
                fila = CollectionsKt.listOf(new FilaResultado[]{
                    SolarTables.newPair("Tanque (kg)", SolarTables.formatZeroDecimals(kg) + " kg"),
                    SolarTables.newPair("Cocción al día", SolarTables.formatZeroDecimals(horas) + " h"),
                    SolarTables.newPair("Consumo estimado", SolarTables.formatTwoDecimals(consumoDia) + " kg/día"),
                    SolarTables.newPair("Duración aprox.", SolarTables.formatOneDecimal(novedad) + " días (≈ " + SolarTables.formatOneDecimal(meses) + " meses)")
                });

                alertas = CollectionsKt.listOf(new Alerta[]{
                    SolarTables.buildInfo(st, "Un horno de 4 hornillas gasta ~0.12 kg/h. NO depende del voltaje."),
                    SolarTables.buildInfo(st, "En apagón largo el gas te garantiza cocinar: planifica las raciones.")
                });

                return new CalculationResult(fila, alertas, 4);
            }
            // This case shows a fixed maintenance calendar and does not read cfg.
            case 3: {
                fila = CollectionsKt.listOf(new FilaResultado[]{
                    new FilaResultado("Cada mes", "revisa que ningún breaker esté caliente o chispee"),
                    new FilaResultado("Cada 3 meses", "aprieta los tornillos de los breaker y de la barra de neutro"),
                    new FilaResultado("Cada 6 meses", "revisa cables quemados o con cinta vieja"),
                    new FilaResultado("1 vez al año", "mide el aislamiento con un Megger (herramienta 59)")});

                alertas = CollectionsKt.listOf(new Alerta("Siempre corta el breaker general antes de tocar el tablero.", Nivel.PELIGRO));

                return new CalculationResult(fila, alertas, 4);
            }
            // This case shows a fixed table of meter messages and does not read cfg. Its two
            // alerts have different levels.
            case 4: {
                fila = CollectionsKt.listOf(new FilaResultado[]{
                    SolarTables.newPair("Error 'Err 1' / 1", "falta de fase o neutral en la instalación"),
                    SolarTables.newPair("Error 'Err 2' / 'bEs'", "voltaje fuera de rango (muy alto o muy bajo)"),
                    SolarTables.newPair("Error 'Err 4'", "corriente invertida o medidor mal conectado"),
                    SolarTables.newPair("Pantalla '0' y fijo", "cortado el servicio, revisa el breaker principal"),
                    SolarTables.newPair("LED parpadea rápido", "consumo alto o posible fuga a tierra"),
                    SolarTables.newPair("Medidor de 2 pastillas", "110 V: fase + neutro"),
                    SolarTables.newPair("Medidor de 3 pastillas", "220 V: dos fases + neutro")
                });

                alertas = CollectionsKt.listOf(new Alerta[]{
                    new Alerta("Ante cualquier error de medidor, llama a la Empresa Eléctrica: no lo toques.", Nivel.PELIGRO),
                    new Alerta("Un 'Err 4' puede ser señal de fuga: revisa el diferencial (herramienta 44).", Nivel.AVISO)
                });

                return new CalculationResult(fila, alertas, 4);
            }
            // This case shows a fixed contact list with one informational alert.
            case 5: {
                fila = CollectionsKt.listOf(new FilaResultado[]{
                    new FilaResultado("Empresa Eléctrica de La Habana", "reporte de averías y apagones"),
                    new FilaResultado("Bomberos", "108"),
                    new FilaResultado("Policía", "106"),
                    new FilaResultado("Emergencias médicas", "105")});

                alertas = CollectionsKt.listOf(new Alerta("Guarda estos números con acceso sin conexión: el papel no necesita batería.", Nivel.INFO));

                return new CalculationResult(fila, alertas, 4);
            }
            // This case shows fixed first-aid steps, numbered in the order they must be done, with
            // one danger alert.
            case 6: {
                fila = CollectionsKt.listOf(new FilaResultado[]{
                    new FilaResultado("1. NO toques a la víctima", "primero corta la corriente"),
                    new FilaResultado("2. Corta la corriente", "breaker general o desconecta el equipo"),
                    new FilaResultado("3. Llama a emergencias", "si no respira, inicia RCP"),
                    new FilaResultado("4. Cubre las quemaduras", "con paño limpio y seco")});

                alertas = CollectionsKt.listOf(new Alerta("No uses agua ni toques a la persona mientras siga conectada a la corriente.", Nivel.PELIGRO));

                return new CalculationResult(fila, alertas, 4);
            }
            case 7: {
                // The chosen type must match one of the case labels below exactly. Any other text
                // goes to the default branch, which uses the free "texto" value as the QR content.
                final String tipo = Parametros.rs(cfg, "tipo", "Datos de mi instalación");

                String contenido;
                switch (tipo) {
                    case "Datos de red WiFi": {
                        final String wifi = Parametros.rs(cfg, "wifi", "");
                        final String clave = Parametros.rs(cfg, "clave", "");
                        // Builds the common WIFI:T:...;S:...;P:...;; payload that camera apps read
                        // as network settings. The name and the key are put in as given.
                        contenido = "WIFI:T:WPA;S:" + wifi + ";P:" + clave + ";;";
                        break;
                    }
                    case "Número de teléfono (tel:)":
                        // The cast to long drops any fractional part. For example, 55512345.0
                        // gives "tel:55512345", and a missing number gives "tel:0".
                        contenido = "tel:" + (long) Parametros.rd(cfg, "numero", 0.0);
                        break;
                    case "Datos de mi instalación": {
                        // A voltage of 200 or more is labelled 220V and anything lower 110V. The
                        // same split is used in the other voltage-based tools.
                        final String sistema = Parametros.rd(cfg, "voltaje", 110.0) >= 200 ? "220V" : "110V";
                        final String contactoInst = Parametros.rs(cfg, "contacto", "Sin nombre");
                        contenido = "Instalación eléctrica - Apagón Habana\n"
                                  + "Voltaje: " + sistema + "\n"
                                  + "Contacto: " + contactoInst;
                        break;
                    }
                    case "Mensaje de texto (SMS)":
                        // Produces SMSTO:<number>:<text>. The number goes through the same long
                        // cast as the phone case, and the "contacto" value becomes the message
                        // text.
                        contenido = "SMSTO:" + (long) Parametros.rd(cfg, "numero", 0.0)
                                  + ":" + Parametros.rs(cfg, "contacto", "");
                        break;
                    default:
                        contenido = Parametros.rs(cfg, "texto", "");
                        break;
                }

                fila = CollectionsKt.listOf(new FilaResultado[]{
                    new FilaResultado("Tipo", tipo),
                    new FilaResultado("Contenido", contenido),
                    new FilaResultado("Uso", "Muestra el QR a un técnico o guárdalo con tu documentación de la instalación.")
                });

                alertas = CollectionsKt.listOf(
                    new Alerta("El QR se genera en pantalla: puedes capturarlo con otra app de cámara.", Nivel.INFO)
                );

                // This is the only tool that passes the generated text as the third argument where
                // the others pass 4.
                return new CalculationResult(fila, alertas, contenido);
            }
            case 8: {
                SolarTables st = SolarTables.INSTANCE;
                final double power = Parametros.rd(cfg, "potencia", 1500.0);
                final double voltCasa = Parametros.rd(cfg, "voltaje", 110.0);
                final double len = Parametros.rd(cfg, "longitud", 15.0);
                final double seccion = Parametros.rd(cfg, "seccion", 2.5);
                // Only the exact value "Iluminación" selects the 1 % limit. Every other value,
                // including the default, uses 3 %.
                final boolean esIluminacion = Intrinsics.areEqual(Parametros.rs(cfg, "uso", "Fuerza (tomas)"), "Iluminación");

                // Current is power divided by voltage. The defaults give 1500 / 110 ≈ 13.6 A.
                final double corriente = power / voltCasa;
                // Drop is twice the length times the current times 0.0175, divided by the
                // cross-section. The section is held to at least 0.1 so it is never zero. The
                // defaults give 15 × 2 × 13.64 × 0.0175 / 2.5 ≈ 2.86 V.
                final double caida = len * 2.0 * corriente * 0.0175 / Math.max(seccion, 0.1);
                // Percentage drop relative to the house voltage. 2.86 V at 110 V is about 2.6 %,
                // which passes the 3 % limit for outlets but fails the 1 % limit for lighting.
                final double pctCaida = (caida / voltCasa) * 100.0;
                final double maxPct = esIluminacion ? 1.0 : 3.0;

                fila = CollectionsKt.listOf(new FilaResultado[]{
                    SolarTables.newPair("Corriente", SolarTables.formatOneDecimal(corriente) + " A"),
                    SolarTables.newPair("Caída de tensión", SolarTables.formatOneDecimal(caida) + " V"),
                    SolarTables.newPair("Caída porcentual", SolarTables.formatOneDecimal(pctCaida) + " %"),
                    SolarTables.newPair("Límite permitido", esIluminacion ? "1% (iluminación)" : "3% (fuerza)")
                });

                List alerts = new ArrayList();
                // The test uses a strict greater-than. A drop exactly at the limit counts as
                // within it and gets the BUENO alert.
                if (pctCaida > maxPct) {
                    alerts.add(new Alerta("La caída supera el " + SolarTables.formatZeroDecimals(maxPct) + "%. Sube el calibre o reduce la distancia.", Nivel.AVISO));
                } else {
                    alerts.add(new Alerta("Caída dentro del límite.", Nivel.BUENO));
                }
                alerts.add(SolarTables.buildInfo(st, "Voltaje de la casa: " + SolarTables.formatZeroDecimals(voltCasa) + "V. El % depende del voltaje seleccionado."));

                return new CalculationResult(fila, alerts, 4);
            }
            case 9: {
                SolarTables st = SolarTables.INSTANCE;
                final double w = Parametros.rd(cfg, "potencia", 100.0);
                final double h = Parametros.rd(cfg, "horas", 4.0);
                final double t = Parametros.rd(cfg, "tarifa", 5.0);

                // Energy per day is watts times hours divided by 1000, and per month it is that
                // times 30. The defaults give 0.4 kWh/day, 12 kWh/month and 12 × 5 = 60 CUP.
                final double kwhDia = (w * h) / 1000.0;
                final double kwhMes = kwhDia * 30;
                final double costoMes = kwhMes * t;

                fila = CollectionsKt.listOf(new FilaResultado[]{
                    SolarTables.newPair("Equipo", "Equipo propio"),
                    SolarTables.newPair("Potencia", SolarTables.formatZeroDecimals(w) + " W"),
                    SolarTables.newPair("Uso diario", SolarTables.formatZeroDecimals(h) + " h"),
                    SolarTables.newPair("kWh al día", SolarTables.formatOneDecimal(kwhDia)),
                    SolarTables.newPair("kWh al mes", SolarTables.formatOneDecimal(kwhMes)),
                    SolarTables.newPair("Costo al mes", SolarTables.formatZeroDecimals(costoMes) + " CUP")
                });

                // The current figures are worked out from fixed 110 and 220 divisors, not from a
                // voltage in cfg. For example, 100 W gives 0.9 A and 0.5 A.
                alertas = CollectionsKt.listOf(new Alerta[]{
                    SolarTables.buildInfo(st, "A 110V consume " + SolarTables.formatOneDecimal(w / 110) + " A; a 220V la mitad (" + SolarTables.formatOneDecimal(w / 220) + " A)."),
                    SolarTables.buildInfo(st, "El costo NO depende del voltaje, solo de los kWh usados.")
                });

                return new CalculationResult(fila, alertas, 4);
            }
            // This case shows a fixed daily schedule and does not read cfg.
            case 10: {
                fila = CollectionsKt.listOf(new FilaResultado[]{
                    new FilaResultado("6-8 AM", "hielo, café, cargar celulares"),
                    new FilaResultado("10 AM - 2 PM", "mejor hora solar: lavar, planchar"),
                    new FilaResultado("6-9 PM", "iluminación, TV, nevera solo indispensable"),
                    new FilaResultado("Noche", "apaga todo lo que no uses (vampiros)")});

                alertas = CollectionsKt.listOf(new Alerta("Con paneles solares, los equipos grandes se usan a mediodía.", Nivel.INFO));

                return new CalculationResult(fila, alertas, 4);
            }
            // This case shows a fixed wire-colour table with one danger alert.
            case 11: {
                fila = CollectionsKt.listOf(new FilaResultado[]{
                    new FilaResultado("Fase (L)", "negro, rojo o marrón"),
                    new FilaResultado("Neutro (N)", "azul o blanco"),
                    new FilaResultado("Tierra (PE)", "verde o verde-amarillo"),
                    new FilaResultado("En 220V bifásico", "fase A y fase B (dos colores de fase)")});

                alertas = CollectionsKt.listOf(new Alerta("Nunca uses el verde para otra cosa que no sea tierra.", Nivel.PELIGRO));

                return new CalculationResult(fila, alertas, 4);
            }
            case 12: {
                final String mes = Parametros.rs(cfg, "mes", "Marzo");

                // Horas sol pico por mes
                final double hspMes;
                // The month name must match a case exactly, with a capital first letter. Any other
                // text gets the 5.2 h fallback.
                switch (mes) {
                    case "Enero": hspMes = 4.8; break;
                    case "Febrero": hspMes = 5.1; break;
                    case "Marzo": hspMes = 5.4; break;
                    case "Abril": hspMes = 5.8; break;
                    case "Mayo": hspMes = 5.6; break;
                    case "Junio": hspMes = 5.4; break;
                    case "Julio": hspMes = 5.5; break;
                    case "Agosto": hspMes = 5.6; break;
                    case "Septiembre": hspMes = 5.2; break;
                    case "Octubre": hspMes = 4.9; break;
                    case "Noviembre": hspMes = 4.6; break;
                    case "Diciembre": hspMes = 4.5; break;
                    default: hspMes = 5.2; break;
                }

                // Daily energy of a 100 W panel is 100 × HSP. For example, March at 5.4 h gives
                // 540 Wh/day.
                final double energiaSolar100W = 100.0 * hspMes;

                // Calendario lunar: buscar por mes
                String luna;
                // This second switch uses the same month keys as the HSP table. Any month added to
                // one switch also needs adding to the other, or it falls to the default text.
                switch (mes) {
                    case "Enero":  luna = "Luna nueva 1 · Llena 17 (mes seco, noches frías)"; break;
                    case "Febrero": luna = "Luna nueva 28 · Llena 15"; break;
                    case "Marzo":   luna = "Luna nueva 29 · Llena 14 (equinoccio, mejor radiación)"; break;
                    case "Abril":   luna = "Luna nueva 27 · Llena 13"; break;
                    case "Mayo":    luna = "Luna nueva 27 · Llena 12"; break;
                    case "Junio":   luna = "Luna nueva 25 · Llena 11 (solsticio, HSP alta)"; break;
                    case "Julio":   luna = "Luna nueva 25 · Llena 10"; break;
                    case "Agosto":  luna = "Luna nueva 23 · Llena 9"; break;
                    case "Septiembre": luna = "Luna nueva 22 · Llena 8 (equinoccio)"; break;
                    case "Octubre":  luna = "Luna nueva 21 · Llena 7"; break;
                    case "Noviembre": luna = "Luna nueva 20 · Llena 6"; break;
                    case "Diciembre": luna = "Luna nueva 19 · Llena 5 (solsticio, HSP mínima)"; break;
                    default:          luna = "Revisa un calendario lunar local"; break;
                }

                fila = CollectionsKt.listOf(new FilaResultado[]{
                    SolarTables.newPair("Mes", mes),
                    SolarTables.newPair("Horas Sol Pico (HSP)", SolarTables.formatOneDecimal(hspMes) + " h"),
                    SolarTables.newPair("Energía de un panel de 100W", SolarTables.formatZeroDecimals(energiaSolar100W) + " Wh/día"),
                    SolarTables.newPair("Calendario lunar (aprox.)", luna)
                });

                alertas = CollectionsKt.listOf(new Alerta[]{
                    new Alerta("HSP en Cuba ≈ 5h promedio: con un panel 100W obtienes ~500Wh/día.", Nivel.INFO),
                    new Alerta("Noches de luna llena: menos oscuridad para caminar o trabajar fuera.", Nivel.INFO)
                });

                return new CalculationResult(fila, alertas, 4);
            }
            case 13: {
                SolarTables st = SolarTables.INSTANCE;
                final double hora = Parametros.rd(cfg, "hora", 12.0);

                final String orientacion;
                final String nota;
                // The checks run in order, so each range starts where the previous one ends: below
                // 10 is east, 10 to 14 inclusive is south, above 14 up to 18 inclusive is west,
                // and later hours are south. For example, 14.0 gives SUR and 14.5 gives OESTE.
                if (hora < 10) {
                    orientacion = "ESTE";
                    nota = "Sol saliendo al este: apunta los paneles hacia la salida del sol.";
                } else if (hora <= 14) {
                    orientacion = "SUR";
                    nota = "Sol alto: apúntalos al sur, la cara con más luz.";
                } else if (hora <= 18) {
                    orientacion = "OESTE";
                    nota = "Sol bajando: orienta hacia el oeste para aprovechar la tarde.";
                } else {
                    orientacion = "SUR";
                    nota = "Noche: prepara los paneles al sur para el amanecer.";
                }

                fila = CollectionsKt.listOf(new FilaResultado[]{
                    SolarTables.newPair("Hora local", SolarTables.formatZeroDecimals(hora) + ":00"),
                    SolarTables.newPair("Orientación recomendada", orientacion)
                });

                alertas = CollectionsKt.listOf(SolarTables.buildInfo(st, nota));

                return new CalculationResult(fila, alertas, 4);
            }
            case 14: {
                final double alturaObs = Parametros.rd(cfg, "altura", 5.0);
                final double distanciaObs = Parametros.rd(cfg, "distancia", 6.0);
                final double anguloSol = Parametros.rd(cfg, "angulo", 40.0);

                // Ángulo que forma el obstáculo desde el panel (arcotangente, en grados)
                final double anguloObs = distanciaObs > 0
                    ? Math.toDegrees(Math.atan(alturaObs / distanciaObs))
                    : 90.0;
                // Blocking needs the obstacle angle to be strictly above the sun's elevation. With
                // the defaults, 39.8° against 40° is not blocked, while a 6 m obstacle at 6 m
                // (45°) is.
                final boolean bloquea = anguloObs > anguloSol;

                // Pérdida aproximada según el coseno de la diferencia de ángulos, con tope de 50 %
                final double faltantes;
                if (bloquea) {
                    // For the 45° obstacle against a 40° sun: cos(−5°) ≈ 0.996, so 99.6 / 2 ≈ 49.8
                    // %.
                    faltantes = (Math.abs(Math.cos(Math.toRadians(anguloSol - anguloObs))) * 100) / 2.0;
                } else {
                    faltantes = 0.0;
                }
                // The loss row and the alert both depend on bloquea, so a scene that is not
                // blocked always reports 0 % and gets the BUENO alert.
                final double perdida = Math.min(faltantes, 50.0);

                fila = CollectionsKt.listOf(new FilaResultado[]{
                    SolarTables.newPair("Altura del obstáculo", SolarTables.formatOneDecimal(alturaObs) + " m"),
                    SolarTables.newPair("Distancia al panel", SolarTables.formatOneDecimal(distanciaObs) + " m"),
                    SolarTables.newPair("Ángulo del obstáculo", SolarTables.formatZeroDecimals(anguloObs) + "°"),
                    SolarTables.newPair("Elevación del sol (ahora)", SolarTables.formatZeroDecimals(anguloSol) + "°"),
                    SolarTables.newPair("Panel bloqueado", bloquea ? "SÍ → sombra sobre el panel" : "No → recibe sol"),
                    SolarTables.newPair(
                        "Pérdida de generación (aprox.)",
                        bloquea ? SolarTables.formatZeroDecimals(perdida) + " %" : "0 %"
                    )
                });

                alertas = CollectionsKt.listOf(
                    bloquea
                        ? new Alerta("ALERTA: el obstáculo tapa el sol a esa hora. Aléjalo o sube el panel para recuperar producción.", Nivel.PELIGRO)
                        : new Alerta("Sin bloqueo a esa hora. En La Habana el sol sube ~40° al atardecer: todo obstáculo bajo se vuelve sombra.", Nivel.BUENO)
                );

                return new CalculationResult(fila, alertas, 4);
            }
            case 15: {
                final double anhos = Parametros.rd(cfg, "anhos", 10.0);
                final String tecnologia = Parametros.rs(cfg, "tecnologia", "Monocristalino");

                // Degradación anual por tecnología (fracción por año)
                final double degradacionAnual;
                final String ficha;
                // Each technology sets both its yearly rate and the text for its alert. An unknown
                // name gets 0.6 % per year with the generic text.
                switch (tecnologia) {
                    case "Monocristalino": degradacionAnual = 0.005; ficha = "Monocristalino: pierde ~0.5%/año"; break;
                    case "Policristalino": degradacionAnual = 0.007; ficha = "Policristalino: pierde ~0.7%/año"; break;
                    case "Amorfo (film fino)": degradacionAnual = 0.010; ficha = "Amorfo: degrada ~1%/año, más barato pero menos duradero"; break;
                    default: degradacionAnual = 0.006; ficha = "Genérico: ~0.6%/año"; break;
                }

                // Decaimiento compuesto
                final double potenciaRestante = Math.pow(1.0 - degradacionAnual, anhos);
                final double pctQueda = potenciaRestante * 100.0;
                final double pctPerdido = 100.0 - pctQueda;

                fila = CollectionsKt.listOf(new FilaResultado[]{
                    SolarTables.newPair("Tecnología", tecnologia),
                    SolarTables.newPair("Años de uso", SolarTables.formatZeroDecimals(anhos) + " años"),
                    SolarTables.newPair("Potencia restante", SolarTables.formatOneDecimal(pctQueda) + " % del original"),
                    SolarTables.newPair("Pérdida total", SolarTables.formatOneDecimal(pctPerdido) + " %"),
                    SolarTables.newPair("Panel de 100W a " + SolarTables.formatZeroDecimals(anhos) + " años", SolarTables.formatOneDecimal(pctQueda) + " Wp efectivos")
                });

                // The warning needs more than 20 % lost. For the amorphous rate, 22 years gives
                // 0.99^22 ≈ 0.802 (19.8 % lost, BUENO) and 23 years gives 0.794 (20.6 % lost,
                // AVISO).
                alertas = CollectionsKt.listOf(new Alerta[]{
                    new Alerta(ficha, Nivel.INFO),
                    pctPerdido > 20.0
                        ? new Alerta("Pérdida >20%: evalúa limpiar a fondo y revisar conexiones antes de reponer.", Nivel.AVISO)
                        : new Alerta("Degradación normal: los paneles trabajan bien hasta ~20 años.", Nivel.BUENO)
                });

                return new CalculationResult(fila, alertas, 4);
            }
            // The station-sizing calculation is long enough to be moved into its own builder.
            case 16:
                return buildSolarSizing(cfg);
            case 17: {
                SolarTables st = SolarTables.INSTANCE;
                final String quimica = Parametros.rs(cfg, "quimica", "LiFePO4 (fosfato)");
                // The depth of discharge is read as a percentage and stored as a fraction. It is
                // turned back into a percentage for the label of the cycles row.
                final double dod = Parametros.rd(cfg, "dod", 80.0) / 100.0;

                final int ciclos;
                final String nota;
                // The chemistry name must match exactly. Each known chemistry sets a cycle count
                // and its own note, and an unknown one gets 1000 cycles.
                switch (quimica) {
                    case "LiFePO4 (fosfato)": ciclos = 3000; nota = "Tres mil ciclos: recarga sin fondo."; break;
                    case "NMC (litio-níquel)": ciclos = 1500; nota = "Evita dejarla vacía durante meses."; break;
                    case "Plomo-ácido": ciclos = 700; nota = "No la descargues por debajo del 50%."; break;
                    default: ciclos = 1000; nota = "Consulta la ficha técnica."; break;
                }

                final double vidaUtil = ciclos;

                fila = CollectionsKt.listOf(new FilaResultado[]{
                    SolarTables.newPair("Química", quimica),
                    SolarTables.newPair("Ciclos (DoD " + SolarTables.formatZeroDecimals(dod * 100) + "%)", SolarTables.formatZeroDecimals(vidaUtil) + " ciclos"),
                    SolarTables.newPair("Años de uso diario", SolarTables.formatOneDecimal(vidaUtil / 365.0) + " años")
                });

                alertas = CollectionsKt.listOf(SolarTables.buildInfo(st, nota));

                return new CalculationResult(fila, alertas, 4);
            }
            // Each tool number from here on has its own private builder. Each builder takes the
            // same cfg map and returns a CalculationResult.
            case 18:
                return buildDustLoss(cfg);
            case 19:
                return buildMotorStartup(cfg);
            case 20:
                return buildStandbyLoad(cfg);
            case 21:
                return buildUpsPassthrough(cfg);
            case 22:
                return buildBatteryRecalibration(cfg);
            case 23:
                return buildBatteryCapacity(cfg);
            case 24:
                return buildInsulationTest(cfg);
            case 25:
                return buildMeterGuide(cfg);
            case 26:
                return buildFlickerDiagnosis(cfg);
            case 27:
                return buildWireSizing(cfg);
            case 28:
                return buildGroundCheck(cfg);
            // Tool number 29, and any number not listed above, ends up in the voltage reading.
            default:
                return buildVoltageReading(cfg);
        }
    }

    /**
     * Picks a station from SolarTables.batteryModels and compares its capacity, AC input and
     * output limits, and MPPT voltage against the user's load, panels and house voltage. Optional
     * panel rows are added only when panel watts are above zero. The alerts are added in a fixed
     * order: autonomy, overload, VOC, extra battery, charge mode, house voltage, then chemistry.
     */
    private static CalculationResult buildSolarSizing(Map cfg) {
        String modelo = Parametros.rs(cfg, "modelo", "Delta 2");
        double carga = Parametros.rd(cfg, "carga", 300.0);
        String modoCarga = Parametros.rs(cfg, "modo", "Solo AC");
        double panelesWp = Parametros.rd(cfg, "wp", 0.0);
        double vocString = Parametros.rd(cfg, "voc", 0.0);
        double hsp = Parametros.rd(cfg, "hsp", 5.0);
        double voltaje = Parametros.rd(cfg, "voltaje", 110.0);

        // Estación elegida; si el modelo no está en la tabla se usa la primera
        List estaciones = SolarTables.batteryModels;
        Station estacion = null;
        // Model names are matched exactly with areEqual, and the first match wins if names repeat.
        for (Object candidata : estaciones) {
            if (Intrinsics.areEqual(((Station) candidata).model, modelo)) {
                estacion = (Station) candidata;
                break;
            }
        }
        if (estacion == null) {
            // CollectionsKt.first throws on an empty list, so this relies on batteryModels holding
            // at least one station.
            estacion = (Station) CollectionsKt.first(estaciones);
        }

        boolean conPaneles = panelesWp > 0.0;
        // Energía solar diaria con un 80 % de rendimiento
        double energiaSolar = conPaneles ? panelesWp * hsp * 0.8 : 0.0;
        // Battery-only hours are capacity × SolarTables.efficiency ÷ load. A load of zero or less
        // gives 0 hours, which then triggers the under-1 h alert below.
        double autonomiaBateria = carga > 0.0 ? estacion.wattHours * SolarTables.efficiency / carga : 0.0;
        // With panels and a positive load, one day of solar energy is added to the nominal
        // capacity. Otherwise the value equals the battery-only figure.
        double autonomiaConSol = carga > 0.0 && conPaneles ? (estacion.wattHours + energiaSolar) / carga : autonomiaBateria;
        // The default string VOC of 0 always passes, and the result is reported only when panels
        // are given.
        boolean vocCompatible = vocString <= estacion.maxVoc;
        double capacidad = estacion.wattHours;
        double entradaAc = estacion.acChargeW;
        // AC refill hours are 95 % of capacity divided by the AC input watts. For example, 1024 Wh
        // at 1200 W gives about 0.81 h.
        double llenadoAc = 0.95 * capacidad / entradaAc;
        double llenadoSolar = 0.0;
        // Days to fill from the sun alone are capacity divided by daily solar energy. For example,
        // 1024 Wh / 1600 Wh ≈ 0.6 days. The value stays 0 without panels, and its row is shown
        // only with panels.
        if (conPaneles && energiaSolar > 0.0) {
            llenadoSolar = capacidad / energiaSolar;
        }
        double salidaMax = estacion.acOutputW;
        // Overload needs a load strictly above the station's maximum AC output.
        boolean sobrecarga = carga > salidaMax;
        String nombreModelo = estacion.model;
        // Both substring checks are case-sensitive, because the ignoreCase flag is false.
        boolean bateriaExtra = kotlin.text.StringsKt.contains(nombreModelo, "ExtraBattery", false) || kotlin.text.StringsKt.contains(nombreModelo, "+ B300", false);
        String quimica = estacion.chemistry;
        double vocMax = estacion.maxVoc;

        // This list is mutable because optional rows are appended after it. The order of the add
        // calls is the order of rows on screen.
        List fila = CollectionsKt.mutableListOf(new FilaResultado[]{
            new FilaResultado("Marca / Modelo", estacion.brand + " " + nombreModelo),
            new FilaResultado("Capacidad nominal", SolarTables.formatZeroDecimals(capacidad) + " Wh"),
            new FilaResultado("Qu\u00edmica de la celda", quimica),
            new FilaResultado("VOC m\u00e1x MPPT", SolarTables.formatZeroDecimals(vocMax) + " V"),
            new FilaResultado("Corriente PV m\u00e1x", SolarTables.formatZeroDecimals(estacion.pvAmps) + " A"),
            new FilaResultado("Carga AC (entrada)", SolarTables.formatZeroDecimals(entradaAc) + " W"),
            new FilaResultado("Salida m\u00e1x AC", SolarTables.formatZeroDecimals(salidaMax) + " W"),
            new FilaResultado("Carga del usuario", SolarTables.formatZeroDecimals(carga) + " W"),
            new FilaResultado("Tipo de carga", modoCarga)});
        if (conPaneles) {
            fila.add(new FilaResultado("Paneles instalados", SolarTables.formatZeroDecimals(panelesWp) + " Wp"));
            fila.add(new FilaResultado("Horas sol pico (HSP)", SolarTables.formatOneDecimal(hsp) + " h"));
            fila.add(new FilaResultado("Energ\u00eda solar / d\u00eda", SolarTables.formatZeroDecimals(energiaSolar) + " Wh/d\u00eda"));
        }
        fila.add(new FilaResultado("Autonom\u00eda solo bater\u00eda", SolarTables.formatOneDecimal(autonomiaBateria) + " h"));
        if (conPaneles) {
            fila.add(new FilaResultado("Autonom\u00eda con sol", SolarTables.formatOneDecimal(autonomiaConSol) + " h"));
            fila.add(new FilaResultado("Llenado solo por sol", SolarTables.formatOneDecimal(llenadoSolar) + " d\u00edas de HSP"));
        }
        fila.add(new FilaResultado("Llenado AC de pared", SolarTables.formatOneDecimal(llenadoAc) + " h"));

        Alerta autonomia;
        // The bands are under 1 h (AVISO), 1 h up to but not including 4 h (short), and 4 h or
        // more (ample). Both longer bands use the BUENO level.
        if (autonomiaBateria < 1.0) {
            autonomia = new Alerta("Autonom\u00eda menor a 1h con esa carga: baja la carga o usa otra estaci\u00f3n.", Nivel.AVISO);
        } else if (autonomiaBateria < 4.0) {
            autonomia = new Alerta("Autonom\u00eda corta (" + SolarTables.formatOneDecimal(autonomiaBateria)
                    + "h): ideal para un apag\u00f3n de 2-4h.", Nivel.BUENO);
        } else {
            autonomia = new Alerta("Autonom\u00eda amplia (" + SolarTables.formatOneDecimal(autonomiaBateria)
                    + "h): cubre apagones de 8h+.", Nivel.BUENO);
        }
        List alertas = CollectionsKt.mutableListOf(new Alerta[]{autonomia});
        if (sobrecarga) {
            alertas.add(new Alerta("ALERTA ROJA: la carga (" + SolarTables.formatZeroDecimals(carga) + "W) supera la salida AC m\u00e1x ("
                    + SolarTables.formatZeroDecimals(salidaMax) + "W). La estaci\u00f3n apagar\u00e1 la salida.", Nivel.PELIGRO));
        }
        // Only runs when panels are given. Over the limit gives a danger alert. Otherwise an info
        // alert suggests staying below 90 % of the limit; for example, a 60 V MPPT gives 54 V.
        if (conPaneles && !vocCompatible) {
            alertas.add(new Alerta("ALERTA ROJA: el VOC del string (" + SolarTables.formatZeroDecimals(vocString) + "V) supera el m\u00e1ximo del MPPT ("
                    + SolarTables.formatZeroDecimals(vocMax) + "V). Divide en cadenas en serie o usa menos paneles.", Nivel.PELIGRO));
        } else if (conPaneles) {
            alertas.add(new Alerta("VOC compatible (max " + SolarTables.formatZeroDecimals(vocMax) + "V). Recomendable < "
                    + SolarTables.formatZeroDecimals(vocMax * 0.9) + "V para margen en fr\u00edo.", Nivel.INFO));
        }
        if (bateriaExtra) {
            alertas.add(new Alerta("Modo con bater\u00eda extra activado: la capacidad se duplica para apagones prolongados.",
                    Nivel.INFO));
        }
        // The mode must match one of the three labels exactly. Any other value adds no mode alert.
        switch (modoCarga) {
            case "Solo solar":
                alertas.add(new Alerta("Modo solar: la carga se alimenta solo de los paneles; de noche cae a bater\u00eda.",
                        Nivel.INFO));
                break;
            case "Mixta":
                alertas.add(new Alerta("Modo mixta: paneles + AC recargan a la vez; tiempo de llenado m\u00ednimo.", Nivel.BUENO));
                break;
            case "Solo AC":
                alertas.add(new Alerta("Modo AC: carga desde la red o planta; el passthrough (UPS) avisa <30ms.", Nivel.INFO));
                break;
            default:
                break;
        }
        // The same 200 V split as the other tools decides whether the house counts as 220V.
        if (voltaje >= 200.0) {
            alertas.add(new Alerta("AVISO 220V: tu casa usa 220V. NO conectes la salida de la estaci\u00f3n al tablero general sin un transformador de aislamiento: solo enchufes individuales 110V.",
                    Nivel.PELIGRO));
        } else {
            alertas.add(new Alerta("Casa 110V (est\u00e1ndar en Cuba): conexi\u00f3n directa a tomas y tablero sin transformador.",
                    Nivel.BUENO));
        }
        // Only the exact text "NMC" selects the first message. Every other chemistry value gets
        // the second message.
        if (Intrinsics.areEqual(quimica, "NMC")) {
            alertas.add(new Alerta("Celda NMC: no la dejes por debajo del 30% en reposo ni meses al 100%.", Nivel.INFO));
        } else {
            alertas.add(new Alerta("Celda LiFePO4: m\u00e1s de 3000 ciclos; recarga libre sin efecto memoria, no bajes del 20% por seguridad.",
                    Nivel.INFO));
        }
        return new CalculationResult(fila, alertas, 4);
    }

    /**
     * Turns days without cleaning into a loss percentage, then into monthly kWh and CUP. It
     * assumes 5 sun hours a day over 30 days.
     */
    private static CalculationResult buildDustLoss(Map cfg) {
        double dias = Parametros.rd(cfg, "dias", 14.0);
        double potencia = Parametros.rd(cfg, "potencia", 2.0);
        double tarifa = Parametros.rd(cfg, "tarifa", 5.0);
        // ~1 % de pérdida por semana sin limpiar, entre 0 % y 12 %
        double perdidaPct = RangesKt.coerceIn(dias / 7.0 * 1.0, 0.0, 12.0);
        // The monthly energy works out to kW × 150 kWh. With 2 kW that is 300 kWh, and 2 % of it
        // is 6 kWh, which costs 6 × 5 = 30 CUP.
        double kwhPerdidos = perdidaPct / 100.0 * (potencia * 1000.0 * 5.0 * 30.0 / 1000.0);
        List fila = CollectionsKt.listOf(new FilaResultado[]{
            new FilaResultado("D\u00edas sin limpiar", SolarTables.formatZeroDecimals(dias) + " d\u00edas"),
            new FilaResultado("Potencia del sistema", SolarTables.formatOneDecimal(potencia) + " kW"),
            new FilaResultado("P\u00e9rdida por polvo", SolarTables.formatOneDecimal(perdidaPct) + " %"),
            new FilaResultado("Energ\u00eda perdida al mes", SolarTables.formatOneDecimal(kwhPerdidos) + " kWh"),
            new FilaResultado("P\u00e9rdida estimada en CUP", SolarTables.formatTwoDecimals(tarifa * kwhPerdidos) + " CUP")});
        Alerta suciedad;
        // A loss above 6 % means more than 42 days without cleaning. The strict comparison keeps
        // exactly 42 days at the INFO level.
        if (perdidaPct > 6.0) {
            suciedad = new Alerta("P\u00e9rdida alta por suciedad: limpia los paneles con agua y un trapo suave.", Nivel.PELIGRO);
        } else {
            suciedad = new Alerta("El polvo de la ciudad reduce la generaci\u00f3n ~1% por semana de suciedad.", Nivel.INFO);
        }
        List alertas = CollectionsKt.listOf(new Alerta[]{suciedad,
            new Alerta("Nunca uses jab\u00f3n ni objetos duros: da\u00f1a el vidrio antireflejante.", Nivel.INFO)});
        return new CalculationResult(fila, alertas, 4);
    }

    private static CalculationResult buildMotorStartup(Map cfg) {
        SolarTables st = SolarTables.INSTANCE;
        double hp = Parametros.rd(cfg, "hp", 1.0);
        double voltaje = Parametros.rd(cfg, "voltaje", 110.0);
        // 746 W per HP. The default 1 HP gives 746 W.
        double watts = 746.0 * hp;
        // Factor de potencia 0.8 y rendimiento 0.9
        double corriente = watts / (voltaje * 0.8 * 0.9);
        List fila = CollectionsKt.listOf(new FilaResultado[]{
            new FilaResultado("Potencia", SolarTables.formatZeroDecimals(watts) + " W (" + SolarTables.formatOneDecimal(hp) + " HP)"),
            new FilaResultado("Corriente nominal", SolarTables.formatOneDecimal(corriente) + " A"),
            new FilaResultado("Corriente de arranque (5\u00d7)", SolarTables.formatOneDecimal(5.0 * corriente) + " A")});
        List alertas = CollectionsKt.listOf(new Alerta[]{
            SolarTables.buildInfo(st, "Usa breaker curva D para motores (bombas, aires); las curvas B/C se disparar\u00edan."),
            SolarTables.buildInfo(st, "El arranque dura 1-3 s y toma de 3 a 5 veces la corriente nominal.")});
        return new CalculationResult(fila, alertas, 4);
    }

    private static CalculationResult buildStandbyLoad(Map cfg) {
        SolarTables st = SolarTables.INSTANCE;
        // The rows and the total come only from these names, looked up in the map below, in this
        // list's order. A name missing from the map would add 0 W.
        List equipos = CollectionsKt.listOf(new String[]{"TV en reposo", "Router / m\u00f3dem", "Cargador de celular",
            "Decodificador", "Computadora en suspensi\u00f3n"});
        double horas = Parametros.rd(cfg, "horas", 20.0);
        // Consumo en espera (W) de cada equipo
        Map consumoEspera = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{
            new kotlin.Pair("TV en reposo", 8.0),
            new kotlin.Pair("Router / m\u00f3dem", 12.0),
            new kotlin.Pair("Cargador de celular", 1.0),
            new kotlin.Pair("Decodificador", 8.0),
            new kotlin.Pair("Microonda en espera", 2.0),
            new kotlin.Pair("Computadora en suspensi\u00f3n", 15.0),
            new kotlin.Pair("Cafetera enchufada", 1.0),
            new kotlin.Pair("Bombilla LED en espera", 0.5)});
        List filasEquipos = new ArrayList();
        double totalW = 0.0;
        // With the default names the total is 8 + 12 + 1 + 8 + 15 = 44 W.
        for (Object equipo : equipos) {
            String nombre = (String) equipo;
            Double valor = (Double) consumoEspera.get(nombre);
            double watts = valor != null ? valor : 0.0;
            totalW += watts;
            filasEquipos.add(new FilaResultado(nombre, SolarTables.formatOneDecimal(watts) + " W"));
        }
        // Monthly energy is hours per day × total watts × 30 ÷ 1000. The defaults give 20 × 44 ×
        // 30 / 1000 = 26.4 kWh.
        double kwhMes = horas * totalW * 30 / 1000.0;
        // The two summary rows come first, followed by one row per device.
        List fila = CollectionsKt.plus(CollectionsKt.listOf(new FilaResultado[]{
            new FilaResultado("Total en standby", SolarTables.formatOneDecimal(totalW) + " W"),
            new FilaResultado("kWh en un mes", SolarTables.formatOneDecimal(kwhMes) + " kWh")}), filasEquipos);
        List alertas = CollectionsKt.listOf(SolarTables.buildInfo(st, "Desenchufa estos 'vampiros': ahorras " + SolarTables.formatOneDecimal(kwhMes) + " kWh al mes."));
        return new CalculationResult(fila, alertas, 4);
    }

    private static CalculationResult buildUpsPassthrough(Map cfg) {
        SolarTables st = SolarTables.INSTANCE;
        double carga = Parametros.rd(cfg, "carga", 300.0);
        double entrada = Parametros.rd(cfg, "entrada", 600.0);
        List fila = new ArrayList();
        List alertas = new ArrayList();
        // When the AC input is zero or less, no rows and no comparison alert are produced. Only
        // the final informational alert is returned.
        if (entrada > 0.0) {
            fila.add(new FilaResultado("Carga conectada", SolarTables.formatZeroDecimals(carga) + " W"));
            fila.add(new FilaResultado("Entrada AC", SolarTables.formatZeroDecimals(entrada) + " W"));
            // The load must be strictly greater than the input to warn. The defaults, 300 W
            // against 600 W, get the BUENO alert.
            if (carga > entrada) {
                alertas.add(new Alerta("Paso (passthrough) saturado: la estaci\u00f3n SO descargar\u00e1 aunque siga enchufada. Reduce la carga.",
                        Nivel.PELIGRO));
            } else {
                alertas.add(new Alerta("La entrada AC cubre la carga: la estaci\u00f3n no se descarga.", Nivel.BUENO));
            }
        }
        alertas.add(SolarTables.buildInfo(st, "El modo UPS conmuta en menos de 30 ms, suficiente para una computadora."));
        return new CalculationResult(fila, alertas, 4);
    }

    private static CalculationResult buildBatteryRecalibration(Map cfg) {
        // This builder shows fixed recalibration steps and does not read cfg. Its alert uses the
        // one-argument Alerta constructor.
        List fila = CollectionsKt.listOf(new FilaResultado[]{
            new FilaResultado("1. Recalibra cada 3 meses", "descarga al 0% y carga al 100% seguido"),
            new FilaResultado("2. Modo almacenamiento", "d\u00e9jala al 60% si no la usas por m\u00e1s de 3 meses"),
            new FilaResultado("3. No la guardes al 100%", "las celdas se estresan a plena carga")});
        List alertas = CollectionsKt.listOf(new Alerta("En LiFePO4 la recalibraci\u00f3n mantiene el BMS certero en el % de carga."));
        return new CalculationResult(fila, alertas, 4);
    }

    private static CalculationResult buildBatteryCapacity(Map cfg) {
        SolarTables st = SolarTables.INSTANCE;
        // The first module's watt-hours come from the "potencia" key.
        double modulo1 = Parametros.rd(cfg, "potencia", 1024.0);
        double modulo2 = Parametros.rd(cfg, "cap2", 2048.0);
        double carga = Parametros.rd(cfg, "carga", 100.0);
        double total = modulo1 + modulo2;
        // For example, 1024 + 2048 = 3072 Wh at 100 W gives 30.7 h. A load of zero or less gives 0
        // h.
        double autonomia = carga > 0.0 ? total / carga : 0.0;
        List fila = CollectionsKt.listOf(new FilaResultado[]{
            new FilaResultado("Capacidad total", SolarTables.formatZeroDecimals(total) + " Wh"),
            new FilaResultado("M\u00f3dulo 1 + M\u00f3dulo 2", SolarTables.formatZeroDecimals(modulo1) + " + " + SolarTables.formatZeroDecimals(modulo2) + " Wh"),
            new FilaResultado("Autonom\u00eda a " + SolarTables.formatZeroDecimals(carga) + " W", SolarTables.formatOneDecimal(autonomia) + " h")});
        List alertas = CollectionsKt.listOf(SolarTables.buildInfo(st, "Con dos estaciones en serie para 220V aseg\u00farese de que la casa tenga neutro."));
        return new CalculationResult(fila, alertas, 4);
    }

    private static CalculationResult buildInsulationTest(Map cfg) {
        SolarTables st = SolarTables.INSTANCE;
        double resistencia = Parametros.rd(cfg, "resistencia", 1.0);
        double voltaje = Parametros.rd(cfg, "voltaje", 110.0);
        // The 0.05 MΩ floor keeps the divisor above zero. It also replaces the shown resistance
        // and the classification, so lower readings display as 0.05.
        if (resistencia < 0.05) {
            resistencia = 0.05;
        }
        // Resistencia en MΩ; fuga en mA
        double fuga = voltaje / (1E06 * resistencia) * 1000.0;
        // The bands are above 2 (excellent), 1 to 2 (acceptable), 0.5 up to but not including 1
        // (dangerous), and below 0.5 (critical). The defaults of exactly 1.0 give "Aceptable".
        String estado = resistencia > 2.0 ? "Aislamiento Excelente (cable nuevo)"
                : resistencia >= 1.0 ? "Aceptable (cable viejo funcional)"
                : resistencia >= 0.5 ? "Peligroso (fuga moderada)" : "Cr\u00edtico (riesgo de electrocuci\u00f3n)";
        List fila = CollectionsKt.listOf(new FilaResultado[]{
            new FilaResultado("Resistencia de aislamiento", SolarTables.formatTwoDecimals(resistencia) + " M\u03a9"),
            new FilaResultado("Corriente de fuga", SolarTables.formatTwoDecimals(fuga) + " mA"),
            new FilaResultado("Estado", estado)});
        List alertas = new ArrayList();
        if (fuga > 30.0) {
            alertas.add(new Alerta("Fuga > 30 mA: el diferencial (GFCI/RCD de 30 mA) saltar\u00e1 de forma continua. Cambia el cable.",
                    Nivel.PELIGRO));
        } else {
            alertas.add(new Alerta("Fuga por debajo de 30 mA, estabilidad aceptable.", Nivel.BUENO));
        }
        alertas.add(SolarTables.buildInfo(st, "A 110 V la fuga es la mitad que a 220 V para la misma resistencia."));
        return new CalculationResult(fila, alertas, 4);
    }

    private static CalculationResult buildMeterGuide(Map cfg) {
        // This builder shows fixed meter-setting steps and does not read cfg.
        List fila = CollectionsKt.listOf(new FilaResultado[]{
            new FilaResultado("1. Voltaje AC", "perilla en 200V AC para 110V, 600V AC para 220V"),
            new FilaResultado("2. Voltaje DC", "medir bater\u00edas de 12V/24V"),
            new FilaResultado("3. Continuidad", "busca cables rotos con el zumbador"),
            new FilaResultado("4. Resistencia", "mide la jabalina de tierra en \u03a9")});
        List alertas = CollectionsKt.listOf(new Alerta("Nunca registres corriente en las puntas; para amperaje usa la pinza amperim\u00e9trica."));
        return new CalculationResult(fila, alertas, 4);
    }

    private static CalculationResult buildFlickerDiagnosis(Map cfg) {
        String lugar = Parametros.rs(cfg, "lugar", "Toda la casa");
        double v = Parametros.rd(cfg, "voltaje", 110.0);

        kotlin.Pair diagnostico;
        // Only the two exact location labels get their own diagnosis. Any other value gets the
        // thin-cable message, which includes the chosen voltage.
        if (Intrinsics.areEqual(lugar, "Toda la casa")) {
            diagnostico = new kotlin.Pair("Acometida floja o neutro suelto en el poste o el medidor. Revisa la acometida y las conexiones del medidor.",
                    Nivel.AVISO);
        } else if (Intrinsics.areEqual(lugar, "Solo un cuarto")) {
            diagnostico = new kotlin.Pair("Carga en conexi\u00f3n floja en ese circuito o toma. Revisa el breaker y los tomas de ese cuarto.",
                    Nivel.AVISO);
        } else {
            diagnostico = new kotlin.Pair("Ca\u00edda de tensi\u00f3n por cable fino al arrancar electrodom\u00e9sticos. A "
                    + SolarTables.formatZeroDecimals(v) + "V hay m\u00e1s corriente: sube el calibre del circuito.", Nivel.AVISO);
        }

        // Each diagnosis is a Pair of the message and its level, unpacked here to build the single
        // alert.
        String msg = (String) diagnostico.getFirst();
        Nivel nivel = (Nivel) diagnostico.getSecond();

        // The result holds one row naming the location and one alert built from the chosen pair.
        return v < 200.0
                ? new CalculationResult(CollectionsKt.listOf(new FilaResultado("Lugar del parpadeo", lugar)), CollectionsKt.listOf(new Alerta(msg, nivel)), 4)
                : new CalculationResult(CollectionsKt.listOf(new FilaResultado("Lugar del parpadeo", lugar)), CollectionsKt.listOf(new Alerta(msg, nivel)), 4);
    }

    private static CalculationResult buildWireSizing(Map cfg) {
        SolarTables st = SolarTables.INSTANCE;
        double potencia = Parametros.rd(cfg, "potencia", 3000.0);
        double longitud = Parametros.rd(cfg, "longitud", 25.0);
        double voltaje = Parametros.rd(cfg, "voltaje", 110.0);
        // The defaults give 3000 / 110 ≈ 27.3 A.
        double corriente = potencia / voltaje;
        // Sección para una caída máxima del 3 %
        double seccion = 0.035 * corriente * longitud / (voltaje * 0.03);
        List fila = CollectionsKt.listOf(new FilaResultado[]{
            new FilaResultado("Corriente m\u00e1x. contratada", SolarTables.formatOneDecimal(corriente) + " A"),
            new FilaResultado("Secci\u00f3n m\u00ednima (3%)", SolarTables.formatOneDecimal(seccion) + " mm\u00b2"),
            new FilaResultado("Calibre sugerido", SolarTables.wireGaugeFor(seccion))});
        List alertas = CollectionsKt.mutableListOf(new Alerta[]{
            SolarTables.buildInfo(st, "Si tu casa es 110V la corriente es el doble que a 220V: necesitar\u00e1s cable de acometida m\u00e1s grueso."),
            SolarTables.buildInfo(st, "En tendido con sol directo aumenta el calibre un paso (correcci\u00f3n t\u00e9rmica).")});
        return new CalculationResult(fila, alertas, 4);
    }

    private static CalculationResult buildGroundCheck(Map cfg) {
        // This builder shows fixed inspection steps with one danger alert, and does not read cfg.
        List fila = CollectionsKt.listOf(new FilaResultado[]{
            new FilaResultado("1. Revisa el tablero", "busca el puente entre la barra de neutro y la de tierra"),
            new FilaResultado("2. En Cuba NO debe existir", "la red p\u00fablica ya pone el neutro a tierra"),
            new FilaResultado("3. Si existe", "las tuber\u00edas y carcasas pueden quedar electrizadas")});
        List alertas = CollectionsKt.listOf(new Alerta("El doble puente NT es peligro: llama a un electricista y ret\u00edralo de forma segura.",
                Nivel.PELIGRO));
        return new CalculationResult(fila, alertas, 4);
    }

    private static CalculationResult buildVoltageReading(Map cfg) {
        double registro = Parametros.rd(cfg, "registro", 110.0);
        double voltaje = Parametros.rd(cfg, "voltaje", 110.0);
        // Locale.US makes the decimal separator a dot whatever the device locale. For example, 110
        // gives "110.0 V".
        String lectura = String.format(Locale.US, "%.1f", registro) + " V";
        // The 200 V split selects a 190–240 V range or a 95–120 V range. The reference row repeats
        // these same limits as text, so both places must change together.
        double limiteBajo = voltaje >= 200.0 ? 190.0 : 95.0;
        double limiteAlto = voltaje >= 200.0 ? 240.0 : 120.0;
        String clasificacion;
        // Both limits are strict, so readings exactly on a limit count as normal. On 110 V, 120 is
        // normal, 121 is high and 94 is low.
        if (registro > limiteAlto) {
            clasificacion = "\u00a1Voltaje ALTO! (" + SolarTables.formatZeroDecimals(registro) + " V -> peligro para equipos)";
        } else {
            clasificacion = (registro < limiteBajo ? "\u00a1Voltaje BAJO! (baj\u00f3n " : "Voltaje normal (")
                    + SolarTables.formatZeroDecimals(registro) + " V)";
        }
        String referencia = voltaje >= 200.0 ? "Rango del sistema 220V: 190\u2013240 V" : "Rango del sistema 110V: 95\u2013120 V";
        List fila = CollectionsKt.listOf(new FilaResultado[]{
            new FilaResultado("Lectura", lectura),
            new FilaResultado("Clasificaci\u00f3n", clasificacion),
            new FilaResultado("Referencia", referencia)});

        List alertas = CollectionsKt.listOf(new Alerta("Registra varias veces al d\u00eda para detectar el horario de baj\u00f3n."));

        return new CalculationResult(fila, alertas, 4);
    }

    /**
     * Casts its argument to Map, so any other type throws ClassCastException before build runs.
     */
    @Override
    public final Object invoke(Object o) {
        return build((Map) o);
    }
}

/*
 * Defines the app's fixed catalog of 59 tools as public static final Herramienta constants h01 to
 * h59, plus a list of portable station model names that supplies the options of h37's model
 * selection. Each constant bundles an id string with its matching number, a title, a section
 * heading, a description, an emoji, an optional sensor Modo, an optional list of CampoVista input
 * fields, a history flag with its label, and a handler taken from ToolSpecs, GuideTopic or
 * Calculator. An input field is numeric, free text, or a selection whose default is one of its own
 * options. The class is abstract and holds only static fields, so the whole catalog is built once,
 * in declaration order, when the class is initialized.
 */
package app.guides;

import androidx.lifecycle.ToolSpecs;

import java.util.List;

import app.collections.Lists;

/** Las 59 utilidades. */
public abstract class ToolCatalog {

    // El último entero de cada constructor es la máscara de parámetros con valor por defecto.

    // --- cálculos (campos con valores por defecto) ---
    public static final Herramienta h01 = new Herramienta(
            "h01", 1, "Clasificador de Aislamientos",
            "Sección 1 · Instalaciones Eléctricas",
            "THW vs THHN vs XLPE vs RW90. Elige el escenario según tu instalación.", "🧵", null,
            Lists.listOfOne(
                    new CampoVista("ais", "Ubicación de la instalación", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"Interior / pared", "Zona costera (salitre)", "Techo negro (sol directo)"}), "Interior / pared", 8)
            ),
            false, null, ToolSpecs.WIRE_INSULATION, 1696
    );

    /**
     * Options and defaults are plain strings, so gauges such as 1/0 and 4/0 stay text. The default
     * "12" matches one option exactly, as every selection default in this catalog does. Numeric
     * fields also carry their defaults as strings: "40" °C for the ambient temperature, and "0" A
     * for the current field that the label marks as optional.
     */
    public static final Herramienta h02 = new Herramienta(
            "h02", 2, "Tabla de Ampacidad",
            "Sección 1 · Instalaciones Eléctricas",
            "Corriente máxima por calibre con corrección por temperatura ambiente.", "📊", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("calibre", "Calibre (AWG)", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"14", "12", "10", "8", "6", "4", "2", "1/0", "2/0", "3/0", "4/0"}), "12", 8),
                    new CampoVista("temp", "Temperatura ambiente (°C)", TipoCampo.NUMERO, null, "40", 24),
                    new CampoVista("corriente", "Corriente del circuito (A), opcional", TipoCampo.NUMERO, null, "0", 24)
            }),
            false, null, ToolSpecs.AMPACITY_SPEC, 1696
    );

    /**
     * In every CampoVista of the catalog, the trailing integer follows the field kind: 8 on each
     * SELECCION field and 24 on each NUMERO or TEXTO field. The shared voltage field from
     * ParametrosKt.getVoltaje() comes after the four fields written out here. Decimal defaults
     * such as "2.5" use a dot as the separator.
     */
    public static final Herramienta h03 = new Herramienta(
            "h03", 3, "Caída de Tensión por Tramo",
            "Sección 1 · Instalaciones Eléctricas",
            "Caída por tramo (medidor → cable → toma) según el voltaje de tu casa.", "📉", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("potencia", "Potencia del tramo (W)", TipoCampo.NUMERO, null, "1500", 24),
                    new CampoVista("longitud", "Longitud del tramo (m)", TipoCampo.NUMERO, null, "15", 24),
                    new CampoVista("seccion", "Sección del conductor (mm²)", TipoCampo.NUMERO, null, "2.5", 24),
                    new CampoVista("uso", "Uso del circuito", TipoCampo.SELECCION, Lists.listOf(new String[]{"Fuerza (tomas)", "Iluminación"}), "Fuerza (tomas)", 8),
                    ParametrosKt.getVoltaje()
            }),
            false, null, GuideTopic.voltageDrop, 1696
    );

    /**
     * Handlers are not tied to a section. This Section 1 entry uses GuideTopic.motorStartup, and
     * h03 likewise uses GuideTopic.voltageDrop, while h05 to h09 use Calculator members and h01
     * and h02 use ToolSpecs. The entry has only two inputs: the motor rating in HP, default "1",
     * and the shared voltage.
     */
    public static final Herramienta h04 = new Herramienta(
            "h04", 4, "Arranque de Motores - Curva D",
            "Sección 1 · Instalaciones Eléctricas",
            "Pico de arranque de aires y bombas (3 a 5× la nominal). Recomienda curva D.", "⚙️", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("hp", "Potencia del motor (HP)", TipoCampo.NUMERO, null, "1", 24),
                    ParametrosKt.getVoltaje()
            }),
            false, null, GuideTopic.motorStartup, 1696
    );

    /**
     * These gauge options stop at 1/0, eight entries against the eleven in h02. The two selections
     * are separate literals, so editing one leaves the other unchanged. Pipe diameters are strings
     * that include their unit, and "20 mm" is the default; the default cable count is "3".
     */
    public static final Herramienta h05 = new Herramienta(
            "h05", 5, "Dimensionamiento de Tuberías (Conduit)",
            "Sección 1 · Instalaciones Eléctricas",
            "Factor de relleno máximo 40% en la tubería para los cables.", "🔧", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("calibre", "Calibre del cable", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"14", "12", "10", "8", "6", "4", "2", "1/0"}), "12", 8),
                    new CampoVista("cantidad", "Cantidad de cables", TipoCampo.NUMERO, null, "3", 24),
                    new CampoVista("tubo", "Tubería (diámetro)", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"16 mm", "20 mm", "25 mm", "32 mm", "40 mm", "50 mm", "63 mm"}), "20 mm", 8)
            }),
            false, null, Calculator.conduitFill, 1696
    );

    /**
     * The load-type default is the second of three options, which shows that a default need not be
     * the head of its list; it only has to match one entry. Total power is in watts, default
     * "1500", and the shared voltage field comes last.
     */
    public static final Herramienta h06 = new Herramienta(
            "h06", 6, "Selector de Breaker según Curva",
            "Sección 1 · Instalaciones Eléctricas",
            "Breaker adecuado (curva B, C o D) según el tipo de carga.", "🛡️", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("potencia", "Potencia total (W)", TipoCampo.NUMERO, null, "1500", 24),
                    new CampoVista("carga", "Tipo de carga", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"Iluminación / tomas", "Neveras / electrodomésticos", "Bombas / aires centrales"}), "Neveras / electrodomésticos", 8),
                    ParametrosKt.getVoltaje()
            }),
            false, null, Calculator.breakerSizing, 1696
    );

    /**
     * Six soil types are offered, and the default "Arcilla / limo" is the third. The rod length is
     * a numeric field in metres with default "1.5", written with a dot like the other decimal
     * defaults.
     */
    public static final Herramienta h07 = new Herramienta(
            "h07", 7, "Sistema de Puesta a Tierra",
            "Sección 1 · Instalaciones Eléctricas",
            "Resistencia de tierra estimada según tipo de terreno y jabalina.", "🌍", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("terreno", "Tipo de terreno", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"Arcilla húmeda", "Hortaliza / granja", "Arcilla / limo", "Arena", "Grava", "Roca"}), "Arcilla / limo", 8),
                    new CampoVista("longitud", "Longitud de la jabalina (m)", TipoCampo.NUMERO, null, "1.5", 24)
            }),
            false, null, Calculator.groundingRod, 1696
    );

    /**
     * listOfOne wraps just the shared voltage field, so this circuit-plan entry asks for no input
     * other than the voltage. Its handler is Calculator.circuitPlan.
     */
    public static final Herramienta h08 = new Herramienta(
            "h08", 8, "Distribución de Circuitos",
            "Sección 1 · Instalaciones Eléctricas",
            "Esquema mínimo de 5 circuitos y qué breaker usa cada uno.", "🔌", null,
            Lists.listOfOne(ParametrosKt.getVoltaje()),
            false, null, Calculator.circuitPlan, 1696
    );

    /**
     * The three protector types are listed in the order 1, 2, 3, and Type 2 is the default. The
     * shared voltage field follows as the last input.
     */
    public static final Herramienta h09 = new Herramienta(
            "h09", 9, "Protector de Sobretensión (SPD)",
            "Sección 1 · Instalaciones Eléctricas",
            "Tipo 1, 2 y 3 de protectores de sobretensión y su instalación.", "⚡", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("tipo", "Tipo de protector", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"Tipo 1 (rayo directo)", "Tipo 2 (tablero hogar)", "Tipo 3 (regleta fina)"}), "Tipo 2 (tablero hogar)", 8),
                    ParametrosKt.getVoltaje()
            }),
            false, null, Calculator.surgeProtection, 1696
    );

    /**
     * Opens Section 2, where all entries from h10 to h18 take their handler from ToolSpecs. The
     * system voltage here is its own selection of the strings 12V, 24V and 48V, with the unit
     * attached. It is separate from the shared household voltage field, which this entry does not
     * include.
     */
    public static final Herramienta h10 = new Herramienta(
            "h10", 10, "Calculadora de Autonomía",
            "Sección 2 · Cálculos Técnicos y Solares",
            "Baterías e inversor con eficiencia y profundidad de descarga (DoD).", "🔋", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("potencia", "Potencia total (W)", TipoCampo.NUMERO, null, "300", 24),
                    new CampoVista("horas", "Horas de autonomía", TipoCampo.NUMERO, null, "6", 24),
                    new CampoVista("vsistema", "Voltaje del sistema", TipoCampo.SELECCION, Lists.listOf(new String[]{"12V", "24V", "48V"}), "12V", 8)
            }),
            false, null, ToolSpecs.BATTERY_BANK_SPEC, 1696
    );

    /**
     * All three inputs are numeric: panel Voc with default "45.5" V, inverter maximum "150" V, and
     * lowest ambient temperature "10" °C. Three panels at the default Voc add up to 136.5 V, which
     * is a quick reference against the 150 V default when these numbers are changed.
     */
    public static final Herramienta h11 = new Herramienta(
            "h11", 11, "Configurador de Strings Solares",
            "Sección 2 · Cálculos Técnicos y Solares",
            "Paneles en serie según Voc, Vmax del inversor y temperatura.", "☀️", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("voc", "Voc del panel (V)", TipoCampo.NUMERO, null, "45.5", 24),
                    new CampoVista("vmax", "Vmax del inversor (V)", TipoCampo.NUMERO, null, "150", 24),
                    new CampoVista("temp", "Temperatura mínima ambiente (°C)", TipoCampo.NUMERO, null, "10", 24)
            }),
            false, null, ToolSpecs.SOLAR_STRING_SPEC, 1696
    );

    /**
     * Uses the same keys potencia, longitud and seccion as h03, but with different defaults (1000
     * W, 30 m, 4 mm²) and no uso selection. Its handler is ToolSpecs.VOLTAGE_DROP_SPEC, not the
     * GuideTopic.voltageDrop used by h03.
     */
    public static final Herramienta h12 = new Herramienta(
            "h12", 12, "Caída de Tensión General",
            "Sección 2 · Cálculos Técnicos y Solares",
            "Caída en campo abierto según distancia, sección y voltaje.", "📏", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("potencia", "Potencia (W)", TipoCampo.NUMERO, null, "1000", 24),
                    new CampoVista("longitud", "Distancia (m)", TipoCampo.NUMERO, null, "30", 24),
                    new CampoVista("seccion", "Sección (mm²)", TipoCampo.NUMERO, null, "4", 24),
                    ParametrosKt.getVoltaje()
            }),
            false, null, ToolSpecs.VOLTAGE_DROP_SPEC, 1696
    );

    /**
     * Here the shared voltage field is third, between potencia and vdc; in every other list that
     * includes it, it comes last. The vdc label ties that field to the solar case, with default
     * "24" V, while tipo defaults to the AC option.
     */
    public static final Herramienta h13 = new Herramienta(
            "h13", 13, "Protecciones DC/AC",
            "Sección 2 · Cálculos Técnicos y Solares",
            "Breaker y fusible para tableros AC y DC (solar).", "🛑", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("tipo", "Tipo de circuito", TipoCampo.SELECCION, Lists.listOf(new String[]{"AC (red)", "DC (solar)"}), "AC (red)", 8),
                    new CampoVista("potencia", "Potencia (W)", TipoCampo.NUMERO, null, "1000", 24),
                    ParametrosKt.getVoltaje(),
                    new CampoVista("vdc", "Voltaje DC (V), si es solar", TipoCampo.NUMERO, null, "24", 24)
            }),
            false, null, ToolSpecs.BREAKER_SPEC, 1696
    );

    /**
     * A single numeric field serves all three conversions chosen in tipo. Its label therefore
     * carries no unit, and its default "9000" sits alongside the default BTU → W choice.
     */
    public static final Herramienta h14 = new Herramienta(
            "h14", 14, "Conversor Técnico Eléctrico",
            "Sección 2 · Cálculos Técnicos y Solares",
            "BTU→W, HP→W y W→A en 110V y 220V.", "🔄", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("tipo", "Conversión", TipoCampo.SELECCION, Lists.listOf(new String[]{"BTU → W", "HP → W", "W → A"}), "BTU → W", 8),
                    new CampoVista("valor", "Valor a convertir", TipoCampo.NUMERO, null, "9000", 24)
            }),
            false, null, ToolSpecs.BTU_CONVERSION_SPEC, 1696
    );

    /**
     * The four numbers describe the equipment being switched off: 100 W, 4 hours off per day, 30
     * days, and 5 CUP per kWh. With these defaults that comes to 12 kWh over the month. h30
     * repeats potencia, horas and tarifa with the same defaults but has no dias field.
     */
    public static final Herramienta h15 = new Herramienta(
            "h15", 15, "Simulador de Ahorro en CUP",
            "Sección 2 · Cálculos Técnicos y Solares",
            "Apaga equipos y calcula el ahorro en la factura eléctrica.", "💰", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("potencia", "Potencia del equipo (W)", TipoCampo.NUMERO, null, "100", 24),
                    new CampoVista("horas", "Horas apagadas por día", TipoCampo.NUMERO, null, "4", 24),
                    new CampoVista("dias", "Días por mes", TipoCampo.NUMERO, null, "30", 24),
                    new CampoVista("tarifa", "Tarifa (CUP/kWh)", TipoCampo.NUMERO, null, "5", 24)
            }),
            false, null, ToolSpecs.ENERGY_COST_SPEC, 1696
    );

    /**
     * Power is entered in kW here, default "3", rather than in watts as in most entries. The fuel
     * selection offers only the two options Diésel and Gasolina, and the tank and price fields are
     * in litres and CUP per litre.
     */
    public static final Herramienta h16 = new Herramienta(
            "h16", 16, "Consumo de Planta Eléctrica",
            "Sección 2 · Cálculos Técnicos y Solares",
            "Litros por hora, autonomía y costo según el combustible.", "🛢️", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("kw", "Potencia conectada (kW)", TipoCampo.NUMERO, null, "3", 24),
                    new CampoVista("combustible", "Combustible", TipoCampo.SELECCION, Lists.listOf(new String[]{"Diésel", "Gasolina"}), "Diésel", 8),
                    new CampoVista("tanque", "Capacidad del tanque (L)", TipoCampo.NUMERO, null, "20", 24),
                    new CampoVista("precio", "Precio por litro (CUP)", TipoCampo.NUMERO, null, "150", 24)
            }),
            false, null, ToolSpecs.GENERATOR_FUEL_SPEC, 1696
    );

    /**
     * The allowed drop is a plain number read as a percentage, with default "3" for 3 %. Together
     * with 1500 W over 20 m and the shared voltage, it makes up the inputs of this entry, whose
     * handler is ToolSpecs.CONDUCTOR_SIZE_SPEC.
     */
    public static final Herramienta h17 = new Herramienta(
            "h17", 17, "Sección de Cable Inversa",
            "Sección 2 · Cálculos Técnicos y Solares",
            "Sugiere el calibre según el % de caída permitido y el voltaje.", "📐", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("potencia", "Potencia (W)", TipoCampo.NUMERO, null, "1500", 24),
                    new CampoVista("longitud", "Distancia (m)", TipoCampo.NUMERO, null, "20", 24),
                    new CampoVista("porcentaje", "Caída permitida (%)", TipoCampo.NUMERO, null, "3", 24),
                    ParametrosKt.getVoltaje()
            }),
            false, null, ToolSpecs.CONDUCTOR_SIZE_SPEC, 1696
    );

    /**
     * The power factor is a selection of fixed strings from 0.80 to 0.95, not a free number. h52
     * repeats the same four options and the same default 0.85 in its own list literal, so changing
     * one list does not change the other.
     */
    public static final Herramienta h18 = new Herramienta(
            "h18", 18, "kVA y Factor de Potencia",
            "Sección 2 · Cálculos Técnicos y Solares",
            "Potencia aparente, corrección del factor de potencia y corriente.", "🧮", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("potencia", "Potencia activa (W)", TipoCampo.NUMERO, null, "2000", 24),
                    new CampoVista("fp", "Factor de potencia actual", TipoCampo.SELECCION, Lists.listOf(new String[]{"0.80", "0.85", "0.90", "0.95"}), "0.85", 8)
            }),
            false, null, ToolSpecs.POWER_FACTOR_SPEC, 1696
    );

    // --- sensores ---
    public static final Herramienta h19 = new Herramienta(
            "h19", 19, "Inclinómetro / Nivel", "Sección 3 · Sensores y Emergencia",
            "Mide el ángulo del teléfono: nivel a la hora de montar paneles, tableros o equipos.", "📐", Modo.NIVEL,
            null,
            false, null, ToolSpecs.ANGLE_LEVEL_SPEC, 1824
    );
    /**
     * Sensor entries pass a Modo and a null field list, and they use mask 1824 instead of 1696.
     * h19 and h20 share Modo.NIVEL and differ only in text and handler.
     */
    public static final Herramienta h20 = new Herramienta(
            "h20", 20, "Nivel y Burbuja Virtual", "Sección 3 · Sensores y Emergencia",
            "Nivel de burbuja digital: apoya el teléfono y mira si una superficie está a plomo.", "🧲", Modo.NIVEL,
            null,
            false, null, ToolSpecs.LEVEL_TOOL_SPEC, 1824
    );
    /**
     * Modo.SOS_FLASH appears only in this entry, whereas Modo.NIVEL is shared by h19 and h20. This
     * is also the last entry in the catalog whose handler comes from ToolSpecs.
     */
    public static final Herramienta h21 = new Herramienta(
            "h21", 21, "Linterna SOS", "Sección 3 · Sensores y Emergencia",
            "Enciende el flash de la cámara con patrón SOS (··· — — — ···) para pedir ayuda.", "🔦", Modo.SOS_FLASH,
            null,
            false, null, ToolSpecs.SOS_SIGNAL_SPEC, 1824
    );
    /**
     * This is the only sensor entry whose handler comes from GuideTopic and not from ToolSpecs.
     */
    public static final Herramienta h22 = new Herramienta(
            "h22", 22, "Termómetro Ambiente", "Sección 3 · Sensores y Emergencia",
            "Mide la temperatura del lugar donde estés; útil para el cuarto donde cargas las estaciones.", "🌡️", Modo.TEMP_AMBIENTE,
            null,
            false, null, GuideTopic.heatTips, 1824
    );

    // --- agua, gas y consejos ---
    public static final Herramienta h23 = new Herramienta(
            "h23", 23, "Nivel de Agua del Tanque", "Sección 4 · Agua, Gas y Hogar",
            "Cuántos días te dura el agua del tanque sin electricidad.", "🚿", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("capacidad", "Capacidad del tanque (L)", TipoCampo.NUMERO, null, "1000", 24),
                    new CampoVista("consumo", "Consumo diario de la casa (L)", TipoCampo.NUMERO, null, "250", 24),
                    new CampoVista("bomba", "Potencia de la bomba (W), 0 si no hay", TipoCampo.NUMERO, null, "0", 24)
            }),
            false, null, GuideTopic.waterTank, 1696
    );

    /**
     * Gas capacity is in kilograms, default "45", and daily cooking time is in hours, default "3".
     * Both are NUMERO fields in a two-field list under the Section 4 heading.
     */
    public static final Herramienta h24 = new Herramienta(
            "h24", 24, "Gas de Cocina (GLP)", "Sección 4 · Agua, Gas y Hogar",
            "Cuánto dura tu tanque de gas según el tiempo de cocción diario.", "🔥", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("kg", "Capacidad del tanque (kg)", TipoCampo.NUMERO, null, "45", 24),
                    new CampoVista("horas", "Horas de cocción al día", TipoCampo.NUMERO, null, "3", 24)
            }),
            false, null, GuideTopic.gasCylinder, 1696
    );

    /**
     * The first entry with neither a Modo nor a field list, so both arguments are null, and it
     * uses mask 1952 instead of the 1696 used by entries with fields. The same shape recurs in h26
     * to h28, h31, h32, h42, h45, h48 and h55.
     */
    public static final Herramienta h25 = new Herramienta(
            "h25", 25, "Mantenimiento del Tablero", "Sección 4 · Agua, Gas y Hogar",
            "Plan de revisión periódica de tu tablero para evitar fallas.", "🛠️", null,
            null,
            false, null, GuideTopic.panelMaintenance, 1952
    );

    /**
     * The entry carries only text, an icon and the GuideTopic.errorCodes handler. It has the same
     * null Modo, null fields and mask 1952 as h25.
     */
    public static final Herramienta h26 = new Herramienta(
            "h26", 26, "Diccionario de Errores de Medidores", "Sección 4 · Agua, Gas y Hogar",
            "Códigos de error y lecturas anómalas del medidor digital: qué significan y qué hacer.", "🔎", null,
            null,
            false, null, GuideTopic.errorCodes, 1952
    );

    /**
     * No phone numbers are stored in this catalog. The entry has no fields, and its handler is
     * GuideTopic.emergencyNumbers.
     */
    public static final Herramienta h27 = new Herramienta(
            "h27", 27, "Contactos de Emergencia", "Sección 4 · Agua, Gas y Hogar",
            "Números útiles para reportar apagones y averías en La Habana.", "☎️", null,
            null,
            false, null, GuideTopic.emergencyNumbers, 1952
    );

    /**
     * The last entry of Section 4, which runs from h23 to h28, and again an entry with no inputs.
     * Every handler in that section is a GuideTopic member.
     */
    public static final Herramienta h28 = new Herramienta(
            "h28", 28, "Primeros Auxilios Eléctricos", "Sección 4 · Agua, Gas y Hogar",
            "Qué hacer si alguien recibe una descarga eléctrica.", "🚑", null,
            null,
            false, null, GuideTopic.firstAid, 1952
    );

    /**
     * Opens Section 5 with one of the two longest field lists in the catalog, seven fields, tying
     * with h37. The labels tie each field to a tipo choice: texto to Texto libre, contacto and
     * numero to tel: and SMS, and wifi and clave to the network option. The four TEXTO fields
     * start with an empty default.
     */
    public static final Herramienta h29 = new Herramienta(
            "h29", 29, "Generador de Código QR", "Sección 5 · Consumo y Sol",
            "Crea un QR con la información de tu instalación para compartirla con el técnico o la familia.", "🔳", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("tipo", "Qué quieres codificar", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"Datos de mi instalación", "Número de teléfono (tel:)", "Mensaje de texto (SMS)", "Datos de red WiFi", "Texto libre"}), "Datos de mi instalación", 8),
                    new CampoVista("texto", "Texto a codificar (si eliges 'Texto libre')", TipoCampo.TEXTO, null, "", 24),
                    new CampoVista("contacto", "Nombre de contacto (para tel:/SMS)", TipoCampo.TEXTO, null, "", 24),
                    new CampoVista("numero", "Número (para tel:/SMS)", TipoCampo.NUMERO, null, "0", 24),
                    new CampoVista("wifi", "Nombre de la red WiFi", TipoCampo.TEXTO, null, "", 24),
                    new CampoVista("clave", "Contraseña WiFi", TipoCampo.TEXTO, null, "", 24),
                    ParametrosKt.getVoltaje()
            }),
            false, null, GuideTopic.qrCode, 1696
    );

    /**
     * Uses the same potencia, horas and tarifa keys and defaults as h15, but here the hours are
     * hours of use. At 100 W for 4 h, that is 0.4 kWh a day, or 2 CUP a day at 5 CUP/kWh.
     */
    public static final Herramienta h30 = new Herramienta(
            "h30", 30, "Gasto en CUP del Mes", "Sección 5 · Consumo y Sol",
            "Estima cuánto pagas al mes por cada electrodoméstico.", "💰", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("potencia", "Potencia del equipo (W)", TipoCampo.NUMERO, null, "100", 24),
                    new CampoVista("horas", "Horas de uso al día", TipoCampo.NUMERO, null, "4", 24),
                    new CampoVista("tarifa", "Tarifa (CUP/kWh)", TipoCampo.NUMERO, null, "5", 24)
            }),
            false, null, GuideTopic.energyCost, 1696
    );

    /**
     * The 24-hour plan takes no input, so it passes null for both Modo and fields and uses mask
     * 1952.
     */
    public static final Herramienta h31 = new Herramienta(
            "h31", 31, "Cronograma 24 Horas", "Sección 5 · Consumo y Sol",
            "Plan de uso de equipos por hora para no sobrecargar el sistema.", "⏰", null,
            null,
            false, null, GuideTopic.dailySchedule, 1952
    );

    /**
     * Another entry with no Modo and no fields. The color code itself is not part of this catalog,
     * only the title, description and the GuideTopic.wireColors handler.
     */
    public static final Herramienta h32 = new Herramienta(
            "h32", 32, "Colores de los Cables", "Sección 5 · Consumo y Sol",
            "Código de colores de conductores para no equivocarte.", "🎨", null,
            null,
            false, null, GuideTopic.wireColors, 1952
    );

    /**
     * The month selection lists all twelve months in calendar order, from Enero to Diciembre, with
     * Marzo as the default. Like h34 and h40, it wraps its single field with listOfOne instead of
     * an array.
     */
    public static final Herramienta h33 = new Herramienta(
            "h33", 33, "Horas Sol Pico (HSP)", "Sección 5 · Consumo y Sol",
            "Energía solar disponible según el mes: clave para dimensionar paneles.", "☀️", null,
            Lists.listOfOne(new CampoVista("mes", "Mes del año", TipoCampo.SELECCION,
                    Lists.listOf(new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"}), "Marzo", 8)),
            false, null, GuideTopic.moonPhases, 1696
    );

    /**
     * The hour is a NUMERO field with default "12". In this entry the 0-24 range appears only in
     * the label text.
     */
    public static final Herramienta h34 = new Herramienta(
            "h34", 34, "Seguidor Solar (Orientación)", "Sección 5 · Consumo y Sol",
            "Hacia dónde apuntar los paneles según la hora del día.", "🧭", null,
            Lists.listOfOne(new CampoVista("hora", "Hora local (0-24)", TipoCampo.NUMERO, null, "12", 24)),
            false, null, GuideTopic.panelOrientation, 1696
    );

    /** Modelos de estaciones portátiles EcoFlow + Bluetti del simulador. */
    public static final List<String> portableModels = Lists.listOf(new String[]{
            "Delta 2", "Delta 2 Max", "Delta Pro",
            "Delta Mini",
            "River 2", "River 2 Pro", "River Pro", "River Max",
            "AC180", "AC200P", "AC200MAX", "AC300", "AC500",
            "EB55", "EB70S", "EB3A",
            "Delta Pro + ExtraBattery", "AC300 + B300"
    });

    /**
     * portableModels, declared just above, supplies the options of h37's model selection. It has
     * to stay declared before h37, because static fields are initialized in source order; a later
     * declaration would leave h37 holding null options. h37's default model string is the first
     * entry of that list. This entry takes three numbers: obstacle height 5 m, distance 6 m and
     * sun elevation 40°.
     */
    public static final Herramienta h35 = new Herramienta(
            "h35", 35, "Simulador de Sombras", "Sección 6 · Estaciones Portátiles",
            "¿Árbol, torre o edificio tapa tus paneles? Calcula si quedan en sombra a una hora dada.", "🌗", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("altura", "Altura del obstáculo (m)", TipoCampo.NUMERO, null, "5", 24),
                    new CampoVista("distancia", "Distancia del panel al obstáculo (m)", TipoCampo.NUMERO, null, "6", 24),
                    new CampoVista("angulo", "Elevación del sol ahora (°)", TipoCampo.NUMERO, null, "40", 24)
            }),
            false, null, GuideTopic.shadeObstruction, 1696
    );

    /**
     * Years of use default to "10" under the key anhos. The technology selection has three
     * options, and the first, monocrystalline, is the default.
     */
    public static final Herramienta h36 = new Herramienta(
            "h36", 36, "Degradación de Paneles", "Sección 6 · Estaciones Portátiles",
            "Cuánto pierde tu panel con los años según la tecnología.", "⏳", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("anhos", "Años de uso", TipoCampo.NUMERO, null, "10", 24),
                    new CampoVista("tecnologia", "Tecnología", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"Monocristalino", "Policristalino", "Amorfo (film fino)"}), "Monocristalino", 8)
            }),
            false, null, GuideTopic.panelDegradation, 1696
    );

    // --- Simulador EcoFlow + Bluetti ---
    public static final Herramienta h37 = new Herramienta(
            "h37", 37, "Simulador Maestro EcoFlow + Bluetti", "Sección 6 · Estaciones Portátiles",
            "Base de datos profesional de estaciones portátiles con 3 modos de carga, autonomía, compatibilidad de paneles y consejos de vida útil.", "🔋", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("modelo", "Modelo de estación", TipoCampo.SELECCION, portableModels, "Delta 2", 8),
                    new CampoVista("carga", "Carga conectada (W)", TipoCampo.NUMERO, null, "300", 24),
                    new CampoVista("modo", "Modo de carga", TipoCampo.SELECCION, Lists.listOf(new String[]{"Solo solar", "Solo AC", "Mixta"}), "Solo AC", 8),
                    new CampoVista("wp", "Paneles instalados (Wp), si aplica", TipoCampo.NUMERO, null, "0", 24),
                    new CampoVista("voc", "VOC del string de paneles (V), si aplica", TipoCampo.NUMERO, null, "0", 24),
                    new CampoVista("hsp", "Horas sol pico (HSP) en tu zona", TipoCampo.NUMERO, null, "5", 24),
                    ParametrosKt.getVoltaje()
            }),
            false, null, GuideTopic.solarSizing, 1696
    );

    /**
     * Depth of discharge is entered as a percentage, default "80", next to a three-way chemistry
     * selection that defaults to its first option. h37 above uses the same mask 1696 as the other
     * entries with fields, even with seven inputs.
     */
    public static final Herramienta h38 = new Herramienta(
            "h38", 38, "Vida Útil de Baterías", "Sección 6 · Estaciones Portátiles",
            "Ciclos de vida según la química y la profundidad de descarga.", "♻️", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("quimica", "Química de la batería", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"LiFePO4 (fosfato)", "NMC (litio-níquel)", "Plomo-ácido"}), "LiFePO4 (fosfato)", 8),
                    new CampoVista("dod", "Descarga por uso (DoD, en %)", TipoCampo.NUMERO, null, "80", 24)
            }),
            false, null, GuideTopic.batteryCycles, 1696
    );

    /**
     * Power here is in kW, default "2", not W, while the tariff is in CUP per kWh as in h15 and
     * h30. Days without cleaning default to 14.
     */
    public static final Herramienta h39 = new Herramienta(
            "h39", 39, "Limpieza y Polvo", "Sección 6 · Estaciones Portátiles",
            "Cuánto pierdes por la suciedad de los paneles y cuánto te cuesta en CUP.", "🧹", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("dias", "Días sin limpiar los paneles", TipoCampo.NUMERO, null, "14", 24),
                    new CampoVista("potencia", "Potencia del sistema (kW)", TipoCampo.NUMERO, null, "2", 24),
                    new CampoVista("tarifa", "Tarifa (CUP/kWh)", TipoCampo.NUMERO, null, "5", 24)
            }),
            false, null, GuideTopic.dustLoss, 1696
    );

    /**
     * A single standby-hours field, default "20", wrapped with listOfOne. No field asks for the
     * devices themselves.
     */
    public static final Herramienta h40 = new Herramienta(
            "h40", 40, "Vampiros de Energía", "Sección 6 · Estaciones Portátiles",
            "Equipos que gastan en standby y cuánto ahorras desenchufándolos.", "🦇", null,
            Lists.listOfOne(new CampoVista("horas", "Horas al día en standby", TipoCampo.NUMERO, null, "20", 24)),
            false, null, GuideTopic.standbyLoad, 1696
    );

    /**
     * Opens Section 7 with two watt values: the connected load, default 300, and the AC input,
     * default 600. With these defaults the input exceeds the load by 300 W.
     */
    public static final Herramienta h41 = new Herramienta(
            "h41", 41, "Modo UPS y Paso (Passthrough)", "Sección 7 · Diagnóstico y Seguridad",
            "Simula carga vs entrada AC: advierte si la estación se va a descargar.", "🔁", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("carga", "Carga conectada (W)", TipoCampo.NUMERO, null, "300", 24),
                    new CampoVista("entrada", "Entrada AC (W)", TipoCampo.NUMERO, null, "600", 24)
            }),
            false, null, GuideTopic.upsPassthrough, 1696
    );

    /**
     * Section 7 entry with no inputs, null fields and mask 1952. It reuses the 🔋 icon of h10 and
     * h37, so icons are not unique across entries.
     */
    public static final Herramienta h42 = new Herramienta(
            "h42", 42, "Calibración BMS y Almacenamiento", "Sección 7 · Diagnóstico y Seguridad",
            "Guía de cuidado de estaciones portátiles (EcoFlow / Bluetti).", "🔋", null,
            null,
            false, null, GuideTopic.batteryRecalibration, 1952
    );

    /**
     * Capacities are in Wh, 1024 and 2048 by default, which gives 3072 Wh combined, with a 100 W
     * output load as the third field.
     */
    public static final Herramienta h43 = new Herramienta(
            "h43", 43, "Expansión en Paralelo", "Sección 7 · Diagnóstico y Seguridad",
            "Suma de capacidades con baterías extra y autonomía resultante.", "➕", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("potencia", "Estación 1 (Wh)", TipoCampo.NUMERO, null, "1024", 24),
                    new CampoVista("cap2", "Batería extra (Wh)", TipoCampo.NUMERO, null, "2048", 24),
                    new CampoVista("carga", "Carga de salida (W)", TipoCampo.NUMERO, null, "100", 24)
            }),
            false, null, GuideTopic.batteryCapacity, 1696
    );

    /**
     * Insulation resistance is in megohms, default "1", paired with the shared voltage. h59 asks
     * for a similar reading under the key mohm, default "2", but with a Calculator handler instead
     * of GuideTopic.
     */
    public static final Herramienta h44 = new Herramienta(
            "h44", 44, "Interruptor Diferencial (GFCI/RCD)", "Sección 7 · Diagnóstico y Seguridad",
            "Corriente de fuga según la resistencia de aislamiento.", "🛟", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("resistencia", "Resistencia de aislamiento (MΩ)", TipoCampo.NUMERO, null, "1", 24),
                    ParametrosKt.getVoltaje()
            }),
            false, null, GuideTopic.insulationTest, 1696
    );

    /**
     * A multimeter walkthrough with no inputs, null fields and mask 1952. Its handler is
     * GuideTopic.outletTest.
     */
    public static final Herramienta h45 = new Herramienta(
            "h45", 45, "Guía de Uso del Multímetro", "Sección 7 · Diagnóstico y Seguridad",
            "Paso a paso para medir voltaje AC/DC, continuidad y resistencia.", "🧪", null,
            null,
            false, null, GuideTopic.outletTest, 1952
    );

    /**
     * Three locations are offered, with Toda la casa as the default, followed by the shared
     * voltage field as the second input.
     */
    public static final Herramienta h46 = new Herramienta(
            "h46", 46, "Diagnóstico de Parpadeo de Luces", "Sección 7 · Diagnóstico y Seguridad",
            "Reconoce la causa del parpadeo según dónde ocurre.", "💡", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("lugar", "¿Dónde parpadea?", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"Toda la casa", "Solo un cuarto", "Con cargas grandes"}), "Toda la casa", 8),
                    ParametrosKt.getVoltaje()
            }),
            false, null, GuideTopic.flickerDiagnosis, 1696
    );

    /**
     * The service-drop entry takes a maximum load of 3000 W and 25 m from the pole, plus the
     * voltage. Unlike h12 and h17, it has no conductor-section or percentage input.
     */
    public static final Herramienta h47 = new Herramienta(
            "h47", 47, "Dimensionamiento de la Acometida", "Sección 7 · Diagnóstico y Seguridad",
            "Cable desde el poste hasta el medidor según distancia y carga.", "🏠", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("potencia", "Carga máxima (W)", TipoCampo.NUMERO, null, "3000", 24),
                    new CampoVista("longitud", "Distancia desde el poste (m)", TipoCampo.NUMERO, null, "25", 24),
                    ParametrosKt.getVoltaje()
            }),
            false, null, GuideTopic.wireSizing, 1696
    );

    /**
     * An entry with no inputs about the neutral-ground bridge, using the same null Modo, null
     * fields and mask 1952 as the other reference guides.
     */
    public static final Herramienta h48 = new Herramienta(
            "h48", 48, "Conexión Neutro-Tierra (NT)", "Sección 7 · Diagnóstico y Seguridad",
            "Identifica el puente NT y el peligro de la doble puesta a tierra.", "⛓️", null,
            null,
            false, null, GuideTopic.groundCheck, 1952
    );

    /**
     * The only entry that passes true for the history flag together with a non-null label,
     * "Historial de lecturas (V)", and the only one with mask 160 instead of 1696. This fits the
     * top comment, which says the last integer marks the parameters left at their default values.
     * Each reading is entered in registro, default "110" V.
     */
    public static final Herramienta h49 = new Herramienta(
            "h49", 49, "Registro de Fluctuaciones de Voltaje", "Sección 7 · Diagnóstico y Seguridad",
            "Registra lecturas y alerta sobre voltajes altos o bajones.", "📈", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("registro", "Lectura del medidor (V)", TipoCampo.NUMERO, null, "110", 24),
                    ParametrosKt.getVoltaje()
            }),
            true, "Historial de lecturas (V)", GuideTopic.voltageReading, 160
    );

    /**
     * Opens Section 8, where all ten entries from h50 to h59 use Calculator handlers. Conductor
     * sections here are selection strings that include the mm² unit, default "2.5 mm²", unlike h03
     * and h12, where seccion is a plain number.
     */
    public static final Herramienta h50 = new Herramienta(
            "h50", 50, "Guía de Empalmes Eléctricos", "Sección 8 · Guías Avanzadas",
            "Western Union, derivación T y cola de cerdo, con el número de vueltas.", "🔧", null,
            Lists.listOfOne(
                    new CampoVista("seccion", "Sección del conductor", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"1.5 mm²", "2.5 mm²", "4 mm²", "6 mm²", "10 mm²"}), "2.5 mm²", 8)
            ),
            false, null, Calculator.spliceTurns, 1696
    );

    /**
     * Has the same two inputs as h04, HP with default "1" plus the shared voltage, but uses
     * Calculator.motorCapacitor as its handler. Both entries share the ⚙️ icon.
     */
    public static final Herramienta h51 = new Herramienta(
            "h51", 51, "Capacitor de Arranque y Marcha", "Sección 8 · Guías Avanzadas",
            "Capacitor adecuado para el motor de tu aire o bomba según los HP.", "⚙️", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("hp", "Potencia del motor (HP)", TipoCampo.NUMERO, null, "1", 24),
                    ParametrosKt.getVoltaje()
            }),
            false, null, Calculator.motorCapacitor, 1696
    );

    /**
     * A 2000 W load at a power factor of 0.85 is 2000 / 0.85 ≈ 2353 VA of apparent power. The
     * voltage during a sag is a separate numeric field with default "90" V.
     */
    public static final Herramienta h52 = new Herramienta(
            "h52", 52, "AVR / Estabilizador para Bajones", "Sección 8 · Guías Avanzadas",
            "Qué tamaño de AVR necesitas para proteger tus equipos de los bajones.", "⚡", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("potencia", "Carga a proteger (W)", TipoCampo.NUMERO, null, "2000", 24),
                    new CampoVista("fp", "Factor de potencia", TipoCampo.SELECCION, Lists.listOf(new String[]{"0.80", "0.85", "0.90", "0.95"}), "0.85", 8),
                    new CampoVista("bajo", "Voltaje en el bajón (V)", TipoCampo.NUMERO, null, "90", 24)
            }),
            false, null, Calculator.generatorPower, 1696
    );

    /**
     * Room area is in m², default "12", next to a five-option room type whose default is its first
     * entry, Sala / estar.
     */
    public static final Herramienta h53 = new Herramienta(
            "h53", 53, "Iluminación Interior", "Sección 8 · Guías Avanzadas",
            "Lúmenes y watts LED que necesitas según el tamaño del cuarto.", "💡", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("area", "Área del cuarto (m²)", TipoCampo.NUMERO, null, "12", 24),
                    new CampoVista("ambiente", "Ambiente", TipoCampo.SELECCION,
                            Lists.listOf(new String[]{"Sala / estar", "Cocina", "Dormitorio", "Baño", "Pasillo / garaje"}), "Sala / estar", 8)
            }),
            false, null, Calculator.lighting, 1696
    );

    /**
     * Water heater power of 3000 W and a capacity of 80 L, plus the shared voltage. At 3000 W the
     * current works out to about 27 A on 110 V, or about 14 A on 220 V.
     */
    public static final Herramienta h54 = new Herramienta(
            "h54", 54, "Termoeléctrico: Tiempo y Breaker", "Sección 8 · Guías Avanzadas",
            "Tiempo de calentamiento del termo y el breaker que le corresponde.", "♨️", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("potencia", "Potencia del termo (W)", TipoCampo.NUMERO, null, "3000", 24),
                    new CampoVista("litros", "Capacidad (L)", TipoCampo.NUMERO, null, "80", 24),
                    ParametrosKt.getVoltaje()
            }),
            false, null, Calculator.waterHeater, 1696
    );

    /**
     * The only entry with no inputs that uses a Calculator handler. The other nine entries with
     * null fields and mask 1952 all use GuideTopic members.
     */
    public static final Herramienta h55 = new Herramienta(
            "h55", 55, "Tablero de Transferencia (TSM)", "Sección 8 · Guías Avanzadas",
            "Conecta el generador de forma segura sin realimentar la red.", "🔄", null,
            null,
            false, null, Calculator.generatorNeutral, 1952
    );

    /**
     * Keys a and b hold the loads on the two phases, 1200 W and 800 W by default. That is 2000 W
     * in total, with a 400 W difference between the phases.
     */
    public static final Herramienta h56 = new Herramienta(
            "h56", 56, "Balanceo de Fases (220V)", "Sección 8 · Guías Avanzadas",
            "Reparte las cargas entre fase A y B para no sobrecargar una sola.", "⚖️", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("a", "Potencia en fase A (W)", TipoCampo.NUMERO, null, "1200", 24),
                    new CampoVista("b", "Potencia en fase B (W)", TipoCampo.NUMERO, null, "800", 24)
            }),
            false, null, Calculator.phaseBalance, 1696
    );

    /**
     * Network impedance is in ohms with the small decimal default "0.05". At 110 V, the ratio 110
     * / 0.05 gives 2200 A, which shows the scale of values these defaults lead to. The nominal
     * current defaults to 15 A.
     */
    public static final Herramienta h57 = new Herramienta(
            "h57", 57, "Corriente de Cortocircuito", "Sección 8 · Guías Avanzadas",
            "Icc estimada y poder de corte del breaker para proteger la instalación.", "💥", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("z", "Impedancia de la red (Ω)", TipoCampo.NUMERO, null, "0.05", 24),
                    new CampoVista("nominal", "Corriente nominal del circuito (A)", TipoCampo.NUMERO, null, "15", 24),
                    ParametrosKt.getVoltaje()
            }),
            false, null, Calculator.shortCircuit, 1696
    );

    /**
     * A single measured current, default "5" A, wrapped in listOfOne like the other single-field
     * entries.
     */
    public static final Herramienta h58 = new Herramienta(
            "h58", 58, "Uso de la Pinza Amperimétrica", "Sección 8 · Guías Avanzadas",
            "Mide la corriente real de un circuito de forma segura.", "🧲", null,
            Lists.listOfOne(
                    new CampoVista("corriente", "Corriente medida (A)", TipoCampo.NUMERO, null, "5", 24)
            ),
            false, null, Calculator.clampMeter, 1696
    );

    /**
     * The last constant. This class builds no collection of its entries; each tool exists only as
     * its own field, here with id h59 and number 59, the same id-number pairing every entry keeps.
     * The megohm reading defaults to "2".
     */
    public static final Herramienta h59 = new Herramienta(
            "h59", 59, "Resistencia de Aislamiento (Megger)", "Sección 8 · Guías Avanzadas",
            "Mide el aislamiento de los cables y estima la corriente de fuga.", "📏", null,
            Lists.listOf(new CampoVista[]{
                    new CampoVista("mohm", "Resistencia medida (MΩ)", TipoCampo.NUMERO, null, "2", 24),
                    ParametrosKt.getVoltaje()
            }),
            false, null, Calculator.insulation, 1696
    );
}

package app.guides;

import java.util.Map;

/** The input readers under the names Calculator imports. */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static double leerDouble(Map map, String clave, double porDefecto) {
        return ParametrosKt.leerDouble(map, clave, porDefecto);
    }

    public static String leerString(Map map, String clave, String porDefecto) {
        return ParametrosKt.leerString(map, clave, porDefecto);
    }
}

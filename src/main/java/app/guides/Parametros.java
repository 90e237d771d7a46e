/*
 * Java-friendly short forms that pass the map, key and default unchanged to
 * ParametrosKt.leerDouble and leerString and return their result, adding no checks of their own.
 */
package app.guides;

import java.util.Map;

/** Short names GuideTopic reads its inputs with. */
public final class Parametros {
    private Parametros() {
    }

    public static double rd(Map map, String clave, double porDefecto) {
        return ParametrosKt.leerDouble(map, clave, porDefecto);
    }

    public static String rs(Map map, String clave, String porDefecto) {
        return ParametrosKt.leerString(map, clave, porDefecto);
    }
}

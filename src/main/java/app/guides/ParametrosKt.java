/*
 * Holds the shared voltage field plus helpers that read a tool's entered values from a string map,
 * falling back to a default when a value is missing or unusable.
 */
package app.guides;

import java.util.Map;

import kotlin.text.StringsKt;

public abstract class ParametrosKt {
    public static final CampoVista VOLTAJE = new CampoVista("voltaje", "Voltaje de tu casa", TipoCampo.VOLT, null, null, 56);

    public static final CampoVista getVoltaje() {
        return VOLTAJE;
    }

    public static final double leerDouble(Map<String, ?> map, String str, double d) {
        Double doubleOrNull;
        String str2 = (String) map.get(str);
        if (str2 != null) {
            // Commas become dots before trimming and parsing, so " 3,5 " reads as 3.5; a missing
            // key, or text that still doesn't parse such as "abc", returns d.
            String strTrim = StringsKt.trim((CharSequence) StringsKt.replace(str2, ",", ".", false)).toString();
            if ((strTrim == null || (doubleOrNull = StringsKt.toDoubleOrNull(strTrim)) == null) ? false : true) {
                return doubleOrNull.doubleValue();
            }
        }
        return d;
    }

    public static final String leerString(Map<String, ?> map, String str, String str2) {
        String strInvoke = (String) map.get(str);
        if (strInvoke != null) {
            strInvoke = StringsKt.trim((CharSequence) strInvoke).toString();
        }
        // Surrounding whitespace is removed first, so a value made only of spaces counts as empty
        // and yields str2.
        return strInvoke == null || strInvoke.length() == 0 ? str2 : strInvoke;
    }
}

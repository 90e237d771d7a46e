/*
 * Provides one shared formatter, built once at class load, that renders dates as day/month/year
 * with 24-hour hours and minutes in the Spanish (Cuba) locale.
 */
package app.solar;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateFormats {

    /**
     * SimpleDateFormat keeps mutable state, so callers on several threads must synchronize around
     * this instance.
     */
    public static final SimpleDateFormat dateTimeFormat;

    static {
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).setTimeZone(TimeZone.getTimeZone("UTC"));
        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("es", "CU"));
        new SimpleDateFormat("HH:mm", new Locale("es", "CU"));
        new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "CU"));
        new SimpleDateFormat("EEE", new Locale("es", "CU"));
    }
}

package app.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldaren.app.data.model.ClimaAlerta;
import com.jaldaren.app.data.model.ClimaDia;
import com.jaldaren.app.data.model.ClimaHora;
import com.jaldaren.app.data.model.TipoAlertaClima;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import okhttp3.OkHttpClient;

public final class WeatherRepository {

    // Approximate coordinates of Havana's municipalities
    public static final Map municipios;
    // Approximate coordinates of Cuba's provinces
    public static final Map provincias;

    public final OkHttpClient api;
    public final Gson converter;
    public final SharedPreferences prefs;

    static {
        // Keys are matched by exact spelling, accents included. Each value holds latitude first,
        // then longitude, which is negative because it is west.
        municipios = MapsKt.mapOf(new Pair[]{
                new Pair("Arroyo Naranjo", new Pair(23.0833, -82.3667)),
                new Pair("Boyeros", new Pair(23.0167, -82.4333)),
                new Pair("Centro Habana", new Pair(23.1333, -82.3667)),
                new Pair("Cerro", new Pair(23.1167, -82.3833)),
                new Pair("Cotorro", new Pair(23.05, -82.2667)),
                new Pair("Guanabacoa", new Pair(23.1167, -82.3)),
                new Pair("Habana del Este", new Pair(23.0833, -82.28)),
                new Pair("Habana Vieja", new Pair(23.1333, -82.35)),
                new Pair("La Lisa", new Pair(23.0833, -82.4833)),
                new Pair("Marianao", new Pair(23.0833, -82.4333)),
                new Pair("Playa", new Pair(23.1, -82.4533)),
                new Pair("Plaza de la Revoluci\u00f3n", new Pair(23.125, -82.3917)),
                new Pair("Regla", new Pair(23.1333, -82.3167)),
                new Pair("San Miguel del Padr\u00f3n", new Pair(23.0833, -82.3333)),
                new Pair("10 de Octubre", new Pair(23.07, -82.35))
        });
        provincias = MapsKt.mapOf(new Pair[]{
                new Pair("Pinar del R\u00edo", new Pair(22.412, -83.6885)),
                new Pair("Artemisa", new Pair(22.8135, -82.7612)),
                new Pair("Habana", new Pair(23.1136, -82.3666)),
                new Pair("Mayabeque", new Pair(22.9935, -82.1856)),
                new Pair("Matanzas", new Pair(23.05, -81.583)),
                new Pair("Villa Clara", new Pair(22.41, -79.9666)),
                new Pair("Cienfuegos", new Pair(22.146, -80.436)),
                new Pair("Sancti Sp\u00edritus", new Pair(21.933, -79.442)),
                new Pair("Ciego de \u00c1vila", new Pair(21.848, -78.762)),
                new Pair("Camag\u00fcey", new Pair(21.38, -77.916)),
                new Pair("Las Tunas", new Pair(20.96, -76.95)),
                new Pair("Holgu\u00edn", new Pair(20.886, -76.258)),
                new Pair("Granma", new Pair(20.378, -76.642)),
                new Pair("Santiago de Cuba", new Pair(20.021, -75.829)),
                new Pair("Guant\u00e1namo", new Pair(20.144, -75.209)),
                new Pair("Isla de la Juventud", new Pair(21.767, -82.85))
        });
    }

    public WeatherRepository(Context context) {
        // 15-second timeouts
        OkHttpClient.Builder okHttp = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        okHttp.connectTimeout(15L, unit);
        okHttp.readTimeout(15L, unit);
        this.api = okHttp.build();
        this.converter = new Gson();
        // The cache file is private to the app.
        this.prefs = context.getSharedPreferences("weather_cache", Context.MODE_PRIVATE);
    }

    /**
     * Codes with no case here, such as 52 or 97, fall through to "Desconocido".
     */
    public static final String describe(WeatherRepository repository, int code) {
        switch (code) {
            case 0:
                return "Despejado";
            case 1:
                return "Principalmente despejado";
            case 2:
                return "Parcialmente nublado";
            case 3:
                return "Nublado";
            case 45:
            case 48:
                return "Neblina";
            case 51:
            case 53:
            case 55:
                return "Lluvia ligera";
            case 56:
            case 57:
                return "Lluvia helada";
            case 61:
                return "Lluvia";
            case 63:
                return "Lluvia moderada";
            case 65:
                return "Lluvia fuerte";
            case 66:
            case 67:
                return "Lluvia helada fuerte";
            case 71:
            case 73:
            case 75:
                return "Nevada";
            case 77:
                return "Granizo";
            case 80:
            case 81:
            case 82:
                return "Chubascos";
            case 85:
            case 86:
                return "Tormentas de nieve";
            case 95:
                return "Tormenta electrica";
            case 96:
            case 99:
                return "Tormenta con granizo";
            default:
                return "Desconocido";
        }
    }

    public static final String icon(WeatherRepository repository, int code) {
        if (code == 0) {
            return "\u2600\ufe0f";
        }
        if (code == 1) {
            return "\ud83c\udf24\ufe0f";
        }
        if (code == 2) {
            return "\u26c5";
        }
        if (code == 3) {
            return "\u2601\ufe0f";
        }
        if (code == 45 || code == 48) {
            return "\ud83c\udf2b\ufe0f";
        }
        // These ranges also cover codes describe has no case for, such as 52 or 97. Those get a
        // rain or storm icon while their text reads "Desconocido".
        if ((51 <= code && code <= 57) || (61 <= code && code <= 67)) {
            return "\ud83c\udf27\ufe0f";
        }
        if (71 <= code && code <= 77) {
            return "\u2744\ufe0f";
        }
        if (80 <= code && code <= 82) {
            return "\ud83c\udf26\ufe0f";
        }
        if (85 <= code && code <= 86) {
            return "\ud83c\udf28\ufe0f";
        }
        if (code == 95 || (96 <= code && code < 100)) {
            return "\u26c8\ufe0f";
        }
        // Any code not matched above, including negatives and values of 100 and up, gets the
        // thermometer icon.
        return "\ud83c\udf21\ufe0f";
    }

    public static ArrayList<ClimaAlerta> buildAlerts(List<ClimaDia> dias, String municipio) {
        ArrayList alertas = new ArrayList<>();
        List trend = CollectionsKt.take(dias, 2);
        // The abrupt-change check needs at least two days. With zero or one day, only the per-day
        // checks below run.
        if (dias.size() > 1) {
            ClimaDia d1 = (ClimaDia) dias.get(0);
            ClimaDia d2 = (ClimaDia) dias.get(1);
            int tempDelta = Math.abs(d2.getTempMax() - d1.getTempMax());
            int windDelta = Math.abs(d2.getVientoMax() - d1.getVientoMax());
            // This value is signed, so only a rise in rain probability counts. The temperature and
            // wind deltas count in either direction.
            int rainDelta = d2.getProbLluvia() - d1.getProbLluvia();
            // && binds tighter than ||. A temperature or wind jump is enough on its own, but a
            // rain change needs both a 50-point rise and at least 60% on the second day. Example:
            // 20% to 70% triggers, 5% to 55% does not.
            boolean cambioBrusco = tempDelta >= 8 || windDelta >= 35 || rainDelta >= 50 && d2.getProbLluvia() >= 60;
            if (cambioBrusco) {
                // When several triggers hold, the reason text prefers temperature, then wind, then
                // rain.
                String razon = tempDelta >= 8 ? "cambio brusco de temperatura (" + tempDelta + "\u00b0C)"
                        : windDelta >= 35
                        ? "perdida de fuerza del viento (" + d1.getVientoMax() + "\u2192" + d2.getVientoMax() + " km/h)"
                        : "cambio brusco en la probabilidad de lluvia";
                alertas.add(new ClimaAlerta(
                        TipoAlertaClima.CAMBIO_BRUSCO,
                        tempDelta < 12 && windDelta < 50 ? "ALTA" : "CRITICA",
                        "Cambio clim\u00e1tico en 24-48h: " + razon + " en " + municipio,
                        municipio));
            }
        }
        for (ClimaDia dia : (List<ClimaDia>) trend) {
            // Example: 25 mm gives ALTA, 31 mm gives CRITICA. A probability of 80% or more with 0
            // mm still alerts as ALTA.
            if (dia.getProbLluvia() >= 80 || dia.getLluviaMm() > 20.0F) {
                alertas.add(new ClimaAlerta(
                        TipoAlertaClima.LLUVIA_INTENSA,
                        dia.getLluviaMm() > 30.0F ? "CRITICA" : "ALTA",
                        "Se esperan " + dia.getLluviaMm() + "mm de lluvia el " + dia.getFecha()
                                + ". Probabilidad: " + dia.getProbLluvia() + "%",
                        municipio));
            }
            // A minimum of 5 or below is ALTA, and 6 to 10 is MEDIA.
            if (dia.getTempMin() <= 10) {
                alertas.add(new ClimaAlerta(
                        TipoAlertaClima.BAJA_TEMPERATURA,
                        dia.getTempMin() <= 5 ? "ALTA" : "MEDIA",
                        "Temperatura minima de " + dia.getTempMin() + "\u00b0C el " + dia.getFecha(),
                        municipio));
            }
            if (dia.getTempMax() >= 38) {
                alertas.add(new ClimaAlerta(
                        TipoAlertaClima.ALTA_TEMPERATURA,
                        dia.getTempMax() >= 40 ? "CRITICA" : "ALTA",
                        "Temperatura maxima de " + dia.getTempMax() + "\u00b0C el " + dia.getFecha(),
                        municipio));
            }
            // Wind of 100 km/h or more also triggers the CICLON alert below, so one day yields
            // both alerts.
            if (dia.getVientoMax() >= 60) {
                alertas.add(new ClimaAlerta(
                        TipoAlertaClima.VIENTOS_FUERTES,
                        dia.getVientoMax() >= 90 ? "CRITICA" : "ALTA",
                        "Vientos de " + dia.getVientoMax() + "km/h el " + dia.getFecha(),
                        municipio));
            }
            // Only the first stormy hour of the day raises an alert
            for (ClimaHora tormentaHoraria : dia.getHorarios()) {
                // These are the same three storm codes that describe and icon treat as
                // thunderstorms.
                if (!CollectionsKt.listOf(new Integer[]{95, 96, 99}).contains(tormentaHoraria.getWeatherCode())) {
                    continue;
                }
                alertas.add(new ClimaAlerta(
                        TipoAlertaClima.TORMENTA_ELECTRICA,
                        "ALTA",
                        "Tormenta electrica a las " + tormentaHoraria.getHora() + " el " + dia.getFecha()
                                + " (" + tormentaHoraria.getDescripcion() + ")",
                        municipio));
                break;
            }
            if (dia.getVientoMax() >= 100) {
                alertas.add(new ClimaAlerta(
                        TipoAlertaClima.CICLON,
                        "CRITICA",
                        "Posible ciclon/huracan: vientos de " + dia.getVientoMax() + "km/h el " + dia.getFecha(),
                        municipio));
            }
        }
        // Drop alerts repeating the same type and description
        HashSet seen = new HashSet<>();
        ArrayList result = new ArrayList<>();
        for (Object item : alertas) {
            ClimaAlerta alerta = (ClimaAlerta) item;
            // The description includes the date, so alerts of the same type on different days both
            // survive. The first copy is kept and the original order is preserved.
            if (seen.add(alerta.getTipo() + "_" + alerta.getDescripcion())) {
                result.add(item);
            }
        }
        return result;
    }
}

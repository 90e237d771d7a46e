/*
 * Loads the current conditions and a seven-day forecast for one municipality as a Pair of
 * ClimaActual and a list of ClimaDia, running as a coroutine body over the repository's shared
 * prefs, Gson converter and HTTP client. invokeSuspend serves the two cached JSON strings when
 * they are fresh. Otherwise it looks up the municipality's coordinates, requests Open-Meteo,
 * builds the current record and files hourly entries under each daily entry by date prefix. A
 * successful parse overwrites the cache and its timestamp, while any exception returns whatever
 * cache exists, or a null current value with an empty list. invoke always goes through create, so
 * each run gets its own instance.
 */
package app.data.repository;

import android.content.SharedPreferences;
import android.util.Log;

import com.jaldaren.app.data.model.ClimaActual;
import com.jaldaren.app.data.model.ClimaDia;
import com.jaldaren.app.data.model.ClimaHora;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CurrentWeatherLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the value given to create, which invoke supplies as the coroutine scope.
     */
    public Object L$0;
    /**
     * Suffix for all three prefs keys and the lookup key into WeatherRepository.municipios.
     */
    public final String municipio;
    /**
     * Repository whose prefs, converter and api are used, along with its describe and icon helpers
     * for weather codes.
     */
    public final WeatherRepository this$0;

    public CurrentWeatherLoader(String municipio, WeatherRepository weatherRepository, Continuation continuation) {
        super(2, continuation);
        this.municipio = municipio;
        this.this$0 = weatherRepository;
    }

    /**
     * Builds a fresh instance bound to the same municipality and repository with the given
     * completion, so separate starts never share fields.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        CurrentWeatherLoader currentWeatherLoader = new CurrentWeatherLoader(this.municipio, this.this$0, completion);
        currentWeatherLoader.L$0 = value;
        return currentWeatherLoader;
    }

    /**
     * Casts the arguments to a scope and a continuation, creates a new instance and runs its body
     * at once with Unit as the resume value.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CurrentWeatherLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Returns the Pair directly. execute() blocks, so the whole body runs synchronously on the
     * calling thread.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        Pair pair;
        // Shared empty day list for both paths that return no forecast.
        List emptyList = CollectionsKt.emptyList();
        String municipio = this.municipio;
        WeatherRepository weatherRepository = this.this$0;
        // Rethrows if the coroutine was resumed with a failure instead of a normal value.
        ResultKt.throwOnFailure(result);
        try {
            String dataKey = "weather_data_" + municipio;
            String actualKey = "weather_actual_" + municipio;
            // A missing timestamp reads as 0, which makes the age the whole epoch time, so the
            // freshness check fails and a request is made.
            long timestamp = weatherRepository.prefs.getLong("weather_timestamp_" + municipio, 0L);
            long now = System.currentTimeMillis();
            SharedPreferences sharedPreferences = weatherRepository.prefs;
            Gson gson = weatherRepository.converter;
            // data cached less than 30 minutes ago is returned without a request
            if (now - timestamp < 30 * 60 * 1000) {
                String cachedActual = sharedPreferences.getString(actualKey, null);
                String cachedDaily = sharedPreferences.getString(dataKey, null);
                // Both strings are required. If either is missing, a fresh timestamp is ignored
                // and the network is used. The days are read as ClimaDia[] because that is how
                // they are written below.
                if (cachedActual != null && cachedDaily != null) {
                    ClimaActual cachedClimaActual = gson.fromJson(cachedActual, ClimaActual.class);
                    ClimaDia[] cachedDays = gson.fromJson(cachedDaily, ClimaDia[].class);
                    List cachedDayList = ArraysKt.toList(cachedDays);
                    return new Pair(cachedClimaActual, cachedDayList);
                }
            }
            Pair coordinates = (Pair) WeatherRepository.municipios.get(municipio);
            if (coordinates == null) {
                // Unknown names use the Habana Vieja coordinates. If that key were also absent,
                // coordinates would stay null and getFirst would throw into the cache fallback.
                coordinates = (Pair) WeatherRepository.municipios.get("Habana Vieja");
            }
            double latitude = ((Number) coordinates.getFirst()).doubleValue();
            double longitude = ((Number) coordinates.getSecond()).doubleValue();
            // Blocking call asking for current, hourly and daily fields in the America/Havana time
            // zone for 7 days. The field names listed here must match the keys read below.
            Response response = weatherRepository.api.newCall(new Request.Builder().url("https://api.open-meteo.com/v1/forecast?latitude=" + latitude + "&longitude=" + longitude + "&current=temperature_2m,relative_humidity_2m,apparent_temperature,weather_code,wind_speed_10m,wind_direction_10m,precipitation&hourly=temperature_2m,relative_humidity_2m,wind_speed_10m,wind_direction_10m,precipitation,precipitation_probability,weather_code&daily=weather_code,temperature_2m_max,temperature_2m_min,precipitation_probability_max,precipitation_sum,wind_speed_10m_max,relative_humidity_2m_mean&timezone=America/Havana&forecast_days=7").header("User-Agent", "DondeHayLuz/1.0").build()).execute();
            // A failed status or a missing body throws, so the catch below falls back to the cache.
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                throw new java.io.IOException("Empty body");
            }
            String body = responseBody.string();
            if (body == null) {
                // A null body string returns no data and leaves the cache untouched.
                return new Pair(null, emptyList);
            }
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            JsonObject current = root.getAsJsonObject("current");
            // getAsInt drops the fraction of a decimal reading. For example, 27.8 becomes 27 and
            // -3.5 becomes -3.
            int temperature = current.get("temperature_2m").getAsInt();
            int apparentTemperature = current.get("apparent_temperature").getAsInt();
            int humidity = current.get("relative_humidity_2m").getAsInt();
            int windSpeed = current.get("wind_speed_10m").getAsInt();
            // a wind direction that can't be read falls back to 0
            int windDirection;
            try {
                windDirection = current.get("wind_direction_10m").getAsInt();
            } catch (Throwable th) {
                windDirection = 0;
            }
            // Today's rain probability and precipitation sum come from index 0 of the daily arrays
            // rather than from the current block. An empty daily array therefore throws and
            // triggers the cache fallback.
            ClimaActual climaActual = new ClimaActual(temperature, apparentTemperature, humidity, windSpeed, WeatherRepository.describe(weatherRepository, current.get("weather_code").getAsInt()), WeatherRepository.icon(weatherRepository, current.get("weather_code").getAsInt()), root.getAsJsonObject("daily").getAsJsonArray("precipitation_probability_max").get(0).getAsInt(), root.getAsJsonObject("daily").getAsJsonArray("precipitation_sum").get(0).getAsFloat(), windDirection);
            JsonObject daily = root.getAsJsonObject("daily");
            JsonObject hourly = root.getAsJsonObject("hourly");
            JsonArray hourTimes = hourly.getAsJsonArray("time");
            JsonArray hourTemperatures = hourly.getAsJsonArray("temperature_2m");
            JsonArray hourHumidities = hourly.getAsJsonArray("relative_humidity_2m");
            JsonArray hourWindSpeeds = hourly.getAsJsonArray("wind_speed_10m");
            JsonArray hourWindDirections = hourly.getAsJsonArray("wind_direction_10m");
            JsonArray hourPrecipitations = hourly.getAsJsonArray("precipitation");
            JsonArray hourPrecipitationProbabilities = hourly.getAsJsonArray("precipitation_probability");
            JsonArray hourCodes = hourly.getAsJsonArray("weather_code");
            ArrayList days = new ArrayList();
            // One ClimaDia is built per entry of daily.time, reading every daily array at the same
            // index i.
            int dayCount = daily.getAsJsonArray("time").size();
            int i = 0;
            while (i < dayCount) {
                String dayDate = daily.getAsJsonArray("time").get(i).getAsString();
                int dayCode = daily.getAsJsonArray("weather_code").get(i).getAsInt();
                ArrayList hours = new ArrayList();
                int hourCount = hourTimes.size();
                int hourIndex = 0;
                // collects the hourly entries that belong to this day
                while (hourIndex < hourCount) {
                    String hourTime = hourTimes.get(hourIndex).getAsString();
                    // An hour belongs to the day whose date string prefixes its time. An hourly
                    // time written as the day's date followed by T14:00 is filed under that day
                    // with the label 14:00. The whole hourly array is rescanned for each day: 7 ×
                    // 168 checks for a week of hours.
                    if (StringsKt.startsWith(hourTime, dayDate, false)) {
                        int hourCode = hourCodes.get(hourIndex).getAsInt();
                        // A time with no T keeps the whole string as its label.
                        String hourLabel = StringsKt.substringAfter(hourTime, "T", hourTime);
                        int hourTemperature = hourTemperatures.get(hourIndex).getAsInt();
                        int hourHumidity = hourHumidities.get(hourIndex).getAsInt();
                        int hourWindSpeed = hourWindSpeeds.get(hourIndex).getAsInt();
                        // Same fallback as the current wind direction: a null or unreadable hourly
                        // entry becomes 0.
                        int hourWindDirection;
                        try {
                            hourWindDirection = hourWindDirections.get(hourIndex).getAsInt();
                        } catch (Throwable th) {
                            hourWindDirection = 0;
                        }
                        float hourPrecipitation = hourPrecipitations.get(hourIndex).getAsFloat();
                        int hourPrecipitationProbability = hourPrecipitationProbabilities.get(hourIndex).getAsInt();
                        hours.add(new ClimaHora(hourLabel, hourTemperature, hourHumidity, hourWindSpeed, hourPrecipitation, hourPrecipitationProbability, hourCode, WeatherRepository.describe(weatherRepository, hourCode), WeatherRepository.icon(weatherRepository, hourCode), hourWindDirection));
                    }
                    hourIndex++;
                }
                int maxTemperature = daily.getAsJsonArray("temperature_2m_max").get(i).getAsInt();
                int minTemperature = daily.getAsJsonArray("temperature_2m_min").get(i).getAsInt();
                int maxPrecipitationProbability = daily.getAsJsonArray("precipitation_probability_max").get(i).getAsInt();
                float precipitationSum = daily.getAsJsonArray("precipitation_sum").get(i).getAsFloat();
                String description = WeatherRepository.describe(weatherRepository, dayCode);
                String icon = WeatherRepository.icon(weatherRepository, dayCode);
                int maxWindSpeed = daily.getAsJsonArray("wind_speed_10m_max").get(i).getAsInt();
                int meanHumidity = daily.getAsJsonArray("relative_humidity_2m_mean").get(i).getAsInt();
                days.add(new ClimaDia(dayDate, maxTemperature, minTemperature, maxPrecipitationProbability, precipitationSum, description, icon, maxWindSpeed, meanHumidity, hours));
                i++;
            }
            // Both JSON strings and the timestamp go into one edit and are written with a
            // synchronous commit. The timestamp is now, read before the request, so the 30-minute
            // window counts from when the fetch began.
            sharedPreferences.edit().putString(actualKey, gson.toJson(climaActual)).putString(dataKey, gson.toJson(days.toArray(new ClimaDia[0]))).putLong("weather_timestamp_" + municipio, now).commit();
            return new Pair(climaActual, days);
        } catch (Exception e) {
            Log.e("WeatherRepo", "Error", e);
            // on failure the last cached data is returned, however old
            String cachedActual = weatherRepository.prefs.getString("weather_actual_" + municipio, null);
            String cachedDaily = weatherRepository.prefs.getString("weather_data_" + municipio, null);
            // Without both cached strings, the result is a null current value and an empty list.
            if (cachedActual == null || cachedDaily == null) {
                pair = new Pair(null, emptyList);
            } else {
                Gson gson = weatherRepository.converter;
                ClimaActual cachedClimaActual = gson.fromJson(cachedActual, ClimaActual.class);
                ClimaDia[] cachedDays = gson.fromJson(cachedDaily, ClimaDia[].class);
                List cachedDayList = ArraysKt.toList(cachedDays);
                pair = new Pair(cachedClimaActual, cachedDayList);
            }
            return pair;
        }
    }
}

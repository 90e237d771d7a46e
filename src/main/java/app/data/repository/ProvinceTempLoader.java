/*
 * Produces a map from each province in WeatherRepository.provincias to its current temperature in
 * whole degrees, cached in the repository's prefs for 30 minutes. A fresh cached map that Gson can
 * read is returned unchanged. Otherwise the provinces are queried one after another with blocking
 * Open-Meteo calls, the readings that succeed are gathered and stored with a new timestamp, and
 * that map is returned. invoke always runs create first, so each start gets a separate instance.
 */
package app.data.repository;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ProvinceTempLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    /**
     * Provides the prefs, the Gson converter and the HTTP client for this loader.
     */
    public final WeatherRepository this$0;

    public ProvinceTempLoader(WeatherRepository weatherRepository, Continuation continuation) {
        super(2, continuation);
        this.this$0 = weatherRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ProvinceTempLoader provinceTempLoader = new ProvinceTempLoader(this.this$0, completion);
        provinceTempLoader.L$0 = value;
        return provinceTempLoader;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProvinceTempLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        WeatherRepository weatherRepository = this.this$0;
        ResultKt.throwOnFailure(result);
        // With no stored timestamp the default 0 makes the age exceed 30 minutes, forcing a fetch.
        long timestamp = weatherRepository.prefs.getLong("provincias_temp_ts", 0L);
        long age = System.currentTimeMillis() - timestamp;
        Gson gson = weatherRepository.converter;
        SharedPreferences sharedPreferences = weatherRepository.prefs;
        // temperatures cached less than 30 minutes ago are returned without a request
        if (age < 30 * 60 * 1000) {
            Map cached = null;
            String json = sharedPreferences.getString("provincias_temp", null);
            if (json != null) {
                // The generic map type is captured through an anonymous TypeToken subclass so Gson
                // knows the value type.
                Type type = new TypeToken<Map<String, ? extends Integer>>() {
                }.getType();
                try {
                    cached = (Map) gson.fromJson(json, type);
                } catch (Exception e) {
                    // an unreadable cache is fetched again
                }
                if (cached != null) {
                    return cached;
                }
            }
        }
        // Provinces keep the iteration order of the provincias map.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        try {
            for (Object item : WeatherRepository.provincias.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                String name = (String) entry.getKey();
                Pair pair = (Pair) entry.getValue();
                try {
                    // One request per province, asking only for the current temperature at the
                    // Pair's latitude and longitude.
                    Response response = weatherRepository.api.newCall(new Request.Builder().url("https://api.open-meteo.com/v1/forecast?latitude=" + pair.getFirst() + "&longitude=" + pair.getSecond() + "&current=temperature_2m&timezone=America/Havana&forecast_days=1").header("User-Agent", "DondeHayLuz/1.0").build()).execute();
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        String body = responseBody != null ? responseBody.string() : null;
                        if (body != null) {
                            // The reading is truncated to an int, so 31.7 becomes 31. Provinces
                            // whose response fails or has no body are simply absent from the map.
                            linkedHashMap.put(name, Boxing.boxInt(JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("current").get("temperature_2m").getAsInt()));
                        }
                    }
                } catch (Throwable th) {
                    // a failed request only skips this province
                    ResultKt.createFailure(th);
                }
            }
            // A partial or empty map is still cached with a new timestamp. An empty result from a
            // total outage is therefore reused until 30 minutes pass.
            sharedPreferences.edit().putString("provincias_temp", gson.toJson(linkedHashMap)).putLong("provincias_temp_ts", System.currentTimeMillis()).commit();
        } catch (Exception e) {
            Log.e("WeatherRepo", "Error provincias", e);
        }
        // When the outer block throws, whatever was gathered is returned.
        return linkedHashMap;
    }
}

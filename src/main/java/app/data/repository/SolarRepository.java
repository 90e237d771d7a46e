package app.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldaren.app.data.model.GeneracionSolarResumen;

import certificates.HttpClient;
import certificates.HttpClientBuilder;
import collections.EmptyImmutableList;
import continuation.ContinuationHandle;
import dispatch.DispatcherPool;
import java.util.concurrent.TimeUnit;

import json.JsonParser;
import runtime.RuntimeHelpers;

/**
 * Holds an HttpClient with 15-second timeouts, a JsonParser and the private "solar_cache"
 * preferences file.
 */
public final class SolarRepository {

    public final HttpClient client;

    public final JsonParser solarSource;

    public final SharedPreferences cache;

    public SolarRepository(Context context) {
        RuntimeHelpers.checkNotNullParameter(context, "context");
        HttpClientBuilder builder = new HttpClientBuilder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(15L, timeUnit);
        builder.readTimeout(15L, timeUnit);
        this.client = new HttpClient(builder);
        this.solarSource = new JsonParser();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("solar_cache", 0);
        RuntimeHelpers.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.cache = sharedPreferences;
    }

    /**
     * Fallback summary where only the first value comes from the caller and the rest are fixed.
     * Throws NullPointerException when repository is null.
     */
    public static final GeneracionSolarResumen emptySolarSummary(SolarRepository repository, double value) {
        repository.getClass();
        return new GeneracionSolarResumen(value, 0.0d, 0.0d, 80.0d, false, EmptyImmutableList.INSTANCE);
    }

    public final Object fetchSolarSummary(String query, ContinuationHandle continuation) {
        // The work runs in SolarForecastLoader under DispatcherPool.io, and its result reaches the
        // caller through continuation.
        return RuntimeHelpers.withContext(DispatcherPool.io, new SolarForecastLoader(query, this, null), continuation);
    }

}

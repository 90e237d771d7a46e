/*
 * Sets up what solar summaries need: its own OkHttpClient with 15-second timeouts, a Gson instance
 * and a private SharedPreferences file named solar_cache. Each fetch is handed to
 * SolarForecastLoaderKt.fetchSolarSummary along with this repository, following the Kotlin suspend
 * convention of taking a Continuation from the caller.
 */
package app.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldaren.app.data.model.GeneracionSolarResumen;

import okhttp3.OkHttpClient;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import kotlin.jvm.internal.Intrinsics;

public final class SolarRepository {

    public final OkHttpClient client;

    public final Gson solarSource;

    public final SharedPreferences cache;

    public SolarRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(15L, timeUnit);
        builder.readTimeout(15L, timeUnit);
        this.client = builder.build();
        this.solarSource = new Gson();
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences sharedPreferences = context.getSharedPreferences("solar_cache", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.cache = sharedPreferences;
    }

    public static final GeneracionSolarResumen emptySolarSummary(SolarRepository repository, double value) {
        // Throws NullPointerException for a null repository; otherwise the repository is not used.
        repository.getClass();
        // Only the first value comes from the caller; the rest are fixed: two zeros, 80.0, false
        // and an empty list.
        return new GeneracionSolarResumen(value, 0.0d, 0.0d, 80.0d, false, CollectionsKt.emptyList());
    }

    public final GeneracionSolarResumen emptySolarSummary(double value) {
        return emptySolarSummary(this, value);
    }

    public final Object fetchSolarSummary(String query, Continuation<? super com.jaldaren.app.data.model.GeneracionSolarResumen> continuation) {
        return SolarForecastLoaderKt.fetchSolarSummary(this, query, continuation);
    }

}

/*
 * Holds what the deficit fetcher shares across calls: one OkHttp client with 30-second connect and
 * read timeouts, and SharedPreferences created lazily. CACHE_TTL_MILLIS sets how long a cached
 * report is served before the fetcher scrapes again.
 */
package app.deficit;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.PreferencesInitializer;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;

public final class DeficitRepository {
    public static final int NO_FLAGS = 0;
    /**
     * 15 minutes, i.e. 900,000 ms.
     */
    public static final long CACHE_TTL_MILLIS = TimeUnit.MINUTES.toMillis(15);
    public final Context context;
    public final OkHttpClient httpClient;
    /**
     * Built by the initializer object only when getPreferences first runs, then reused for every
     * later call.
     */
    public final Lazy preferences;

    public DeficitRepository(Context context) {
        this.context = context;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(30L, timeUnit);
        clientBuilder.readTimeout(30L, timeUnit);
        this.httpClient = clientBuilder.build();
        PreferencesInitializer initializer = new PreferencesInitializer(6, this);
        this.preferences = LazyKt.lazy(initializer);
    }

    public final SharedPreferences getPreferences() {
        Object value = this.preferences.getValue();
        return (SharedPreferences) value;
    }
}

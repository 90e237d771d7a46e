package app.deficit;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.q0_2;

import java.util.concurrent.TimeUnit;

import m5.f_2;

import certificates.u_2;
import certificates.v_2;

public final class DeficitRepository {
    public static final int NO_FLAGS = 0;
    /**
     * 15 minutes = 900,000 ms. The cached report is returned only while less than this has passed
     * since the last successful fetch.
     */
    public static final long CACHE_TTL_MILLIS = TimeUnit.MINUTES.toMillis(15);
    public final Context context;
    public final v_2 httpClient;
    public final f_2 preferences;

    public DeficitRepository(Context context) {
        this.context = context;
        u_2 clientBuilder = new u_2();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.a(30L, timeUnit);
        clientBuilder.b(30L, timeUnit);
        // One client is built per repository and shared by every fetch made through it.
        this.httpClient = new v_2(clientBuilder);
        q0_2 initializer = new q0_2(6, this);
        this.preferences = new f_2(initializer);
    }

    public final SharedPreferences getPreferences() {
        Object value = this.preferences.a();
        return (SharedPreferences) value;
    }
}

/*
 * Supplies a private SharedPreferences file on demand as a no-argument Kotlin function: invoke
 * delegates to createPrefs, which picks the file by mode and reads the repository's appContext at
 * call time, so each call reflects the context set at that moment.
 */
package app.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CachePrefsProvider extends Lambda implements Function0 {
    // 0 opens the chat cache, anything else the circuit states
    public final int mode;
    public final DataRepository repository;

    public CachePrefsProvider(DataRepository repository, int mode) {
        super(0);
        this.mode = mode;
        this.repository = repository;
    }

    /**
     * Yields null instead of throwing while appContext is unset, and any mode other than 0, such
     * as 1 or -5, opens circuit_states.
     */
    public final SharedPreferences createPrefs() {
        Context appContext = repository.appContext;
        switch (mode) {
            case 0:
                return appContext != null ? appContext.getSharedPreferences("chat_cache", Context.MODE_PRIVATE) : null;
            default:
                return appContext != null ? appContext.getSharedPreferences("circuit_states", Context.MODE_PRIVATE) : null;
        }
    }

    @Override
    public final Object invoke() {
        return createPrefs();
    }
}
